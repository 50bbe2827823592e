/*
 * Tests another user's homepage on top of MineBase helpers. It covers the header, follow button
 * and tabs, and unfollowing through a confirm dialog then following again, with counts updating on
 * the open Me tab. It also covers what a logged-out viewer gets, the error view and its retry, the
 * follow and fans lists paged by ten, agreeing and opposing on the notes tab, and the empty-notes
 * button. Outcomes are checked on screen and in the stub server's store, through follows and count
 * queries.
 */
package com.renvemex.education.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kennyc.view.MultiStateView;
import com.renvemex.education.R;
import com.renvemex.education.module.Discovery.view.DiscoveryFragment;
import com.renvemex.education.module.Main.MainActivity;
import com.renvemex.education.module.Mine.view.FollowOrFansActivity;
import com.renvemex.education.module.Mine.view.HomepageActivity;
import com.renvemex.education.module.login.view.LoginActivity;

import org.junit.Test;

import java.net.ServerSocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Another user's homepage, its follow button and its tabs. */
public class HomepageTest extends MineBase {

    /**
     * True when the store holds at least one follows record from this follower to this followee.
     */
    private static boolean follows(String follower, String followee) {
        return server.store().count("follows", f -> follower.equals(f.get("follower").getAsString()) && followee.equals(f.get("followee").getAsString())) > 0;
    }

    @Test
    public void otherUsersHeaderFollowButtonAndTabs() {
        loginAs("token-u1");
        Activity page = homepage("u2");
        assertTrue(idleUntil(() -> shows(page, "共发布文章3篇")));
        assertTrue(shows(page, "王老师") && shows(page, "资深小学语文教师") && shows(page, "雪糕ID：100002"));
        // Viewing u2 as u1 shows the follow button but not the camera button, and three tabs.
        assertTrue(page.findViewById(R.id.cfv_follow).isShown());
        assertFalse(page.findViewById(R.id.iv_camera).isShown());
        assertEquals("[文章, 点评, 喜欢]", visibleTexts(page.findViewById(R.id.slidingTabLayout)).toString());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void unfollowAsksFirstThenFollowAgainUpdatingOpenScreens() throws Exception {
        loginAs("token-u1");
        // The Me tab's following count view is kept so the test can check it updates while the
        // homepage is in front.
        Activity main = openMeTab();
        idleUntil(() -> shows(main, "小林妈妈"));
        TextView myFollows = main.findViewById(R.id.tv_follows_count);
        Activity page = homepage("u3");
        idleUntil(() -> shows(page, "李博士"));
        View button = page.findViewById(R.id.cfv_follow);
        // u1 already follows u3 in the stub data.
        assertTrue(visibleTexts(button).contains("已关注"));

        button.performClick();
        // Cancelling the confirm dialog keeps the follow.
        tap(page, "取消");
        assertTrue(follows("u1", "u3"));

        pressAgain(button);
        assertTrue(shows(page, "确认不再关注？"));
        tap(page, "确认");
        assertTrue(idleUntil(() -> "已取消关注".equals(toast())));
        assertFalse(follows("u1", "u3"));
        assertTrue(visibleTexts(button).contains("关注"));
        // u1's following count drops from 2 to 1. u3's header reads 0 following and 1 fan, so one
        // other user still follows u3.
        assertEquals("1", myFollows.getText().toString());
        assertEquals("0 1", ((TextView) page.findViewById(R.id.tv_follows_count)).getText() + " " + ((TextView) page.findViewById(R.id.tv_fans_count)).getText());

        pressAgain(button);
        // Following again needs no confirmation and shows a success dialog, and u1's count returns
        // to 2.
        assertTrue(idleUntil(() -> dialogShows("关注成功")));
        assertTrue(follows("u1", "u3"));
        assertTrue(visibleTexts(button).contains("已关注"));
        assertEquals("2", myFollows.getText().toString());
    }

    @Test
    public void loggedOutFollowOpensLogin() {
        Activity page = homepage("u3");
        idleUntil(() -> shows(page, "李博士"));
        // Logged out, u3's page shows two tabs, and the follow button opens login instead of
        // following.
        assertEquals("[点评, 喜欢]", visibleTexts(page.findViewById(R.id.slidingTabLayout)).toString());
        page.findViewById(R.id.cfv_follow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedFetchShowsErrorAndItsRetryLoadsThePage() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port; closing the socket leaves nothing listening there, so
        // requests to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("bmy.server", "http://127.0.0.1:" + closedPort + "/"); // the network is down
        Activity page;
        try {
            page = homepage("u2");
            assertTrue(idleUntil(() -> visibleTexts(root(page)).contains("加载失败，点击重试")));
        } finally {
            // Restoring the address in finally keeps later tests from pointing at the dead port
            // even if the wait fails.
            System.setProperty("bmy.server", server.baseUrl());
        }
        ((MultiStateView) page.findViewById(R.id.msv)).getView(MultiStateView.ViewState.ERROR).performClick();
        // The page loads after the retry click because the server address was restored before it.
        assertTrue(idleUntil(() -> shows(page, "资深小学语文教师")));
    }

    @Test
    public void followListsTitlesPerUserAndAvatarOpensHomepage() {
        loginAs("token-u1");
        Activity page = homepage("u2");
        idleUntil(() -> shows(page, "王老师"));
        page.findViewById(R.id.ll_follows).performClick();
        Activity follows = followStarted();
        assertTrue(idleUntil(() -> shows(follows, "李博士")));
        // The list carries the title for another user's follows, and the row's follow button is
        // hidden.
        assertTrue(shows(follows, "TA关注的人"));
        assertFalse(follows.findViewById(R.id.cfv).isShown());
        follows.findViewById(R.id.rciv_avatar).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
        // Tapping a row's avatar opens that user's homepage with the user's id as the userId
        // extra.
        assertEquals("u3", next.getStringExtra("userId"));

        page.findViewById(R.id.ll_fans).performClick();
        Activity fans = followStarted();
        assertTrue(idleUntil(() -> shows(fans, "小林妈妈")));
        assertTrue(shows(fans, "关注TA的人"));
    }

    @Test
    public void fansListPagesByTen() {
        // i % 10 gives the eleven fans of u5 the seconds 10 to 19, with fan10 repeating fan0's 10.
        // With pages of ten, the first load shows ten and scrolling to the end loads the eleventh.
        for (int i = 0; i < 11; i++) {
            server.store().add("users", new Gson().fromJson("{id:'fan" + i + "',nickname:'粉丝" + i + "'}", JsonObject.class));
            server.store().add("follows", new Gson().fromJson("{follower:'fan" + i + "',followee:'u5',createdAt:'2025-06-01T00:00:1" + i % 10 + ".000Z'}", JsonObject.class));
        }
        // follow=false asks for the fans list rather than the follows list.
        Intent intent = new Intent(app(), FollowOrFansActivity.class).putExtra("userId", "u5").putExtra("follow", false);
        FollowOrFansActivity list = org.robolectric.Robolectric.buildActivity(FollowOrFansActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.rv);
        assertTrue(idleUntil(() -> rv.getAdapter().getItemCount() >= 10));
        assertTrue(shows(list, "关注TA的人"));
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Exactly 11 shows the second page added the one missing row and repeated none.
        assertTrue(idleUntil(() -> count(rv) == 11));
    }

    private static int count(androidx.recyclerview.widget.RecyclerView rv) {
        // getData counts data rows only; the adapter's getItemCount can also include its header,
        // footer and load-more views.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void notesTabCountsAgreeAndAgainst() {
        loginAs("token-u1");
        Activity page = homepage("u3");
        // u3 has one note, n5, in the stub data.
        assertTrue(idleUntil(() -> shows(page, "共发布点评1条")));
        assertTrue(shows(page, "价格偏高，班级人数有时超过6人。"));
        page.findViewById(R.id.ll_default_agree).performClick();
        // Agreeing adds one like by u1 on n5 to the store, and opposing then adds one oppose
        // record.
        assertTrue(idleUntil(() -> server.store().count("likes", l -> "n5".equals(l.get("target").getAsString()) && "u1".equals(l.get("user").getAsString())) == 1));
        idle(300);
        page.findViewById(R.id.rcrl_against).performClick();
        assertTrue(idleUntil(() -> server.store().count("opposes", l -> "n5".equals(l.get("target").getAsString()) && "u1".equals(l.get("user").getAsString())) == 1));
    }

    @Test
    public void emptyNotesLeadToDiscoveryTab() {
        // u5 has no notes, so the Me tab shows the empty view's button.
        loginAs("token-u5");
        Activity main = openMeTab();
        tap(main, "去点评");
        assertTrue(idleUntil(() -> ((MainActivity) main).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DiscoveryFragment && f.isVisible())));
        // The button switches Main's own tab to Discovery and starts no new screen.
        assertNull(shadowOf(app()).getNextStartedActivity()); // no second MainActivity
    }

    @Test
    public void loggedOutEmptyNotesLeadToLogin() {
        Activity main = openMeTab();
        // Logged out, the empty view's button has a different label and opens login.
        tap(main, "登录去点评");
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
