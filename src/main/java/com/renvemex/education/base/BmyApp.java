/*
 * Application setup and app-wide static state. onCreate resets the static activity references and
 * initializes utility singletons. It gives the Api layer a provider that reads the base address
 * and access token on each call. It also registers lifecycle callbacks that append each created
 * activity to sActivities and remove it when destroyed. The static helpers read that list,
 * skipping activities that are finishing, to find, compare or finish screens. Universal links map
 * a page name to a PageFunction starter. Two in-memory maps hold unsent comment and reply text for
 * the life of the process.
 */
package com.renvemex.education.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvemex.basic.core.rxhttp.request.Api;
import com.renvemex.basic.utils.Utils;
import com.renvemex.education.common.Bean.UniversalLinkBean;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.module.Main.MainActivity;
import com.renvemex.education.util.ConfigUtils;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jzvd.Jzvd;

/**
 * The application. Keeps every activity from its creation to its destruction, so the current
 * screen is known app-wide, and holds the unsent comment and reply drafts.
 */
public class BmyApp extends Application {

    /** 固定的服务器地址 */
    private static final String BASE_URL = "https://www.edu-app.example/wechat/api/";

    /** 创建顺序, 最后一个在最上面 */
    private static final List<Activity> sActivities = new ArrayList<>();
    /**
     * Set from outside through setMainActivity and cleared only when that same activity is
     * destroyed. toTabBar and hasStartedMainActivity depend on it.
     */
    private static MainActivity sMainActivity;
    /**
     * Plain holder: nothing here creates or shows the toast.
     */
    private static Toast sToast;

    /** 未发送的评论, key为itemId */
    private static final Map<String, String> sCommentCache = new HashMap<>();
    /** 未发送的回复, key为评论id */
    private static final Map<String, String> sReplyCache = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics outlive an application instance only when several run in one process, as
        // under tests; a new one starts with an empty stack.
        sActivities.clear();
        // Cleared together with the list, so no activity reference from an earlier instance
        // survives.
        sMainActivity = null;
        Utils.init(this);
        ToastUtils.init(this);

        // Both provider methods compute their value when called. A token or configured address
        // that changes after startup is therefore returned by later calls.
        Api.init(new Api.Provider() {
            @Override
            public String getBaseUrl() {
                // A stored config without an address reads as empty, so the fixed one is used.
                String baseUrl = ConfigUtils.getInstance().getBaseUrl();
                return TextUtils.isEmpty(baseUrl) ? BASE_URL : baseUrl;
            }

            @Override
            public String getToken() {
                return LoginUtils.getInstance().getAccessToken();
            }
        }, "www.edu-app.example", "www.app.example", "api.weixin.qq.com");

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Appended in creation order, so the last entry is the newest screen, which
                // getCurrentActivity treats as the top.
                sActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
                // Dropping the reference keeps toTabBar and hasStartedMainActivity from reaching a
                // destroyed main screen.
                if (activity == sMainActivity) {
                    sMainActivity = null;
                }
            }
        });
    }

    // ============================================================================================
    // Activity
    // ============================================================================================

    /**
     * Activities not finishing, oldest first.
     */
    private static List<Activity> getAliveActivities() {
        // A finishing activity stays in sActivities until its onDestroy, so it is filtered out
        // here. The result is a new list, so callers can finish activities while looping over it
        // without touching sActivities during the loop.
        List<Activity> list = new ArrayList<>();
        for (Activity activity : sActivities) {
            if (!activity.isFinishing()) {
                list.add(activity);
            }
        }
        return list;
    }

    public static Activity getCurrentActivity() {
        List<Activity> list = getAliveActivities();
        // Example: with [Main, Detail] where Detail is finishing, the alive list is [Main], so
        // Main is returned. An empty list gives null.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Null when the current activity is not a BaseActivity.
     */
    public static BaseActivity getCurrentBaseActivity() {
        Activity activity = getCurrentActivity();
        // instanceof is false for null, so having no alive activity also gives null.
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public static void finishCurrentActivity() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Finishes every open instance of cls.
     */
    public static void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : getAliveActivities()) {
            // Exact class comparison, so subclasses of cls are not finished.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public static boolean isCurrentActivitySame(Class<?> cls) {
        Activity activity = getCurrentActivity();
        return activity != null && activity.getClass() == cls;
    }

    /**
     * Whether the activity directly below the current one is a cls.
     */
    public static boolean isPreviousActivitySame(Class<?> cls) {
        List<Activity> list = getAliveActivities();
        // Example: [Main, List, Detail] compares List. Fewer than two alive activities give false.
        return list.size() >= 2 && list.get(list.size() - 2).getClass() == cls;
    }

    public static void setMainActivity(MainActivity mainActivity) {
        sMainActivity = mainActivity;
    }

    public static boolean hasStartedMainActivity() {
        // False when it was never set, after that activity was destroyed, or while it is
        // finishing.
        return sMainActivity != null && !sMainActivity.isFinishing();
    }

    /**
     * 切换到首页的底部tab: 0首页 1发现 2社区 3我的
     */
    public static void toTabBar(int tabType, Context context) {
        // Does nothing when no main screen is registered.
        if (sMainActivity != null) {
            sMainActivity.toTabBar(tabType, context);
        }
    }

    /**
     * @return true 已处理, 如退出全屏视频
     */
    public static boolean handleBackPressed() {
        return Jzvd.backPress();
    }

    // ============================================================================================
    // Universal link
    // ============================================================================================

    /**
     * Opens the screen the link names, with options.id as the id. Unknown pages and a null link
     * are ignored.
     */
    public static void handleUniversalLink(UniversalLinkBean link) {
        if (link == null || link.getPage() == null) {
            return;
        }
        // A link without an id passes null to the starter. A non-string id is passed in its
        // toString form.
        Object idValue = link.getOptions().get("id");
        String id = idValue == null ? null : idValue.toString();
        // Page names match exactly and case-sensitively, and each maps to one PageFunction
        // starter.
        switch (link.getPage()) {
            case "ArticleDetail":
                PageFunction.startArticleDetail(id);
                break;
            case "VideoArticleDetail":
                PageFunction.startVideoArticleDetail(id);
                break;
            case "EduItemDetail":
                PageFunction.startEduItemDetailActivity(id);
                break;
            case "EduBookDetail":
                PageFunction.startBookDetailActivity(id);
                break;
            case "NoteDetail":
                PageFunction.startNoteDetailActivity(id);
                break;
            case "RankingDetail":
                PageFunction.startRankActivity(id);
                break;
            case "EduBookList":
                PageFunction.startBookRankActivity(id);
                break;
            case "TopicDetail":
                PageFunction.startTopicDetailActivity(id);
                break;
            case "CustomTopicDetail":
                PageFunction.startCustomTopicDetailActivity(id);
                break;
            case "EventDetail":
                PageFunction.startEventActivity(id);
                break;
            case "TagDetail":
                PageFunction.startTagActivity(id);
                break;
            case "JunoProduct":
                PageFunction.startProductDetailActivity(id);
                break;
            case "UserHomepage":
                PageFunction.startUserHomepage(id);
                break;
            // Unknown page names fall through with no effect.
            default:
                break;
        }
    }

    // ============================================================================================
    // Toast
    // ============================================================================================
    public static void setToast(Toast toast) {
        sToast = toast;
    }

    public static Toast getToast() {
        return sToast;
    }

    // ============================================================================================
    // Comment cache
    // ============================================================================================
    public static String getCommentCache(String itemId) {
        // Returns null when no draft exists for that id.
        return sCommentCache.get(itemId);
    }

    public static void setCommentCache(String itemId, String content) {
        // A second save for the same id replaces the earlier draft. Drafts live only in memory and
        // are lost when the process ends.
        sCommentCache.put(itemId, content);
    }

    public static void clearCommentCache(String itemId) {
        // Removing an id that has no draft is a no-op.
        sCommentCache.remove(itemId);
    }

    public static String getReplyCache(String commentId) {
        return sReplyCache.get(commentId);
    }

    public static void setReplyCache(String commentId, String content) {
        // Same replace-on-write rule as the comment drafts, keyed by comment id instead of item
        // id.
        sReplyCache.put(commentId, content);
    }

    public static void clearReplyCache(String commentId) {
        sReplyCache.remove(commentId);
    }
}
