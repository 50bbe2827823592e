/*
 * Wraps calls to the app's remote API as static methods. Each method builds one call through
 * BmyApi.api(), then hands that call and the caller's RequestListener to the inherited request
 * helper. It returns the Disposable from that helper, which the caller can dispose to stop the
 * call. Many methods forward their arguments unchanged. Others add fixed values such as an app id
 * string, vendor or category names, or fixed integers, reorder arguments, wrap single values in
 * lists, or derive one value from a flag. The class declares no fields, so the methods can be
 * called independently and in any order.
 */
package com.renvemex.education.common.Other;

import android.text.TextUtils;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.common.Bean.BannerBean;
import com.renvemex.education.common.Bean.BmyLocalMediaBean;
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.common.Bean.EmojiResponseBean;
import com.renvemex.education.common.Bean.QiniuUploadTokenBean;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.URLToSnapshotBean;
import com.renvemex.education.common.Bean.UniversalLinkBean;
import com.renvemex.education.common.Bean.WxqCodeBean;
import com.renvemex.education.http.BaseRequest;
import com.renvemex.education.http.BmyApi;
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

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * All methods are static and reach the inherited request helper, so callers use the class without
 * creating an instance.
 */
public class PublicRequest extends BaseRequest {

    // 登录模块
    public static Disposable sendCodeForLogined(String phone, String sendMethod, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        // Forwards phone and sendMethod unchanged; sendCodeForUnLogined has the same shape and
        // differs only in the API method it calls.
        return request(BmyApi.api().sendCodeForLogined(phone, sendMethod), listener);
    }

    public static Disposable sendCodeForUnLogined(String phone, String sendMethod, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        return request(BmyApi.api().sendCodeForUnLogined(phone, sendMethod), listener);
    }

    public static Disposable phoneLogin(String phone, String phoneCode, String invitationCode, RequestListener<LoginBean, BmyResponse<LoginBean>> listener) {
        // Inserts a fixed app id string as the second argument, between phone and phoneCode.
        // invitationCode is forwarded as given, so a null from the caller reaches the API as null.
        return request(BmyApi.api().phoneLogin(phone, "YOUR_APP_ID", phoneCode, invitationCode), listener);
    }

    public static Disposable verifyCode(String phone, String phoneCode, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        // Forwards phone and phoneCode unchanged; the listener is typed for a BaseBean result
        // rather than a login bean.
        return request(BmyApi.api().verifyCode(phone, phoneCode), listener);
    }

    // 用户模块
    public static Disposable fetchUserInfo(List<String> userTypeList, RequestListener<UserBean, BmyResponse<UserBean>> listener) {
        // Puts the same fixed app id string used by phoneLogin and bindChannel before
        // userTypeList; the list itself is sent as given.
        return request(BmyApi.api().fetchUserInfo("YOUR_APP_ID", userTypeList), listener);
    }

    public static Disposable fetchJunoToken(String junoId, RequestListener<String, BmyResponse<String>> listener) {
        // The result is typed as a bare String inside BmyResponse rather than as a bean.
        return request(BmyApi.api().fetchJunoToken(junoId), listener);
    }

    public static Disposable updateUserInfo(HashMap<String, Object> changeMap, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        // changeMap goes straight to the API method; this method neither copies nor checks it, so
        // every key and value type the caller adds reaches the call unchanged.
        return request(BmyApi.api().updateUserInfo(changeMap), listener);
    }

    public static Disposable updateYZInfo(String channelId, String userId, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        return request(BmyApi.api().updateYZInfo(channelId, userId), listener);
    }

    // 绑定
    public static Disposable bindChannel(Integer type, String openId, String unionId, String phone, String nickName, Integer sex, RequestListener<BindBean, BmyResponse<BindBean>> listener) {
        // Inserts the fixed app id string as the fourth argument, after unionId and before phone.
        // type and sex are boxed Integers, so callers may pass null for them.
        return request(BmyApi.api().bindChannel(type, openId, unionId, "YOUR_APP_ID", phone, nickName, sex), listener);
    }

    // 内容聚合

    // 内容聚合 - Banner轮播图
    public static Disposable contentItemBannerNav(String objectType, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        return request(BmyApi.api().contentItemBannerNav(objectType), listener);
    }

    // 资源模块

    /**
     * 获取网址截图
     *
     * @param url 网址地址
     */
    public static Disposable getUrlSnapshot(String url, Integer imageWidth, Integer imageHeight, RequestListener<URLToSnapshotBean, BmyResponse<URLToSnapshotBean>> listener) {
        // imageWidth and imageHeight are boxed, so null is accepted; both are forwarded with url
        // in the same order.
        return request(BmyApi.api().getUrlSnapshot(url, imageWidth, imageHeight), listener);
    }

    public static Disposable getWxqCode(String channelId, String source, String url, RequestListener<WxqCodeBean, BmyResponse<WxqCodeBean>> listener) {
        // getWxqCode and getWxaCode take identical arguments but call different API methods. This
        // one yields a WxqCodeBean, while getWxaCode yields a ResourceBean.
        return request(BmyApi.api().getWxqCode(channelId, source, url), listener);
    }

    public static Disposable getWxaCode(String channelId, String source, String url, RequestListener<ResourceBean, BmyResponse<ResourceBean>> listener) {
        return request(BmyApi.api().getWxaCode(channelId, source, url), listener);
    }

    public static Disposable getResources(List<String> sourceIds, RequestListener<List<ResourceBean>, BmyResponse<List<ResourceBean>>> listener) {
        // All sourceIds go out in one request, and the listener receives a list of ResourceBean.
        return request(BmyApi.api().getResources(sourceIds), listener);
    }

    public static Disposable getUniversalLink(String urlType, RequestListener<UniversalLinkBean, BmyResponse<UniversalLinkBean>> listener) {
        return request(BmyApi.api().getUniversalLink(urlType), listener);
    }

    // 收藏
    public static Disposable collect(String categoryId, String typeId, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        // Forwards categoryId and then typeId; unCollect uses the same order.
        return request(BmyApi.api().collect(categoryId, typeId), listener);
    }

    public static Disposable unCollect(String categoryId, String typeId, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        return request(BmyApi.api().unCollect(categoryId, typeId), listener);
    }

    // Done
    public static Disposable done(String id, String category, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        // Builds a nested body instead of passing flat arguments: a map holding category, isAdd
        // and an items list containing one map keyed by id. For id "42" and category "Note", the
        // body is {category: Note, isAdd: true, items: [{id: 42}]}.
        HashMap<String, String> item = new HashMap<>();
        item.put("id", id);
        List<HashMap<String, String>> items = new ArrayList<>();
        items.add(item);

        HashMap<String, Object> params = new HashMap<>();
        params.put("category", category);
        // isAdd is always true here. Undoing goes through disDone's separate endpoint rather than
        // sending false.
        params.put("isAdd", true);
        params.put("items", items);

        return request(BmyApi.api().done(params), listener);
    }

    public static Disposable disDone(String id, String category, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        // Unlike done, sends category and the id as separate arguments. The id is wrapped in
        // Collections.singletonList, which is an immutable one-element list.
        return request(BmyApi.api().disDone(category, Collections.singletonList(id)), listener);
    }

    // 点赞
    public static Disposable like(String categoryId, String typeId, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        // Hands typeId to the API first and categoryId second, which is the reverse of this
        // method's own parameter order; disLike keeps the declared order.
        return request(BmyApi.api().like(typeId, categoryId), listener);
    }

    public static Disposable disLike(String categoryId, String typeId, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        return request(BmyApi.api().disLike(categoryId, typeId), listener);
    }

    // 反对
    public static Disposable against(String diaryId, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        // Sends diaryId together with the fixed type "Diary" and vendor "education". disAgainst
        // sends the same pair.
        String type = "Diary";
        String vendor = "education";
        return request(BmyApi.api().against(diaryId, type, vendor), listener);
    }

    public static Disposable disAgainst(String diaryId, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        String type = "Diary";
        String vendor = "education";
        return request(BmyApi.api().disAgainst(diaryId, type, vendor), listener);
    }


    // 关注
    public static Disposable follow(List<String> followeeIds, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        // follow accepts several ids in one call and adds the vendor "education". unfollow takes a
        // single id and passes nothing else.
        return request(BmyApi.api().follow(followeeIds, "education"), listener);
    }

    public static Disposable unfollow(String followerId, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        return request(BmyApi.api().unfollow(followerId), listener);
    }

    // 分享
    public static Disposable share(String categoryId, String typeId, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        return request(BmyApi.api().share(categoryId, typeId), listener);
    }

    // 评论模块
    public static Disposable searchComments(int pageIndex, int pageSize, int commentType, String keyword, String arrange, String order, List<String> objectIds, String tagId, String multiCategoryId, RequestListener<List<CommentBean>, BmyResponse<List<CommentBean>>> listener) {
        // Inserts a fixed -1 as the seventh argument, between order and objectIds, and callers
        // cannot change it. pageIndex, pageSize and commentType are primitives and so can never be
        // null.
        return request(BmyApi.api().searchComments(pageIndex, pageSize, commentType, keyword, arrange, order, -1, objectIds, tagId, multiCategoryId), listener);
    }

    // 回复评论
    public static Disposable replyComment(String id, String content, String refCommentId, String vendor, RequestListener<CommentBean, BmyResponse<CommentBean>> listener) {
        // Shares replyOrPostComment with postComment. Here the third slot carries refCommentId and
        // the fourth carries vendor, while the last four slots are all null.
        return request(BmyApi.api().replyOrPostComment(id, content, refCommentId, vendor, null, null, null, null), listener);
    }

    // 新评论
    public static Disposable postComment(String id, String content, String category, Integer rateScore, List<String> resources, String tagId, String multiCategoryId, RequestListener<CommentBean, BmyResponse<CommentBean>> listener) {
        // For a new comment, the third slot carries category instead of refCommentId and the
        // fourth is null. rateScore, resources, tagId and multiCategoryId fill the last four
        // slots.
        return request(BmyApi.api().replyOrPostComment(id, content, category, null, rateScore, resources, tagId, multiCategoryId), listener);
    }

    // 删除评论
    public static Disposable deleteComment(String commentId, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        return request(BmyApi.api().deleteComment(commentId), listener);
    }

    // 置顶评论
    public static Disposable topComment(String commentId, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        // topComment and cancelTopComment both take only commentId. Which one is called decides
        // the action, because no flag is sent.
        return request(BmyApi.api().topComment(commentId), listener);
    }

    // 取消置顶
    public static Disposable cancelTopComment(String commentId, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        return request(BmyApi.api().cancelTopComment(commentId), listener);
    }

    // 表情
    public static Disposable getEmojis(RequestListener<EmojiResponseBean, BmyResponse<EmojiResponseBean>> listener) {
        // Sends the same four fixed integers on every call. Callers cannot vary them, so other
        // values would need new parameters.
        return request(BmyApi.api().getEmojis(1, 100, 6, 6), listener);
    }

    public static Disposable useEmoji(String emojiId, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        return request(BmyApi.api().useEmoji(emojiId), listener);
    }

    // 文件模块
    public static Disposable getQiniuUploadToken(String name, RequestListener<QiniuUploadTokenBean, BmyResponse<QiniuUploadTokenBean>> listener) {
        // name is the only input, and the result arrives as a QiniuUploadTokenBean.
        return request(BmyApi.api().getQiniuUploadToken(name), listener);
    }

    public static Disposable uploadQiniuInfoToBmy(String name
            , String fileName
            , String key
            , String hash
            , int width
            , int height
            , long size
            , String imageAvg
            , int fileType
            , RequestListener<BmyLocalMediaBean, BmyResponse<BmyLocalMediaBean>> listener) {

        // Forwards the nine values in declared order. width, height, size and fileType are
        // primitives, so callers must always supply a number and cannot pass null.
        return request(BmyApi.api().uploadQiniuInfoToBmy(name, fileName, key, hash, width, height, size, imageAvg, fileType), listener);
    }

    //*****************上面是公用的******************

    // 轮播
    public static Disposable getBanners(String vendor, String bannerType, int pageIndex, int pageSize, RequestListener<List<BannerBean>, BmyResponse<List<BannerBean>>> listener) {
        // The API method takes bannerType before vendor, which is the reverse of this method's
        // parameters; pageIndex and pageSize follow.
        return request(BmyApi.api().banners(bannerType, vendor, pageIndex, pageSize), listener);
    }

    // 搜索
    public static Disposable searchUsers(String keyword, int pageIndex, int pageSize, RequestListener<List<UserBean>, BmyResponse<List<UserBean>>> listener) {
        return request(BmyApi.api().searchUsers(keyword, pageIndex, pageSize), listener);
    }

    public static Disposable searchArticles(String keyword, int pageIndex, boolean forCommunity, RequestListener<List<ArticleBean>, BmyResponse<List<ArticleBean>>> listener) {
        // forCommunity true maps to mode "combine" and false maps to "single". No page size is
        // passed, so the API decides how many results come back.
        String mode = forCommunity ? "combine" : "single";
        return request(BmyApi.api().searchArticles(keyword, pageIndex, mode), listener);
    }

    public static Disposable searchEduItems(String keyword, int pageIndex, boolean forCommunity, RequestListener<List<EduItemBean>, BmyResponse<List<EduItemBean>>> listener) {
        String mode = forCommunity ? "combine" : "single";
        // Uses the same combine/single mapping as searchArticles.
        return request(BmyApi.api().searchEduItems(keyword, pageIndex, mode), listener);
    }

    public static Disposable searchNotes(String keyword, int pageIndex, int pageSize, RequestListener<List<NoteBean>, BmyResponse<List<NoteBean>>> listener) {
        // Limits the search to one fixed note type code, sent as an immutable one-element list.
        String noteType = "2010";
        return request(BmyApi.api().searchNotes(keyword, pageIndex, pageSize, Collections.singletonList(noteType)), listener);
    }

    // 首页导航
    public static Disposable homeNavigationTaps(RequestListener<List<HomeNavTapBean>, BmyResponse<List<HomeNavTapBean>>> listener) {
        // Calls the API's homeNavigationBars; randomHomeNavigationTaps and bindHomeNavigationTaps
        // map to their Bars counterparts in the same way.
        return request(BmyApi.api().homeNavigationBars(), listener);
    }

    public static Disposable randomHomeNavigationTaps(RequestListener<List<HomeNavTapBean>, BmyResponse<List<HomeNavTapBean>>> listener) {
        return request(BmyApi.api().randomHomeNavigationBars(), listener);
    }

    public static Disposable bindHomeNavigationTaps(List<String> ids, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        // ids is forwarded as the caller's list, and the listener receives only a BaseBean.
        return request(BmyApi.api().bindHomeNavigationBars(ids), listener);
    }

    // 知宝
    public static Disposable listArticles(String type
            , List<String> ids
            , String keyword
            , List<String> includeTagIds
            , List<String> excludeTagIds
            , Integer minMonth
            , Integer maxMonth
            , List<String> articleScope
            , int pageIndex
            , int pageSize
            , RequestListener<List<ArticleBean>, BmyResponse<List<ArticleBean>>> listener) {

        // scope is fixed and sent as the last argument. It is separate from the caller's
        // articleScope list, and both reach the API.
        String scope = "EduArticleFeeds";

        // Arguments follow the declared order exactly. minMonth and maxMonth are boxed, so null
        // can be passed for either.
        return request(BmyApi.api().listArticles(
                type
                , ids
                , keyword
                , includeTagIds
                , excludeTagIds
                , minMonth
                , maxMonth
                , articleScope
                , pageIndex
                , pageSize
                , scope), listener);
    }

    public static Disposable articleDetail(String id, RequestListener<ArticleBean, BmyResponse<ArticleBean>> listener) {
        return request(BmyApi.api().articleDetail(id), listener);
    }

    // 知课
    public static Disposable listEduItems(String categoryId, String type, String tagId, int pageIndex, int pageSize, RequestListener<List<EduItemBean>, BmyResponse<List<EduItemBean>>> listener) {
        // Forwards the filters and paging unchanged; categoryId, type and tagId may each be null.
        return request(BmyApi.api().listEduItems(categoryId, type, tagId, pageIndex, pageSize), listener);
    }

    public static Disposable eduItemDetail(String id, RequestListener<EduItemBean, BmyResponse<EduItemBean>> listener) {
        return request(BmyApi.api().eduItemDetail(id), listener);
    }

    // 社群笔记
    public static Disposable listNotes(String scope
            , Boolean essence
            , String search
            , String noteType
            , List<String> bindObjects
            , String sortBy
            , String auth
            , Integer messageCount
            , int pageIndex
            , int pageSize
            , List<String> bindTypes
            , RequestListener<List<NoteBean>, BmyResponse<List<NoteBean>>> listener) {

        // Forwards every filter unchanged in declared order. essence and messageCount are boxed
        // and accept null, while pageIndex and pageSize are primitives.
        return request(BmyApi.api().listNotes(
                scope
                , essence
                , search
                , noteType
                , bindObjects
                , sortBy
                , auth
                , messageCount
                , pageIndex
                , pageSize
                , bindTypes), listener);
    }

    public static Disposable listEventNotes(String eventId, int pageIndex, int pageSize, RequestListener<EventActivity.EventListBean, BmyResponse<EventActivity.EventListBean>> listener) {
        // The result is an EventActivity.EventListBean, a type nested in an activity class, rather
        // than a plain list.
        return request(BmyApi.api().listEventNotes(eventId, pageIndex, pageSize), listener);
    }

    public static Disposable recommendListNotes(int pageIndex, int pageSize, RequestListener<List<NoteBean>, BmyResponse<List<NoteBean>>> listener) {
        // Calls the API's listRecommendNotes with paging only.
        return request(BmyApi.api().listRecommendNotes(pageIndex, pageSize), listener);
    }

    public static Disposable nodeDetail(String id, RequestListener<NoteBean, BmyResponse<NoteBean>> listener) {
        // Fetches through the API's noteDetail.
        return request(BmyApi.api().noteDetail(id), listener);
    }

    public static Disposable nodeCreate(String eventId, String eventName, String content, Float rateScore, List<String> tagIds, List<String> resourceIds, RequestListener<NoteCreateSuccessBean, BmyResponse<NoteCreateSuccessBean>> listener) {
        // Picks the note type, which defaults to "EduItem". It becomes "Event" only when eventId
        // is null and eventName is non-empty, and TextUtils.isEmpty treats both null and "" as
        // empty. eventId "e1" with any name gives EduItem, eventId null with name "Reading" gives
        // Event, and both null gives EduItem.
        String type = "EduItem";
        if (eventId == null && !TextUtils.isEmpty(eventName)) {
            type = "Event";
        }

        // The second argument is always null. Content, tags, resources and score come next,
        // followed by eventId, eventName and the chosen type.
        return request(BmyApi.api().noteCreate(
                content
                , null
                , tagIds
                , resourceIds
                , rateScore
                , eventId
                , eventName
                , type), listener);
    }

    public static Disposable nodeEdit(String id, String content, Float rateScore, List<String> tagIds, List<String> resourceIds, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        // As in nodeCreate, the slot after content is always null. Editing sends no event ids or
        // type.
        return request(BmyApi.api().noteEdit(
                id
                , content
                , null
                , tagIds
                , resourceIds
                , rateScore), listener);
    }

    // 发现
    public static Disposable listRecommendUsers(int pageIndex, int pageSize, RequestListener<List<UserBean>, BmyResponse<List<UserBean>>> listener) {
        // Only paging is supplied, and the API chooses which users to return.
        return request(BmyApi.api().listRecommendUsers(pageIndex, pageSize), listener);
    }

    public static Disposable listCommunityRecommendUsers(int pageIndex, RequestListener<List<UserBean>, BmyResponse<List<UserBean>>> listener) {
        // Takes only pageIndex and passes no page size.
        return request(BmyApi.api().listCommunityRecommendUsers(pageIndex), listener);
    }

    public static Disposable listDiscoveryKinds(int pageIndex, int pageSize, RequestListener<List<DiscoveryKindBean>, BmyResponse<List<DiscoveryKindBean>>> listener) {
        // Forwards paging unchanged; listDiscoveryRankings below has the same shape but yields
        // DiscoveryRankBean items.
        return request(BmyApi.api().listDiscoveryKinds(pageIndex, pageSize), listener);
    }

    public static Disposable listDiscoveryRankings(int pageIndex, int pageSize, RequestListener<List<DiscoveryRankBean>, BmyResponse<List<DiscoveryRankBean>>> listener) {
        return request(BmyApi.api().listDiscoveryRankings(pageIndex, pageSize), listener);
    }

    public static Disposable listRanks(String id, int pageIndex, int pageSize, RequestListener<RankListResponseBean, BmyResponse<RankListResponseBean>> listener) {
        // Calls the API's listRankings with the given id. The result is a single
        // RankListResponseBean rather than a list.
        return request(BmyApi.api().listRankings(id, pageIndex, pageSize), listener);
    }

    // 用户相关
    public static Disposable fetchUserAuthInfo(String userId, RequestListener<UserBean, BmyResponse<UserBean>> listener) {
        // Sends userId with the fixed code "EDU", which differs from the "education" string that
        // other methods here send as vendor.
        return request(BmyApi.api().fetchUserAuthInfo(userId, "EDU"), listener);
    }

    public static Disposable listFollowOrFans(String userId, boolean listFollow, int pageIndex, int pageSize, RequestListener<List<UserBean>, BmyResponse<List<UserBean>>> listener) {
        // listFollow true sends caption "followee" and false sends "follower", and both use vendor
        // "education". For userId "u1" with listFollow true, the call is listFollowOrFans(u1,
        // followee, education, pageIndex, pageSize).
        String caption = listFollow ? "followee" : "follower";
        return request(BmyApi.api().listFollowOrFans(userId, caption, "education", pageIndex, pageSize), listener);
    }

    public static Disposable listHomepageLikes(String userId, String style, int pageIndex, int pageSize, RequestListener<List<HomepageLikeBean>, BmyResponse<List<HomepageLikeBean>>> listener) {
        // style is forwarded unchanged alongside userId and paging.
        return request(BmyApi.api().listHomepageLikes(userId, style, pageIndex, pageSize), listener);
    }

    public static Disposable getTopicDetail(String topicId, RequestListener<TopicBean, BmyResponse<TopicBean>> listener) {
        return request(BmyApi.api().getTopicDetail(topicId), listener);
    }

    public static Disposable getTagDetail(String tagId, RequestListener<TagDetailBean, BmyResponse<TagDetailBean>> listener) {
        // Wraps the fixed category "educationTagDetail" in an immutable one-element list and sends
        // it with tagId.
        String category = "educationTagDetail";
        return request(BmyApi.api().getTagDetail(tagId, Collections.singletonList(category)), listener);
    }

    public static Disposable getEventDetail(String eventId, RequestListener<EventBean, BmyResponse<EventBean>> listener) {
        return request(BmyApi.api().getEventDetail(eventId), listener);
    }

    public static Disposable listProducts(String caption, int pageIndex, int pageSize, RequestListener<List<ProductBean>, BmyResponse<List<ProductBean>>> listener) {
        // caption is forwarded unchanged with paging, and the listener receives a list of
        // ProductBean.
        return request(BmyApi.api().listProducts(caption, pageIndex, pageSize), listener);
    }


    /**
     * 配置性服务 Configuration specified
     *
     * @param itemsType 对应的关联对象ID (String)。 articleSearchTapTren(articles),articleHotSearchWords(hotWords),articleSearchTrendingHots(articles)
     *                  communitySearchUserTopic(users,topics),communitySearchLabels(labels),communitySearchHotWords(hotWords),communitySearchTrendingHots(users,topics,hotWords)
     *                  eduItemSearchTopic(educationItems,articles,knowledges),eduItemHotWords(hotWords),eduItemSearchTrendingHots(educationItems,articles,hotWords)
     *                  eduItemSearchTalkTopic(topics),eduItemSearchTalkTrendingHots(topics,hotWords)
     */
    public static Disposable configurationSpecified(List<String> itemsType, RequestListener<BaseBean, BmyResponse<BaseBean>> listener) {
        // All requested itemsType values go out together in one request, and the listener receives
        // a BaseBean.
        return request(BmyApi.api().configurationSpecified(itemsType), listener);
    }
}
