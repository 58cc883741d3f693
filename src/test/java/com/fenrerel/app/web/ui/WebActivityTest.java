/*
 * Drives WebActivity through start2 intents and checks its top-bar buttons, back-key handling,
 * lifecycle JavaScript hooks and the routing done in shouldOverrideUrlLoading. open() only creates
 * the activity, so tests that need start, resume or pause move the controller themselves. x5 and
 * sys reach the X5WebView and the shadow of the platform WebView beneath it, and most assertions
 * read that shadow's last loaded URL and goBack count.
 */
package com.fenrerel.app.web.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fenrerel.app.R;
import com.fenrerel.app.web.X5WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String URL = "http://127.0.0.1:1/page";

    private ActivityController<WebActivity> open(String title) {
        Application app = RuntimeEnvironment.getApplication();
        WebActivity.start2(app, URL, title);
        Intent i = shadowOf(app).getNextStartedActivity();
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, i).create();
        // Runs the work posted during onCreate, so the initial load is recorded before the test
        // reads it.
        ShadowLooper.idleMainLooper();
        return c;
    }

    private static X5WebView x5(WebActivity a) {
        return a.findViewById(R.id.webView1);
    }

    private static ShadowWebView sys(WebActivity a) {
        return shadowOf((android.webkit.WebView) x5(a).getView());
    }

    @Test
    public void browse() {
        WebActivity a = open(null).get();
        assertEquals(URL, sys(a).getLastLoadedUrl());
        // With a null title passed to start2, the top-bar title is expected to follow the title
        // the page reports.
        x5(a).getWebChromeClient().onReceivedTitle(x5(a), "Page T");
        assertEquals("Page T", ((TextView) a.findViewById(R.id.tv_top_bar_title)).getText().toString());

        sys(a).setCanGoBack(true);
        // The left button goes back while there is history and finishes the activity once there is
        // none.
        a.findViewById(R.id.iv_top_bar_left).performClick();
        assertEquals(1, sys(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        sys(a).setCanGoBack(false);
        a.findViewById(R.id.iv_top_bar_left).performClick();
        assertTrue(a.isFinishing());

        WebActivity b = open("").get();
        // The close button finishes the activity without checking the history first.
        b.findViewById(R.id.iv_top_bar_close).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void hardwareBackAndPageHooks() {
        ActivityController<WebActivity> c = open("T");
        WebActivity a = c.get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        sys(a).setCanGoBack(true);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, sys(a).getGoBackInvocations());
        sys(a).setCanGoBack(false);
        // With no history, the first back press only shows the exit warning toast and returns
        // true, leaving the activity open.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次真的会退出了哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Pausing loads appEnterBackground() and resuming loads appBecomeActive() through
        // javascript: URLs, which lets the page react to the app going to the background and
        // coming back.
        c.start().resume().pause();
        assertEquals("javascript:appEnterBackground()", sys(a).getLastLoadedUrl());
        c.resume();
        assertEquals("javascript:appBecomeActive()", sys(a).getLastLoadedUrl());
    }

    @Test
    public void addressRouting() {
        WebActivity a = open("T").get();
        WebViewClient client = x5(a).getWebViewClient();

        // A tel: address opens a confirm dialog first. Its OK button starts ACTION_DIAL with the
        // same Uri and dismisses the dialog.
        assertTrue(client.shouldOverrideUrlLoading(x5(a), "tel:10086"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_dialog_ok).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
        assertFalse(d.isShowing());

        // A weixin: address is handed to another app through ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(x5(a), "weixin://wap/pay?x=1"));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("weixin://wap/pay?x=1"), view.getData());

        assertTrue(client.shouldOverrideUrlLoading(x5(a), "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("zxing://scan/"), scan.getData());
        assertEquals("com.example.scanner", scan.getPackage());

        // An address under the opened page loads in this WebView, while an address on another host
        // goes to an outside activity and leaves the loaded URL unchanged.
        assertTrue(client.shouldOverrideUrlLoading(x5(a), URL + "/next"));
        assertEquals(URL + "/next", sys(a).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(x5(a), "http://other.example/x"));
        assertEquals(Uri.parse("http://other.example/x"), shadowOf(a).getNextStartedActivity().getData());
        assertEquals(URL + "/next", sys(a).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(x5(a), "label://update_view"));
        assertEquals("about:blank", sys(a).getLastLoadedUrl());
    }
}
