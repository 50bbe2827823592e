/*
 * Checks the community tab of the main screen under Robolectric. openTab builds MainActivity,
 * switches to the tab and returns the requested page of its pager, after which tests read the
 * page's adapter data through noteIds and its rows through row. Notes and follows are checked
 * against the StubServer's store; notes a test adds go through addNote and are removed in a
 * finally block so they do not reach later tests. mMain keeps the activity built last, for taps
 * outside the page.
 */
package com.renvemex.education.community;

import android.app.Activity;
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

    /** A page of the community tab of the main screen (the tab shows 推荐 first). */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T openTab(int index, Class<T> cls) {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loop below throws unless a CommunityFragment is then among the activity's fragments.
        BmyApp.toTabBar(2, mMain);
        idle(500);
        // Starts caused while building the screen are dropped, so the next started activity is one
        // a test's tap caused.
        shadowOf(app()).clearNextStartedActivities();
        for (Fragment tab : ((MainActivity) mMain).getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof CommunityFragment)) continue;
            ViewPager pager = tab.getView().findViewById(R.id.viewPager);
            // The pager opens on item 1, 推荐, before the requested index is set.
            assertEquals(1, pager.getCurrentItem());
            assertTrue(visibleTexts(tab.getView()).containsAll(asList("关注", "推荐")));
            pager.setCurrentItem(index);
            for (Fragment f : tab.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no community tab");
    }

    @SuppressWarnings("unchecked")
    private static List<String> noteIds(Fragment page) {
        List<String> ids = new ArrayList<>();
        // Reads the adapter's data, so notes loaded but scrolled out of view still count.
        for (NoteBean n : ((BaseQuickAdapter<NoteBean, ?>) ((RecyclerView) page.getView().findViewById(R.id.rv)).getAdapter()).getData()) ids.add(n.getId());
        return ids;
    }

    private static String addNote(String user, String content, String date) {
        JsonObject n = server.store().add("notes", new JsonObject());
        n.addProperty("user", user);
        n.addProperty("content", content);
        n.addProperty("publishedAt", date + "T08:00:00.000Z");
        // The id is read from the stored record rather than chosen here; callers remove notes by
        // it.
        return Store.str(n, "id");
    }

    /** The row (under the header) of the note with this id. */
    private static View row(Fragment page, String id) {
        RecyclerView rv = page.getView().findViewById(R.id.rv);
        // Adapter position is the list index plus one for the header, so index 3 becomes position
        // 4. Scrolling first makes the holder exist, and an unknown id gives position 0, the
        // header.
        rv.scrollToPosition(1 + noteIds(page).indexOf(id));
        idle(100);
        return rv.findViewHolderForAdapterPosition(1 + noteIds(page).indexOf(id)).itemView;
    }

    @Test
    public void opensOnRecommendWithItsNotes() {
        loginAs("token-u1");
        CommunityRecommendFragment recommend = openTab(1, CommunityRecommendFragment.class);
        assertTrue(idleUntil(() -> noteIds(recommend).containsAll(asList("n1", "n2", "n3", "n4", "n5", "n6"))));
        RecyclerView users = recommend.getView().findViewById(R.id.rv_recommend);
        assertTrue(idleUntil(() -> users.getChildCount() > 0)); // the header's recommended users
        assertEquals(View.VISIBLE, row(recommend, "n6").findViewById(R.id.iv_video_tag).getVisibility()); // a video note
        assertNotEquals(View.VISIBLE, row(recommend, "n4").findViewById(R.id.iv_video_tag).getVisibility());
        row(recommend, "n4").performClick();
        assertStarted(NoteDetailActivity.class, "id", "n4");
    }

    @Test
    public void followTabRecommendsUsersAndShowsTheFollowedUsersNotes() {
        loginAs("token-u1");
        CommunityFollowFragment follow = openTab(0, CommunityFollowFragment.class);
        assertTrue(idleUntil(() -> noteIds(follow).size() == 2));
        assertTrue(noteIds(follow).containsAll(asList("n3", "n5"))); // of u2 and u3
        View header = follow.getView().findViewById(R.id.ll_recommend);
        RecyclerView users = header.findViewById(R.id.rv_recommend);
        assertTrue(idleUntil(() -> users.getChildCount() > 0)); // the recommended users come in their own answer
        assertEquals(asList("阳阳爸爸", "关注"), visibleTexts(users.getChildAt(0)));
        users.getChildAt(0).findViewById(R.id.cfv).performClick();
        // The follow must be stored as a follows record from u1 to u4, the user in the first row,
        // as the avatar tap that follows confirms.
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
        // Eleven notes by u2, each a day apart; with n3 and n5 already in the follow feed that
        // makes 11 + 2 = 13 notes, the total expected after scrolling.
        for (int i = 1; i <= 11; i++) added.add(addNote("u2", "第" + i + "条", String.format("2025-04-%02d", i)));
        try {
            loginAs("token-u1");
            CommunityFollowFragment follow = openTab(0, CommunityFollowFragment.class);
            assertTrue(idleUntil(() -> noteIds(follow).size() >= 10)); // a page (the next may follow at once)
            ((RecyclerView) follow.getView().findViewById(R.id.rv)).scrollBy(0, 3000);
            assertTrue(idleUntil(() -> noteIds(follow).size() == 13)); // scrolled down: the rest
            String fresh = addNote("u3", "刚发布的", "2025-06-01");
            added.add(fresh);
            ((SmartRefreshLayout) follow.getView().findViewById(R.id.srl)).autoRefresh();
            // The new note is dated after all the others, so after the refresh it must head the
            // list.
            assertTrue(idleUntil(() -> noteIds(follow).get(0).equals(fresh)));
        } finally {
            // Removal runs even when an assertion fails, so the added notes do not reach later
            // tests.
            for (String id : added) server.store().remove("notes", id);
        }
        // logged out nobody is followed
        LoginUtils.getInstance().clearLoginInfo();
        CommunityFollowFragment empty = openTab(0, CommunityFollowFragment.class);
        // Each check scrolls further down, because the empty text sits below the recommended users
        // and counts only once shown.
        assertTrue(idleUntil(() -> {
            ((RecyclerView) empty.getView().findViewById(R.id.rv)).scrollBy(0, 3000); // under the recommended users
            return visibleTexts(empty.getView()).contains("暂无内容哦~");
        }));
    }
}
