package com.renvemex.education.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.renvemex.education.R;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.view.CommunityFollowFragment;
import com.renvemex.education.module.Community.view.CommunityFragment;
import com.renvemex.education.module.Community.view.CommunityRecommendFragment;
import com.renvemex.education.module.Community.view.NoteDetailActivity;
import com.renvemex.education.module.Main.MainActivity;
import com.renvemex.education.module.Mine.view.HomepageActivity;
import com.renvemex.education.util.LoginUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CommunityTest extends Ui {

    private Activity mMain;

    /** The community tab of the main screen. */
    private CommunityFragment openTab() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        BmyApp.toTabBar(2, mMain);
        idle(500);
        shadowOf(app()).clearNextStartedActivities();
        for (Fragment f : ((MainActivity) mMain).getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityFragment) return (CommunityFragment) f;
        }
        throw new AssertionError("no community tab");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(CommunityFragment tab, Class<T> cls) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return (T) f;
        throw new AssertionError("no " + cls);
    }

    @SuppressWarnings("unchecked")
    private static List<String> noteIds(Fragment page) {
        BaseQuickAdapter<NoteBean, ?> adapter = (BaseQuickAdapter<NoteBean, ?>) ((RecyclerView) page.getView().findViewById(R.id.rv)).getAdapter();
        List<String> ids = new ArrayList<>();
        for (NoteBean n : adapter.getData()) ids.add(n.getId());
        return ids;
    }

    /** The row (under the header) of the note with this id. */
    private static View row(Fragment page, String id) {
        RecyclerView rv = page.getView().findViewById(R.id.rv);
        rv.scrollToPosition(1 + noteIds(page).indexOf(id));
        idle(100);
        return rv.findViewHolderForAdapterPosition(1 + noteIds(page).indexOf(id)).itemView;
    }

    private static void assertStarted(Class<?> cls, String extra, String value) {
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        assertEquals(value, started.getStringExtra(extra));
    }

    private CommunityFollowFragment followTab() {
        CommunityFragment tab = openTab();
        ((ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(0);
        return page(tab, CommunityFollowFragment.class);
    }

    @Test
    public void opensOnRecommendWithItsNotes() {
        loginAs("token-u1");
        CommunityFragment tab = openTab();
        assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(visibleTexts(tab.getView()).containsAll(asList("关注", "推荐")));
        CommunityRecommendFragment recommend = page(tab, CommunityRecommendFragment.class);
        assertTrue(idleUntil(() -> noteIds(recommend).containsAll(asList("n1", "n2", "n3", "n4", "n5", "n6"))));
        row(recommend, "n4").performClick();
        assertStarted(NoteDetailActivity.class, "id", "n4");
    }

    @Test
    public void followTabRecommendsUsersAndShowsTheFollowedUsersNotes() {
        loginAs("token-u1");
        CommunityFollowFragment follow = followTab();
        assertTrue(idleUntil(() -> noteIds(follow).size() == 2));
        assertTrue(noteIds(follow).containsAll(asList("n3", "n5"))); // of u2 and u3
        View header = follow.getView().findViewById(R.id.ll_recommend);
        RecyclerView users = header.findViewById(R.id.rv_recommend);
        assertEquals(asList("阳阳爸爸", "关注"), visibleTexts(users.getChildAt(0)));
        users.getChildAt(0).findViewById(R.id.cfv).performClick();
        assertTrue(idleUntil(() -> visibleTexts(users.getChildAt(0)).contains("已关注")));
        assertEquals(1, server.store().count("follows", f -> "u1".equals(Store.str(f, "follower")) && "u4".equals(Store.str(f, "followee"))));
        users.getChildAt(0).findViewById(R.id.rciv_avatar).performClick();
        assertStarted(HomepageActivity.class, "userId", "u4");
        follow.getView().findViewById(R.id.iv_setting).performClick();
        clickText(mMain, "隐藏推荐用户");
        assertFalse(header.isShown());
    }

    @Test
    public void followTabLoadsMoreRefreshesAndSaysWhenEmpty() {
        List<String> added = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            JsonObject n = server.store().add("notes", new JsonObject());
            n.addProperty("user", "u2");
            n.addProperty("content", "第" + i + "条");
            n.addProperty("publishedAt", String.format("2025-04-%02dT08:00:00.000Z", i + 1));
            added.add(Store.str(n, "id"));
        }
        try {
            loginAs("token-u1");
            CommunityFollowFragment follow = followTab();
            assertTrue(idleUntil(() -> noteIds(follow).size() == 10)); // a page
            RecyclerView rv = follow.getView().findViewById(R.id.rv);
            rv.scrollBy(0, 3000);
            assertTrue(idleUntil(() -> noteIds(follow).size() == 13)); // scrolled down: the rest
            JsonObject fresh = server.store().add("notes", new JsonObject());
            fresh.addProperty("user", "u3");
            fresh.addProperty("content", "刚发布的");
            fresh.addProperty("publishedAt", "2025-06-01T08:00:00.000Z");
            added.add(Store.str(fresh, "id"));
            ((SmartRefreshLayout) follow.getView().findViewById(R.id.srl)).autoRefresh();
            assertTrue(idleUntil(() -> noteIds(follow).get(0).equals(Store.str(fresh, "id"))));
        } finally {
            for (String id : added) server.store().remove("notes", id);
        }
        // logged out nobody is followed
        LoginUtils.getInstance().clearLoginInfo();
        CommunityFollowFragment empty = followTab();
        assertTrue(idleUntil(() -> {
            ((RecyclerView) empty.getView().findViewById(R.id.rv)).scrollBy(0, 3000); // under the recommended users
            return visibleTexts(empty.getView()).contains("暂无内容哦~");
        }));
    }
}
