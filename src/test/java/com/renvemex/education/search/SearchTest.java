/*
 * Exercises SearchActivity against the test server. It covers searching from home, the saved
 * history, the five result tabs and the 全部 previews, tapping results and following users, paging,
 * the notes grid, and the empty and error states. The search helper types a word, fires the
 * keyboard's search action, and waits until the bottom pager shows and no BaseFragment page is
 * still loading. The fragment helper reads pages from the ViewPager's adapter by index: 0 全部, 1
 * 文章, 2 社区, 3 内容, 4 用户. Extra records are added to the server store as JSON built from format
 * strings before searching.
 */
package com.renvemex.education.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kennyc.view.MultiStateView;
import com.renvemex.education.AppTestBase;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.module.Article.view.ArticleDetailActivity;
import com.renvemex.education.module.Community.view.NoteDetailActivity;
import com.renvemex.education.module.Community.view.SearchNoteFragment;
import com.renvemex.education.module.EduItem.view.EduItemDetailActivity;
import com.renvemex.education.module.Main.MainActivity;
import com.renvemex.education.module.Mine.view.HomepageActivity;
import com.renvemex.education.module.login.view.LoginActivity;
import com.renvemex.education.module.Search.view.SearchActivity;
import com.renvemex.education.module.Search.view.SearchAllFragment;
import com.renvemex.education.module.Search.view.SearchResultFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The search screen: history, tabs, the 全部 previews and the result pages against the stand-in. */
public class SearchTest extends AppTestBase {

    @Test
    public void searchFromHomeSavesHistoryAndShowsTabs() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the home page settle before its search box is tapped.
        idle(500);
        main.findViewById(R.id.customSearchView).performClick();
        Intent started = shadowOf(app()).peekNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity search = (SearchActivity) followStarted();

        search(search, "英语");
        List<String> tabs = visibleTexts(search.findViewById(R.id.slidingTabLayout));
        assertEquals(List.of("全部", "文章", "社区", "内容", "用户"), tabs);
        assertTrue(shows(fragment(search, SearchAllFragment.class, 0).getView(), "小小英语家"));

        // A second start shows the word under 搜索记录.
        SearchActivity again = start();
        // Before any search, a new SearchActivity shows only 取消, the history header and the word
        // stored by the first activity.
        assertEquals(List.of("取消", "搜索记录", "英语"), visibleTexts(again.getWindow().getDecorView()));
    }

    @Test
    public void historyWordSearchesAgainAndTrashClearsIt() {
        SearchActivity a = start();
        search(a, "英语");
        search(a, "老师");
        search(a, "英语");
        a.findViewById(R.id.ibtn_clear).performClick();
        idle(500);
        // Clearing shows the history again, newest first, a word searched twice kept once.
        assertFalse(a.findViewById(R.id.ll_bottom).isShown());
        assertEquals(List.of("取消", "搜索记录", "老师", "英语"), visibleTexts(a.getWindow().getDecorView()));

        // Row 0 is 老师, the newest, so row 1 is 英语; tapping it puts 英语 back in the box and searches
        // again.
        row(a.findViewById(R.id.rv_records), 1).performClick();
        waitForPages(a);
        assertEquals("英语", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        assertTrue(shows(fragment(a, SearchAllFragment.class, 0).getView(), "小小英语家"));

        a.findViewById(R.id.ibtn_clear).performClick();
        // The trash empties the stored history, so the next start shows no record section.
        a.findViewById(R.id.iv_trash).performClick();
        idle(500);
        assertFalse(a.findViewById(R.id.ll_records).isShown());
        SearchActivity b = start();
        // An empty key searches nothing and stores no history.
        ((EditText) b.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only 取消 is shown: no history section and no result pages.
        assertEquals(List.of("取消"), visibleTexts(b.getWindow().getDecorView()));

        b.findViewById(R.id.tv_cancel).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void allShowsPreviewsAndMoreSwitchesTab() {
        addUser("s-u1", "英语角阿May");
        SearchActivity a = start();
        search(a, "英语");
        View all = fragment(a, SearchAllFragment.class, 0).getView();
        // The article title is matched with its two leading spaces, as the preview's text holds
        // them.
        assertTrue(shows(all, "  英语启蒙从什么时候开始最合适？", "孩子上了半年，敢开口说英语了，外教很有耐心。", "小小英语家", "英语角阿May"));
        ViewPager vp = a.findViewById(R.id.viewPager);
        // Each 更多 link switches the pager to its own tab: entry i goes to page i + 1, so
        // ll_more_note at index 1 leads to page 2, 社区.
        int[] more = {R.id.ll_more_article, R.id.ll_more_note, R.id.ll_more_content, R.id.ll_more_user};
        for (int i = 0; i < more.length; i++) {
            all.findViewById(more[i]).performClick();
            idle(500);
            assertEquals(i + 1, vp.getCurrentItem());
        }
    }

    @Test
    public void allTapsOpenScreensAndFollowsUser() {
        loginAs("token-u1");
        addUser("s-u1", "英语角阿May");
        SearchActivity a = start();
        search(a, "英语");
        View all = fragment(a, SearchAllFragment.class, 0).getView();
        assertTrue(shows(all, "小小英语家", "英语角阿May"));
        // Article and content rows take the click on their inner ll_container, while note rows
        // take it on the row itself.
        row(all.findViewById(R.id.rv_article), 0).findViewById(R.id.ll_container).performClick();
        assertStarted(ArticleDetailActivity.class, "id", "a1");
        row(all.findViewById(R.id.rv_note), 0).performClick();
        assertStarted(NoteDetailActivity.class, "id", "n1");
        row(all.findViewById(R.id.rv_content), 0).findViewById(R.id.ll_container).performClick();
        assertStarted(EduItemDetailActivity.class, "id", "e1");
        View user = row(all.findViewById(R.id.rv_user), 0);
        user.findViewById(R.id.rciv_avatar).performClick();
        assertStarted(HomepageActivity.class, "userId", "s-u1");

        // cfv is the follow control; following s-u1 must add exactly one follows record from u1 to
        // s-u1.
        user.findViewById(R.id.cfv).performClick();
        assertTrue(idleUntil(() -> visibleTexts(row(all.findViewById(R.id.rv_user), 0)).contains("已关注")));
        assertEquals(1, server.store().count("follows", f -> "u1".equals(f.get("follower").getAsString())
                && "s-u1".equals(f.get("followee").getAsString())));
        // The 用户 tab's row follows the same event.
        assertTrue(visibleTexts(row(fragment(a, SearchResultFragment.class, 4).getView().findViewById(R.id.rv), 0)).contains("已关注"));
    }

    @Test
    public void followFromResultsAsksLoggedOutUserToLogIn() {
        SearchActivity a = start();
        search(a, "老师");
        // All follows are counted first, so it can be shown that a logged-out tap adds none.
        int follows = server.store().count("follows", f -> true);
        View row = row(fragment(a, SearchResultFragment.class, 4).getView().findViewById(R.id.rv), 0);
        assertTrue(visibleTexts(row).contains("王老师"));
        row.findViewById(R.id.cfv).performClick();
        idle(500);
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(follows, server.store().count("follows", f -> true));
    }

    @Test
    public void resultTabsPageWithLoadMore() {
        for (int i = 1; i <= 12; i++) {
            // Adds twelve matching articles, education items and users; %02d gives the day two
            // digits, so each publishedAt keeps the timestamp's shape.
            server.store().add("articles", json("{id:'s-a%d',title:'围棋入门第%d课',author:'u2',pics:[],tags:[],type:0,publishedAt:'2025-01-%02dT00:00:00.000Z'}", i, i, i));
            server.store().add("eduItems", json("{id:'s-e%d',name:{zh_cn:'围棋班%d',en:'Go %d'},pics:[],tags:[],category:0}", i, i, i));
            addUser("s-g" + i, "围棋爱好者" + i);
        }
        SearchActivity a = start();
        search(a, "围棋");
        // Pages 1, 3 and 4 are the article, content and user tabs; 社区 at page 2 uses
        // SearchNoteFragment instead.
        for (int page : new int[]{1, 3, 4}) {
            RecyclerView rv = fragment(a, SearchResultFragment.class, page).getView().findViewById(R.id.rv);
            ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(page);
            assertTrue("page " + page, idleUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 12));
        }
        assertTrue(visibleTexts(fragment(a, SearchResultFragment.class, 1).getView()).contains("围棋入门第12课"));
    }

    @Test
    public void notesGridAndEmptyState() {
        SearchActivity a = start();
        search(a, "游戏");
        RecyclerView rv = fragment(a, SearchNoteFragment.class, 2).getView().findViewById(R.id.rv);
        // 社区 results use a two-column grid; 游戏 matches two notes, the second of which is n3.
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(2, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        row(rv, 1).performClick();
        assertStarted(NoteDetailActivity.class, "id", "n3");

        a.findViewById(R.id.ibtn_clear).performClick();
        search(a, "量子力学");
        // A word matching nothing leaves all five pages in the EMPTY state showing 暂无数据.
        for (int page = 0; page < 5; page++) {
            MultiStateView msv = fragment(a, Fragment.class, page).getView().findViewById(R.id.msv);
            assertTrue(shows(msv, "暂无数据"));
            assertEquals(MultiStateView.ViewState.EMPTY, msv.getViewState());
        }
    }

    @Test
    public void unreachableServerShowsErrorPagesAndRetryLoads() {
        SearchActivity a = start();
        // The server property points to an unreachable address only while this search runs;
        // finally puts the real base URL back so the retry below can succeed.
        System.setProperty("bmy.server", "http://127.0.0.1:1");
        try {
            search(a, "英语");
        } finally {
            System.setProperty("bmy.server", server.baseUrl());
        }
        MultiStateView all = fragment(a, SearchAllFragment.class, 0).getView().findViewById(R.id.msv);
        assertEquals(MultiStateView.ViewState.ERROR, all.getViewState());
        assertTrue(visibleTexts(all).contains("加载失败，点击重试"));
        assertTrue(visibleTexts(fragment(a, SearchResultFragment.class, 1).getView()).contains("网络不给力，点击重试"));

        // Tapping the error view retries against the restored address, and the previews then load.
        all.getView(MultiStateView.ViewState.ERROR).performClick();
        assertTrue(shows(all, "小小英语家"));
    }

    /** Waits until the view shows all the texts (the 全部 sections arrive one by one). */
    private static boolean shows(View view, String... texts) {
        // containsAll ignores order and any other texts in the view.
        return idleUntil(() -> visibleTexts(view).containsAll(List.of(texts)));
    }

    private static void addUser(String id, String nickname) {
        // Every added user gets the same avatar and introduction, so only the id and the nickname
        // vary.
        server.store().add("users", json("{id:'%s',nickname:'%s',avatar:'avatar-default.png',eduAuthorIntroduction:'爱好者'}", id, nickname));
    }

    private static com.google.gson.JsonObject json(String format, Object... args) {
        // Gson's parseString is lenient, which lets these formats use unquoted keys and
        // single-quoted strings.
        return com.google.gson.JsonParser.parseString(String.format(format, args)).getAsJsonObject();
    }

    private static View row(RecyclerView rv, int position) {
        // Works only for rows already bound; an off-screen position gives a null holder and a
        // NullPointerException here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertStarted(Class<?> cls, String key, String value) {
        // Consumes the next started intent, so successive calls check successive taps in order.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(key));
    }

    private static SearchActivity start() {
        // Each call builds a fresh activity, which shows the history saved by earlier searches.
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle(500);
        return a;
    }

    /** Types the word in the search box, sends the keyboard's search and waits for the 全部 page. */
    private static void search(SearchActivity a, String word) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(word);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForPages(a);
    }

    private static void waitForPages(SearchActivity a) {
        // Each BaseFragment page needs a view and must have left LOADING, whether it ended up
        // showing content, the empty state or the error state.
        assertTrue(idleUntil(() -> a.findViewById(R.id.ll_bottom).isShown() && a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseFragment).allMatch(f -> f.getView() != null && ((MultiStateView) f.getView().findViewById(R.id.msv)).getViewState()
                        != MultiStateView.ViewState.LOADING)));
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(SearchActivity a, Class<F> cls, int page) {
        ViewPager vp = a.findViewById(R.id.viewPager);
        // The cast to the caller's class is unchecked, so asking for the wrong class fails where
        // the result is used.
        return (F) ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(page);
    }
}
