/*
 * Wraps the MIME type, encoding and stream that Sonic hands over in the X5 WebResourceResponse
 * type that the X5 WebView accepts.
 */
package com.fenrerel.app.web.vas_sonic;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.InputStream;

/**
 * Sonic 会话客户端：把预加载的页面交给 X5 WebView
 */
public class SonicSessionClientImpl extends SonicSessionClient {

    @Override
    protected Object createResponse(String mimeType, String encoding, InputStream data) {
        return new WebResourceResponse(mimeType, encoding, data);
    }
}
