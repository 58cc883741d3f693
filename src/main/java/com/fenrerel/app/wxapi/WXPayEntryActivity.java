/*
 * Receives payment SDK callbacks: onCreate and onNewIntent hand the intent to IWXAPI.handleIntent,
 * which calls back onReq or onResp here. A pay response is posted to the bus key WX_PAY_RESULT as
 * a WxPayResultEvent with its errCode, and the activity finishes after any response.
 */
package com.fenrerel.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrerel.app.bus.LiveDataBus;
import com.fenrerel.app.bus.event.WxPayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // postValue delivers on the main thread, and LiveData keeps the last value for
            // observers added later, which is why PaymentTest clears the bus.
            LiveDataBus.getInstance().with("WX_PAY_RESULT", WxPayResultEvent.class)
                    .postValue(new WxPayResultEvent(resp.errCode));
        }
        finish();
    }
}
