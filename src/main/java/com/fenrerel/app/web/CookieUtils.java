/*
 * Static helpers for the X5 WebView that write one cookie string for a URL and persist it, detach
 * clients and clear the cache, and tear a WebView down. resetWebView works on a live view and
 * destroyWebView ends with destroy, so reset belongs before destroy.
 */
package com.fenrerel.app.web;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.fenrerel.app.util.LogUtil;

public class CookieUtils {

    /**
     * 同步一下cookie
     */
    public static void syncCookies(Context context, WebView webView, String url, String url_cookies) {
        LogUtil.log("Cookie synCookies --> " + url_cookies);
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        //设置Cookie
        cookieManager.setCookie(url, url_cookies);
        // Lollipop and later persist cookies through CookieManager.flush and allow third-party
        // cookies for this view; older versions sync through CookieSyncManager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许接受第三方Cookie
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }
    }

    /**在视图销毁完全之前清除自己的所有东西*/
    public static void resetWebView(Context context,WebView webView){
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        // Passing true also removes the disk cache files, not only memory.
        webView.clearCache(true);
    }

    /**从父布局移除并销毁WebView*/
    public static void destroyWebView(WebView mWebView){
        // A null view is ignored.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            // The view is removed from its parent before it is destroyed. The cast assumes the
            // parent is a ViewGroup.
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }
}
