/*
 * Shows a web page in an X5 WebView inside this activity, opened through start2 with a URL and a
 * title passed as extras. initView reads the extras and starts a Sonic session for the URL.
 * initWebView then wires the page clients and the JavaScript bridges and makes the first load, and
 * observePaymentEvents listens on LiveDataBus for pay requests from the page. While the user
 * navigates, app-scheme links open other apps, tel links go through a confirm dialog, and http
 * links on another host open in the external browser. After an Alipay or WeChat payment, the page
 * reloads or loads the URL saved with the payment request.
 */
package com.fenrerel.app.web.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.alipay.sdk.app.PayTask;
import com.brasano.aspectj.annotation.JPermission;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.fenrerel.app.R;
import com.fenrerel.app.base.BaseActivity;
import com.fenrerel.app.bus.LiveDataBus;
import com.fenrerel.app.bus.event.PaymentEvent;
import com.fenrerel.app.bus.event.WxPayResultEvent;
import com.fenrerel.app.entity.PayResult;
import com.fenrerel.app.entity.WxReqBean;
import com.fenrerel.app.util.ActivityUtils;
import com.fenrerel.app.util.CallPhoneUtil;
import com.fenrerel.app.util.JsonUtil;
import com.fenrerel.app.util.LogUtil;
import com.fenrerel.app.util.SPUtils;
import com.fenrerel.app.util.ScreenAdaptationUtil;
import com.fenrerel.app.util.ToastUtils;
import com.fenrerel.app.util.dialog.JDialog;
import com.fenrerel.app.util.dialog.JDialogType;
import com.fenrerel.app.web.ADFilterTool;
import com.fenrerel.app.web.CookieUtils;
import com.fenrerel.app.web.JavaScriptInterface;
import com.fenrerel.app.web.X5WebView;
import com.fenrerel.app.web.vas_sonic.SonicJavaScriptInterface;
import com.fenrerel.app.web.vas_sonic.SonicSessionClientImpl;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;

/**
 * 网页浏览容器
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created from the layout in initView; lifecycle and back handling check it for null before
     * use.
     */
    protected X5WebView webView;
    ProgressBar progressBar;
    ImageView backButton;
    ImageView closeButton;
    TextView titleView;
    /**
     * Read from the web_title extra; while it is empty, titles reported by the page fill the title
     * bar, otherwise they are ignored.
     */
    private String pageTitle;
    private String blankPageUrl = "about:blank";
    // ----  页面加速--begin
    private URL pageUrl;
    /**
     * Null when web_url is missing or session creation fails; destroyed and cleared in onDestroy.
     */
    private SonicSession sonicSession;
    /**
     * Set only when a session is created; the same client is handed to the sonic JavaScript bridge
     * in initWebView.
     */
    private SonicSessionClientImpl sonicClient;
    /**
     * Holds the page's pending file-chooser callback until the picker returns an image or onResume
     * cancels it; each path calls it once and clears it.
     */
    private ValueCallback<Uri[]> fileUploadCallbackArray;
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * True from the moment the picker opens until cropAfter delivers an image; while true,
     * onResume answers pending callbacks with null.
     */
    private boolean pickingImage = false;
    // ---页面加速 --end
    // 支付完成后要加载的地址
    private String pendingPayUrl = null;

    /**
     * Exposed to page scripts under the name "android"; the long-click listener also asks it
     * whether long presses are allowed.
     */
    private JavaScriptInterface jsInterface;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initData() {

    }

    // 权限由 @JPermission 切面检查通过后才执行
    @JPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @SuppressLint("CheckResult")
    private void chooseTheWayOfUploadPic() {
        // Reached from onShowFileChooser only after the page's callback has been stored, so the
        // picker result has a callback to go to.
        openImagePicker();
    }

    // 切面放行后执行的原方法体
    static final void proceedChooseUploadPic(WebActivity activity, JoinPoint point) {
        // Invoked through WebActivity$AjcClosure1.run, with the activity taken from the closure
        // state; the join point is not used.
        activity.openImagePicker();
    }

    /**
     * The order of steps matters: the Sonic session and pageUrl must exist before initWebView
     * binds the sonic bridge and chooses the first URL, and the payment observers come last, with
     * this activity as their lifecycle owner.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        webView = findViewById(R.id.webView1);
        backButton = findViewById(R.id.iv_top_bar_left);
        closeButton = findViewById(R.id.iv_top_bar_close);
        titleView = findViewById(R.id.tv_top_bar_title);
        progressBar = findViewById(R.id.progressBar1);

        // The back and close buttons are both shown; onClick decides whether back steps through
        // history or finishes.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        //适配刘海屏，隐藏刘海屏
        ScreenAdaptationUtil.adaptScreen(context);
        //为了避免播放视频时出现绿色花屏问题
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        Bundle bd = this.getIntent().getExtras();
        closeButton.setVisibility(View.VISIBLE);

        if (bd != null) {
            try {
                // A missing or malformed web_url lands in one of the catches below, which leaves
                // pageUrl null.
                String url = bd.getString("web_url");
                pageTitle = bd.getString("web_title");

                SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder();
                builder.setSupportLocalServer(true);

                SonicSessionConfig config = builder.build();

                // 预加载页面，需在 createSession 之前调用
                SonicEngine.getInstance().preloadSession(url, config);

                // create sonic session and run sonic flow
                sonicSession = SonicEngine.getInstance().createSession(url, config);
                // createSession can return null; then no client is bound and sonicClient stays
                // null.
                if (null != sonicSession) {
                    sonicSession.bindClient(sonicClient = new SonicSessionClientImpl());
                }
                // Parsed after the session is set up; its host later decides which http links stay
                // inside this WebView.
                pageUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }catch (Exception e){

            }
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }

        } catch (Exception e) {
        }

        initWebView();

        observePaymentEvents();
    }

    /**
     * Both strings travel as the web_url and web_title extras that initView reads back.
     */
    public static void start2(Context pContext, String url, String title) {
        Bundle mBundle = new Bundle();
        mBundle.putString("web_url", url);
        mBundle.putString("web_title", title);
        ActivityUtils.startActivity(pContext, WebActivity.class, mBundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Close always finishes; back steps one page back in history while it can, and finishes
        // the activity otherwise.
        switch (view.getId()) {
            case R.id.iv_top_bar_close:
                finish();
                break;
            case R.id.iv_top_bar_left:

                if (webView != null && webView.canGoBack()) {
                    // The previous page is served from cache where possible; the next navigation
                    // through shouldOverrideUrlLoading switches back to LOAD_NO_CACHE.
                    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    webView.goBack();
                } else {
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session is released before the WebView is reset and destroyed through CookieUtils.
        if (null != sonicSession) {
            sonicSession.destroy();
            sonicSession = null;
        }

        CookieUtils.resetWebView(context, webView);

        CookieUtils.destroyWebView(webView);

        // Pending Alipay result messages are dropped, so a late result does not reload a WebView
        // that has already been destroyed.
        if (payHandler != null) {
            payHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: it goes back in history if possible and otherwise
        // goes to the base class handler; other keys fall through to super.
        if (webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                return true;
            } else {
                // 无法后退时交给基类处理
                super.handleBackKey(keyCode, event);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webView != null) {
            // The page hook runs before webView.onPause(), and in onResume after
            // webView.onResume(), so each hook is sent while the WebView is running.
            webView.loadUrl("javascript:appEnterBackground()");
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
            webView.loadUrl("javascript:appBecomeActive()");
        }

        // 选图返回但未选中图片时，通知网页取消本次上传
        if (pickingImage) {
            // Passing null tells the page that no file was picked; clearing the field makes sure
            // the callback is answered only once.
            if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(null);
                fileUploadCallback = null;
            }
            if (fileUploadCallbackArray != null) {
                fileUploadCallbackArray.onReceiveValue(null);
                fileUploadCallbackArray = null;
            }
        }
    }

    private void openImagePicker() {
        // Set before the picker opens so that onResume can tell a return from the picker without a
        // choice.
        pickingImage = true;
        RxGalleryFinalApi.getInstance((Activity) context)
                .openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        // Only logs; the chosen file reaches the page through cropAfter below.
                        Logger.i("只要选择图片就会触发");
                    }
                })
                .onCropImageResult(new IRadioImageCheckedListener() {
                    @Override
                    public void cropAfter(Object radioResultBean) {
                        pickingImage = false;
                        // The result object's string form is used as a local file path and turned
                        // into a file: Uri.
                        Uri uri = Uri.fromFile(new File(radioResultBean.toString()));
                        if (fileUploadCallback != null) {
                            fileUploadCallback.onReceiveValue(uri);
                            fileUploadCallback = null;
                        }

                        if (fileUploadCallbackArray != null) {
                            // The array callback receives a one-element array holding the single
                            // chosen image.
                            fileUploadCallbackArray.onReceiveValue(new Uri[]{uri});
                            fileUploadCallbackArray = null;
                        }
                    }

                    @Override
                    public boolean isActivityFinish() {
                        Logger.i("返回false不关闭，返回true则为关闭");
                        return true;
                    }
                });
    }

    private void initProgressBar() {
        // ---初始化加载显示进度的Progressbar
        progressBar.setMax(100);
        Drawable drawable = getResources().getDrawable(R.drawable.color_progressbar);
        progressBar.setProgressDrawable(drawable);
    }

    private void initWebView() {

        //屏蔽长按弹出菜单
        webView.setOnLongClickListener(v -> !jsInterface.isLongClickEnabled());

        jsInterface = JavaScriptInterface.getInstance(context, webView);
        webView.addJavascriptInterface(jsInterface, "android");

        //软键盘默认隐藏，弹出时调整页面大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initProgressBar();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Tells the Sonic client the page is done, then hides the bar and turns automatic
                // image loading back on if it was off.
                if (sonicSession != null) {
                    sonicSession.getSessionClient().pageFinish(url);
                }
                progressBar.setVisibility(View.GONE);
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

                // Every navigation handled here turns caching off, which undoes the cache mode set
                // by the back button.
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // --拦截一些特殊协议
                if (url.startsWith("tmall://")
                        || url.startsWith("openapp.jdmobile://")
                        || url.startsWith("intent://")
                        || url.startsWith("tbopen://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (url.startsWith("intent://")) {
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                        }
                        context.startActivity(intent);
                    } catch (Exception ex) {
                    }
                    // Returns true even when no app handles the link, so the WebView never tries
                    // to load these schemes itself.
                    return true;
                }
                //微信、支付宝、QQ 需用 ACTION_VIEW 打开对应应用
                if (url.startsWith("weixin://") || url.startsWith("alipays://")
                        || url.startsWith("mqqapi://")) {
                    try {
                        context
                                .startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        // If no app can open the link, returning false lets the WebView handle the
                        // URL itself.
                        return false;
                    }
                } else if (url.startsWith("tel:")) {
                    // The dialog shows the raw tel: URL, and the number is dialled only after OK
                    // is pressed.
                    new JDialog.Builder(context, JDialogType.CHOOSE)
                            .setMessage(url)
                            .setOnOkClickListener(
                                    () -> {
                                        CallPhoneUtil.callPhone(context, url);
                                    }).build().show();
                    return true;
                }

                // ---帮助-反馈-标签更新
                if (url.toLowerCase().startsWith("label://update_view".toLowerCase())) {
                    view.loadUrl(blankPageUrl);
                    return true;
                }
                // JavaScript is turned off for file: URLs and back on for every other scheme.
                if ("file".equals(Uri.parse(url).getScheme())) {
                    view.getSettings().setJavaScriptEnabled(false);
                } else {
                    view.getSettings().setJavaScriptEnabled(true);
                }

                //保存cookie，供后续同步使用
                String cookie = CookieManager.getInstance().getCookie(url);
                // The saved cookie is what initWebView syncs on a later launch when auto_login is
                // set.
                SPUtils.put("cookie", cookie);
                LogUtil.d("Cookie --> " + (TextUtils.isEmpty(cookie) ? "empty" : "saved"));
                if (url.startsWith("http") || url.startsWith("https")) {
                    // 其他站点的页面交给浏览器打开，不进入带 js 接口的 WebView
                    if (pageUrl != null && !pageUrl.getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception ex) {
                        }
                        return true;
                    }
                    // Same-host and non-http URLs are loaded by this WebView, and true tells the
                    // WebView not to load them a second time.
                    view.loadUrl(url);
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }


            /**
             * 拦截广告地址，返回空响应；其余请求交给 Sonic 或默认处理。
             * @param view
             * @param url
             * @return
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Ad URLs get a response with null MIME type, encoding and data, so nothing is
                // fetched for them.
                if (ADFilterTool.isAdUrl(context,url)) {
                    return new WebResourceResponse(null, null, null);

                }
                // When a Sonic session exists, it supplies every remaining resource.
                if (null != sonicSession) {
                    return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based overload forwards the URL string, so both overloads share the
                // ad filter and the Sonic path.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {

                super.onReceivedSslError(view, handler, error);
                // Cancelling rejects the connection, so any certificate error stops the load.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown whenever a page starts loading and hidden again in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
            }

        });

        /*
         *  WebChromeClient帮助WebView处理Javascript的对话框、网站图标、网站标题等。
         */
        webView.setWebChromeClient(new WebChromeClient() {
            // 处理webview全屏
            View customView;
            // The file-chooser frame taken out of the layout while a full-screen view is shown,
            // kept so onHideCustomView can put it back.
            View originalView;
            IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Titles from the page are used only when no web_title was passed in.
                if (TextUtils.isEmpty(pageTitle)) {
                    titleView.setText(title == null ? "" : title);
                }
            }

            @Override
            public void onHideCustomView() {

                if (customViewCallback != null) {
                    // The player is told that full screen ended before the view swap is undone.
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    // The full-screen view is removed from the parent it was added to, and the
                    // saved frame goes back into that parent.
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(originalView);
                    customView = null;
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

                // The web_filechooser frame is taken out of its parent and the full-screen view is
                // put in its place.
                FrameLayout frameLayout = findViewById(R.id.web_filechooser);
                ViewGroup parent = (ViewGroup) frameLayout.getParent();
                parent.removeView(frameLayout);
                parent.addView(view);
                customView = view;
                originalView = frameLayout; //记下原来的 view
                this.customViewCallback = customViewCallback;

            }

            // 设置网页加载的进度条
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 100 percent, network images are unblocked in case they were blocked during
                // the load.
                if (newProgress == 100) {
                    webView.getSettings().setBlockNetworkImage(false);
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true promises the WebView that this callback will be answered, either
                // by cropAfter or with null in onResume.
                fileUploadCallbackArray = filePathCallback;
                chooseTheWayOfUploadPic();
                return true;
            }
        });

        //----页面加速----
        Intent intent = new Intent();
        // Removed before the sonic bridge is added, so the page sees only the interfaces added in
        // this method.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // The load start time goes to SonicJavaScriptInterface inside the intent.
        intent.putExtra("loadUrlTime", System.currentTimeMillis());
        // 将 SonicSession 绑定到 WebView
        webView.addJavascriptInterface(new SonicJavaScriptInterface(sonicClient, intent), "sonic");

        if (pageUrl == null) {
            webView.loadUrl("http://");
        } else {
            //同步cookie
            if (SPUtils.get("auto_login", false)){
                // The cookie saved by shouldOverrideUrlLoading is pushed before the first load,
                // with "" if none is stored.
                CookieUtils.syncCookies(context,webView,pageUrl.toString(), SPUtils.get("cookie", ""));
            }
            webView.loadUrl(pageUrl.toString());
        }

        // Cookie syncing starts only after the first load has been requested.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();

    }

    private void observePaymentEvents() {
        /**
         * 支付请求
         */
        LiveDataBus.getInstance()
                .with("payment", PaymentEvent.class)
                .observe(WebActivity.this, paymentEvent -> {
                    if (paymentEvent == null) return;
                    // The bus value is cleared right after reading, so a repeat delivery is the
                    // null that the guard above skips.
                    LiveDataBus.getInstance().with("payment", PaymentEvent.class).setValue(null);
                    // Stored before either payment starts; both result paths read it to decide
                    // whether to reload or navigate.
                    pendingPayUrl = paymentEvent.getUrl();
                    if (paymentEvent.isAlipay()) {
                        payAlipay(paymentEvent.getJson(), paymentEvent.isShowPayLoading());
                    } else {
                        startWechatPay(paymentEvent.getJson());
                    }
                });

        LiveDataBus.getInstance()
                .with("WX_PAY_RESULT", WxPayResultEvent.class)
                .observe(WebActivity.this, wxPayResultEvent -> {
                    if (wxPayResultEvent == null) return;
                    LiveDataBus.getInstance().with("WX_PAY_RESULT", WxPayResultEvent.class).setValue(null);
                    // Only success, general error and user cancel show a toast; for any other
                    // code, the page still reloads.
                    switch (wxPayResultEvent.getCode()) {
                        case BaseResp.ErrCode.ERR_OK:
                            ToastUtils.show(getString(R.string.pay_success));
                            break;
                        case BaseResp.ErrCode.ERR_COMM:
                            ToastUtils.show(getString(R.string.pay_error));
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            ToastUtils.show(getString(R.string.pay_cancel));
                            break;
                    }
                    if (webView != null) {
                        if (TextUtils.isEmpty(pendingPayUrl)) {
                            webView.reload();
                        }else {
                            webView.loadUrl(pendingPayUrl);
                        }
                    }

                });
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and can
     * touch the WebView.
     */
    @SuppressLint("HandlerLeak")
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Expects the map that payV2 returns; a cast or parse failure is caught, and then
                // no reload happens.
                Map<String, String> map = (HashMap<String, String>) msg.obj;
                PayResult payResult = new PayResult(map);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                //取出成功的回调，参数String，转换成回调的实体。
                PayResult.Result result = JsonUtil.fromJson(resultInfo, PayResult.Result.class);
                if (webView != null) {
                    if (TextUtils.isEmpty(pendingPayUrl)) {
                        webView.reload();
                    } else {
                        webView.loadUrl(pendingPayUrl);
                    }
                }

            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    };

    // ---------支付宝支付
    @SuppressLint("CheckResult")
    public void payAlipay(final String orderInfo, boolean payLoading) {
        // payV2 blocks until the payment flow ends, so it runs on a new thread and sends its
        // result to payHandler.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, payLoading);
            final Message msg = payHandler.obtainMessage();
            msg.obj = result;
            payHandler.sendMessage(msg);
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    //------微信支付------
    public void startWechatPay(String json) {
        // An empty or null payload returns without any request or feedback.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // Order fields come from the JSON, and packageValue is the fixed value the WeChat SDK
            // expects for app pay.
            WxReqBean wxReqBean = JsonUtil.fromJson(json,WxReqBean.class);
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = wxReqBean.getPartnerId();// 商家ID-----微信开放平台审核通过的商户号.
            req.prepayId = wxReqBean.getPrepayId();// 预支付订单号
            req.packageValue = "Sign=WXPay";// 固定值Sign=WXPay
            req.nonceStr = wxReqBean.getNonceStr();// 随机字符串
            req.timeStamp = wxReqBean.getTimeStamp();// 时间戳
            req.sign = wxReqBean.getSign();// 签名
            sendWechatRequest(context, req);
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }

    /**
     * Creates the WeChat API on a background thread, registers the app and sends the pay request;
     * the activity reacts to the outcome in the WX_PAY_RESULT observer.
     */
    public void sendWechatRequest(final Context c, final PayReq req) {
        Thread payThread = new Thread(() -> {
            // 将该app注册到微信
            IWXAPI msgApi = WXAPIFactory.createWXAPI(c, null);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            msgApi.sendReq(req);
        });
        payThread.start();
    }


}
