/*
 * Base class for the app's screens. On creation it registers itself with AppManager, styles the
 * status bar, locks portrait orientation, inflates the subclass layout and binds views, then calls
 * initData before initView. It also pins the text scale at 1 and offers a double-press back
 * handler that exits the whole app.
 */
package com.fenrerel.app.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.fenrerel.app.util.StatusBarUtil.StatusBarUtil;
import com.fenrerel.app.util.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    // Keeps the font scale fixed at 1 regardless of the system setting.
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // The configuration is only rewritten when the scale differs, so once it has been reset to
        // 1, later calls cost just a comparison.
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1.0f;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    private void initStatusBar() {
        StatusBarUtil.setStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseLifecycleCallback adds it too when registered; the stack keeps it once.
        AppManager.getInstance().addActivity(this);
        initStatusBar();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayoutId());
        context = this;
        // ButterKnife needs the content view to exist, so binding comes after setContentView.
        ButterKnife.bind(this);
        // context is already set here, so subclasses can use it in both initData and initView.
        initData();
        initView();
    }


    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private long lastBackPressTime;

    // A second back press within two seconds exits the app.
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackPressTime starts at 0, so the first press shows the toast. For example,
            // presses at 0 ms and 1500 ms exit the app. Presses at 0 ms and 2500 ms only show the
            // toast again and restart the two-second window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show("再按一次真的会退出了哦~");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().exitApp(this);
            }
            handled = true;
        }
        // Keys other than back fall through to the default onKeyDown handling.
        return handled || super.onKeyDown(keyCode, event);
    }
}
