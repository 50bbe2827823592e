/*
 * Drives the Me tab of MainActivity in the logged-out and logged-in states. It checks the header
 * texts, the follow and fan counts, the order of the sub-tabs, and the screens that the header
 * controls open. Each test logs in (or not) before openMeTab builds the activity, and the tests
 * wait for the header texts to appear before checking them. One test edits the store's user record
 * in place and then taps the tab again to show that the header reloads. The private helpers read
 * the sub-tab titles from the HomepageFragment's sliding tab layout and a TextView's text by id.
 */
package com.renvemex.education.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.renvemex.education.module.Mine.view.HomepageFragment;

import com.google.gson.JsonObject;
import com.renvemex.education.R;
import com.renvemex.education.module.Mine.view.FollowOrFansActivity;
import com.renvemex.education.module.Mine.view.SettingActivity;
import com.renvemex.education.module.login.view.LoginActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends MineBase {

    @Test
    public void loggedOutHeaderOpensLogin() {
        Activity main = openMeTab();
        assertTrue(idleUntil(() -> shows(main, "点击登录")));
        List<String> texts = visibleTexts(main.findViewById(R.id.hhv_header));
        assertTrue(texts.contains("雪糕ID：---"));
        // Logged out, the page has only these two sub-tabs and no 文章 tab.
        assertTrue(idleUntil(() -> tabs(main).equals("[点评, 喜欢]")));
        tap(main, "点击登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsInfoCountsAndTabs() {
        loginAs("token-u1");
        Activity main = openMeTab();
        assertTrue(idleUntil(() -> shows(main, "小林妈妈")));
        List<String> header = visibleTexts(main.findViewById(R.id.hhv_header));
        assertTrue(header.contains("雪糕ID：100001"));
        assertTrue(header.contains("两个孩子的妈妈，关注阅读启蒙"));
        assertEquals("2", text(main, R.id.tv_follows_count));
        assertEquals("1", text(main, R.id.tv_fans_count));
        assertTrue(idleUntil(() -> tabs(main).equals("[点评, 喜欢]")));
    }

    @Test
    public void ownPageWithArticlesShowsArticleTabFirst() {
        // u2 has published articles, so 文章 is placed before the other two tabs.
        loginAs("token-u2");
        Activity main = openMeTab();
        assertTrue(idleUntil(() -> shows(main, "共发布文章3篇")));
        assertTrue(idleUntil(() -> tabs(main).equals("[文章, 点评, 喜欢]")));
    }

    @Test
    public void followsAndFansOpenTheirLists() {
        loginAs("token-u1");
        Activity main = openMeTab();
        idleUntil(() -> shows(main, "小林妈妈"));
        main.findViewById(R.id.ll_follows).performClick();
        // Peeking leaves the intent in the shadow's queue, so the started list activity can still
        // be followed below.
        Intent follows = shadowOf(app()).peekNextStartedActivity();
        assertEquals("u1", follows.getStringExtra("userId"));
        // follow=true selects the 我关注的人 list; the fans entry opens the same activity class titled
        // 关注我的人.
        assertTrue(follows.getBooleanExtra("follow", false));
        Activity list = followStarted();
        assertTrue(idleUntil(() -> shows(list, "王老师") && shows(list, "李博士")));
        assertTrue(shows(list, "我关注的人"));

        main.findViewById(R.id.ll_fans).performClick();
        Activity fans = followStarted();
        assertTrue(fans instanceof FollowOrFansActivity);
        assertTrue(idleUntil(() -> shows(fans, "阳阳爸爸")));
        assertTrue(shows(fans, "关注我的人"));
    }

    @Test
    public void gearOpensSettings() {
        Activity main = openMeTab();
        main.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabTapReloadsTheHeader() {
        loginAs("token-u1");
        Activity main = openMeTab();
        idleUntil(() -> shows(main, "小林妈妈"));
        // The stored record is changed without going through the app, so only a fresh header load
        // can bring the new introduction onto the screen.
        server.store().get("users", "u1").addProperty("eduAuthorIntroduction", "新的介绍");
        ((ViewGroup) main.findViewById(R.id.bottomNavigationBar)).getChildAt(3).performClick();
        assertTrue(idleUntil(() -> shows(main, "新的介绍")));
    }

    @Test
    public void coverPickedUploadedAndSaved() throws Exception {
        loginAs("token-u1");
        // Grants the storage permissions up front, so the 相册 choice leads straight to the picker
        // that answerPick then answers.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = openMeTab();
        idleUntil(() -> shows(main, "小林妈妈"));
        main.findViewById(R.id.iv_camera).performClick();
        tap(main, "相册");
        answerPick(main);
        JsonObject u1 = server.store().get("users", "u1");
        assertTrue(idleUntil(() -> "设置成功".equals(toast())));
        String cover = u1.get("eduCover").getAsString();
        // The new cover key must differ from the seeded one and name a stored resource, which
        // shows that both the upload and the save took place.
        assertNotEquals("cover-u1.png", cover);
        assertNotNull(server.store().get("resources", cover));
    }

    /**
     * Takes the first HomepageFragment among the activity's fragments and renders its tab titles
     * as a list string such as [点评, 喜欢]; get() throws if there is none.
     */
    private static String tabs(Activity activity) {
        androidx.fragment.app.Fragment mine = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof HomepageFragment).findFirst().get();
        return visibleTexts(mine.getView().findViewById(R.id.slidingTabLayout)).toString();
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
