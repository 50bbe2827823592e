/*
 * Keeps the signed-in user's login bean, holding the access token and juno token, in one lazily
 * loaded singleton backed by a JSON string in a dedicated preferences file. Callers that need a
 * logged-in user go through checkLoginStatusAndPerform or checkJunoTokenAndPerform: when logged
 * out, these store the presenter and callback, mark a login in progress and open LoginActivity.
 * After that, login(bean, presenter) saves the bean and fetches user info. The pending login
 * callback fires once, and then a juno token is fetched and saved, which fires any pending juno
 * listener. Only one presenter, one login callback and one juno listener are held at a time, so a
 * new request overwrites the earlier one.
 */
package com.renvemex.education.util;

import android.content.Context;
import android.text.TextUtils;

import com.renvemex.basic.utils.SharedPreferencesUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.basic.utils.listener.SuccessFailedListener;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.event.LogoutEvent;
import com.renvemex.education.module.login.model.LoginBean;
import com.renvemex.education.module.login.view.LoginActivity;
import com.google.gson.Gson;

public class LoginUtils<P extends BasePresenter> {

    /**
     * Preferences file name; logout and clearLoginInfo clear this whole file.
     */
    private final static String KEY_LOGIN_File = "KEY_LOGIN_FILE";
    private final static String KEY_LOGIN_BEAN = "KEY_LOGIN_BEAN";

    private SharedPreferencesUtils getSharedPreferencesUtils() {
        return SharedPreferencesUtils.newInstance(KEY_LOGIN_File);
    }

    private P mPresenter = null;

    /** 是否正在登录中 */
    private boolean mIsLogining = false;

    /**
     * Ends the in-progress state set by login(Context), then releases the pending login callback
     * if one is stored.
     */
    public void loginFinished() {
        mIsLogining = false;
        callBackAfterLogin();
    }

    /**
     * Fires the pending callback at most once, then drops it and the presenter. While a login
     * screen is open it does nothing, so a callback whose user info arrived early waits for
     * loginFinished.
     */
    public void callBackAfterLogin() {
        if (!mIsLogining) {
            if (mLoginCallback != null) {
                mLoginCallback.onResult();
                mLoginCallback = null;
                mPresenter = null;
            }
        }
    }

    /** 登录信息, 内存 */
    private LoginBean mLoginBean = null;

    /**
     * 首次从本地存储读取, 之后直接返回内存中的登录信息
     */
    private LoginBean getLoginBean() {
        // A missing or empty stored string returns null without caching anything, so the next call
        // reads storage again.
        if (mLoginBean == null) {
            String loginData = getSharedPreferencesUtils().get(KEY_LOGIN_BEAN, "");
            if (TextUtils.isEmpty(loginData)) {
                return null;
            }

            try {
                // A parse failure leaves mLoginBean null and returns null; the stored string is
                // kept as it is.
                mLoginBean = new Gson().fromJson(loginData, LoginBean.class);
            } catch (Exception e) {

            }
        }
        return mLoginBean;
    }

    /** 登录并获取用户信息后的回调 */
    private SimpleListener mLoginCallback = null;
    private OnFetchJunoTokenListener mFetchJunoTokenCallback = null;

    /**
     * Returns an empty string, not null, when no bean is stored.
     */
    public String getAccessToken() {
        LoginBean loginBean = getLoginBean();
        if (loginBean == null) {
            return "";
        }
        return loginBean.getAccess_token();
    }

    public String getJunoToken() {
        LoginBean loginBean = getLoginBean();
        if (loginBean == null) {
            return "";
        }
        return loginBean.getJuno_token();
    }

    /**
     * Replaces both the in-memory and the stored bean. With a presenter, the callback runs from
     * the user-info fetch's success; with null, the pending callback is tried at once.
     */
    public void login(LoginBean loginBean, P presenter) {
        mLoginBean = loginBean;
        mPresenter = presenter;

        String loginBeanJson = new Gson().toJson(loginBean);
        getSharedPreferencesUtils().save(KEY_LOGIN_BEAN, loginBeanJson);

        P currentPresenter = mPresenter;
        if (currentPresenter != null) {
            fetchUserInfo(currentPresenter);
        } else {
            callBackAfterLogin();
        }
    }

    /**
     * Keeps the juno token and other fields of the stored bean and swaps only the access token,
     * then runs the whole login path again, including a user-info fetch.
     */
    public void updateToken(String token, P presenter) {
        LoginBean loginBean = getLoginBean();
        if (loginBean == null) {
            return;
        }
        loginBean.setAccess_token(token);
        login(loginBean, presenter);
    }

    /**
     * Does nothing while mLoginBean is not loaded. The whole bean is saved again, then a pending
     * juno listener fires once and is cleared.
     */
    public void setJunoToken(String junoToken) {
        if (mLoginBean == null) {
            return;
        }
        mLoginBean.setJuno_token(junoToken);

        String loginBeanJson = new Gson().toJson(mLoginBean);
        getSharedPreferencesUtils().save(KEY_LOGIN_BEAN, loginBeanJson);

        if (mFetchJunoTokenCallback != null) {
            mFetchJunoTokenCallback.fetchJunoTokenSuccess(junoToken);

            mFetchJunoTokenCallback = null;
            // The presenter is released here as well, as in callBackAfterLogin.
            mPresenter = null;
        }
    }

    /**
     * Marks a login in progress, which holds back callBackAfterLogin until loginFinished is
     * called.
     */
    private void login(Context context) {
        mIsLogining = true;
        LoginActivity.start(context);
    }

    /**
     * 退出登录
     */
    public void logout() {
        mLoginBean = null;
        getSharedPreferencesUtils().clear();
        UserInfoUtils.getInstance().clear();
        // Same clearing as clearLoginInfo, plus a logout event.
        LogoutEvent.postLogoutEvent();
    }

    /**
     * 绑定或者解绑微信后, 要同时更新用户信息缓存
     */
    public void bindOrUnbindWx(P presenter) {
        // On success this also fires any pending login callback and fetches the juno token again.
        fetchUserInfo(presenter);
    }

    public void clearLoginInfo() {
        mLoginBean = null;
        getSharedPreferencesUtils().clear();
        UserInfoUtils.getInstance().clear();
    }

    /**
     * 是否已经登录
     */
    public boolean isLogined() {
        LoginBean loginBean = getLoginBean();
        if (loginBean == null) {
            return false;
        }
        // A stored bean with an empty access token counts as logged out.
        return !TextUtils.isEmpty(loginBean.getAccess_token());
    }

    /**
     * 如果没登录, 跳转到登录界面
     */
    public static boolean doIfLogin() {
        // Returns true when there is no current activity, so the caller goes on as if logged in.
        BaseActivity currentBaseActivity = BmyApp.getCurrentBaseActivity();
        if (currentBaseActivity != null) {
            BasePresenter presenter = BmyApp.getCurrentBaseActivity().getPresenter();
            return getInstance().doIfLogin(presenter, currentBaseActivity);
        }
        return true;
    }

    /**
     * 如果没登录, 跳转到登录界面
     *
     * @return true 已登录
     */
    private boolean doIfLogin(P presenter, Context context) {
        if (isLogined()) {
            return true;
        }

        // Only the presenter is kept for after login; no callback is stored on this path.
        mPresenter = presenter;
        login(context);
        return false;
    }

    /**
     * 判断登陆状态, 没登陆的话跳转到登录界面, 已登录的话测调用回调
     */
    public void checkLoginStatusAndPerform(P presenter, Context context, SimpleListener loginCallback) {
        // Example: logged in, presenter given and no cached user, so the callback is stored and
        // fires from fetchUserInfo's success. With a null presenter the callback runs at once and
        // user info is not checked.
        if (isLogined()) {
            if (presenter == null) {
                loginCallback.onResult();
            } else {
                if (UserInfoUtils.getInstance().getUserBean() == null) {
                    mPresenter = presenter;
                    mLoginCallback = loginCallback;

                    fetchUserInfo(presenter);
                } else {
                    loginCallback.onResult();
                }
            }
        } else {
            // Overwrites any earlier pending callback. After login it fires only once
            // loginFinished clears the in-progress flag.
            mPresenter = presenter;
            mLoginCallback = loginCallback;

            login(context);
        }
    }

    /**
     * 请确保传入的listener在onDestroy里调用clearLoginCallback()
     */
    public static void checkLoginStatusAndPerform(SimpleListener loginCallback) {
        // Does nothing without a current activity or presenter, so the callback never runs in that
        // case.
        BaseActivity currentBaseActivity = BmyApp.getCurrentBaseActivity();
        if (currentBaseActivity == null) return;
        BasePresenter presenter = currentBaseActivity.getPresenter();
        if (presenter == null) return;
        getInstance().checkLoginStatusAndPerform(presenter, currentBaseActivity, loginCallback);
    }

    /**
     * 检查juno token并回调
     */
    public void checkJunoTokenAndPerform(P presenter, Context context, OnFetchJunoTokenListener fetchJunoTokenListener) {
        if (isLogined()) {
            LoginUtils loginUtils = getInstance();
            String junoToken = loginUtils.getJunoToken();
            // An empty juno token triggers fetchJunoToken; its success goes through setJunoToken,
            // which fires and clears the stored listener.
            if (TextUtils.isEmpty(junoToken)) {
                mPresenter = presenter;
                mFetchJunoTokenCallback = fetchJunoTokenListener;
                fetchJunoToken(presenter);
            } else {
                fetchJunoTokenListener.fetchJunoTokenSuccess(junoToken);
            }
        } else {
            // After login, fetchUserInfo's success calls fetchJunoToken, which leads to the stored
            // listener.
            mPresenter = presenter;
            mFetchJunoTokenCallback = fetchJunoTokenListener;
            login(context);
        }
    }

    /**
     * 使用当前页面的presenter检查juno token并回调
     */
    public static void checkJunoTokenAndPerform(OnFetchJunoTokenListener fetchJunoTokenListener) {
        BaseActivity currentBaseActivity = BmyApp.getCurrentBaseActivity();
        if (currentBaseActivity == null) return;
        BasePresenter presenter = currentBaseActivity.getPresenter();
        if (presenter == null) return;
        getInstance().checkJunoTokenAndPerform(presenter, currentBaseActivity, fetchJunoTokenListener);
    }

    private void fetchUserInfo(P presenter) {
        // Failures are ignored, so pending callbacks stay stored and nothing fires.
        UserInfoUtils.getInstance().fetchUserInfo(presenter, new SuccessFailedListener() {
            @Override
            public void onSuccess() {
                // The login callback runs before the juno token request is made.
                callBackAfterLogin();
                fetchJunoToken(presenter);
            }

            @Override
            public void onFailed(boolean isFiltrated, String msg) {

            }
        });
    }

    /**
     * Reads the token from the cached bean and does nothing while mLoginBean is not loaded.
     */
    private void fetchJunoToken(P presenter) {
        if (mLoginBean == null) {
            return;
        }
        String accessToken = mLoginBean.getAccess_token();
        UserInfoUtils.getInstance().fetchJunoToken(presenter, accessToken, new OnFetchJunoTokenListener() {
            @Override
            public void fetchJunoTokenSuccess(String junoToken) {
                setJunoToken(junoToken);
            }
        });
    }

    /**
     * Drops the pending login callback; callers of the static check are asked to call this in
     * onDestroy.
     */
    public void clearLoginCallback() {
        mLoginCallback = null;
    }

    public boolean hasLoginCallback() {
        return mLoginCallback != null;
    }

    /**
     * Reads storage eagerly so the bean is cached from first use.
     */
    private LoginUtils() {
        getLoginBean();
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    public static LoginUtils getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final LoginUtils INSTANCE = new LoginUtils();
    }

    public interface OnFetchJunoTokenListener {

        void fetchJunoTokenSuccess(String token);

    }

}
