package com.renvemex.education.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvemex.education.event.WXPaySuccessEvent;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页面. WeChat opens it with the result of a PayReq. It has no layout and finishes as
 * soon as the result is handled.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mIWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!mIWXAPI.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        if (!mIWXAPI.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /**
     * The whole response goes to the shop page as JSON (errCode 0 paid, -1 failed, -2 cancelled),
     * and the page decides what each status means.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPaySuccessEvent.postWXPaySuccessEvent(new Gson().toJson(resp));
        }

        finish();
    }
}
