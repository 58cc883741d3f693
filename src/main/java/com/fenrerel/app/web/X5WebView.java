/*
 * WebView subclass on the X5 engine that configures itself when inflated from layout. It installs
 * a client that loads every link in place, enables JavaScript, zoom, DOM storage, databases and
 * app cache, binds the JavaScriptInterface under the name "android", and forces mixed content
 * compatibility mode. The context is kept so settings can place cache, database and geolocation
 * files in private app directories. The single-argument constructor skips all of this and only
 * sets a background color.
 */
package com.fenrerel.app.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Method;

/** 腾讯X5内核 */
public class X5WebView extends WebView {

    /**
     * Returning true after loadUrl keeps every navigation inside this view rather than handing it
     * elsewhere.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };
    private Context context;

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(webViewClient);
        // context must be set before initSettings, which passes it to JavaScriptInterface and uses
        // it for getDir; moving this line below that call would make those calls fail on null.
        this.context = context;
        // webview的配置
        initSettings();
        getRootView().setClickable(true);
    }

    /**用java代码控制混合模式(混合内容) 5.0以下默认可用, 5.0以上需要手动设置*/
    private void setMixedContentMode(WebSettings webSettings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 2 is the compatibility mode constant, which lets secure pages load some insecure
            // content.
            webSettings.setMixedContentMode(2);   //设置webView的兼容性
        }
        // The reflective call repeats the setting on any version. Where the method does not exist,
        // getMethod throws and the catch only logs, so construction continues.
        try {
                //参数一是要使用的方法名 参数二为方法的参数类型(这里使用的是返回类型为int设置的方法)
                Method method = WebSettings.class.getMethod("setMixedContentMode", int.class);

                if (method != null) {
                    int MIXED_CONTENT_COMPATIBILITY_MODE = 2;

                    //执行设置方法，参数一是这个方法属于哪个对象，参数二是方法的参数
                    method.invoke(webSettings, MIXED_CONTENT_COMPATIBILITY_MODE);
                    Log.i("WebSettings", "Successfully set MIXED_CONTENT_COMPATIBILITY_MODE");
                } else {
                    Log.e("WebSettings", "Error getting setMixedContentMode method");
                }
        } catch (Exception e) {
            Log.e("WebSettings", "Error calling setMixedContentMode: " + e.getMessage(), e);
        }
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        //常规设置
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // Long.MAX_VALUE leaves the app cache without a practical size limit.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);
        // Pages are always fetched from the network, even with the app cache enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setTextZoom(100);
        settings.setNeedInitialFocus(false);
        settings.setDatabaseEnabled(true);


        //把JS于android绑定
        addJavascriptInterface(JavaScriptInterface.getInstance(context,this), "android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //适配5.0不允许http和https混合使用情况
            // This only reassigns the current mode; the compatibility mode is applied by
            // setMixedContentMode below.
            getSettings().setMixedContentMode(getSettings().getMixedContentMode());
        }
        // Images load automatically only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        //设置混合模式
        setMixedContentMode(settings);
        settings.setBlockNetworkImage(false);
        // getDir creates the named private directories if they are absent, so these paths exist
        // before the engine writes to them.
        settings.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE).getPath());

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On each touch-down, onScrollChanged is invoked with unchanged old and new positions
            // before the event goes to the normal handling.
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled) {
        super.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
    }

    @Override
    public boolean canGoBack() {
        return super.canGoBack();
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    public X5WebView(Context context) {
        super(context);
        // No client, settings or bridge are set up here, and context stays null.
        setBackgroundColor(85621);
    }

}
