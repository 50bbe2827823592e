/*
 * Runs a WeChat login and reports the outcome to the attached WXLoginInterface view. On success
 * the login data is first handed to LoginUtils with the caller's presenter, and then the view is
 * told. Failures and errors both end in loginFailed.
 */
package com.renvemex.education.module.login.presenter;

import com.renvemex.basic.core.rxhttp.request.exception.ExceptionHandle;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.http.BmyResponse;
import com.renvemex.education.http.RequestListener;
import com.renvemex.education.module.login.model.LoginBean;
import com.renvemex.education.module.login.model.LoginRequest;
import com.renvemex.education.util.LoginUtils;

public class WXLoginPresenter extends BasePresenter<WXLoginInterface> {

    public void login(final BasePresenter presenter, String openId, String unionid, String nickname, String headImgUrl, int sex) {
        // The returned Disposable goes to addToRxLife, which ties the request to this presenter.
        addToRxLife(LoginRequest.login("YOUR_WX_APP_ID", openId, unionid, nickname, headImgUrl, sex, new RequestListener<LoginBean, BmyResponse<LoginBean>>() {
            @Override
            public void onSuccess(int code, LoginBean data, BmyResponse<LoginBean> response) {
                // The session is stored before the attach check, so it is kept even if the view
                // has already detached.
                LoginUtils.getInstance().login(data, presenter);
                if (isAttachView()) {
                    getBaseView().loginSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (isAttachView()) {
                    getBaseView().loginFailed();
                }
            }

            // A transport error is reported the same way as a server failure; loginCancel is never
            // called from this presenter.
            @Override
            public void onError(ExceptionHandle e) {
                if (isAttachView()) {
                    getBaseView().loginFailed();
                }
            }
        }));
    }
}
