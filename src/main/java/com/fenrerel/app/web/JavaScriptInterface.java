/*
 * Bridge object exposed to page JavaScript. Each @JavascriptInterface method can be called from
 * the page, while isLongClickEnabled is only readable from Java. Navigation calls cast the context
 * to Activity, so the context passed to getInstance must be an Activity. Payment requests are not
 * handled here; they are posted as PaymentEvent objects on the "payment" channel of LiveDataBus
 * for whatever observes that channel.
 */
package com.fenrerel.app.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.fenrerel.app.R;
import com.fenrerel.app.bus.LiveDataBus;
import com.fenrerel.app.bus.event.PaymentEvent;
import com.fenrerel.app.util.LogUtil;
import com.fenrerel.app.util.SPUtils;
import com.fenrerel.app.util.ToastUtils;
import com.fenrerel.app.util.Utils;

/**
 * js 方法调用
 */
public class JavaScriptInterface {

    private  Context context;
    private  WebView webView;
    private  boolean isLongClickEnabled = false;
    private String msg;
    private String pageValue;
    private static JavaScriptInterface instance;

    private JavaScriptInterface(Context context,WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public String getMsg() {
        return msg;
    }


    @JavascriptInterface
    public String resetPage(){
       return pageValue;
    }


    @JavascriptInterface
    public void goBack() {
        ((Activity) context).runOnUiThread(() -> {
            if (webView.canGoBack())
                webView.goBack();
            else {
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
            }
        });
    }


    @JavascriptInterface
    public void close() {
        ((Activity) context).setResult(Activity.RESULT_OK);
        ((Activity) context).finish();
    }

    /**
     * 扫描
     */
    @JavascriptInterface
    public void scanning(){
    }


    /**copy*/
    @JavascriptInterface
    public void copy(String value){
        // Null or empty text shows the failure toast and leaves the clipboard unchanged.
        if(TextUtils.isEmpty(value))
            ToastUtils.show(R.string.copy_failure);
        else{
            Utils.copyToClipboard(value);
            ToastUtils.show(R.string.successful_copy);
        }
    }


    /**获取粘贴*/
    @JavascriptInterface
    public String getValueFromCopy(){
        return Utils.getClipboardText();
    }


    /**是否开启长按*/
    @JavascriptInterface
    public void setLongClickSwitch(boolean status){
        // The flag is stored only in this object, so it applies to the WebView this instance was
        // built with.
        this.isLongClickEnabled = status;
    }

    /**是否开启长按功能*/
    public boolean isLongClickEnabled(){
        return isLongClickEnabled;
    }


    /**是否自动登录*/
    @JavascriptInterface
    public void autoLogin(boolean status){
        // The flag is persisted under "auto_login", so it outlives the activity.
        SPUtils.put("auto_login",status);
    }


    @JavascriptInterface
    public void wxPayReq(String payJson, String returnUrl){
        // The first PaymentEvent argument is false here and true in alipayReq, which also carries
        // the loading flag.
        LiveDataBus.getInstance().with("payment", PaymentEvent.class)
                .postValue(new PaymentEvent(false,payJson,returnUrl));
    }

    @JavascriptInterface
    public void alipayReq(String orderInfo,boolean isShowPayLoading,String returnUrl){
        LiveDataBus.getInstance().with("payment", PaymentEvent.class)
                .postValue(new PaymentEvent(true,orderInfo,isShowPayLoading,returnUrl));
    }


    /**
     * instance is never assigned in this class, so every call returns a new object bound to the
     * given context and WebView.
     */
    public static JavaScriptInterface getInstance(Context context,WebView webView) {
        if(instance==null)
            return new JavaScriptInterface(context,webView);
        return instance;
    }


    /**手机设备号*/
    @JavascriptInterface
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId(){
        TelephonyManager telephonyManager=(TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        LogUtil.log("设备号："+telephonyManager.getDeviceId());
        // getDeviceId is queried twice, once for the log and once for the result. The suppressions
        // silence the lint checks for the phone permission and hardware identifiers.
        return telephonyManager.getDeviceId();

    }


}
