/*
 * Shows the splash layout with the status bar hidden, then after a delay opens the web screen and
 * finishes itself. The delay is three seconds minus the time since the app's stored attach
 * timestamp, so the total wait from app start stays near three seconds. The back key needs two
 * presses within two seconds to exit the app.
 */
package com.fenrerel.app.view;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.brasano.aspectj.annotation.JPermission;
import com.fenrerel.app.R;
import com.fenrerel.app.base.AppManager;
import com.fenrerel.app.util.SPUtils;
import com.fenrerel.app.util.StatusBarUtil.StatusBarUtil;
import com.fenrerel.app.util.ToastUtils;
import com.fenrerel.app.web.ui.WebActivity;

/**开机页
 */
public class SplashActivity extends AppCompatActivity {



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.hideStatusBar(this);
        setContentView(R.layout.activity_splash);
        // next runs after setContentView, so the layout is already shown during the wait.
        next();
    }

    @JPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA})
    private void next() {
        // Example: an attach time stored 1200 ms ago gives startupElapsed 1200 and a delay of 1800
        // ms. A missing key reads as 0, which makes the elapsed value the whole epoch time and the
        // delay negative, so Handler runs it as soon as possible.
        startupElapsed = System.currentTimeMillis() - SPUtils.get("application_attach_time", 0L);
        new Handler().postDelayed(() -> {
            WebActivity.start2(SplashActivity.this,"http://www.portal-site.example","");
            // Finishing removes the splash from the back stack, so back from the web screen does
            // not return here.
            SplashActivity.this.finish();
        }, 3000L - startupElapsed);
    }


    private long lastBackPressTime;//上一次的返回键点击时间
    private long startupElapsed;//耗时

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackPressTime starts at 0, so the first press always shows the toast. For
            // example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms only restart
            // the window.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtils.show("再按一次真的会退出了哦~");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().exitApp(this);
            }
            // Returning true consumes the back key, so the activity does not close by default.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        long attachTime = SPUtils.get("application_attach_time", 0L);//应用启动时间
        // Recomputes the elapsed time from the same stored attach timestamp each time window focus
        // changes.
        startupElapsed = System.currentTimeMillis() - attachTime;
    }
}
