/*
 * Builds MainActivity and checks the home tab: its pager of article lists, the banner and search
 * taps, the avatar, paging of the hot list and the follow tab's header of recommended users.
 * openHome waits until page 1 has rows, and rows returns an empty list while a page's view or
 * adapter is absent, so polling can call it early. findText, click and nextStarted are package
 * helpers that ArticleDetailTest imports as well. articleList_loadsMore removes the articles it
 * adds in a finally block.
 */
package com.renvemex.education.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.renvemex.education.AppTestBase;
import com.renvemex.education.R;
import com.renvemex.education.common.View.Pop.XPopRecommendUsersView;
import com.renvemex.education.module.Home.model.HomeMultiItem;
import com.renvemex.education.module.Main.MainActivity;
import com.renvemex.education.module.Mine.view.HomepageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab: banners, avatar, search, tabs, the article lists and the follow tab header. */
public class HomeTest extends AppTestBase {

    /**
     * The MainActivity built by openHome, kept for tests that reach its views or decor view.
     */
    private Activity mMain;

    private ViewPager openHome() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager vp = mMain.findViewById(R.id.viewPager);
        // Page 1 is the hot list; waiting for its rows means the pager and the first list answer
        // are both in place.
        idleUntil(() -> vp.getAdapter() != null && !rows(vp, 1).isEmpty());
        return vp;
    }

    private static Fragment page(ViewPager vp, int i) {
        return ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(i);
    }

    @SuppressWarnings("unchecked")
    private static List<HomeMultiItem> rows(ViewPager vp, int i) {
        View view = page(vp, i).getView();
        // Before the page fragment has a view there are no rows, so idleUntil keeps polling
        // instead of failing.
        if (view == null) return new ArrayList<>();
        RecyclerView rv = view.findViewById(R.id.rv);
        return rv.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<HomeMultiItem, ?>) rv.getAdapter()).getData();
    }

    private static List<String> titles(List<HomeMultiItem> rows) {
        List<String> titles = new ArrayList<>();
        // Type 1 rows are articles listed by id, and other rows are ads prefixed with "ad:", so
        // mixed order is compared as one string.
        for (HomeMultiItem row : rows) titles.add(row.getItemType() == 1 ? row.getArticle().getId() : "ad:" + row.getAd().getId());
        return titles;
    }

    static View findText(View view, String text) {
        // Skips hidden views and their subtrees, so only text a user could see matches; texts are
        // trimmed, compared exactly and searched depth first.
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view around the shown text, as a tap on it does. */
    static void click(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Idles 100 ms so work posted by the click runs before the caller checks.
        idle(100);
    }

    static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next one.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void homeTab_showsBannersAndTabs_andOpensLinkSearchAndMeTab() {
        loginAs("token-u1");
        ViewPager vp = openHome();
        View root = mMain.getWindow().getDecorView();
        assertTrue(idleUntil(() -> visibleTexts(root).contains("百人测评：少儿编程"))); // the banners come in their own answer
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < vp.getAdapter().getCount(); i++) tabs.add(vp.getAdapter().getPageTitle(i).toString());
        // Five tabs, with the pager opening on the second one, the hot list.
        assertEquals("[关注, 热门, 主编推荐, 英语, 阅读]", tabs.toString());
        assertEquals(1, vp.getCurrentItem());

        // The topic banner opens TopicActivity with topic id tp1.
        click(root, "暑期学习规划专题");
        Intent topic = nextStarted();
        assertEquals("com.renvemex.education.module.Topic.view.TopicActivity", topic.getComponent().getClassName());
        assertEquals("tp1", topic.getStringExtra("eduTopicId"));

        click(root, "搜索");
        assertTrue(nextStarted().getComponent().getClassName().endsWith("SearchActivity"));

        // Signed in, the avatar switches MainActivity to its homepage fragment instead of starting
        // a screen; no intent and a shown HomepageFragment prove it.
        mMain.findViewById(R.id.rciv_avatar).performClick();
        idle(100);
        assertNull(shadowOf(app()).getNextStartedActivity()); // no second MainActivity
        for (Fragment f : ((MainActivity) mMain).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomepageFragment) assertFalse(f.isHidden());
        }
    }

    @Test
    public void homeTab_loggedOut_avatarOpensLogin() {
        openHome();
        mMain.findViewById(R.id.rciv_avatar).performClick();
        // Logged out, the same tap starts LoginActivity.
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void articleLists_hotRecommendAndTag_withAdOpeningItsLink() {
        loginAs("token-u1");
        ViewPager vp = openHome();
        // The ad sits third in the hot list, while pages 2 and 3 load their own shorter lists.
        assertEquals("[a1, a2, ad:ad1, a4, a3, a5]", titles(rows(vp, 1)).toString());
        assertTrue(idleUntil(() -> titles(rows(vp, 2)).toString().equals("[a1, a3]"))); // each page loads its own list
        // Page 3 is waited for without asserting, then checked exactly.
        idleUntil(() -> !rows(vp, 3).isEmpty());
        assertEquals("[a1]", titles(rows(vp, 3)).toString());

        View hot = page(vp, 1).getView();
        click(hot, "三个游戏，培养孩子的数感");
        Intent article = nextStarted();
        assertTrue(article.getComponent().getClassName().endsWith("ArticleDetailActivity"));
        assertEquals("a2", article.getStringExtra("id"));

        ((RecyclerView) hot.findViewById(R.id.rv)).scrollToPosition(2);
        idle(100);
        click(hot, "外教全程陪伴");
        Intent ad = nextStarted();
        assertTrue(ad.getComponent().getClassName().endsWith("EduItemDetailActivity"));
        assertEquals("e1", ad.getStringExtra("id"));
    }

    @Test
    public void articleList_loadsMoreAtTheEnd() {
        // Adds 25 home articles, m0 to m24, by u4.
        for (int i = 0; i < 25; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", "m" + i);
            a.addProperty("title", "更多文章" + i);
            a.addProperty("author", "u4");
            a.addProperty("home", true);
            a.addProperty("publishedAt", "2025-06-01T00:00:00.000Z");
            server.store().add("articles", a);
        }
        try {
            ViewPager vp = openHome();
            // The first page holds 21 rows, and scrolling to row 20 loads 10 more for 31, reaching
            // article a5.
            assertEquals(21, rows(vp, 1).size());
            RecyclerView rv = page(vp, 1).getView().findViewById(R.id.rv);
            rv.scrollToPosition(20);
            assertTrue(idleUntil(() -> rows(vp, 1).size() == 31));
            assertTrue(titles(rows(vp, 1)).contains("a5"));
        } finally {
            // Removes each article with an id starting with "m", undoing the additions.
            server.store().removeIf("articles", a -> a.get("id").getAsString().startsWith("m"));
        }
    }

    @Test
    public void followTab_headerUnfollowsAndFollowsRecommendedUsers() {
        loginAs("token-u1");
        ViewPager vp = openHome();
        View follow = page(vp, 0).getView();
        // The follow tab header lists followed users and a link to discover more.
        assertTrue(idleUntil(() -> visibleTexts(follow).containsAll(java.util.Arrays.asList("李博士", "王老师", "发现更多"))));

        // Tapping a user opens that user's page with id u3.
        click(follow, "李博士");
        assertEquals("u3", nextStarted().getStringExtra("userId"));

        // Edit mode shows a delete icon beside each user; deleting the one next to u2's name
        // removes u1's follow of u2.
        click(follow, "编辑");
        View delete = ((View) findText(follow, "王老师").getParent()).findViewById(R.id.iv_delete);
        delete.performClick();
        assertTrue(idleUntil(() -> server.store().count("follows", f -> "u1".equals(f.get("follower").getAsString())
                && "u2".equals(f.get("followee").getAsString())) == 0));
        idleUntil(() -> findText(page(vp, 0).getView(), "王老师") == null);

        click(page(vp, 0).getView(), "发现更多");
        // The discovery popup is attached as the last child of the decor view.
        ViewGroup decor = (ViewGroup) mMain.getWindow().getDecorView();
        View pop = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(pop instanceof XPopRecommendUsersView);
        assertTrue(idleUntil(() -> findText(pop, "王老师") != null));
        click(pop, "王老师");
        // Confirming with one user picked follows u2 again and brings the user back into the
        // header.
        click(pop, "（已选1个) 确认");
        assertTrue(idleUntil(() -> server.store().count("follows", f -> "u1".equals(f.get("follower").getAsString())
                && "u2".equals(f.get("followee").getAsString())) == 1));
        assertTrue(idleUntil(() -> findText(page(vp, 0).getView(), "王老师") != null));
    }
}
