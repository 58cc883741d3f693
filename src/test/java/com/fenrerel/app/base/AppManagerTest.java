/*
 * Checks that AppManager's static activityStack follows the activity lifecycle, and that a second
 * back press exits. Created activities appear in it, destroyed ones leave it, and
 * finishAllActivities finishes every listed activity and empties the list.
 */
package com.fenrerel.app.base;

import android.app.Activity;
import android.view.KeyEvent;

import com.fenrerel.app.view.SplashActivity;
import com.fenrerel.app.web.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @SuppressWarnings("unchecked")
    private static List<Activity> stack() throws Exception {
        Field f = AppManager.class.getDeclaredField("activityStack");
        f.setAccessible(true);
        // The field is static, so get takes null; the list returned is the live one.
        return (List<Activity>) f.get(null);
    }

    @Test
    public void stackTracksActivities() throws Exception {
        ActivityController<SplashActivity> gone = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(stack().contains(gone.get()));
        gone.destroy();
        assertFalse(stack().contains(gone.get()));
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class).setup();
        web.destroy();
        assertFalse(stack().contains(web.get()));

        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(stack().contains(a));
        AppManager.getInstance().finishAllActivities();
        assertTrue(a.isFinishing());
        assertTrue(stack().isEmpty());
    }

    @Test
    public void backTwiceExits() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and shows a toast, but does not finish the activity.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次真的会退出了哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // exitApp ends with System.exit: refuse it so the test JVM lives on
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here refuses System.exit for any status.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        } finally {
            // The manager is removed even when the key handling throws, so later tests run without
            // it.
            System.setSecurityManager(null);
        }
        // The second press leaves the activity finishing even though the exit was refused.
        assertTrue(a.isFinishing());
    }
}
