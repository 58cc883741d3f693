/*
 * Sets up the shared helpers at process start. The order matters because SPUtils.put reads the
 * context that Utils.init stores, and the launch time is saved in milliseconds.
 */
package com.fenrerel.app.base;

import android.app.Application;

import com.brasano.aspectj.Aop;
import com.fenrerel.app.util.SPUtils;
import com.fenrerel.app.util.Utils;

/**
 * 应用入口：初始化工具类、切面库，并登记 activity 栈
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        SPUtils.put("application_attach_time", System.currentTimeMillis());
        Aop.init(this);
        BaseLifecycleCallback.getInstance().register(this);
    }
}
