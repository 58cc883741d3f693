/*
 * Drives the payment bridge that WebActivity registers as the page's android object. The Alipay
 * call must end in loading the return URL. The WeChat call must turn order JSON into a PayReq sent
 * to an installed WeChat package, and a response fed through WXPayEntryActivity must show a toast
 * and load the return URL. Each test builds its own page, and the LiveDataBus map is emptied
 * before and after it.
 */
package com.fenrerel.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.webkit.WebView;

import com.fenrerel.app.bus.LiveDataBus;
import com.fenrerel.app.web.JavaScriptInterface;
import com.fenrerel.app.web.X5WebView;
import com.fenrerel.app.web.ui.WebActivity;
import com.fenrerel.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private static final String RET = "http://127.0.0.1:1/paid";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<WebActivity> page;

    /**
     * setup takes the activity through create, start, resume and visible with a shop URL, then
     * fetches the bridge from the shadow WebView.
     */
    private JavaScriptInterface open() {
        page = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("web_url", "http://127.0.0.1:1/shop")).setup();
        return (JavaScriptInterface) shadowOf(view()).getJavascriptInterface("android");
    }

    private WebView view() {
        return (WebView) ((X5WebView) page.get().findViewById(R.id.webView1)).getView();
    }

    /**
     * Polls up to 200 times, draining the main looper and sleeping 10 ms each time, so it waits
     * about 2 s at most. It returns null on timeout so that the caller's assertion fails.
     */
    private static <T> T await(Supplier<T> s) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T t = s.get();
            if (t != null) return t;
            Thread.sleep(10);
        }
        return null;
    }

    // The bus outlives Robolectric's per-test reset: start and leave each test with a fresh one, as a new process would.
    @Before
    public void freshBus() throws Exception {
        Field bus = LiveDataBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        ((Map<?, ?>) bus.get(LiveDataBus.getInstance())).clear();
    }

    @After
    public void tearDown() throws Exception {
        ShadowLooper.idleMainLooper();
        page.pause().stop().destroy();
        freshBus();
    }

    @Test
    public void alipayReqRunsPayV2ThenLoadsReturnUrl() throws Exception {
        // Under Robolectric the clock is inside the SDK's 3 s repeat guard: payV2 answers 5000 at once, offline.
        open().alipayReq("app_id=1&biz_content={}", false, RET);
        assertEquals(RET, await(() -> RET.equals(shadowOf(view()).getLastLoadedUrl()) ? RET : null));
    }

    @Test
    public void wxPayReqSendsPayReqFromJson() throws Exception {
        installWeChat();
        JavaScriptInterface js = open();
        // Malformed JSON must start nothing; otherwise sent() would read that start instead of the
        // p1 request.
        js.wxPayReq("not json", RET);
        js.wxPayReq(order("p1"), RET);
        PayReq req = sent();
        // The six fields are joined so one assertion can compare them; packageValue is not in the
        // JSON.
        assertEquals("p1|wx9|n5|1700|s7|Sign=WXPay", req.partnerId + "|" + req.prepayId + "|" + req.nonceStr
                + "|" + req.timeStamp + "|" + req.sign + "|" + req.packageValue);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wxPayResultToastsAndLoadsReturnUrl() throws Exception {
        JavaScriptInterface js = open();
        // No WeChat is installed here; the response is driven directly through answer.
        js.wxPayReq("{}", RET);
        answer(0);
        assertEquals(app.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(RET, shadowOf(view()).getLastLoadedUrl());
        js.wxPayReq("{}", RET + "2");
        // An errCode of -2 gives the cancel toast, and the newer return URL is loaded.
        answer(-2);
        assertEquals(app.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(RET + "2", shadowOf(view()).getLastLoadedUrl());
    }

    @Test
    public void nextPageReplaysNeitherPaymentNorResult() throws Exception {
        installWeChat();
        open().wxPayReq(order("p1"), RET);
        sent();
        answer(0);
        page.pause().stop().destroy();
        ShadowToast.reset();
        open().wxPayReq(order("p2"), RET);
        // The new page must not show the earlier result again, even though LiveData keeps the last
        // value.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("p2", sent().partnerId);
    }

    private static String order(String partner) {
        return "{\"partnerid\":\"" + partner + "\",\"prepayid\":\"wx9\",\"noncestr\":\"n5\",\"timestamp\":\"1700\",\"sign\":\"s7\"}";
    }

    private PayReq sent() throws InterruptedException {
        PayReq req = new PayReq();
        // The next started activity is the pay request; its extras are read back into a PayReq.
        req.fromBundle(await(() -> shadowOf(app).getNextStartedActivity()).getExtras());
        return req;
    }

    // WeChat as the SDK checks it: signed with the certificate the SDK holds, naming its pay entry.
    private void installWeChat() throws Exception {
        // The SDK's class file is read as ISO-8859-1 so that each byte becomes one char. The text
        // starting at the marker is taken as the certificate, and its length comes from the two
        // chars before it as a big-endian count, the prefix that class-file string constants
        // carry.
        String s = new String(IWXAPI.class.getResourceAsStream("WXApiImplComm.class").readAllBytes(),
                StandardCharsets.ISO_8859_1);
        int i = s.indexOf("308202eb");
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(s.substring(i, i + (s.charAt(i - 2) << 8 | s.charAt(i - 1))))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        // Registering the package lets the SDK see WeChat as installed.
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    private void answer(int errCode) {
        ShadowLooper.idleMainLooper();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The PayResp travels as extras together with the message fields the SDK checks; create
        // alone runs onCreate, which handles the response and finishes the activity.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(null, 0, "com.tencent.mm")))
                .create().get().isFinishing());
        // Lets the bus value reach the page's observer before the caller checks the toast and the
        // URL.
        ShadowLooper.idleMainLooper();
    }
}
