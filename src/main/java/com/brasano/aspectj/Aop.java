/*
 * Keeps library-wide static state: the application context set by init and an optional listener
 * that PermissionAspect calls when a permission request is denied. init must run before
 * getAppContext, which otherwise throws.
 */
package com.brasano.aspectj;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brasano.aspectj.common.Interceptor;
import com.brasano.aspectj.util.PermissionUtils;

public class Aop {

    private static Context appContext;

    private static PermissionUtils.OnPermissionDeniedListener deniedListener;

    /**
     * 初始化，在全局application中调用
     * @param application 全局Application
     */
    public static void init(Application application) {
        // Stores the application-level context rather than the passed object, so the reference is
        // not tied to a single component.
        appContext = application.getApplicationContext();
    }

    public static void registerInterceptor(@NonNull Interceptor interceptor) {
    }

    public static PermissionUtils.OnPermissionDeniedListener getDeniedListener() {
        return deniedListener;
    }

    private static void checkInit() {
        if (appContext == null) {
            // This is an Error, so callers that catch only Exception will not handle it.
            throw new ExceptionInInitializerError("请先在全局Application中调用 Aop.init() 初始化！");
        }
    }


    public static Context getAppContext() {
        checkInit();
        return appContext;
    }

    /**
     * 添加权限拒绝监听器
     * @param listener 权限拒绝监听器
     */
    public static void setDeniedListener(@NonNull PermissionUtils.OnPermissionDeniedListener listener) {
        deniedListener = listener;
    }
}
