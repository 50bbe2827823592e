/*
 * Declares a group of nested callback interfaces and holds no state or logic of its own. Each
 * interface pairs a success method, which receives the parsed beans from one request, with a
 * failure method in most cases. The failure shape most of them share is a boolean flag plus a
 * message string. List callbacks usually pass a MetaDataBean alongside the list. Some early
 * interfaces have only a success method, or a failure method that takes no arguments.
 */
package com.renvemex.education.common.Other;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.common.Bean.BannerBean;
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.common.Bean.EmojiBean;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.http.MetaDataBean;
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
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.module.login.model.BindBean;
import com.renvemex.education.module.login.model.LoginBean;

import java.util.HashMap;
import java.util.List;

// Callback interfaces for request results shared across screens
public class PublicListener {

    /**
     * Declares no success method, so this type cannot report that a post worked.
     */
    public interface OnPostCommentListener {
        void postCommentFailed();
    }

    public interface OnEmojisListener {
        /**
         * Delivers the three emoji groups in one call, in the order regular, thematic, symbol. All
         * three share one type, so swapped arguments at a call site would still compile.
         */
        void emojisSuccess(List<EmojiBean> regularEmojiBeans, List<EmojiBean> thematicEmojiBeans, List<EmojiBean> symbolEmojiBeans);
    }

    public interface OnCommentsListener {
        void commentsSuccess(List<CommentBean> beans, MetaDataBean meta);
        /**
         * Takes no arguments, unlike the later failure methods, so no message reaches the
         * implementer.
         */
        void commentsFailed();
    }

    public interface OnUrlToSnapshotListener {
        void toSnapshotSuccess(ResourceBean resourceBean);
        void toSnapshotFailed();
    }

    /**
     * Yields a plain URL string, whereas the similarly named OnGetWxaCodeListener below yields a
     * ResourceBean.
     */
    public interface OnGetWxqCodeListener {
        void getWxqCodeSuccess(String url);
    }

    public interface OnGetWxaCodeListener {
        void getWxaCodeSuccess(ResourceBean bean);
    }

    public interface OnGetResourcesListener {
        void getResourcesSuccess(List<ResourceBean> resources);
    }

    public interface OnBannersListener {
        void getBannersSuccess(List<BannerBean> bannerBeans);
    }

    public interface OnBindChannelListener {
        void bindChannelSuccess(BindBean bean);
        /**
         * First use of the boolean-plus-message failure shape that most of the following
         * interfaces repeat with the same parameter order.
         */
        void bindChannelFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnWxLoginListener {
        void loginSuccess(LoginBean bean);
        /**
         * Cancellation has its own method and is not reported through loginFailed, so an
         * implementer handles three outcomes.
         */
        void loginCancel();
        void loginFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnSendCodeListener {
        void sendCodeSuccess();
        void sendCodeFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnPhoneLoginListener {
        void phoneLoginSuccess(LoginBean bean);
        void phoneLoginFailed(boolean needLogicFail, String failMsg);
        /**
         * A wrong verification code is reported apart from phoneLoginFailed and carries no
         * message.
         */
        void verifyCodeError();

    }

    public interface OnFeedBackListener {
        void addSuccess();
        void addFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnSearchUsersListener {
        void searchUserSuccess(List<UserBean> beans, MetaDataBean meta);
        void searchUserFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnListHomeNavigationBarsListener {
        void listHomeNavigationBarsSuccess(List<HomeNavTapBean> beans, MetaDataBean meta);
        void listHomeNavigationBarsFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnBindHomeNavigationBarsListener {
        void bindHomeNavigationBarsSuccess();
        void bindHomeNavigationBarsFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnListArticlesListener {
        void listArticlesSuccess(List<ArticleBean> beans, MetaDataBean meta);
        void listArticlesFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnArticleDetailListener {
        void getArticleDetailSuccess(ArticleBean bean);
        void getArticleDetailFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnListEduItemsListener {
        void listContentsSuccess(List<EduItemBean> beans, MetaDataBean meta);
        void listContentsFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnEduItemDetailListener {
        /**
         * Unlike the other detail callbacks, this one also passes a MetaDataBean with the single
         * item.
         */
        void detailOfEduItemSuccess(EduItemBean bean, MetaDataBean meta);
        void detailOfEduItemFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnListNotesListener {
        void listNotesSuccess(List<NoteBean> beans, MetaDataBean meta);
        void listNotesFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnListEventNotesListener {
        /**
         * Shares the name listNotesSuccess with OnListNotesListener but takes an EventBean as
         * well. A class implementing both gets two overloads, while the identical listNotesFailed
         * signatures let one method serve both interfaces.
         */
        void listNotesSuccess(List<NoteBean> beans, EventBean eventBean, MetaDataBean metaDataBean);
        void listNotesFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnListRecommendNotesListener {
        /**
         * The wildcard value type means anything read from extras comes back as Object and needs a
         * cast. Only String keys are accepted.
         */
        void listNotesSuccess(List<NoteBean> beans, MetaDataBean meta, HashMap<String, ?> extras);
        void listNotesFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnNoteDetailListener {
        void noteDetailSuccess(NoteBean bean);
        void noteDetailFailed(boolean needLogicFail, String failMsg);
    }

    /**
     * Separates creation from editing on success: creation returns a NoteCreateSuccessBean and
     * editing returns nothing. Both outcomes share one failure method.
     */
    public interface OnNoteCreateOrEditListener {
        void noteCreateSuccess(NoteCreateSuccessBean noteCreateSuccessBean);
        void noteEditSuccess();
        void noteCreateOrEditFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnRecommendUsersListener {
        void recommendUsersSuccess(List<UserBean> beans, MetaDataBean meta);
        void recommendUsersFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnListDiscoveryKindsListener {
        void listDiscoveryKindsSuccess(List<DiscoveryKindBean> beans, MetaDataBean meta);
        void listDiscoveryKindsFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnListDiscoveryRankingsListener {
        void listDiscoveryRankingsSuccess(List<DiscoveryRankBean> beans, MetaDataBean meta);
        void listDiscoveryRankingsFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnListRankingsListener {
        /**
         * Receives the whole RankListResponseBean rather than a list, unlike
         * OnListDiscoveryRankingsListener above.
         */
        void listRankingsSuccess(RankListResponseBean responseBean, MetaDataBean meta);
        void listRankingsFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnFetchUserAuthInfoListener {
        /**
         * The method name says user info although the interface name says auth info; both refer to
         * this one callback, which receives a UserBean.
         */
        void getUserInfoSuccess(UserBean bean);
        void getUserInfoFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnFollowOrFansListener {
        /**
         * One callback covers both follow and fan lists, so the implementer cannot tell which list
         * arrived from this signature alone.
         */
        void followOrFansSuccess(List<UserBean> beans, MetaDataBean meta);
        void followOrFansFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnListHomepageLikesListener {
        void listHomepageLikesSuccess(List<HomepageLikeBean> beans, MetaDataBean meta);
        void listHomepageLikesFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnTopicDetailListener {
        void detailOfTopicSuccess(TopicBean bean);
        void detailOfTopicFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnTagDetailListener {
        void detailOfTagSuccess(TagDetailBean tagDetailBean);
        void detailOfTagFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnEventDetailListener {
        void detailOfEventSuccess(EventBean bean);
        void detailOfEventFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnProductsListener {
        void listProductsSuccess(List<ProductBean> beans, MetaDataBean meta);
        void listProductsFailed(boolean needLogicFail, String failMsg);
    }

    public interface OnConfigurationDetailListener {
        /**
         * Receives the result typed as BaseBean, so fields of a concrete subtype are reachable
         * only after a cast.
         */
        void configurationDetailSuccess(BaseBean bean);
        void configurationDetailFailed(boolean needLogicFail, String failMsg);
    }
}
