/*
 * Declares the HTTP contract of the education client as a Retrofit service interface. Each
 * annotated method describes one endpoint by its verb, its relative path, and its form, query,
 * path or body parameters, and returns an RxJava Observable of a BmyResponse that wraps the
 * expected bean. The static api() accessor hands that interface to the inherited api(Class)
 * helper, so callers write BmyApi.api().someCall(...) and subscribe to the result. The nested
 * CacheKey class does not touch the requests: it fills fixed templates with page numbers, versions
 * or ids to build string keys, and each builder formats with Locale.CHINA. The interface, the
 * accessor and the key builders share no state.
 */
package com.renvemex.education.http;

import com.renvemex.basic.core.rxhttp.request.Api;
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

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Extends Api, which supplies the generic api(Class) factory used by the accessor below; this
 * class adds no fields of its own beyond its nested types.
 */
public class BmyApi extends Api {

    public interface ApiService {
        /**
         * Form POST that binds an account by the action codes and token fields; action and
         * expiresIn are boxed, so passing null leaves them out of the form entirely instead of
         * sending zero.
         */
        @FormUrlEncoded
        @POST("v1/binding/channel")
        Observable<BmyResponse<BindBean>> bindChannel(@Field("action") Integer action,
                                                      @Field("actionCode1") String actionCode1,
                                                      @Field("actionCode2") String actionCode2,
                                                      @Field("mp") String mp,
                                                      @Field("accessToken") String accessToken,
                                                      @Field("refreshToken") String refreshToken,
                                                      @Field("expiresIn") Integer expiresIn
        );

        /**
         * Unlike the form endpoints, the whole map is serialized as the request body by the
         * converter configured on the Retrofit instance, so its keys must already be the field
         * names the server expects for the current user.
         */
        @PUT("users/me")
        Observable<BmyResponse<BaseBean>> updateUserInfo(@Body HashMap<String, Object> params);

        /// Login
        @FormUrlEncoded
        @POST("v1/sign_in/mobile")
        Observable<BmyResponse<LoginBean>> phoneLogin(@Field("countryCode") String countryCode, @Field("mp") String mp, @Field("mobile") String mobile, @Field("code") String code);

        /**
         * Sign-in with an openid/unionid pair and the tokens that came with them; expiresIn is a
         * primitive int here, unlike in bindChannel, so it is always posted, zero included.
         */
        @FormUrlEncoded
        @POST("app_sign_in")
        Observable<BmyResponse<LoginBean>> wxLogin(@Field("appId") String appId, @Field("openid") String openid,
                                                   @Field("unionid") String unionid, @Field("accessToken") String accessToken,
                                                   @Field("refreshToken") String refreshToken, @Field("expiresIn") int expiresIn,
                                                   @Field("scope") String scope, @Field("mp") String mp);

        /**
         * Overload of phoneLogin taking only two strings; Java picks between this and the
         * four-argument version by argument count, and this one posts to a different path with a
         * password instead of a verification code.
         */
        @FormUrlEncoded
        @POST("youzan_user_sign_in")
        Observable<BmyResponse<LoginBean>> phoneLogin(@Field("mobile") String mobile, @Field("password") String password);

        /**
         * features becomes repeated query keys: for example ["a","b"] yields
         * features=a&features=b, while an empty list adds no key and a null mp is left out.
         */
        @GET("users/me")
        Observable<BmyResponse<UserBean>> fetchUserInfo(@Query("mp") String mp, @Query("features") List<String> features);

        /**
         * Checks a code against a mobile number; the typed result is a BaseBean status only, with
         * no user or token data.
         */
        @FormUrlEncoded
        @POST("sms_records/verify_code")
        Observable<BmyResponse<BaseBean>> verifyCode(@Field("mobile") String mobile, @Field("code") String code);

        /**
         * The two send-code calls take identical fields and differ only in path, so the caller
         * chooses between them by whether the session is signed in.
         */
        @FormUrlEncoded
        @POST("sms_records/send_code_unsigned")
        Observable<BmyResponse<BaseBean>> sendCodeForUnLogined(@Field("countryCode") String countryCode, @Field("mobile") String mobile);

        /**
         * Signed-in counterpart of sendCodeForUnLogined, with the same countryCode and mobile form
         * fields.
         */
        @FormUrlEncoded
        @POST("sms_records/send_code")
        Observable<BmyResponse<BaseBean>> sendCodeForLogined(@Field("countryCode") String countryCode, @Field("mobile") String mobile);

        /// Resource
        @FormUrlEncoded
        @POST("resources/qiniu_upload_token")
        Observable<BmyResponse<QiniuUploadTokenBean>> getQiniuUploadToken(@Field("link") String link);

        /**
         * Reports a file already placed in storage back to the server. The Java parameter link is
         * posted under the form key file. height, width, size and duration are primitives, so a
         * caller without a value must still pass a number, for example 0, because none of them can
         * be omitted.
         */
        @FormUrlEncoded
        @POST("resources/qiniu_upload")
        Observable<BmyResponse<BmyLocalMediaBean>> uploadQiniuInfoToBmy(@Field("file") String link,
                                                                        @Field("fileCategory") String fileCategory,
                                                                        @Field("fileType") String fileType,
                                                                        @Field("hash") String hash,
                                                                        @Field("height") int height,
                                                                        @Field("width") int width,
                                                                        @Field("size") long size,
                                                                        @Field("name") String name,
                                                                        @Field("duration") int duration
        );

        /**
         * resourceIds are sent as repeated query keys, and the reply is a list of ResourceBean
         * rather than a map keyed by id, so callers match entries themselves.
         */
        @GET("resources/user_unique_id")
        Observable<BmyResponse<List<ResourceBean>>> getResources(@Query("resourceIds") List<String> resourceIds);

        /**
         * Same three query parameters as getWxqCode but a different path and result bean; a null
         * page or scene is simply left out of the query.
         */
        @GET("qr_codes/wxa_code")
        Observable<BmyResponse<ResourceBean>> getWxaCode(@Query("mpName") String mpName, @Query("scene") String scene, @Query("page") String page);

        /**
         * Twin of getWxaCode that returns a WxqCodeBean instead of a ResourceBean.
         */
        @GET("qr_codes/wxq_code")
        Observable<BmyResponse<WxqCodeBean>> getWxqCode(@Query("mpName") String mpName, @Query("scene") String scene, @Query("page") String page);

        /**
         * width and height are boxed, so null drops them from the form and only uri is posted.
         */
        @FormUrlEncoded
        @POST("v1/print_uri")
        Observable<BmyResponse<URLToSnapshotBean>> getUrlSnapshot(@Field("uri") String link, @Field("width") Integer width, @Field("height") Integer height);


        /// Like
        @FormUrlEncoded
        @POST("likes")
        Observable<BmyResponse<BaseBean>> like(@Field("likeableType") String likeableType, @Field("likeable") String likeable);

        /**
         * likeable fills the path segment, and Retrofit throws IllegalArgumentException while
         * building the request if it is null; likeableType travels as a query parameter because
         * this DELETE has no form body.
         */
        @DELETE("likes/{likeable}")
        Observable<BmyResponse<BaseBean>> disLike(@Path("likeable") String likeable, @Query("likeableType") String likeableType);

        /**
         * page and perPage are primitive and always sent, for example page=1&perPage=20, while a
         * null userId or likeableType is omitted.
         */
        @GET("likes/edu")
        Observable<BmyResponse<List<HomepageLikeBean>>> listHomepageLikes(@Query("userId") String userId, @Query("likeableType") String likeableType, @Query("page") int page, @Query("perPage") int perPage);

        /// Oppose
        @FormUrlEncoded
        @POST("opposes")
        Observable<BmyResponse<BaseBean>> against(@Field("targetId") String targetId, @Field("targetType") String targetType, @Field("projectName") String projectName);

        /**
         * Undo of against; the DELETE carries the same three values as query parameters instead of
         * form fields.
         */
        @DELETE("opposes")
        Observable<BmyResponse<BaseBean>> disAgainst(@Query("targetId") String targetId, @Query("targetType") String targetType, @Query("projectName") String projectName);

        /// Collect
        @FormUrlEncoded
        @POST("collects")
        Observable<BmyResponse<BaseBean>> collect(@Field("collectable") String collectable, @Field("collectableType") String collectableType);

        /**
         * Mirror of collect with the id moved into the path, so a null collectable fails on the
         * client before any request is sent.
         */
        @DELETE("collects/{collectable}")
        Observable<BmyResponse<BaseBean>> unCollect(@Path("collectable") String collectable, @Query("collectableType") String collectableType);

        /// Share
        @FormUrlEncoded
        @POST("shares")
        Observable<BmyResponse<BaseBean>> share(@Field("shareableType") String collectable, @Field("shareable") String collectableType);

        /// Follow & Unfollow
        @FormUrlEncoded
        @POST("user_relationships/edu/follows")
        Observable<BmyResponse<BaseBean>> follow(@Field("users") List<String> users, @Field("fromChannel") String fromChannel);

        /**
         * Takes a single user id, whereas follow posts a list as repeated users fields plus
         * fromChannel.
         */
        @DELETE("user_relationships/follow")
        Observable<BmyResponse<BaseBean>> unfollow(@Query("user") String user);

        /// M-01 banner
        @GET("actions/")
        Observable<BmyResponse<List<BannerBean>>> banners(@Query("category") String category,
                                                          @Query("q") String keyword,
                                                          @Query("page") int page,
                                                          @Query("perPage") int perPage);

        /// 02-活动
        // 02-03 通用链接
        @GET("links/{id}")
        Observable<BmyResponse<UniversalLinkBean>> getUniversalLink(@Path("id") String linkId);

        // 02-05 专题详情
        @GET("edu_topics/{id}")
        Observable<BmyResponse<TopicBean>> getTopicDetail(@Path("id") String topicId);

        // 活动详情
        @GET("events/{id}")
        Observable<BmyResponse<EventBean>> getEventDetail(@Path("id") String eventId);

        // 02-06 查看最新日记（活动列表）
        @GET("edu_notes/event/{event}")
        Observable<BmyResponse<EventActivity.EventListBean>> listEventNotes(@Path("event") String event,
                                                                            @Query("page") int page,
                                                                            @Query("perPage") int perPage
        );

        // 02-08 查看商品
        @GET("edu_topics/goods/")
        Observable<BmyResponse<List<ProductBean>>> listProducts(@Query("eduTopicId") String topicId,
                                                                @Query("page") int page,
                                                                @Query("perPage") int perPage
        );

        // 02-10 查看用户评论列表
        @GET("v1/comments/list")
        Observable<BmyResponse<List<CommentBean>>> searchComments(@Query("page") int page,
                                                                  @Query("perPage") int perPage,
                                                                  @Query("offset") Integer offset,
                                                                  @Query("sortBy") String sortBy,
                                                                  @Query("commentable") String commentable,
                                                                  @Query("commentableType") String commentableType,
                                                                  @Query("repliesLength") int repliesLength,
                                                                  @Query("noExpectedIds") List<String> noExpectedIds,
                                                                  @Query("subCommentableType") String subCommentableType,
                                                                  @Query("subCommentable") String subCommentable
        );

        // 02-19 取消评论置顶
        @DELETE("comments/top/cancel/{id}")
        Observable<BmyResponse<BaseBean>> cancelTopComment(@Path("id") String commentId);

        // 02-16 获取标签详情
        @GET("tags/{id}")
        Observable<BmyResponse<TagDetailBean>> getTagDetail(@Path("id") String tagId, @Query("features") List<String> features);



        // 02-14 评论置顶
        @POST("comments/top/{id}")
        Observable<BmyResponse<BaseBean>> topComment(@Path("id") String commentId);

        /// 03-日记&笔记
        // 03-01 热门日记
        @GET("edu_notes/")
        Observable<BmyResponse<List<NoteBean>>> listNotes(@Query("user") String userId,
                                                          @Query("followed") Boolean followed,
                                                          @Query("sort") String sort,
                                                          @Query("userAttributes") String userAttributes,
                                                          @Query("tags") List<String> tags,
                                                          @Query("eduItemId") String eduItemId,
                                                          @Query("eduCustomTopicId") String eduCustomTopicId,
                                                          @Query("showInEduDisplay") Integer showInEduDisplay,
                                                          @Query("page") int page,
                                                          @Query("perPage") int perPage,
                                                          @Query("features") List<String> features
        );


        /**
         * Detail fetch by id in the path; the id must be non-null for Retrofit to build the URL.
         */
        @GET("edu_articles/{id}")
        Observable<BmyResponse<ArticleBean>> articleDetail(@Path("id") String itemId);

        /**
         * Same id-in-path pattern as articleDetail, returning an EduItemBean.
         */
        @GET("edu_items/{id}")
        Observable<BmyResponse<EduItemBean>> eduItemDetail(@Path("id") String itemId);

        /**
         * Single-note fetch; listNotes and the search calls return lists of the same NoteBean
         * type.
         */
        @GET("edu_notes/{id}")
        Observable<BmyResponse<NoteBean>> noteDetail(@Path("id") String noteId);

        /**
         * Both values are optional queries; if both are null the request goes out with no query
         * string at all.
         */
        @GET("users/auth_info")
        Observable<BmyResponse<UserBean>> fetchUserAuthInfo(@Query("userId") String userId, @Query("system") String system);

        /**
         * A single endpoint serves both lists named in the method, and the type query value
         * decides which one is returned; page and perPage are always sent.
         */
        @GET("user_relationships/list")
        Observable<BmyResponse<List<UserBean>>> listFollowOrFans(@Query("user") String user,
                                                                 @Query("type") String type,
                                                                 @Query("fromChannel") String fromChannel,
                                                                 @Query("page") int page,
                                                                 @Query("perPage") int perPage
        );

        /*运营管理 --- 换行导航栏--start*/
        @GET("edu_navigation_bars/random")
        Observable<BmyResponse<List<HomeNavTapBean>>> randomHomeNavigationBars();

        /**
         * Form-encoded PUT; the ids are posted as repeated eduNavigationBarIds fields in list
         * order, and an empty list posts an empty form.
         */
        @FormUrlEncoded
        @PUT("edu_navigation_bars/bind")
        Observable<BmyResponse<BaseBean>> bindHomeNavigationBars(@Field("eduNavigationBarIds") List<String> eduNavigationBarIds);

        /**
         * Parameterless GET, unlike randomHomeNavigationBars, which hits the random sub-path; both
         * return lists of HomeNavTapBean.
         */
        @GET("edu_navigation_bars")
        Observable<BmyResponse<List<HomeNavTapBean>>> homeNavigationBars();

        /**
         * Path is "actions" without the trailing slash that banners uses, so Retrofit resolves the
         * two to different URLs against the same base.
         */
        @GET("actions")
        Observable<BmyResponse<BaseBean>> contentItemBannerNav(@Query("category") String category);
        /*运营管理 --- 换行导航栏--end*/


        // 03-02 社区推荐用户
        @GET("v1/users/edu/community/recommend")
        Observable<BmyResponse<List<UserBean>>> listCommunityRecommendUsers(@Query("size") int size);

        // 03-03 发布日记/笔记
        @FormUrlEncoded
        @POST("edu_notes")
        Observable<BmyResponse<NoteCreateSuccessBean>> noteCreate(@Field("content") String content,
                                                                  @Field("tags") List<String> tags,
                                                                  @Field("pics") List<String> pics,
                                                                  @Field("videos") List<String> videos,
                                                                  @Field("userScore") Float userScore,
                                                                  @Field("eduItemId") String eduItemId,
                                                                  @Field("event") String event,
                                                                  @Field("targetCategory") String targetCategory
        );

        // 03-05 推荐列表
        @GET("edu_notes/recommend")
        Observable<BmyResponse<List<NoteBean>>> listRecommendNotes(@Query("page") int page, @Query("perPage") int perPage);


        // 03-06 笔记编辑
        @FormUrlEncoded
        @PUT("edu_notes/{id}")
        Observable<BmyResponse<BaseBean>> noteEdit(@Path("id") String noteId,
                                                   @Field("content") String content,
                                                   @Field("tags") List<String> tags,
                                                   @Field("pics") List<String> pics,
                                                   @Field("videos") List<String> videos,
                                                   @Field("userScore") Float userScore
        );

        // 03-07 提交评论/回复
        @FormUrlEncoded
        @POST("comments")
        Observable<BmyResponse<CommentBean>> replyOrPostComment(@Field("commentable") String commentable,
                                                                @Field("commentableType") String commentableType,
                                                                @Field("content") String content,
                                                                @Field("replyTo") String replyTo,
                                                                @Field("score") Integer score,
                                                                @Field("pics") List<String> pics,
                                                                @Field("subCommentableType") String subCommentableType,
                                                                @Field("subCommentable") String subCommentable
        );

        // 03-08 删除评论
        @DELETE("comments/{id}")
        Observable<BmyResponse<BaseBean>> deleteComment(@Path("id") String commentId);


        // 04-01 获取排行榜主榜
        @GET("edu_ranking_list")
        Observable<BmyResponse<List<DiscoveryRankBean>>> listDiscoveryRankings(@Query("page") int page, @Query("perPage") int perPage);

        // 04-02 获取排行榜榜单
        @GET("edu_ranking_list/{id}")
        Observable<BmyResponse<RankListResponseBean>> listRankings(@Path("id") String listId, @Query("page") int page, @Query("perPage") int perPage);

        // 04-03 获取探索-科目列表
        @GET("tags/edu/recommend")
        Observable<BmyResponse<List<DiscoveryKindBean>>> listDiscoveryKinds(@Query("page") int page, @Query("perPage") int perPage);

        // 04-04 获取测评-列表
        @GET("edu_items/")
        Observable<BmyResponse<List<EduItemBean>>> listEduItems(
                @Query("q") String keyword,
                @Query("tagId") String tagId,
                @Query("eduTopicId") String topicId,
                @Query("page") int page,
                @Query("perPage") int perPage
        );

        // 04-05 获取文章列表
        @GET("edu_articles/new/")
        Observable<BmyResponse<List<ArticleBean>>> listArticles(@Query("q") String keyword,
                                                                @Query("tags") List<String> tags,
                                                                @Query("eduTopicId") String topicId,
                                                                @Query("eduItems") List<String> eduItems,
                                                                @Query("authors") List<String> authors,
                                                                @Query("editorChoice") Integer editorChoice,
                                                                @Query("state") Integer state,
                                                                @Query("features") List<String> features,
                                                                @Query("page") int page,
                                                                @Query("perPage") int perPage,
                                                                @Query("adCategory") String adCategory
        );


        /**
         * keys are sent as repeated query keys; the result is typed only as BaseBean, so no
         * configuration values are exposed through this signature.
         */
        @GET("configuration/specified")
        Observable<BmyResponse<BaseBean>> configurationSpecified(@Query("keys") List<String> keys);

        /*表情包的请求--start*/
        @FormUrlEncoded
        @POST("emoji/use")
        Observable<BmyResponse<BaseBean>> useEmoji(@Field("content") String content);

        /**
         * All four counts are primitives and always present in the query, for example
         * page=1&perPage=20&recentNum=8&hotNum=8.
         */
        @GET("emoji")
        Observable<BmyResponse<EmojiResponseBean>> getEmojis(@Query("page") int page,
                                                             @Query("perPage") int perPage,
                                                             @Query("recentNum") int recentNum,
                                                             @Query("hotNum") int hotNum);
        /*表情包的请求--end*/


        // 搜索
        @GET("sagittarius/edu_articles")
        Observable<BmyResponse<List<ArticleBean>>> searchArticles(@Query("q") String keyword, @Query("page") int page, @Query("searchType") String type);

        /**
         * Same parameter shape as searchArticles; the page is sent with no page size.
         */
        @GET("sagittarius/edu_items")
        Observable<BmyResponse<List<EduItemBean>>> searchEduItems(@Query("q") String keyword, @Query("page") int page, @Query("searchType") String type);

        /**
         * The Java parameter perSize is sent under the query key perPage, and type is a list that
         * becomes repeated type keys.
         */
        @GET("sagittarius/diaries")
        Observable<BmyResponse<List<NoteBean>>> searchNotes(@Query("q") String keyword, @Query("page") int page, @Query("perPage") int perSize, @Query("type") List<String> type);

        /**
         * Like searchNotes, perSize maps to the query key perPage; both counts are always sent.
         */
        @GET("v1/users/keyword/search")
        Observable<BmyResponse<List<UserBean>>> searchUsers(@Query("q") String keyword, @Query("page") int page, @Query("perPage") int perSize);


        // 05-06 发现用户列表-list
        @GET("v1/users/edu/recommend")
        Observable<BmyResponse<List<UserBean>>> listRecommendUsers(@Query("page") int page, @Query("perPage") int perSize);

        // 内容条目标记
        @POST("content_item_lists")
        Observable<BmyResponse<BaseBean>> done(@Body HashMap<String, Object> items);

        /**
         * Inverse of done: where done sends its map as the request body, this DELETE passes
         * category and the item ids as query parameters, with the ids as repeated items keys.
         */
        @DELETE("content_item_lists")
        Observable<BmyResponse<BaseBean>> disDone(@Query("category") String category, @Query("items") List<String> items);

        /**
         * The map is serialized as the body, and the response payload is a plain Boolean rather
         * than a bean.
         */
        @POST("page_logs/logger")
        Observable<BmyResponse<Boolean>> uploadPageLogs(@Body HashMap<String, Object> params);

        @FormUrlEncoded
        @PUT("users/youzan_info")
        Observable<BmyResponse<BaseBean>> updateYZInfo(@Field("mobile") String newPhone, @Field("mobile") String oldPhone);

        /**
         * The absolute URL here bypasses the base URL used by every other call. The token goes
         * into the authorization header exactly as given, so any prefix the server expects must
         * already be in the string, and a null token leaves the header off.
         */
        @PUT("https://www.app.example/juno/api/v1/users/auth_bearer")
        Observable<BmyResponse<String>> fetchJunoToken(@Header("authorization") String token);
    }

    /**
     * Each call delegates to the inherited api(Class) with ApiService; whether an instance is
     * cached or built anew is decided there, not here.
     */
    public static ApiService api() {
        return api(ApiService.class);
    }


    /**
     * Pairs each package-private template constant with a public method of the same name, which
     * compiles because Java keeps field and method names apart. Formatting with a fixed
     * Locale.CHINA keeps a key identical whatever the device locale is.
     */
    public static class CacheKey {

        // 请求类
        static final String MESSAGE_LIST_ALL = "user_messages/all/%d";
        /**
         * For example, MESSAGE_LIST_ALL(3) gives "user_messages/all/3", and a negative page such
         * as -1 gives "user_messages/all/-1".
         */
        public static String MESSAGE_LIST_ALL(int page) {
            return String.format(Locale.CHINA, MESSAGE_LIST_ALL, page);
        }

        /**
         * Template for the follow-message keys; its single %d is filled by the method of the same
         * name below.
         */
        static final String MESSAGE_LIST_FOLLOW = "user_messages/follow/%d";
        /**
         * For example, page 2 gives "user_messages/follow/2".
         */
        public static String MESSAGE_LIST_FOLLOW(int page) {
            return String.format(Locale.CHINA, MESSAGE_LIST_FOLLOW, page);
        }

        /**
         * Template with a single %d slot for the like-message page; MESSAGE_LIST_LIKE(1) yields
         * "user_messages/like/1".
         */
        static final String MESSAGE_LIST_LIKE = "user_messages/like/%d";
        public static String MESSAGE_LIST_LIKE(int page) {
            return String.format(Locale.CHINA, MESSAGE_LIST_LIKE, page);
        }

        /**
         * For example, MESSAGE_LIST_COMMENT(5) gives "user_messages/comment/5".
         */
        static final String MESSAGE_LIST_COMMENT = "user_messages/comment/%d";
        public static String MESSAGE_LIST_COMMENT(int page) {
            return String.format(Locale.CHINA, MESSAGE_LIST_COMMENT, page);
        }

        /**
         * The number here is a version rather than a page: version 4 gives
         * "content_item_lists/items/book/4".
         */
        static final String CONTENTITEM_DONE_LIST_BOOK = "content_item_lists/items/book/%d";
        public static String CONTENTITEM_DONE_LIST_BOOK(int version) {
            return String.format(Locale.CHINA, CONTENTITEM_DONE_LIST_BOOK, version);
        }

        /**
         * Same shape as the book key; version 2 gives "content_item_lists/items/movie/2".
         */
        static final String CONTENTITEM_DONE_LIST_MOVIE = "content_item_lists/items/movie/%d";
        public static String CONTENTITEM_DONE_LIST_MOVIE(int version) {
            return String.format(Locale.CHINA, CONTENTITEM_DONE_LIST_MOVIE, version);
        }

        /**
         * Same shape again; version 1 gives "content_item_lists/items/shop/1".
         */
        static final String CONTENTITEM_DONE_LIST_SHOP = "content_item_lists/items/shop/%d";
        public static String CONTENTITEM_DONE_LIST_SHOP(int version) {
            return String.format(Locale.CHINA, CONTENTITEM_DONE_LIST_SHOP, version);
        }

        /**
         * The %s slot receives the Arrays.toString form of a string array, brackets and
         * comma-space separators included.
         */
        static final String ARTICLE_LIST_HOME = "product_articles/%s/%d";
        /**
         * For example, {"a","b"} with version 2 gives "product_articles/[a, b]/2", and a null
         * array gives "product_articles/null/2" because Arrays.toString returns "null" for it.
         */
        public static String ARTICLE_LIST_HOME(String[] stringArray, int version) {
            return String.format(Locale.CHINA, ARTICLE_LIST_HOME, Arrays.toString(stringArray), version);
        }

        /**
         * Version-only key: ARTICLE_LIST_COLLECT(3) yields "collects/article/3".
         */
        static final String ARTICLE_LIST_COLLECT = "collects/article/%d";
        public static String ARTICLE_LIST_COLLECT(int version) {
            return String.format(Locale.CHINA, ARTICLE_LIST_COLLECT, version);
        }

        /**
         * Three slots, filled in the order tag id, page, version.
         */
        static final String DIARYBOOK_LIST = "diary_books/%s/%d/%d";
        /**
         * For example, ("t1", 1, 5) gives "diary_books/t1/1/5", and a null tagId is formatted as
         * the text "null" rather than throwing.
         */
        public static String DIARYBOOK_LIST(String tagId, int page, int version) {
            return String.format(Locale.CHINA, DIARYBOOK_LIST, tagId, page, version);
        }

        /**
         * Despite holding event keys, the only slot is a version: version 7 gives "events/7".
         */
        static final String DIARY_EVENT_LIST = "events/%d";
        public static String DIARY_EVENT_LIST(int version) {
            return String.format(Locale.CHINA, DIARY_EVENT_LIST, version);
        }

        /**
         * The only key with no placeholder and no builder method; it is public so callers use it
         * directly.
         */
        public static final String DIARY_TAGS = "diary_books/hot_tags";
    }
}
