/*
 * Wraps the app's server calls, mostly from PublicRequest and one from LoginRequest, so a
 * presenter can fetch content, log in, bind accounts or perform social actions with one static
 * call. Each method builds an anonymous RequestListener and hands the resulting request to
 * presenter.addToRxLife. Results go back one of two ways: to a PublicListener callback, guarded by
 * presenter.isAttachView() and in most methods a null-listener check, or out to the app as posted
 * events such as LikeEvent or FollowEvent. Paged lists share a caller-owned BasePage, on which
 * reload() runs before getCurPage() is read and loadSuccess() runs only after a delivered success.
 * Many state-changing actions first require LoginUtils.doIfLogin() to return true.
 */
package com.renvemex.education.common.Other;

import android.text.TextUtils;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.basic.core.rxhttp.request.exception.ExceptionHandle;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Bean.BannerBean;
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.common.Bean.EmojiBean;
import com.renvemex.education.common.Bean.EmojiResponseBean;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.URLToSnapshotBean;
import com.renvemex.education.common.Bean.WxqCodeBean;
import com.renvemex.education.enums.CollectType;
import com.renvemex.education.enums.CommentableType;
import com.renvemex.education.enums.LikeType;
import com.renvemex.education.enums.ShareTypeEnum;
import com.renvemex.education.event.AgainstEvent;
import com.renvemex.education.event.CollectEvent;
import com.renvemex.education.event.DeleteCommentEvent;
import com.renvemex.education.event.DeleteReplyEvent;
import com.renvemex.education.event.FollowEvent;
import com.renvemex.education.event.LikeEvent;
import com.renvemex.education.event.ReplyEvent;
import com.renvemex.education.event.ShareEvent;
import com.renvemex.education.event.TopCommentCancelEvent;
import com.renvemex.education.event.TopCommentEvent;
import com.renvemex.education.event.WriteCommentEvent;
import com.renvemex.education.http.BmyResponse;
import com.renvemex.education.http.RequestListener;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.model.NoteCreateSuccessBean;
import com.renvemex.education.module.Discovery.model.DiscoveryKindBean;
import com.renvemex.education.module.Discovery.model.DiscoveryRankBean;
import com.renvemex.education.module.Discovery.model.RankListResponseBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.Home.model.HomeNavTapBean;
import com.renvemex.education.module.Mine.model.HomepageLikeBean;
import com.renvemex.education.module.Topic.model.EventBean;
import com.renvemex.education.module.Topic.model.ProductBean;
import com.renvemex.education.module.Topic.model.TagDetailBean;
import com.renvemex.education.module.Topic.model.TopicBean;
import com.renvemex.education.module.Topic.view.EventActivity;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.module.login.model.BindBean;
import com.renvemex.education.module.login.model.LoginBean;
import com.renvemex.education.module.login.model.LoginRequest;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.Collections;
import java.util.List;

/**
 * Holds no fields and every method is static, so all per-call state lives in the parameters
 * captured by the anonymous listeners. The same presenter, listener or BasePage passed in is the
 * one the callbacks read later.
 */
public class PublicPresenter {

    /**
     * Requests a code image for an article, note post or user and gives only its URL string to
     * getWxqCodeSuccess. When several ids are set, PublicRequest.getWxqCode decides how they are
     * combined.
     */
    public static void getWxqCode(final BasePresenter presenter, String articleId, String notePostId, String userId, final PublicListener.OnGetWxqCodeListener listener) {
        presenter.addToRxLife(PublicRequest.getWxqCode(articleId, notePostId, userId, new RequestListener<WxqCodeBean, BmyResponse<WxqCodeBean>>() {
            @Override
            public void onSuccess(int code, WxqCodeBean data, BmyResponse<WxqCodeBean> response) {
                // A success response with no payload is not reported to the listener. The user
                // sees the server message only if it is non-empty, so a caller waiting on
                // getWxqCodeSuccess gets no callback in this case. The toast is also shown without
                // an attach check.
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    // Only the payload branch is gated on isAttachView. The listener is called
                    // without a null check here, unlike most methods further down.
                    if (presenter.isAttachView()) {
                        listener.getWxqCodeSuccess(data.getUrl());
                    }
                }


            }

            // Both failure callbacks are empty, so a failed or errored request produces no toast
            // and no listener call.
            @Override
            public void onFailed(int code, String msg) {

            }

            @Override
            public void onError(ExceptionHandle handle) {

            }
        }));
    }


    /**
     * Sends a fixed first argument to PublicRequest.getWxaCode ahead of the user and article ids.
     * The whole ResourceBean, not just a URL, goes to getWxaCodeSuccess.
     */
    public static void getWxaCode(final BasePresenter presenter, String userId, String articleId, final PublicListener.OnGetWxaCodeListener listener) {
        presenter.addToRxLife(PublicRequest.getWxaCode("bmyWechatApp", userId, articleId, new RequestListener<ResourceBean, BmyResponse<ResourceBean>>() {
            @Override
            public void onSuccess(int code, ResourceBean data, BmyResponse<ResourceBean> response) {
                // Forwards data as received, including null, whenever the view is attached. There
                // is no payload branch and no server-message toast as in getWxqCode.
                if (presenter.isAttachView()) {
                    listener.getWxaCodeSuccess(data);
                }
            }

            // Failures and errors are both ignored, so the listener only ever hears about success.
            @Override
            public void onFailed(int code, String msg) {

            }

            @Override
            public void onError(ExceptionHandle handle) {

            }
        }));
    }


    /**
     * Resolves a list of resource ids to ResourceBean objects in one request. ids is passed
     * through unchanged, so an empty or null list reaches PublicRequest.getResources as it is.
     */
    public static void getResources(final BasePresenter presenter, List<String> ids, final PublicListener.OnGetResourcesListener listener) {
        presenter.addToRxLife(PublicRequest.getResources(ids, new RequestListener<List<ResourceBean>, BmyResponse<List<ResourceBean>>>() {
            @Override
            public void onSuccess(int code, List<ResourceBean> data, BmyResponse<List<ResourceBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        // A null listener is tolerated here: the request still runs and only the
                        // callback is skipped.
                        if (listener != null) {
                            listener.getResourcesSuccess(data);
                        }
                    }
                }
            }

            // Failure and error are silent, so the caller gets neither a toast nor a failure
            // callback.
            @Override
            public void onFailed(int code, String msg) {

            }

            @Override
            public void onError(ExceptionHandle handle) {

            }
        }));
    }


    /**
     * Fetches banners of the given bannerType. Only bannerType comes from the caller; the other
     * three request options are fixed below.
     */
    public static void getBanners(final BasePresenter presenter, String bannerType, final PublicListener.OnBannersListener listener) {
        // avoidVideoURL null, loopType 1 and size 20 apply to every call of this method, so
        // changing one changes every banner list loaded through it. The request therefore asks for
        // at most 20 items, depending on how the server uses size.
        String avoidVideoURL = null;
        Integer loopType = 1;
        Integer size = 20;
        presenter.addToRxLife(PublicRequest.getBanners(avoidVideoURL, bannerType, loopType, size, new RequestListener<List<BannerBean>, BmyResponse<List<BannerBean>>>() {
            @Override
            public void onSuccess(int code, List<BannerBean> data, BmyResponse<List<BannerBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.getBannersSuccess(data);
                        }
                    }
                }
            }

            // Failures toast even after the view has detached and never reach the listener. The
            // listener has no failure callback in this method.
            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showSystemShortMessage(msg);
            }

            // handle.getMsg() is shown directly. There is no network-or-timeout check here, unlike
            // the login and bind methods.
            @Override
            public void onError(ExceptionHandle handle) {
                ToastUtils.showSystemShortMessage(handle.getMsg());
            }
        }));
    }


    /**
     * Binds a phone number with channel type 1. The phone goes in param1, the verify code in
     * param2 and the last three params are null. The four phone methods differ only in the channel
     * number (1, 4, 6 or 7); for example, bindPhoneForce(p, phone, code, l) becomes bindChannel(p,
     * 4, phone, code, null, null, null, l).
     */
    public static void bindPhone(BasePresenter presenter, String phoneNumber, String verifyCode, PublicListener.OnBindChannelListener listener) {
        bindChannel(presenter, 1, phoneNumber, verifyCode, null, null, null, listener);
    }

    /**
     * Same argument layout as bindPhone, with channel type 4.
     */
    public static void bindPhoneForce(BasePresenter presenter, String phoneNumber, String verifyCode, PublicListener.OnBindChannelListener listener) {
        bindChannel(presenter, 4, phoneNumber, verifyCode, null, null, null, listener);
    }

    /**
     * Same argument layout as bindPhone, with channel type 6.
     */
    public static void bindPhoneNew(BasePresenter presenter, String phoneNumber, String verifyCode, PublicListener.OnBindChannelListener listener) {
        bindChannel(presenter, 6, phoneNumber, verifyCode, null, null, null, listener);
    }

    /**
     * Same argument layout as bindPhone, with channel type 7.
     */
    public static void bindPhoneNewForce(BasePresenter presenter, String phoneNumber, String verifyCode, PublicListener.OnBindChannelListener listener) {
        bindChannel(presenter, 7, phoneNumber, verifyCode, null, null, null, listener);
    }

    /**
     * Fills all five parameters by position: openId goes to param1, unionId to param2, nickName to
     * param3, city to param4 and sex to param5, with channel type 11.
     */
    public static void bindWx(BasePresenter presenter, String openId, String unionId, String nickName, String city, Integer sex, PublicListener.OnBindChannelListener listener) {
        bindChannel(presenter, 11, openId, unionId, nickName, city, sex, listener);
    }

    /**
     * Identical to bindWx apart from channel type 12.
     */
    public static void bindWxForce(BasePresenter presenter, String openId, String unionId, String nickName, String city, Integer sex, PublicListener.OnBindChannelListener listener) {
        bindChannel(presenter, 12, openId, unionId, nickName, city, sex, listener);
    }

    /**
     * Sends channel type 19 with empty strings, not null, for param1 and param2, and null for the
     * rest. The response still flows to bindChannelSuccess or bindChannelFailed like any bind.
     */
    public static void unBindWx(BasePresenter presenter, PublicListener.OnBindChannelListener listener) {
        bindChannel(presenter, 19, "", "", null, null, null, listener);
    }

    // channelType is the server's numeric binding code (phone, forced phone, WeChat, unbind, ...)
    private static void bindChannel(final BasePresenter presenter, Integer channelType, String param1, String param2, String param3, String param4, Integer param5, final PublicListener.OnBindChannelListener listener) {
        // All seven public bind methods end up here, so phone and WeChat binding handle their
        // outcomes the same way. A payload goes to bindChannelSuccess. A server failure toasts and
        // reports false as the network flag. An error reports the isErrorByNetOrTimeout result
        // without a toast.
        presenter.addToRxLife(PublicRequest.bindChannel(channelType, param1, param2, param3, param4, param5, new RequestListener<BindBean, BmyResponse<BindBean>>() {
            @Override
            public void onSuccess(int code, BindBean data, BmyResponse<BindBean> response) {
                // A null payload shows the server message, if any, and calls neither
                // bindChannelSuccess nor bindChannelFailed.
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.bindChannelSuccess(data);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // The toast and the callback both sit inside the attach and listener checks, so a
                // detached view or a null listener suppresses the toast too, unlike getBanners.
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.bindChannelFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                // The flag depends only on the exception, so it is computed before the attach
                // check. Passing it lets the listener tell connectivity trouble apart from other
                // errors, and no toast is shown, which leaves the message to the listener.
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.bindChannelFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Logs in through LoginRequest.login rather than PublicRequest. It passes phone, openId,
     * unionId, verify and debugOs along with a fixed appId. There is no payload check, so
     * loginSuccess receives the LoginBean even if it is null.
     */
    public static void wxLogin(BasePresenter presenter, String phone, String openId, String unionId, String verify, int debugOs, final PublicListener.OnWxLoginListener listener) {
        // appId is a literal inside the method, so every call sends the same value whatever the
        // caller passes.
        String appId = "YOUR_WECHAT_APP_ID";
        presenter.addToRxLife(LoginRequest.login(appId, phone, openId, unionId, verify, debugOs, new RequestListener<LoginBean, BmyResponse<LoginBean>>() {
            @Override
            public void onSuccess(int code, LoginBean bean, BmyResponse<LoginBean> response) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.loginSuccess(bean);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // A server failure toasts and reports false as the network flag, both only when
                // the view is attached and a listener exists.
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.loginFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                // An error passes the network-or-timeout flag and handle.getMsg() to loginFailed
                // without a toast.
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.loginFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Builds one RequestListener and then picks the endpoint by login state, so both endpoints
     * share the same success and failure handling.
     */
    public static void sendCode(BasePresenter presenter, String phoneNumber, String verifyCodeType, final PublicListener.OnSendCodeListener listener) {
        RequestListener<BaseBean, BmyResponse<BaseBean>> requestListener = new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
            @Override
            public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        // sendCodeSuccess takes no arguments, so the response body is ignored.
                        listener.sendCodeSuccess();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.sendCodeFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                // As in the other methods, an error reports the network-or-timeout flag without a
                // toast, while onFailed above toasts before calling sendCodeFailed.
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.sendCodeFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        };
        // Login state is read when sendCode runs, not when the response arrives. A request in
        // flight keeps the endpoint chosen at call time even if the user logs in or out meanwhile.
        if (LoginUtils.getInstance().isLogined()) {
            presenter.addToRxLife(PublicRequest.sendCodeForLogined(phoneNumber, verifyCodeType, requestListener));
        } else {
            presenter.addToRxLife(PublicRequest.sendCodeForUnLogined(phoneNumber, verifyCodeType, requestListener));
        }
    }


    /**
     * Logs in with a phone number and verify code, sending verifyCodeType along. The LoginBean
     * goes to phoneLoginSuccess without a payload check.
     */
    public static void phoneLogin(BasePresenter presenter, String phoneNumber, String verifyCode, String verifyCodeType, final PublicListener.OnPhoneLoginListener listener) {
        presenter.addToRxLife(PublicRequest.phoneLogin(phoneNumber, verifyCode, verifyCodeType, new RequestListener<LoginBean, BmyResponse<LoginBean>>() {
            @Override
            public void onSuccess(int code, LoginBean data, BmyResponse<LoginBean> response) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.phoneLoginSuccess(data);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Unlike most failure handlers in this class, this one shows no toast, so the
                // listener decides what to tell the user. A code-check rejection gets its own
                // callback; every other code goes to phoneLoginFailed with false as the network
                // flag.
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        // 10012: the server rejected the verification code
                        if (code == 10012) {
                            listener.verifyCodeError();
                        } else {
                            listener.phoneLoginFailed(false, msg);
                        }
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                // Errors go to phoneLoginFailed with the network-or-timeout flag, never to
                // verifyCodeError.
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.phoneLoginFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Toggles a collection. isCollect is the current state, so false sends collect and true sends
     * unCollect for the same itemId and type. Example: collect(p, "42", false, t) sends
     * PublicRequest.collect("42", t.toString(), …) and posts CollectEvent.postCollectEvent("42",
     * t) on success. Nothing is sent unless LoginUtils.doIfLogin() returns true.
     */
    public static void collect(final BasePresenter presenter, final String itemId, boolean isCollect, final CollectType collectType) {
        if (!LoginUtils.doIfLogin()) {
            return;
        }

        // The request carries collectType.toString(), while the posted events carry the enum
        // itself. The value sent to the server therefore depends on how CollectType renders as a
        // string.
        final String type = collectType.toString();

        if (!isCollect) {
            presenter.addToRxLife(PublicRequest.collect(itemId, type, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
                @Override
                public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                    // The event and tip run without an isAttachView check, so the event is posted
                    // even after the calling view has detached. The success tip also receives the
                    // response metadata, whereas the cancel tip below takes only text.
                    CollectEvent.postCollectEvent(itemId, collectType);
                    PublicFunction.showSuccessTip("收藏成功", response.getMetadataBean());
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Server failures toast only while the view is attached. Errors below are
                    // ignored.
                    if (presenter.isAttachView()) {
                        ToastUtils.showSystemShortMessage(msg);
                    }
                }

                @Override
                public void onError(ExceptionHandle handle) {

                }
            }));
        } else {
            presenter.addToRxLife(PublicRequest.unCollect(itemId, type, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
                @Override
                public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                    // Un-collecting posts the matching un-collect event and a cancel tip with no
                    // metadata.
                    CollectEvent.postUnCollectEvent(itemId, collectType);
                    PublicFunction.showCancelTip("已取消收藏");
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (presenter.isAttachView()) {
                        ToastUtils.showSystemShortMessage(msg);
                    }
                }

                @Override
                public void onError(ExceptionHandle handle) {

                }
            }));
        }
    }


    /**
     * Same toggle as collect. isLike false sends like and true sends disLike, after the same login
     * gate.
     */
    public static void like(final BasePresenter presenter, final String itemId, boolean isLike, final LikeType likeType) {
        if (!LoginUtils.doIfLogin()) {
            return;
        }

        // LikeType is sent as its string form, while the events receive the enum.
        final String type = likeType.toString();

        if (!isLike) {
            presenter.addToRxLife(PublicRequest.like(itemId, type, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
                @Override
                public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                    // A successful like posts only the event and shows no tip. LikeEvent takes the
                    // type first and the id second, the reverse of CollectEvent's argument order.
                    LikeEvent.postLikeEvent(likeType, itemId);
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (presenter.isAttachView()) {
                        ToastUtils.showSystemShortMessage(msg);
                    }
                }

                @Override
                public void onError(ExceptionHandle handle) {

                }
            }));
        } else {
            presenter.addToRxLife(PublicRequest.disLike(itemId, type, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
                @Override
                public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                    // Undoing a like posts the un-like event and shows a cancel tip.
                    LikeEvent.postUnLikeEvent(likeType, itemId);
                    PublicFunction.showCancelTip("取消成功");
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (presenter.isAttachView()) {
                        ToastUtils.showSystemShortMessage(msg);
                    }
                }

                @Override
                public void onError(ExceptionHandle handle) {

                }
            }));
        }
    }

    /**
     * Same toggle as like, but with no type. hadDisLike false sends against and true sends
     * disAgainst. Only the undo shows a tip, and errors in both branches are ignored.
     */
    public static void against(final BasePresenter presenter, final String itemId, boolean hadDisLike) {
        if (!LoginUtils.doIfLogin()) {
            return;
        }

        if (!hadDisLike) {
            presenter.addToRxLife(PublicRequest.against(itemId, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
                @Override
                public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                    // Posts the event with only the item id, because this action has no type enum.
                    AgainstEvent.postAgainstEvent(itemId);
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (presenter.isAttachView()) {
                        ToastUtils.showSystemShortMessage(msg);
                    }
                }

                @Override
                public void onError(ExceptionHandle handle) {

                }
            }));
        } else {
            presenter.addToRxLife(PublicRequest.disAgainst(itemId, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
                @Override
                public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                    AgainstEvent.postUnAgainstEvent(itemId);
                    PublicFunction.showCancelTip("取消成功");
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (presenter.isAttachView()) {
                        ToastUtils.showSystemShortMessage(msg);
                    }
                }

                @Override
                public void onError(ExceptionHandle handle) {

                }
            }));
        }
    }

    /**
     * Reads the id and followed state from the bean and defers to the string overload. That
     * overload repeats the login check, so it runs twice on this path.
     */
    public static void follow(BasePresenter presenter, UserBean userBean) {
        if (!LoginUtils.doIfLogin()) {
            return;
        }
        follow(presenter, userBean.getId(), userBean.isFollowed());
    }

    /**
     * Routes by current state. isFollowed true goes through unFollow and its confirm dialog; false
     * follows at once through followUsers with a one-element list. Example: follow(p, "u1", false)
     * calls followUsers(p, ["u1"]), while follow(p, "u1", true) shows a dialog and calls
     * unFollowWithoutAsk(p, "u1", true) on confirm.
     */
    public static void follow(BasePresenter presenter, String userId, boolean isFollowed) {
        if (!LoginUtils.doIfLogin()) {
            return;
        }
        if (isFollowed) {
            unFollow(presenter, userId);
        } else {
            followUsers(presenter, Collections.singletonList(userId));
        }
    }

    /**
     * Follows every id in userIds in one request and posts a single FollowEvent carrying the same
     * list. It has no login check of its own; follow() does that before calling it.
     */
    public static void followUsers(final BasePresenter presenter, final List<String> userIds) {
        presenter.addToRxLife(PublicRequest.follow(userIds, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
            @Override
            public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                FollowEvent.postFollowEvent(userIds);
                // The success tip receives the response metadata and is shown without an attach
                // check, like the event.
                PublicFunction.showSuccessTip("关注成功", response.getMetadataBean());
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    ToastUtils.showSystemShortMessage(msg);
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {

            }
        }));
    }

    /**
     * Asks for confirmation on the current BaseActivity before unfollowing. When
     * BmyApp.getCurrentBaseActivity() returns null, no dialog is shown and no request is sent, and
     * the caller is not told.
     */
    public static void unFollow(final BasePresenter presenter, final String userId) {
        BaseActivity baseActivity = BmyApp.getCurrentBaseActivity();
        if (baseActivity == null) {
            return;
        }

        // Only the confirm callback sends the request, always with showToast true. The trailing
        // null and false are passed straight to PublicFunction.showConfirmDialog.
        PublicFunction.showConfirmDialog(baseActivity, "确认不再关注？", "取消", "确认", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                unFollowWithoutAsk(presenter, userId, true);
            }
        }, null, false);
    }

    /**
     * Sends the unfollow with no dialog and no login check. showToast false suppresses only the
     * cancel tip; UnFollowEvent is posted either way.
     */
    public static void unFollowWithoutAsk(BasePresenter presenter, final String userId, final boolean showToast) {
        presenter.addToRxLife(PublicRequest.unfollow(userId, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
            @Override
            public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                FollowEvent.postUnFollowEvent(userId);
                if (showToast) {
                    PublicFunction.showCancelTip("已取消关注");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Server failures toast only while the view is attached, and errors are ignored.
                if (presenter.isAttachView()) {
                    ToastUtils.showSystemShortMessage(msg);
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {

            }
        }));
    }


    /**
     * Records a share on the server, sending the enum's string form, and posts ShareEvent with the
     * enum on success. There is no login or attach check, and failures and errors are ignored, so
     * only success has any visible effect.
     */
    public static void share(BasePresenter presenter, final ShareTypeEnum shareTypeEnum, final String itemId) {
        presenter.addToRxLife(PublicRequest.share(shareTypeEnum.toString(), itemId, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
            @Override
            public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                ShareEvent.postShareEvent(itemId, shareTypeEnum);
            }

            @Override
            public void onFailed(int code, String msg) {

            }

            @Override
            public void onError(ExceptionHandle handle) {

            }
        }));
    }


    /**
     * Shorthand that leaves parentIds, startCreatedAt and endCreatedAt null and forwards
     * everything else unchanged to the full overload.
     */
    public static void getComments(BasePresenter presenter, String commentableId, CommentableType commentableType, int sortType, int limit, int page, String time, final PublicListener.OnCommentsListener listener) {
        getComments(presenter, commentableId, commentableType, sortType, limit, page, time, null, null, null, listener);
    }

    /**
     * Searches comments for one commentable item, sending commentableType as its string form.
     * sortType, limit, page and time are passed through as given.
     */
    public static void getComments(final BasePresenter presenter, String commentableId, CommentableType commentableType, int sortType, int limit, int page, String time,
                                   List<String> parentIds, String startCreatedAt, String endCreatedAt, final PublicListener.OnCommentsListener listener) {
        // This is the only method in the class that checks presenter for null. A null presenter
        // returns before the request is built, because addToRxLife and the later isAttachView
        // calls both need it.
        if (presenter == null) {
            return;
        }

        presenter.addToRxLife(PublicRequest.searchComments(sortType, limit, page, time, commentableId, commentableType.toString(), parentIds, startCreatedAt, endCreatedAt, new RequestListener<List<CommentBean>, BmyResponse<List<CommentBean>>>() {
            @Override
            public void onSuccess(int code, List<CommentBean> datas, BmyResponse<List<CommentBean>> response) {
                // A null payload toasts the server message if there is one and calls neither
                // commentsSuccess nor commentsFailed.
                if (datas == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            // Passes response.getMetadataBean() along with the list.
                            listener.commentsSuccess(datas, response.getMetadataBean());
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // commentsFailed is called before the toast, and both need an attached view and a
                // listener. onError below does the same with handle.getMsg() and has no network
                // flag.
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.commentsFailed();
                        ToastUtils.showSystemShortMessage(msg);
                    }
                }

            }

            @Override
            public void onError(ExceptionHandle handle) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.commentsFailed();
                        ToastUtils.showSystemShortMessage(handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Posts a reply to replyCommentId under the item given by commentableId and commentableType.
     * There is no listener parameter; the outcome reaches the app through ReplyEvent, which
     * carries the new CommentBean together with replyCommentId and replyToUserBean.
     */
    public static void replyComment(BasePresenter presenter, final String commentableId, final CommentableType commentableType, final String comment, final String replyCommentId, final UserBean replyToUserBean) {
        if (!LoginUtils.doIfLogin()) {
            return;
        }

        presenter.addToRxLife(PublicRequest.replyComment(commentableId, commentableType.toString(), comment, replyCommentId, new RequestListener<CommentBean, BmyResponse<CommentBean>>() {
            @Override
            public void onSuccess(int code, CommentBean data, BmyResponse<CommentBean> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        // In this method the null-payload toast is gated on attachment, unlike
                        // most other null-payload branches in the class.
                        if (presenter.isAttachView()) {
                            ToastUtils.showShort(response.getMsg());
                        }
                    }
                } else {
                    // The event and the success tip run without an attach check, so they fire even
                    // after the view detaches.
                    ReplyEvent.postReplyEvent(commentableId, data, replyCommentId, replyToUserBean);
                    PublicFunction.showSuccessTip("回复成功", response.getMetadataBean());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Server failures toast when attached, and errors below are ignored, so a network
                // error on reply shows nothing.
                if (presenter.isAttachView()) {
                    ToastUtils.showSystemShortMessage(msg);
                }

            }

            @Override
            public void onError(ExceptionHandle handle) {

            }
        }));
    }


    /**
     * Convenience overload that sends null for clientId and temp.
     */
    public static void postComment(BasePresenter presenter, String commentableId, CommentableType commentableType, String comment, Integer commentScore, List<String> medias, final PublicListener.OnPostCommentListener listener) {
        postComment(presenter, commentableId, commentableType, comment, commentScore, medias, null, null, listener);
    }

    /**
     * Posts a comment, or a scored comment when commentScore is non-null, on the item given by
     * commentableId and commentableType. If the user is not logged in, nothing is sent and no
     * callback runs. A network error also reaches the listener through postCommentFailed.
     */
    public static void postComment(final BasePresenter presenter, final String commentableId, final CommentableType commentableType, final String comment, final Integer commentScore, List<String> medias, String clientId, String temp, final PublicListener.OnPostCommentListener listener) {
        if (!LoginUtils.doIfLogin()) {
            return;
        }

        // commentScore is passed to the request. On success it also decides whether the local bean
        // gets a score and whether the success tip shows.
        presenter.addToRxLife(PublicRequest.postComment(commentableId, commentableType.toString(), comment, commentScore, medias, clientId, temp, new RequestListener<CommentBean, BmyResponse<CommentBean>>() {
            @Override
            public void onSuccess(int code, CommentBean data, BmyResponse<CommentBean> response) {
                // A null payload with a non-empty message toasts and then calls postCommentFailed.
                // With an empty message neither happens, so the listener hears nothing.
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                        if (presenter.isAttachView()) {
                            if (listener != null) {
                                listener.postCommentFailed();
                            }
                        }
                    }
                } else {
                    // The returned CommentBean is changed locally before it is broadcast. The
                    // score is copied from the request, and the commenter is set to the logged-in
                    // user's UserBean from UserInfoUtils, so WriteCommentEvent receivers see both
                    // fields filled in.
                    if (commentScore != null) {
                        data.setScore(commentScore);
                    }
                    data.setCommenter(UserInfoUtils.getInstance().getUserBean());
                    // The listener is not called on success. The success path is reported only
                    // through WriteCommentEvent, which is posted without an attach check.
                    WriteCommentEvent.postWriteCommentEvent(commentableId, data);
                    // Sends the whole comment text to useEmoji, which makes its own login-gated
                    // request and ignores the result. This happens after every successful comment,
                    // whether or not the text holds any emoji.
                    PublicPresenter.useEmoji(presenter, comment);
                    // Scored comments skip the success tip. For example, commentScore 5 sets score
                    // 5 and posts the event with no tip, while a null commentScore shows the tip
                    // with the response metadata.
                    if (commentScore == null) {
                        PublicFunction.showSuccessTip("评论成功", response.getMetadataBean());
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // This toast runs before the attach check, so it appears even when the view is
                // gone. postCommentFailed still needs an attached view and a listener; onError
                // below follows the same order.
                ToastUtils.showSystemShortMessage(msg);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.postCommentFailed();
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                ToastUtils.showSystemShortMessage(handle.getMsg());
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.postCommentFailed();
                    }
                }
            }
        }));
    }


    /**
     * Deletes by commentBean.getId() and reports only through events. isReply true posts
     * DeleteReplyEvent with no tip; false posts DeleteCommentEvent and shows a tip.
     */
    public static void deleteComment(BasePresenter presenter, final CommentBean commentBean, final boolean isReply) {
        if (!LoginUtils.doIfLogin()) {
            return;
        }

        presenter.addToRxLife(PublicRequest.deleteComment(commentBean.getId(), new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
            @Override
            public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                if (isReply) {
                    DeleteReplyEvent.postDeleteReplyEvent(commentBean);
                } else {
                    DeleteCommentEvent.postDeleteCommentEvent(commentBean);
                    PublicFunction.showCancelTip("删除成功");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Server failures toast when attached, and errors are ignored.
                if (presenter.isAttachView()) {
                    ToastUtils.showSystemShortMessage(msg);
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {

            }
        }));
    }


    /**
     * Pins a comment. Success posts TopCommentEvent with the same bean that was passed in and
     * shows a success tip with the metadata. Failures toast when attached, and errors are ignored.
     */
    public static void topComment(BasePresenter presenter, final CommentBean commentBean) {
        if (!LoginUtils.doIfLogin()) {
            return;
        }

        presenter.addToRxLife(PublicRequest.topComment(commentBean.getId(), new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
            @Override
            public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                TopCommentEvent.postTopCommentEvent(commentBean);
                PublicFunction.showSuccessTip("置顶成功", response.getMetadataBean());
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    ToastUtils.showSystemShortMessage(msg);
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {

            }
        }));
    }

    /**
     * Undoes a pin. Success posts TopCommentCancelEvent with the passed bean and shows a cancel
     * tip with no metadata. It has the same login gate and failure handling as topComment.
     */
    public static void topCommentCancel(BasePresenter presenter, final CommentBean commentBean) {
        if (!LoginUtils.doIfLogin()) {
            return;
        }

        presenter.addToRxLife(PublicRequest.cancelTopComment(commentBean.getId(), new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
            @Override
            public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                TopCommentCancelEvent.postTopCommentCancelEvent(commentBean);
                PublicFunction.showCancelTip("已取消置顶");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    ToastUtils.showSystemShortMessage(msg);
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {

            }
        }));
    }


    /**
     * Loads all emoji sets in one call and splits EmojiResponseBean into three lists for
     * emojisSuccess. The recent list comes from getRecentEmoji, the suggested list from
     * getHotEmoji and the full set from getData.
     */
    public static void getEmojis(BasePresenter presenter, final PublicListener.OnEmojisListener listener) {
        presenter.addToRxLife(PublicRequest.getEmojis(new RequestListener<EmojiResponseBean, BmyResponse<EmojiResponseBean>>() {
            @Override
            public void onSuccess(int code, EmojiResponseBean data, BmyResponse<EmojiResponseBean> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            // The three lists are forwarded in that order with no null check on
                            // any of them; only the response bean itself is checked.
                            List<EmojiBean> recentEmojis = data.getRecentEmoji();
                            List<EmojiBean> suggestEmojis = data.getHotEmoji();
                            List<EmojiBean> allEmojis = data.getData();
                            listener.emojisSuccess(recentEmojis, suggestEmojis, allEmojis);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Server failures toast when attached and never reach the listener. Errors are
                // ignored.
                if (presenter.isAttachView()) {
                    ToastUtils.showSystemShortMessage(msg);
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {

            }
        }));
    }


    /**
     * Fire-and-forget: all three callbacks are empty, so the caller never learns the outcome. It
     * needs login, and postComment calls it with the comment text after each successful comment.
     */
    public static void useEmoji(BasePresenter presenter, String emojiString) {
        if (!LoginUtils.doIfLogin()) {
            return;
        }

        presenter.addToRxLife(PublicRequest.useEmoji(emojiString, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
            @Override
            public void onSuccess(int code, BaseBean data, BmyResponse<BaseBean> response) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }

            @Override
            public void onError(ExceptionHandle handle) {

            }
        }));
    }


    /**
     * Asks the server to render url at the given width and height, either of which may be null.
     * Only data.getImg() goes to toSnapshotSuccess.
     */
    public static void getUrlToSnapShot(final BasePresenter presenter, String url, Integer width, Integer height, final PublicListener.OnUrlToSnapshotListener listener) {
        presenter.addToRxLife(PublicRequest.getUrlSnapshot(url, width, height, new RequestListener<URLToSnapshotBean, BmyResponse<URLToSnapshotBean>>() {
            @Override
            public void onSuccess(int code, URLToSnapshotBean data, BmyResponse<URLToSnapshotBean> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    // The null-payload branch toasts without an attach check. The payload branch
                    // needs both an attached view and a listener.
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.toSnapshotSuccess(data.getImg());
                        }
                    }
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                // The toast and toSnapshotFailed both need an attached view and a non-null
                // listener. onError below is identical except that it uses handle.getMsg();
                // neither passes a network flag.
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.toSnapshotFailed();
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(handle.getMsg());
                        listener.toSnapshotFailed();
                    }
                }
            }
        }));
    }


    /**
     * Pages through users matching keyword. With isRefresh true, basePage.reload() runs before
     * basePage.getCurPage() is read, so the request asks for the page reload resets to; otherwise
     * the stored current page is sent. pageSize is chosen per call.
     */
    public static void getSearchUsers(final BasePresenter presenter, String keyword, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnSearchUsersListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.searchUsers(keyword, basePage.getCurPage(), pageSize, new RequestListener<List<UserBean>, BmyResponse<List<UserBean>>>() {
            @Override
            public void onSuccess(int code, List<UserBean> data, BmyResponse<List<UserBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.searchUserSuccess(data, response.getMetadataBean());
                            // loadSuccess runs after the listener has consumed the data and only
                            // on this path. A null payload, a failure, an error, a detached view
                            // or a null listener all end without a loadSuccess call for this
                            // request.
                            basePage.loadSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        // Failures toast and report false as the network flag; errors below report
                        // the computed flag without a toast.
                        listener.searchUserFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.searchUserFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }

    /**
     * Same paging flow as getSearchUsers, but the request takes sortedByCreateDate instead of a
     * page size. The page length is therefore set inside PublicRequest.searchArticles.
     */
    public static void getSearchArticles(final BasePresenter presenter, String keywords, boolean isRefresh, final BasePage basePage, boolean sortedByCreateDate, final PublicListener.OnListArticlesListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.searchArticles(keywords, basePage.getCurPage(), sortedByCreateDate, new RequestListener<List<ArticleBean>, BmyResponse<List<ArticleBean>>>() {
            @Override
            public void onSuccess(int code, List<ArticleBean> data, BmyResponse<List<ArticleBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            // The article list and its metadata go to listArticlesSuccess before
                            // basePage is told the page loaded.
                            listener.listArticlesSuccess(data, response.getMetadataBean());
                            basePage.loadSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listArticlesFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listArticlesFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Same paging flow as getSearchArticles for edu items. The results go to listContentsSuccess
     * and the failures to listContentsFailed.
     */
    public static void getSearchEduItems(final BasePresenter presenter, String keywords, boolean isRefresh, final BasePage basePage, boolean sortedByCreateDate, final PublicListener.OnListEduItemsListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.searchEduItems(keywords, basePage.getCurPage(), sortedByCreateDate, new RequestListener<List<EduItemBean>, BmyResponse<List<EduItemBean>>>() {
            @Override
            public void onSuccess(int code, List<EduItemBean> data, BmyResponse<List<EduItemBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.listContentsSuccess(data, response.getMetadataBean());
                            basePage.loadSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listContentsFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listContentsFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Searches notes with paging and reports to OnListRecommendNotesListener, the same listener
     * type as getListRecommendNotes.
     */
    public static void getSearchNote(final BasePresenter presenter, String keywords, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListRecommendNotesListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.searchNotes(keywords, basePage.getCurPage(), pageSize, new RequestListener<List<NoteBean>, BmyResponse<List<NoteBean>>>() {
            @Override
            public void onSuccess(int code, List<NoteBean> data, BmyResponse<List<NoteBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            // listNotesSuccess gets both response.getMetadataBean() and the raw
                            // response.getMetadata(), unlike the two-argument call in
                            // getListNotes.
                            listener.listNotesSuccess(data, response.getMetadataBean(), response.getMetadata());
                            basePage.loadSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listNotesFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listNotesFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Loads the home navigation taps in one unpaged request. The list and its metadata go to
     * listHomeNavigationBarsSuccess.
     */
    public static void getHomeNavigationBars(final BasePresenter presenter, final PublicListener.OnListHomeNavigationBarsListener listener) {
        presenter.addToRxLife(PublicRequest.homeNavigationTaps(new RequestListener<List<HomeNavTapBean>, BmyResponse<List<HomeNavTapBean>>>() {
            @Override
            public void onSuccess(int code, List<HomeNavTapBean> data, BmyResponse<List<HomeNavTapBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.listHomeNavigationBarsSuccess(data, response.getMetadataBean());
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failures toast and report false; errors report the network flag without a toast.
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listHomeNavigationBarsFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listHomeNavigationBarsFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Same handling as getHomeNavigationBars against the random endpoint. Both use
     * OnListHomeNavigationBarsListener, so the callback alone does not show which request
     * answered.
     */
    public static void getRandomHomeNavigationBars(final BasePresenter presenter, final PublicListener.OnListHomeNavigationBarsListener listener) {
        presenter.addToRxLife(PublicRequest.randomHomeNavigationTaps(new RequestListener<List<HomeNavTapBean>, BmyResponse<List<HomeNavTapBean>>>() {
            @Override
            public void onSuccess(int code, List<HomeNavTapBean> data, BmyResponse<List<HomeNavTapBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.listHomeNavigationBarsSuccess(data, response.getMetadataBean());
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listHomeNavigationBarsFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listHomeNavigationBarsFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Saves the given tap list. Success carries no data. Failures report to the listener without a
     * toast, so any message shown to the user comes from the listener.
     */
    public static void bindHomeNavigationBars(final BasePresenter presenter, final List<String> taps, final PublicListener.OnBindHomeNavigationBarsListener listener) {
        presenter.addToRxLife(PublicRequest.bindHomeNavigationTaps(taps, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
            @Override
            public void onSuccess(int code, BaseBean data, BmyResponse<BaseBean> response) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.bindHomeNavigationBarsSuccess();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.bindHomeNavigationBarsFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.bindHomeNavigationBarsFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Lists articles from followed authors through getArticles.
     */
    public static void getHomeFollowArticles(final BasePresenter presenter, boolean isLoadMore, List<String> followUserIds, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListArticlesListener listener) {
        // An empty followUserIds list becomes null, so no author filter is sent. Example:
        // followUserIds [] with isLoadMore true gives authorIds null and filters
        // ["eduArticleHome"]; ["a","b"] with isLoadMore false gives authorIds ["a","b"] and
        // filters null.
        List<String> authorIds = ArrayAndListUtils.isListEmpty(followUserIds) ? null : followUserIds;
        List<String> filters = isLoadMore ? Collections.singletonList("eduArticleHome") : null;
        getArticles(presenter, null, null, null, null, authorIds, null, null, filters, isRefresh, basePage, pageSize, listener);
    }

    /**
     * Always applies the eduArticleHome filter and sets no other criteria.
     */
    public static void getHomeHotArticles(final BasePresenter presenter, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListArticlesListener listener) {
        List<String> filters = Collections.singletonList("eduArticleHome");
        getArticles(presenter, null, null, null, null, null, null, null, filters, isRefresh, basePage, pageSize, listener);
    }

    public static void getHomeRecommendArticles(final BasePresenter presenter, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListArticlesListener listener) {
        // The value 20 goes into the showFeaturedInHomepage position of getArticles. That argument
        // is the only difference from getHomeHotArticles.
        Integer limit = 20;
        List<String> filters = Collections.singletonList("eduArticleHome");
        getArticles(presenter, null, null, null, null, null, limit, null, filters, isRefresh, basePage, pageSize, listener);
    }


    /**
     * tagIds are sent as the tag filter, and the eduArticleHome filter is added only when
     * isTagSort is true.
     */
    public static void getTagsArticles(final BasePresenter presenter, boolean isTagSort, List<String> tagIds, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListArticlesListener listener) {
        List<String> tags = tagIds;
        List<String> filters = isTagSort ? Collections.singletonList("eduArticleHome") : null;
        getArticles(presenter, null, tags, null, null, null, null, null, filters, isRefresh, basePage, pageSize, listener);
    }


    /**
     * Sends only topicId as a criterion.
     */
    public static void getTopicArticles(final BasePresenter presenter, String topicId, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListArticlesListener listener) {
        getArticles(presenter, null, null, topicId, null, null, null, null, null, isRefresh, basePage, pageSize, listener);
    }


    /**
     * Wraps eduItemId in a one-element list for the items position of getArticles.
     */
    public static void getEduItemArticles(final BasePresenter presenter, String eduItemId, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListArticlesListener listener) {
        List<String> itemIds = Collections.singletonList(eduItemId);
        getArticles(presenter, null, null, null, itemIds, null, null, null, null, isRefresh, basePage, pageSize, listener);
    }


    /**
     * Shared paging core for every article list above. Unlike the search methods, onSuccess
     * forwards data without a null check, so the listener may receive a null list.
     */
    private static void getArticles(final BasePresenter presenter, String keywords, List<String> tagIds, String topicId, List<String> items, List<String> userIds,
                                    Integer showFeaturedInHomepage, Integer showBanner, List<String> filter,
                                    boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListArticlesListener listener) {
        // The reset must happen before getCurPage() is read below, otherwise a refresh would
        // request the page the list had reached rather than the reset one.
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.listArticles(keywords, tagIds, topicId, items, userIds, showFeaturedInHomepage, showBanner, filter,
                basePage.getCurPage(), pageSize, new RequestListener<List<ArticleBean>, BmyResponse<List<ArticleBean>>>() {
            @Override
            public void onSuccess(int code, List<ArticleBean> data, BmyResponse<List<ArticleBean>> response) {
                // Success goes to the listener and then to basePage.loadSuccess, both only when
                // attached with a listener.
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listArticlesSuccess(data, response.getMetadataBean());
                        basePage.loadSuccess();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listArticlesFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listArticlesFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Fetches one article. A payload goes to getArticleDetailSuccess; a null payload only toasts
     * the server message.
     */
    public static void getArticleDetail(final BasePresenter presenter, String articleId, final PublicListener.OnArticleDetailListener listener) {
        presenter.addToRxLife(PublicRequest.articleDetail(articleId, new RequestListener<ArticleBean, BmyResponse<ArticleBean>>() {
            @Override
            public void onSuccess(int code, ArticleBean data, BmyResponse<ArticleBean> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.getArticleDetailSuccess(data);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failures toast and report false; errors report the network flag without a toast.
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.getArticleDetailFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.getArticleDetailFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Lists edu items for one tag, with keywords and topicId left null.
     */
    public static void getTagEduItems(final BasePresenter presenter, String tagId, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListEduItemsListener listener) {
        String keywords = null;
        getEduItems(presenter, keywords, tagId, null, isRefresh, basePage, pageSize, listener);
    }


    /**
     * Lists edu items for one topic, with keywords and tagId left null.
     */
    public static void getTopicEduItems(final BasePresenter presenter, String topicId, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListEduItemsListener listener) {
        String keywords = null;
        String tagId = null;
        getEduItems(presenter, keywords, tagId, topicId, isRefresh, basePage, pageSize, listener);
    }


    /**
     * Shared paging core for the two edu item lists. Like getArticles, it forwards data to
     * listContentsSuccess without a null check.
     */
    private static void getEduItems(final BasePresenter presenter, String keywords, String tagId, String topicId, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListEduItemsListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.listEduItems(keywords, tagId, topicId, basePage.getCurPage(), pageSize, new RequestListener<List<EduItemBean>, BmyResponse<List<EduItemBean>>>() {
            @Override
            public void onSuccess(int code, List<EduItemBean> data, BmyResponse<List<EduItemBean>> response) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listContentsSuccess(data, response.getMetadataBean());
                        basePage.loadSuccess();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listContentsFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listContentsFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Fetches one edu item. The payload and response metadata go to detailOfEduItemSuccess.
     */
    public static void getEduItemDetail(final BasePresenter presenter, String eduItemId, final PublicListener.OnEduItemDetailListener listener) {
        presenter.addToRxLife(PublicRequest.eduItemDetail(eduItemId, new RequestListener<EduItemBean, BmyResponse<EduItemBean>>() {
            @Override
            public void onSuccess(int code, EduItemBean data, BmyResponse<EduItemBean> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.detailOfEduItemSuccess(data, response.getMetadataBean());
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.detailOfEduItemFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.detailOfEduItemFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Lists one user's notes: userId is the only criterion, and all other note filters and sort
     * are null.
     */
    public static void getUserListNotes(BasePresenter presenter, String userId, boolean isRefresh, BasePage basePage, int pageSize, PublicListener.OnListNotesListener listener) {
        String keywords = null;
        Boolean isFollow = null;
        List<String> tagIds = null;
        String courseId = null;
        List<String> filters = null;
        String mainArticleId = null;
        String placeId = null;
        Integer sort = null;
        getListNotes(presenter, userId, isFollow, keywords, courseId, tagIds, mainArticleId, placeId, sort, isRefresh, basePage, pageSize, filters, listener);
    }


    /**
     * Lists notes from followed users by setting isFollow to true and leaving every other
     * criterion null.
     */
    public static void getFollowsListNotes(BasePresenter presenter, boolean isRefresh, BasePage basePage, int pageSize, PublicListener.OnListNotesListener listener) {
        String userId = null;
        Boolean isFollow = true;
        String keywords = null;
        List<String> tagIds = null;
        String courseId = null;
        List<String> filters = null;
        String mainArticleId = null;
        String placeId = null;
        Integer sort = null;
        getListNotes(presenter, userId, isFollow, keywords, courseId, tagIds, mainArticleId, placeId, sort, isRefresh, basePage, pageSize, filters, listener);
    }


    /**
     * tagId is sent in the mainArticleId position and courseId in its own position. Every other
     * criterion is null.
     */
    public static void getEduItemListNotes(BasePresenter presenter, String tagId, String courseId, boolean isRefresh, BasePage basePage, int pageSize, PublicListener.OnListNotesListener listener) {
        String keywords = null;
        String userId = null;
        Boolean isFollow = null;
        List<String> tagIds = null;
        List<String> filters = null;
        String mainArticleId = tagId;
        String placeId = null;
        Integer sort = null;
        getListNotes(presenter, userId, isFollow, keywords, courseId, tagIds, mainArticleId, placeId, sort, isRefresh, basePage, pageSize, filters, listener);
    }


    /**
     * topicId is sent in the placeId position. The local eduItemId fills the courseId position and
     * is null.
     */
    public static void getTopic100ListNotes(BasePresenter presenter, String topicId, boolean isRefresh, BasePage basePage, int pageSize, PublicListener.OnListNotesListener listener) {
        String keywords = null;
        String userId = null;
        Boolean isFollow = null;
        List<String> tagIds = null;
        String eduItemId = null;
        List<String> filters = null;
        String mainArticleId = null;
        String placeId = topicId;
        Integer sort = null;
        getListNotes(presenter, userId, isFollow, keywords, eduItemId, tagIds, mainArticleId, placeId, sort, isRefresh, basePage, pageSize, filters, listener);
    }


    /**
     * Sends tagIds together with the fixed mustHavePicsAndVideos filter.
     */
    public static void getTagNotes(BasePresenter presenter, List<String> tagIds, boolean isRefresh, BasePage basePage, int pageSize, PublicListener.OnListNotesListener listener) {
        String keywords = null;
        String userId = null;
        Boolean isFollow = null;
        String courseId = null;
        String mainArticleId = null;
        String placeId = null;
        // This filter is hard-coded, so every tag note list requested here carries it.
        List<String> filters = Collections.singletonList("mustHavePicsAndVideos");
        Integer sort = null;
        getListNotes(presenter, userId, isFollow, keywords, courseId, tagIds, mainArticleId, placeId, sort, isRefresh, basePage, pageSize, filters, listener);
    }


    /**
     * Shared paging core for the note lists above. It forwards data without a null check and calls
     * the two-argument listNotesSuccess, with no raw metadata.
     */
    private static void getListNotes(BasePresenter presenter, String userId, Boolean isFollow, String keywords, String courseId, List<String> tagIds, String mainArticleId, String placeId, Integer sort, boolean isRefresh, BasePage basePage, int pageSize, List<String> filter, final PublicListener.OnListNotesListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.listNotes(userId, isFollow, keywords, courseId, tagIds, mainArticleId, placeId, sort, basePage.getCurPage(), pageSize, filter, new RequestListener<List<NoteBean>, BmyResponse<List<NoteBean>>>() {
            @Override
            public void onSuccess(int code, List<NoteBean> data, BmyResponse<List<NoteBean>> response) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listNotesSuccess(data, response.getMetadataBean());
                        basePage.loadSuccess();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listNotesFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listNotesFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Pages through the notes of one event. The response is an EventActivity.EventListBean holding
     * both the notes and the event itself.
     */
    public static void getListEventNotes(final BasePresenter presenter, String eventId, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListEventNotesListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.listEventNotes(eventId, basePage.getCurPage(), pageSize, new RequestListener<EventActivity.EventListBean, BmyResponse<EventActivity.EventListBean>>() {
            @Override
            public void onSuccess(int code, EventActivity.EventListBean data, BmyResponse<EventActivity.EventListBean> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            // Splits the bean so the listener receives the note list, the event
                            // and the metadata together on each page.
                            listener.listNotesSuccess(data.getNotes(), data.getEvent(), response.getMetadataBean());
                            basePage.loadSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listNotesFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listNotesFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Pages through recommended notes. The only request inputs are the page and pageSize.
     */
    public static void getListRecommendNotes(final BasePresenter presenter, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListRecommendNotesListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.recommendListNotes(basePage.getCurPage(), pageSize, new RequestListener<List<NoteBean>, BmyResponse<List<NoteBean>>>() {
            @Override
            public void onSuccess(int code, List<NoteBean> data, BmyResponse<List<NoteBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.listNotesSuccess(data, response.getMetadataBean(), response.getMetadata());
                            basePage.loadSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listNotesFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listNotesFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Fetches one note through PublicRequest.nodeDetail and gives the payload to
     * noteDetailSuccess.
     */
    public static void getNoteDetail(final BasePresenter presenter, String noteId, final PublicListener.OnNoteDetailListener listener) {
        presenter.addToRxLife(PublicRequest.nodeDetail(noteId, new RequestListener<NoteBean, BmyResponse<NoteBean>>() {
            @Override
            public void onSuccess(int code, NoteBean data, BmyResponse<NoteBean> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.noteDetailSuccess(data);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.noteDetailFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.noteDetailFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Creates a note from title, text, position, order, image URLs and tag ids after the login
     * gate.
     */
    public static void createNote(final BasePresenter presenter, String title, String text, String position, Float order, List<String> imgUrls, List<String> tagIds, final PublicListener.OnNoteCreateOrEditListener listener) {
        if (!LoginUtils.doIfLogin()) {
            return;
        }

        presenter.addToRxLife(PublicRequest.nodeCreate(title, text, position, order, imgUrls, tagIds, new RequestListener<NoteCreateSuccessBean, BmyResponse<NoteCreateSuccessBean>>() {
            @Override
            public void onSuccess(int code, NoteCreateSuccessBean bean, BmyResponse<NoteCreateSuccessBean> response) {
                // A null NoteCreateSuccessBean only toasts, and does not call
                // noteCreateOrEditFailed.
                if (bean == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.noteCreateSuccess(bean);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Create and edit share noteCreateOrEditFailed, so one listener handles failures
                // from both.
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.noteCreateOrEditFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.noteCreateOrEditFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Edits an existing note. The title and position cannot be changed through this call. Success
     * carries no data, so noteEditSuccess takes no arguments.
     */
    public static void editNote(final BasePresenter presenter, String noteId, String text, Float order, List<String> imgUrls, List<String> tagIds, final PublicListener.OnNoteCreateOrEditListener listener) {
        if (!LoginUtils.doIfLogin()) {
            return;
        }

        presenter.addToRxLife(PublicRequest.nodeEdit(noteId, text, order, imgUrls, tagIds, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
            @Override
            public void onSuccess(int code, BaseBean bean, BmyResponse<BaseBean> response) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.noteEditSuccess();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.noteCreateOrEditFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.noteCreateOrEditFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Pages through recommended users. The list and its metadata go to recommendUsersSuccess
     * before loadSuccess.
     */
    public static void getRecommendUsers(final BasePresenter presenter, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnRecommendUsersListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.listRecommendUsers(basePage.getCurPage(), pageSize, new RequestListener<List<UserBean>, BmyResponse<List<UserBean>>>() {
            @Override
            public void onSuccess(int code, List<UserBean> data, BmyResponse<List<UserBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.recommendUsersSuccess(data, response.getMetadataBean());
                            basePage.loadSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.recommendUsersFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.recommendUsersFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Unpaged: limit alone bounds the request and there is no BasePage, so nothing is reset or
     * advanced. It shares OnRecommendUsersListener with getRecommendUsers.
     */
    public static void getCommunityRecommendUsers(final BasePresenter presenter, int limit, final PublicListener.OnRecommendUsersListener listener) {
        presenter.addToRxLife(PublicRequest.listCommunityRecommendUsers(limit, new RequestListener<List<UserBean>, BmyResponse<List<UserBean>>>() {
            @Override
            public void onSuccess(int code, List<UserBean> data, BmyResponse<List<UserBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.recommendUsersSuccess(data, response.getMetadataBean());
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.recommendUsersFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.recommendUsersFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Pages through discovery kinds with the standard refresh, success, failure and error
     * handling.
     */
    public static void getDiscoveryKinds(final BasePresenter presenter, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListDiscoveryKindsListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.listDiscoveryKinds(basePage.getCurPage(), pageSize, new RequestListener<List<DiscoveryKindBean>, BmyResponse<List<DiscoveryKindBean>>>() {
            @Override
            public void onSuccess(int code, List<DiscoveryKindBean> data, BmyResponse<List<DiscoveryKindBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.listDiscoveryKindsSuccess(data, response.getMetadataBean());
                            basePage.loadSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listDiscoveryKindsFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listDiscoveryKindsFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }

    /**
     * Pages through discovery rankings. The handling is the same as getDiscoveryKinds.
     */
    public static void getDiscoveryRankings(final BasePresenter presenter, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListDiscoveryRankingsListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.listDiscoveryRankings(basePage.getCurPage(), pageSize, new RequestListener<List<DiscoveryRankBean>, BmyResponse<List<DiscoveryRankBean>>>() {
            @Override
            public void onSuccess(int code, List<DiscoveryRankBean> data, BmyResponse<List<DiscoveryRankBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.listDiscoveryRankingsSuccess(data, response.getMetadataBean());
                            basePage.loadSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listDiscoveryRankingsFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listDiscoveryRankingsFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }

    /**
     * rankType selects the list. limit serves as the page size, and the whole RankListResponseBean
     * goes to listRankingsSuccess.
     */
    public static void getRankings(final BasePresenter presenter, String rankType, boolean isRefresh, final BasePage basePage, int limit, final PublicListener.OnListRankingsListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.listRanks(rankType, basePage.getCurPage(), limit, new RequestListener<RankListResponseBean, BmyResponse<RankListResponseBean>>() {
            @Override
            public void onSuccess(int code, RankListResponseBean data, BmyResponse<RankListResponseBean> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.listRankingsSuccess(data, response.getMetadataBean());
                            basePage.loadSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listRankingsFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listRankingsFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Fetches a user through PublicRequest.fetchUserAuthInfo and gives the UserBean to
     * getUserInfoSuccess.
     */
    public static void getUserInfo(final BasePresenter presenter, String userId, final PublicListener.OnFetchUserAuthInfoListener listener) {
        presenter.addToRxLife(PublicRequest.fetchUserAuthInfo(userId, new RequestListener<UserBean, BmyResponse<UserBean>>() {
            @Override
            public void onSuccess(int code, UserBean data, BmyResponse<UserBean> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.getUserInfoSuccess(data);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.getUserInfoFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.getUserInfoFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Pages through the follow relations of userId; isFollow selects which relation list is
     * requested. Both lists share the same callbacks.
     */
    public static void getFollowOrFans(final BasePresenter presenter, String userId, boolean isFollow, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnFollowOrFansListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.listFollowOrFans(userId, isFollow, basePage.getCurPage(), pageSize, new RequestListener<List<UserBean>, BmyResponse<List<UserBean>>>() {
            @Override
            public void onSuccess(int code, List<UserBean> data, BmyResponse<List<UserBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.followOrFansSuccess(data, response.getMetadataBean());
                            basePage.loadSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.followOrFansFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.followOrFansFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Pages through a user's liked items. className is passed through unchanged to the request.
     */
    public static void getHomepageLikes(final BasePresenter presenter, String userId, String className, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnListHomepageLikesListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.listHomepageLikes(userId, className, basePage.getCurPage(), pageSize, new RequestListener<List<HomepageLikeBean>, BmyResponse<List<HomepageLikeBean>>>() {
            @Override
            public void onSuccess(int code, List<HomepageLikeBean> data, BmyResponse<List<HomepageLikeBean>> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.listHomepageLikesSuccess(data, response.getMetadataBean());
                            basePage.loadSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listHomepageLikesFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listHomepageLikesFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Fetches one topic. A payload goes to detailOfTopicSuccess; a null payload only toasts.
     */
    public static void getTopicDetail(final BasePresenter presenter, String topicId, final PublicListener.OnTopicDetailListener listener) {
        presenter.addToRxLife(PublicRequest.getTopicDetail(topicId, new RequestListener<TopicBean, BmyResponse<TopicBean>>() {
            @Override
            public void onSuccess(int code, TopicBean data, BmyResponse<TopicBean> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.detailOfTopicSuccess(data);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.detailOfTopicFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.detailOfTopicFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Fetches one tag's TagDetailBean. The handling is the same as getTopicDetail.
     */
    public static void getTagDetail(final BasePresenter presenter, String tagId, final PublicListener.OnTagDetailListener listener) {
        presenter.addToRxLife(PublicRequest.getTagDetail(tagId, new RequestListener<TagDetailBean, BmyResponse<TagDetailBean>>() {
            @Override
            public void onSuccess(int code, TagDetailBean data, BmyResponse<TagDetailBean> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.detailOfTagSuccess(data);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.detailOfTagFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.detailOfTagFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Fetches one event's EventBean. The handling is the same as getTopicDetail.
     */
    public static void getEventDetail(final BasePresenter presenter, String eventId, final PublicListener.OnEventDetailListener listener) {
        presenter.addToRxLife(PublicRequest.getEventDetail(eventId, new RequestListener<EventBean, BmyResponse<EventBean>>() {
            @Override
            public void onSuccess(int code, EventBean data, BmyResponse<EventBean> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.detailOfEventSuccess(data);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.detailOfEventFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.detailOfEventFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Pages through products matching keywords. Like getArticles, it forwards data without a null
     * check.
     */
    public static void getProducts(final BasePresenter presenter, String keywords, boolean isRefresh, final BasePage basePage, int pageSize, final PublicListener.OnProductsListener listener) {
        if (isRefresh) {
            basePage.reload();
        }
        presenter.addToRxLife(PublicRequest.listProducts(keywords, basePage.getCurPage(), pageSize, new RequestListener<List<ProductBean>, BmyResponse<List<ProductBean>>>() {
            @Override
            public void onSuccess(int code, List<ProductBean> data, BmyResponse<List<ProductBean>> response) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listProductsSuccess(data, response.getMetadataBean());
                        basePage.loadSuccess();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.listProductsFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.listProductsFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }


    /**
     * Requests the configuration entry named countryCodes as a one-element filter list.
     */
    public static void getCountryCodes(final BasePresenter presenter, final PublicListener.OnConfigurationDetailListener listener) {
        getConfigurationDetail(presenter, Collections.singletonList("countryCodes"), listener);
    }


    /**
     * Requests the configuration entries named in filterItems. The result arrives as a plain
     * BaseBean, so the listener has to read the fields it needs.
     */
    public static void getConfigurationDetail(final BasePresenter presenter, List<String> filterItems, final PublicListener.OnConfigurationDetailListener listener) {
        presenter.addToRxLife(PublicRequest.configurationSpecified(filterItems, new RequestListener<BaseBean, BmyResponse<BaseBean>>() {
            @Override
            public void onSuccess(int code, BaseBean data, BmyResponse<BaseBean> response) {
                if (data == null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    if (presenter.isAttachView()) {
                        if (listener != null) {
                            listener.configurationDetailSuccess(data);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        ToastUtils.showSystemShortMessage(msg);
                        listener.configurationDetailFailed(false, msg);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle handle) {
                boolean isErrorByNetOrTimeout = PublicFunction.isErrorByNetOrTimeout(handle);
                if (presenter.isAttachView()) {
                    if (listener != null) {
                        listener.configurationDetailFailed(isErrorByNetOrTimeout, handle.getMsg());
                    }
                }
            }
        }));
    }
}
