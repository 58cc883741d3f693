/*
 * Tests the JavaScript bridge that WebActivity registers under the name "android", calling its
 * methods from Java rather than from page script. Each test opens a fresh WebActivity, and the
 * helpers below go from the activity to its X5WebView and then to the platform WebView beneath it,
 * whose Robolectric shadow returns the registered bridge object.
 */
package com.fenrerel.app.web;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import com.fenrerel.app.R;
import com.fenrerel.app.util.SPUtils;
import com.fenrerel.app.web.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptInterfaceTest {

    private static final String PAGE = "http://127.0.0.1:1/page";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new activity with PAGE as its web_url extra and runs it through create,
     * start and resume. The autoLogin test needs this so it can watch a setting take effect on a
     * later page.
     */
    private WebActivity open() {
        return Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("web_url", PAGE)).setup().get();
    }

    /**
     * The cast holds only when getView returns the platform WebView, which is the kind that
     * ShadowWebView covers.
     */
    private static android.webkit.WebView view(Activity a) {
        return (android.webkit.WebView) ((X5WebView) a.findViewById(R.id.webView1)).getView();
    }

    private static JavaScriptInterface bridge(Activity a) {
        // Reads back the object the activity passed to addJavascriptInterface under the name
        // "android".
        return (JavaScriptInterface) shadowOf(view(a)).getJavascriptInterface("android");
    }

    @Test
    public void copyFillsClipboardOrToastsFailure() {
        JavaScriptInterface js = bridge(open());
        js.copy("order-42");
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("order-42", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.successful_copy), ShadowToast.getTextOfLatestToast());
        // An empty string is expected to fail. Only the toast is checked, not what the clipboard
        // holds afterwards.
        js.copy("");
        assertEquals(app.getString(R.string.copy_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoLoginSyncsSavedCookieOnNextPage() {
        SPUtils.put("cookie", "sid=abc");
        bridge(open()).autoLogin(false);
        open();
        // autoLogin(false) leaves the saved cookie unapplied, so the next page has no cookie for
        // PAGE.
        assertNull(CookieManager.getInstance().getCookie(PAGE));
        bridge(open()).autoLogin(true);
        // The flag acts on the page opened after the call, not on the page whose bridge received
        // it.
        open();
        assertEquals("sid=abc", CookieManager.getInstance().getCookie(PAGE));
    }

    @Test
    public void longPressIsEatenUnlessSwitchedOn() {
        WebActivity a = open();
        android.view.View.OnLongClickListener press = shadowOf(view(a)).getOnLongClickListener();
        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
        assertTrue(press.onLongClick(view(a)));
        bridge(a).setLongClickSwitch(true);
        assertFalse(press.onLongClick(view(a)));
    }

    @Test
    public void goBackFromBridgeThreadRunsOnUiThread() throws Exception {
        WebActivity a = open();
        shadowOf(view(a)).setCanGoBack(true);
        Thread bridgeThread = new Thread(bridge(a)::goBack);
        bridgeThread.start();
        bridgeThread.join();
        // The count is still zero after the thread ends, so goBack must post its work to the main
        // looper instead of touching the WebView on the calling thread. Idling that looper then
        // runs it exactly once.
        assertEquals(0, shadowOf(view(a)).getGoBackInvocations());
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(view(a)).getGoBackInvocations());
    }

    @Test
    public void closeFinishesWithOk() {
        WebActivity a = open();
        bridge(a).close();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
