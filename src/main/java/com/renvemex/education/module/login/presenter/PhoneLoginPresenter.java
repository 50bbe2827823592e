/*
 * Logs in with a phone number and password. The password is encrypted with AESCoder using a value
 * built from the account, then sent through LoginRequest. The result goes to LoginUtils and to the
 * attached PhoneLoginInterface view. The request is registered with addToRxLife, and every
 * callback checks isAttachView before calling the view.
 */
package com.renvemex.education.module.login.presenter;

import android.util.Log;

import com.renvemex.basic.core.rxhttp.request.exception.ExceptionHandle;
import com.renvemex.basic.utils.coder.AESCoder;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.http.BmyResponse;
import com.renvemex.education.http.RequestListener;
import com.renvemex.education.module.login.model.LoginBean;
import com.renvemex.education.module.login.model.LoginRequest;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.ToastUtils;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginInterface> {

    public void login(String account, String password) {

        // The same value is passed as both of the last two arguments to encryptWithMobile.
        String salt = "00000" + account;

        // If encryption or building the request throws, the error is only logged: no request is
        // sent and the view gets neither loginSuccess nor loginFailed.
        try {
            String encryptPWD = AESCoder.encryptWithMobile(password, salt, salt);

            addToRxLife(LoginRequest.login(account, encryptPWD, new RequestListener<LoginBean, BmyResponse<LoginBean>>() {
                @Override
                public void onSuccess(int code, LoginBean data, BmyResponse<LoginBean> response) {
                    // Login data is stored through LoginUtils before the view check, so it is
                    // stored even after the view has detached.
                    LoginUtils.getInstance().login(data, PhoneLoginPresenter.this);
                    if (isAttachView()) {
                        getBaseView().loginSuccess();
                    }
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    // The server's message is shown here; onError shows none and only notifies the
                    // view.
                    ToastUtils.showSystemShortMessage(errorMsg);
                    if (isAttachView()) {
                        getBaseView().loginFailed();
                    }
                }

                @Override
                public void onError(ExceptionHandle exceptionHandle) {
                    if (isAttachView()) {
                        getBaseView().loginFailed();
                    }
                }
            }));
        } catch (Exception e) {
            Log.e("PhoneLoginPresenter", "AES加密错误");
            e.printStackTrace();
        }
    }
}
