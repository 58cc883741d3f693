/*
 * Runs SplashActivity under Robolectric in two cases. In the first, all three permissions are
 * granted and it opens WebActivity three seconds after the recorded start time. In the second,
 * none are granted, the refusal reaches the Aop denied listener, and nothing opens. The listener
 * is static, so tearDown clears it.
 */
package com.brasano.aspectj;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fenrerel.app.util.SPUtils;
import com.fenrerel.app.view.SplashActivity;
import com.fenrerel.app.web.ui.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /**
     * The names the splash screen requests, in the order the test expects.
     */
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Aop.setDeniedListener(null);
    }

    @Test
    public void grantedSplashOpensPortalThreeSecondsAfterAppStart() {
        shadowOf(app).grantPermissions(PERMS);
        // The start time is moved 1000 ms back, so the 3 s delay ends 2000 ms after setup: nothing
        // has opened after the first 1000 ms idle, and WebActivity opens after the second.
        SPUtils.put("application_attach_time", System.currentTimeMillis() - 1000);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.portal-site.example", next.getStringExtra("web_url"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedSplashStaysAndTellsDeniedListener() {
        List<String> denied = new ArrayList<>();
        Aop.setDeniedListener(denied::addAll);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMS), Arrays.asList(request.requestedPermissions));
        // Robolectric records the permission prompt as a started activity with this action; taking
        // it here also means the later check sees only new starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        int[] results = new int[PERMS.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // No user answers under Robolectric, so the test passes an all-denied result back with the
        // recorded code and names.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        // The listener receives all three names in request order.
        assertEquals(Arrays.asList(PERMS), denied);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
