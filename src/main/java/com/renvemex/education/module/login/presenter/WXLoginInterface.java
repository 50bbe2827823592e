/*
 * Callbacks through which a login presenter reports success, failure or cancellation.
 */
package com.renvemex.education.module.login.presenter;

import com.renvemex.education.base.BaseInterface;

public interface WXLoginInterface extends BaseInterface {
    void loginSuccess();
    void loginFailed();
    void loginCancel();
}
