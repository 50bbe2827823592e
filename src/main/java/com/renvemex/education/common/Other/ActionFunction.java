/*
 * Runs the follow request only through a login check: PublicPresenter.follow is called with the
 * given presenter and user once LoginUtils lets the action proceed.
 */
package com.renvemex.education.common.Other;

import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.LoginUtils;

public class ActionFunction {

    public static void follow(BasePresenter basePresenter, UserBean followUser) {
        /**********  Login Action  **********/
        LoginUtils.checkLoginStatusAndPerform(() -> {
            PublicPresenter.follow(basePresenter, followUser);
        });
        /**********  Login Action  **********/
    }

}
