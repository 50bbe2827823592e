/*
 * Static helpers that start phone or WeChat login calls through BmyApi. Each returns the
 * Disposable from BaseRequest.request, so callers can cancel the call, and results go to the given
 * listener.
 */
package com.renvemex.education.module.login.model;

import com.renvemex.education.http.BaseRequest;
import com.renvemex.education.http.BmyApi;
import com.renvemex.education.http.BmyResponse;
import com.renvemex.education.http.RequestListener;

import io.reactivex.disposables.Disposable;

public class LoginRequest extends BaseRequest {

    public static Disposable login(String phoneNumber, String verifyCode, RequestListener<LoginBean, BmyResponse<LoginBean>> listener) {
        return request(BmyApi.api().phoneLogin(phoneNumber, verifyCode), listener);
    }

    /**
     * After sex, the WeChat call sends an empty string and a fixed app id to the API. Callers
     * supply only the user's WeChat profile fields and token.
     */
    public static Disposable login(String openId, String unionid, String nickname, String headImgUrl, String wxToken, int sex, RequestListener<LoginBean, BmyResponse<LoginBean>> listener) {
        String appId = "YOUR_APP_ID";
        return request(BmyApi.api().wxLogin(openId, unionid, nickname, headImgUrl, wxToken, sex, "", appId), listener);
    }

}
