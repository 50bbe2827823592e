/*
 * Keeps the signed-in user's UserBean as a singleton, cached in memory and stored as Gson JSON in
 * its own preferences file. The fetch and update methods give their requests to the presenter's
 * addToRxLife. A successful user fetch ends in setUserInfo, which caches the user, saves it, posts
 * UserInfoUpdateEvent and then fires the pending callback once. The getters load the stored JSON
 * lazily whenever the in-memory bean is null. clear wipes both the cache and the file.
 */
package com.renvemex.education.util;

import android.text.TextUtils;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.basic.core.rxhttp.request.exception.ExceptionHandle;
import com.renvemex.basic.utils.LogUtils;
import com.renvemex.basic.utils.SharedPreferencesUtils;
import com.renvemex.basic.utils.listener.SuccessFailedListener;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicRequest;
import com.renvemex.education.event.UserInfoUpdateEvent;
import com.renvemex.education.http.BmyResponse;
import com.renvemex.education.http.RequestListener;
import com.renvemex.education.module.User.model.UserBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 只是用来管理用户信息的一个单例类
 */
public class UserInfoUtils {

    /**
     * Preferences key under which the user's JSON is saved and read back.
     */
    private static final String KEY_USER_BEAN = "KEY_USER_BEAN";
    /**
     * Name of the preferences file that holds only the user data, so clear can wipe the whole
     * file.
     */
    private static final String KEY_USER_FILE = "KEY_USER_FILE";
    /**
     * Callback waiting for the latest fetch; setUserInfo fires it once and then sets it to null.
     */
    private SuccessFailedListener            mFetchUserInfoCallback;
    /**
     * In-memory copy of the user; null means not loaded yet or cleared, and the getters then try
     * to load it from preferences.
     */
    private UserBean                         mUserBean;

    private UserInfoUtils() {
        mFetchUserInfoCallback = null;
        mUserBean = null;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when Holder is first initialised, on the first
     * getInstance call, and class initialisation makes that creation happen once.
     */
    private static class Holder {
        private static final UserInfoUtils INSTANCE = new UserInfoUtils();
    }

    public static UserInfoUtils getInstance() {
        return Holder.INSTANCE;
    }

    private SharedPreferencesUtils getSharedPreferencesUtils() {
        return SharedPreferencesUtils.newInstance(KEY_USER_FILE);
    }

    // 【公有方法】
    public <P extends BasePresenter> void fetchUserInfo(P p, SuccessFailedListener callback) {
        // Uses the default option set from fetchUserInfoWithTestReport.
        fetchUserInfoWithTestReport(p, callback);
    }

    public <P extends BasePresenter> void fetchUserInfoWithTestReport(P p, SuccessFailedListener callback) {
        // Option names passed unchanged to PublicRequest.fetchUserInfo.
        List<String> options = new ArrayList<>();
        options.add("matrixInfo");
        options.add("fetchWechatInfo");
        fetchUserInfo(p, options, callback);
    }

    /**
     * 获取用户信息
     */
    public <P extends BasePresenter> void fetchUserInfo(P p, List<String> options, SuccessFailedListener callback) {
        // With no presenter, no request is made and the callback is never called.
        if (p == null) return;

        // The success path sets this field again to the captured callback before setUserInfo reads
        // it, so each call's callback fires on its own response. Failures use the captured callback
        // instead and leave the field set.
        mFetchUserInfoCallback = callback;

        p.addToRxLife(PublicRequest.fetchUserInfo(options, new RequestListener<UserBean, BmyResponse<UserBean>>() {

            @Override
            public void onSuccess(int code, UserBean userBean, BmyResponse<UserBean> response) {
                UserInfoUtils.this.mFetchUserInfoCallback = callback;
                UserInfoUtils.this.setUserInfo(userBean);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A server-side failure always reports false for the network flag; with a null
                // callback nothing is logged either.
                if (callback != null) {
                    LogUtils.e("===================fetchUserInfo", msg);
                    callback.onFailed(false, msg);
                }
            }

            @Override
            public void onError(ExceptionHandle e) {
                if (callback != null) {
                    LogUtils.e("===================fetchUserInfo", e.getMsg());
                    // Lets the caller tell a network or timeout error apart from other exceptions.
                    final boolean isNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(e);
                    callback.onFailed(isNetOrTimeout, e.getMsg());
                }
            }
        }));
    }

    /**
     * 用Jupiter Token获取Juno Token
     */
    public <P extends BasePresenter> void fetchJunoToken(P p, String junoJupiterToken, final LoginUtils.OnFetchJunoTokenListener listener) {
        // With no presenter nothing is requested; the listener only ever hears of success, while
        // failures and errors are only logged.
        if (p == null) return;

        p.addToRxLife(PublicRequest.fetchJunoToken(junoJupiterToken, new RequestListener<String, BmyResponse<String>>() {

            @Override
            public void onSuccess(int code, String junoToken, BmyResponse<String> response) {
                if (listener != null) {
                    listener.fetchJunoTokenSuccess(junoToken);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (listener != null) {
                    LogUtils.e("===================fetchUserInfo", msg);
                }
            }

            @Override
            public void onError(ExceptionHandle e) {
                if (listener != null) {
                    LogUtils.e("===================fetchJunoToken", e.getMsg());
                    PublicFunction.isErrorByNetOrTimeout(e);
                }
            }
        }));
    }

    /**
     * On success the caller chooses between refetching the user, which reports success only after
     * the fresh bean is stored, and reporting success straight away.
     */
    public <P extends BasePresenter> void updateUserInfo(HashMap<String, Object> userInfo, P p, final boolean needFetchUserInfo, final SuccessFailedListener listener) {

        p.addToRxLife(PublicRequest.updateUserInfo(userInfo, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
            @Override
            public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                if (needFetchUserInfo) {
                    // Goes through the two-argument fetchUserInfo, so the refetch uses the default
                    // options and the same listener.
                    UserInfoUtils.this.fetchUserInfo(p, listener);
                } else if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (listener != null) {
                    // The toast appears only when a listener is present, since it sits inside the
                    // null check.
                    ToastUtils.showSystemShortMessage(msg);
                    listener.onFailed(false, msg);
                }
            }

            @Override
            public void onError(ExceptionHandle e) {
                if (listener != null) {
                    boolean isNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(e);
                    listener.onFailed(isNetOrTimeout, e.getMsg());
                }
            }
        }));
    }

    /**
     * True only when logged in, a user is cached or stored with a non-empty id, and that id equals
     * userId; a null userId gives false.
     */
    public static boolean isSelf(String userId) {
        boolean isLogined = LoginUtils.getInstance().isLogined();
        UserBean userBean = UserInfoUtils.getInstance().getUserBean();

        if (isLogined && userBean != null && !TextUtils.isEmpty(userBean.getId())) {
            return userBean.getId().equals(userId);
        } else {
            return false;
        }
    }

    public UserBean getUserBean() {
        // Lazy load: an empty stored value returns null, and a parse exception leaves mUserBean
        // null so the next call tries again.
        if (mUserBean == null) {
            String jsonUser = getSharedPreferencesUtils().get(KEY_USER_BEAN, "");
            if (TextUtils.isEmpty(jsonUser)) return null;

            try {
                Gson gson = new Gson();
                mUserBean = gson.fromJson(jsonUser, UserBean.class);
            } catch (Exception ignored) {

            }
        }

        return mUserBean;
    }

    /**
     * Uses the same lazy load as getUserBean.
     */
    public String getUserId() {
        if (mUserBean == null) {
            String jsonUser = getSharedPreferencesUtils().get(KEY_USER_BEAN, "");
            if (TextUtils.isEmpty(jsonUser)) return null;

            try {
                Gson gson = new Gson();
                mUserBean = gson.fromJson(jsonUser, UserBean.class);
            } catch (Exception ignored) {

            }
        }

        // Covers the case where the stored JSON could not be parsed.
        if (mUserBean == null) return null;
        return mUserBean.getId();
    }

    public String getMobile() {
        if (mUserBean == null) {
            String jsonUser = getSharedPreferencesUtils().get(KEY_USER_BEAN, "");
            if (TextUtils.isEmpty(jsonUser)) return null;

            try {
                Gson gson = new Gson();
                mUserBean = gson.fromJson(jsonUser, UserBean.class);
            } catch (Exception ignored) {

            }
        }

        if (mUserBean == null) return null;
        return mUserBean.getMobile();
    }

    /**
     * Returns false when no user is stored or the JSON cannot be parsed.
     */
    public boolean isBinded() {
        if (mUserBean == null) {
            String jsonUser = getSharedPreferencesUtils().get(KEY_USER_BEAN, "");
            if (TextUtils.isEmpty(jsonUser)) return false;

            try {
                Gson gson = new Gson();
                mUserBean = gson.fromJson(jsonUser, UserBean.class);
            } catch (Exception ignored) {

            }
        }

        if (mUserBean == null) return false;
        return mUserBean.isBunded();
    }

    /**
     * Same lazy load; false when no user is available.
     */
    public boolean hasBoundEduBar() {
        if (mUserBean == null) {
            String jsonUser = getSharedPreferencesUtils().get(KEY_USER_BEAN, "");
            if (TextUtils.isEmpty(jsonUser)) return false;

            try {
                Gson gson = new Gson();
                mUserBean = gson.fromJson(jsonUser, UserBean.class);
            } catch (Exception ignored) {

            }
        }

        if (mUserBean == null) return false;
        return mUserBean.isHasBoundEduBar();
    }

    /**
     * Clears every key in the user file, not only KEY_USER_BEAN.
     */
    public void clear() {
        mUserBean = null;
        getSharedPreferencesUtils().clear();
    }

    /**
     * Caches and saves like setUserInfo, but posts no update event and fires no fetch callback.
     */
    public void justUpdateUserInfo(UserBean userBean) {
        this.mUserBean = userBean;
        Gson gson = new Gson();
        String jsonUser = gson.toJson(userBean);
        getSharedPreferencesUtils().save(KEY_USER_BEAN, jsonUser);
    }

    public void justUpdateUserMobile(String mobile) {
        // getUserBean loads mUserBean as a side effect, so a non-null result means the field below
        // is set; with no user this does nothing.
        if (getUserBean() != null) {
            mUserBean.setMobile(mobile);

            justUpdateUserInfo(mUserBean);
        }
    }

    /**
     * Cache and save come before the event so that subscribers calling getUserBean see the new
     * user; the callback is cleared after firing so it runs only once.
     */
    private void setUserInfo(UserBean userBean) {
        this.mUserBean = userBean;
        Gson gson = new Gson();
        String jsonUser = gson.toJson(userBean);
        getSharedPreferencesUtils().save(KEY_USER_BEAN, jsonUser);

        UserInfoUpdateEvent.postUserInfoUpdateEvent();

        if (mFetchUserInfoCallback != null) {
            mFetchUserInfoCallback.onSuccess();
            mFetchUserInfoCallback = null;
        }
    }
}
