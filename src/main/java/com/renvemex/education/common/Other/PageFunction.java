/*
 * Static navigation helpers that open each screen from the activity BmyApp reports as current, so
 * callers pass no Context. It also routes the end of login: it binds the locally chosen interests
 * to the server, opens interest selection, or finishes the flow. Finishing either closes the
 * login-stack screens and tells LoginUtils that login is done, or starts MainActivity when Main
 * has not started and no login callback is waiting. The bean-based starts pick a detail screen
 * from the bean's type.
 */
package com.renvemex.education.common.Other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Article.view.ArticleDetailActivity;
import com.renvemex.education.module.Article.view.ArticleTagListActivity;
import com.renvemex.education.module.Community.view.NoteCreateActivity;
import com.renvemex.education.module.Community.view.NoteDetailActivity;
import com.renvemex.education.module.Discovery.view.EduItemKindActivity;
import com.renvemex.education.module.Discovery.view.RankActivity;
import com.renvemex.education.module.Discovery.view.RankBookActivity;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.EduItem.view.BookDetailActivity;
import com.renvemex.education.module.EduItem.view.EduItemDetailActivity;
import com.renvemex.education.module.Main.MainActivity;
import com.renvemex.education.module.Mine.view.FollowOrFansActivity;
import com.renvemex.education.module.Mine.view.HomepageActivity;
import com.renvemex.education.module.Mine.view.SettingAccountActivity;
import com.renvemex.education.module.Mine.view.SettingActivity;
import com.renvemex.education.module.Mine.view.UserInfoEditActivity;
import com.renvemex.education.module.Search.view.SearchActivity;
import com.renvemex.education.module.Topic.model.EventBean;
import com.renvemex.education.module.Topic.view.EventActivity;
import com.renvemex.education.module.Topic.view.ProductWebActivity;
import com.renvemex.education.module.Topic.view.TagActivity;
import com.renvemex.education.module.Topic.view.Topic100Activity;
import com.renvemex.education.module.Topic.view.TopicActivity;
import com.renvemex.education.module.login.view.ChooseInterestActivity;
import com.renvemex.education.module.login.view.LoginActivity;
import com.renvemex.education.module.login.view.PhoneBindLoginActivity;
import com.renvemex.education.module.login.view.PhoneBindNewSuccessActivity;
import com.renvemex.education.module.login.view.VerifyCodeActivity;
import com.renvemex.education.util.ConfigUtils;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.UserInfoUtils;

public class PageFunction {

    /**
     * All navigation goes through this one lookup, so screens open on top of the activity the app
     * tracks as current.
     */
    private static Activity getCurActivity() {
        return BmyApp.getCurrentActivity();
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it, for example a browser for an http
     * address.
     */
    public static void startBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        getCurActivity().startActivity(intent);
    }

    /**********  包含在登录模块栈内的页面，主要是登录、绑定手机号、选择兴趣 相关界面  **********/

    public static void startMainActivity() {
        // Main is started before the login screens are closed, so the current activity is still
        // there to launch from.
        MainActivity.start(getCurActivity());

        finishAllLoginActivitys();
    }

    public static void startLoginActivity() {
        LoginActivity.start(getCurActivity());
    }

    public static void startPhoneLogin() {
        PhoneBindLoginActivity.start4Login(getCurActivity());
    }

    public static void startPhoneBind() {
        PhoneBindLoginActivity.start4Bind(getCurActivity());
    }

    public static void startPhoneBindNew() {
        PhoneBindLoginActivity.start4BindNew(getCurActivity());
    }

    public static void startPhoneBindNewSuccess() {
        PhoneBindNewSuccessActivity.start(getCurActivity());
    }

    public static void startVerifyCode4Login(String phone) {
        VerifyCodeActivity.start4Login(getCurActivity(), phone);
    }

    public static void startVerifyCode4Bind(String phone) {
        VerifyCodeActivity.start4Bind(getCurActivity(), phone);
    }

    public static void startVerifyCode4BindNew(String phone) {
        VerifyCodeActivity.start4BindNew(getCurActivity(), phone);
    }

    public static void startChooseInterestActivity() {
        ChooseInterestActivity.start(getCurActivity());
    }

    /**
     * Called when login completes. Every path ends in finishLoginActivity except the one that
     * opens interest selection.
     */
    public static void startMainActivityWithCheckInterests(BasePresenter basePresenter) {
        if (UserInfoUtils.getInstance().hasBoundEduBar()) {
            // 先绑定过导航
            finishLoginActivity();
        } else {
            // 未绑定导航，说明未选兴趣，若本地也无兴趣，则去选择兴趣，若有，则将本地兴趣绑定服务器
            if (!ConfigUtils.getInstance().hasLocalInterests()) {
                // 未绑定，本地无兴趣，去选择兴趣
                startChooseInterestActivity();
            } else {
                // 将本地兴趣与服务器绑定
                PublicPresenter.bindHomeNavigationBars(basePresenter, ConfigUtils.getInstance().getInterests(),
                        new PublicListener.OnBindHomeNavigationBarsListener() {
                            @Override
                            public void bindHomeNavigationBarsSuccess() {
                                finishLoginActivity();
                            }

                            @Override
                            public void bindHomeNavigationBarsFailed(boolean canNotAccess, String msg) {
                                // A failed bind is handled the same as a successful one and still
                                // closes the login flow.
                                finishLoginActivity();
                            }
                        });
            }
        }
    }

    /**
     * If Main is already running or a login callback is registered, the login screens close and
     * LoginUtils is told that login finished; otherwise startMainActivity opens Main and closes
     * them itself.
     */
    public static void finishLoginActivity() {
        if (BmyApp.hasStartedMainActivity() || LoginUtils.getInstance().hasLoginCallback()) {
            finishAllLoginActivitys();

            LoginUtils.getInstance().loginFinished();
        } else {
            // 如果Main页面还未启动，则启动Main页面
            startMainActivity();
        }
    }

    /**
     * Closes the login-stack screens by class; an activity added to the login stack must be listed
     * here to close with the rest.
     */
    public static void finishAllLoginActivitys() {
        BmyApp.finishActivity(ChooseInterestActivity.class);
        BmyApp.finishActivity(PhoneBindNewSuccessActivity.class);
        BmyApp.finishActivity(VerifyCodeActivity.class);
        BmyApp.finishActivity(PhoneBindLoginActivity.class);
        BmyApp.finishActivity(LoginActivity.class);
    }

    /**********  文章  **********/

    public static void startArticleDetail(ArticleBean articleBean) {
        // Both branches open ArticleDetailActivity with the article id and differ only in the
        // video flag passed to start.
        if (articleBean.isVideoArticle()) {
            startVideoArticleDetail(articleBean.getId());
        } else {
            startArticleDetail(articleBean.getId());
        }
    }

    public static void startArticleDetail(String articleId) {
        ArticleDetailActivity.start(getCurActivity(), articleId, false);
    }

    public static void startVideoArticleDetail(String articleId) {
        ArticleDetailActivity.start(getCurActivity(), articleId, true);
    }

    public static void startArticleTagListActivity(String tagId, String tagTitle) {
        ArticleTagListActivity.start(getCurActivity(), tagId, tagTitle);
    }

    /**********  EduItem  **********/

    public static void startEduItem(EduItemBean eduItemBean) {
        // Books open BookDetailActivity and every other item type opens EduItemDetailActivity,
        // both by id.
        if (eduItemBean.isBook()) {
            startBookDetailActivity(eduItemBean.getId());
        } else {
            startEduItemDetailActivity(eduItemBean.getId());
        }
    }

    public static void startEduItemDetailActivity(String eduItemId) {
        EduItemDetailActivity.start(getCurActivity(), eduItemId);
    }

    public static void startBookDetailActivity(String bookId) {
        BookDetailActivity.start(getCurActivity(), bookId);
    }

    public static void startEduItemKindActivity(String kindId, String title) {
        EduItemKindActivity.start(getCurActivity(), kindId, title);
    }

    public static void startRankActivity(String rankId) {
        RankActivity.start(getCurActivity(), rankId);
    }

    public static void startBookRankActivity(String rankId) {
        RankBookActivity.start(getCurActivity(), rankId);
    }

    /**********  笔记  **********/

    public static void startNoteDetailActivity(String noteId) {
        NoteDetailActivity.start(getCurActivity(), noteId);
    }

    public static void startNoteEdit(String noteId) {
        // NoteCreateActivity is used both to edit an existing note by id and to create a new one,
        // seeded from an EduItemBean or an EventBean.
        NoteCreateActivity.start4Edit(getCurActivity(), noteId);
    }

    public static void startNoteCreate(EduItemBean eduItemBean) {
        NoteCreateActivity.start4Create(getCurActivity(), eduItemBean);
    }

    public static void startNoteCreate(EventBean eventBean) {
        NoteCreateActivity.start4Create(getCurActivity(), eventBean);
    }

    /**********  Search  **********/
    public static void startSearchActivity() {
        SearchActivity.start(getCurActivity());
    }

    /**********  Homepage  **********/
    public static void startUserHomepage(String userId) {
        HomepageActivity.start(getCurActivity(), userId);
    }

    /**********  Setting  **********/
    public static void startSettingActivity() {
        SettingActivity.start(getCurActivity());
    }

    public static void startSettingAccountActivity() {
        SettingAccountActivity.start(getCurActivity());
    }

    public static void startUserInfoEditActivity() {
        UserInfoEditActivity.start(getCurActivity());
    }

    public static void startFollowOrFansActivity(String userId, boolean isFans) {
        FollowOrFansActivity.start(getCurActivity(), userId, isFans);
    }

    /**********  Topic  **********/
    public static void startTopicDetailActivity(String topicId) {
        TopicActivity.start(getCurActivity(), topicId);
    }

    public static void startCustomTopicDetailActivity(String customTopicId) {
        // Custom topics open Topic100Activity rather than TopicActivity.
        Topic100Activity.start(getCurActivity(), customTopicId);
    }

    public static void startProductDetailActivity(String url) {
        ProductWebActivity.start(getCurActivity(), url);
    }


    /**********  Event  **********/
    public static void startEventActivity(String eventId) {
        EventActivity.start(getCurActivity(), eventId);
    }

    /**********  Tag  **********/
    public static void startTagActivity(String tagId) {
        TagActivity.start(getCurActivity(), tagId);
    }
}
