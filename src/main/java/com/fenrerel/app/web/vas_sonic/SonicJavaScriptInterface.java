/*
 * getPerformance answers page script with a JSON object whose loadUrlTime is the launching
 * intent's long extra of that name, or -1 when the extra is absent, for example
 * {"loadUrlTime":-1}.
 */
package com.fenrerel.app.web.vas_sonic;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页中的 sonic 对象：提供页面加载耗时数据
 */
public class SonicJavaScriptInterface {

    public static final String PARAM_LOAD_URL_TIME = "loadUrlTime";

    private final SonicSessionClientImpl sessionClient;
    private final Intent intent;

    public SonicJavaScriptInterface(SonicSessionClientImpl sessionClient, Intent intent) {
        this.sessionClient = sessionClient;
        this.intent = intent;
    }

    /**
     * The annotation is what lets script in the WebView call this method; if put fails, the object
     * built so far is still returned.
     */
    @JavascriptInterface
    public String getPerformance() {
        JSONObject result = new JSONObject();
        try {
            result.put(PARAM_LOAD_URL_TIME, intent.getLongExtra(PARAM_LOAD_URL_TIME, -1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
