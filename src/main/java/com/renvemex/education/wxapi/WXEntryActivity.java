package com.renvemex.education.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvemex.education.event.WXLoginCallBackEvent;
import com.renvemex.education.event.WXLoginCancelOrFailedEvent;
import com.google.gson.Gson;
import com.renvemex.basic.core.rxhttp.request.Api;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信回调页面. WeChat opens it with the result of a SendAuth request (and of shares). It has no
 * layout and finishes as soon as the result is handled.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    private IWXAPI mIWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIWXAPI = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // An intent the SDK does not accept has no result to hand on.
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
     * Only login results are handed on; share results need nothing here. A granted login
     * carries just a code, which is exchanged for the tokens before WXLoginCallBackEvent is
     * posted.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                fetchAccessToken(((SendAuth.Resp) resp).code);
            } else { // 取消或者拒绝授权
                WXLoginCancelOrFailedEvent.postWXLoginCancelOrFailedEvent();
            }
        }

        finish();
    }

    /**
     * 用code换取access_token. The request outlives this activity, and the events are posted from
     * OkHttp's thread (their subscribers run on the main thread).
     */
    private static void fetchAccessToken(String code) {
        HttpUrl url = HttpUrl.get(WX_ACCESS_TOKEN_URL).newBuilder()
                .addQueryParameter("appid", WX_APP_ID)
                .addQueryParameter("secret", WX_APP_SECRET)
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();

        new OkHttpClient().newCall(new Request.Builder().url(Api.url(url)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                WXLoginCancelOrFailedEvent.postWXLoginCancelOrFailedEvent();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                WXAccessTokenBean bean = null;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        bean = new Gson().fromJson(response.body().string(), WXAccessTokenBean.class);
                    } catch (Exception ignored) {

                    }
                }
                response.close();

                // WeChat answers an invalid code with errcode/errmsg and no access_token.
                if (bean == null || TextUtils.isEmpty(bean.access_token)) {
                    WXLoginCancelOrFailedEvent.postWXLoginCancelOrFailedEvent();
                } else {
                    WXLoginCallBackEvent.postWXLoginCallBackEvent(bean.refresh_token, bean.access_token, bean.unionid, bean.expires_in, bean.openid);
                }
            }
        });
    }

    /**
     * Answer of sns/oauth2/access_token, parsed by Gson.
     */
    private static class WXAccessTokenBean {
        private String access_token;
        private int expires_in;
        private String refresh_token;
        private String openid;
        private String unionid;
    }
}
