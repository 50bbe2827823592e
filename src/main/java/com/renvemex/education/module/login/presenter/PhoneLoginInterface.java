/*
 * View callbacks that the phone login presenter calls after its login request succeeds or fails.
 */
package com.renvemex.education.module.login.presenter;

import com.renvemex.education.base.BaseInterface;

public interface PhoneLoginInterface extends BaseInterface {
    void loginSuccess();
    void loginFailed();
}
