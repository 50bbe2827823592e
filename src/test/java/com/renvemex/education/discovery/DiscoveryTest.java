/*
 * Robolectric tests start the discovery tab of MainActivity and the kind, ranking, book ranking
 * and book detail screens with intents, then wait with waitFor until given texts show. They click
 * rows and check the class and extras of the next started activity, or change server.store() and
 * check that the screen picks up the change. waitFor, find, findOrNull and click at the end do the
 * lookups: an exact-text search of shown TextViews, then a click on the nearest view with a
 * listener.
 */
package com.renvemex.education.discovery;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvemex.education.AppTestBase;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.module.Discovery.view.EduItemKindActivity;
import com.renvemex.education.module.Discovery.view.RankActivity;
import com.renvemex.education.module.Discovery.view.RankBookActivity;
import com.renvemex.education.module.EduItem.view.BookDetailActivity;
import com.renvemex.education.module.EduItem.view.EduItemDetailActivity;
import com.renvemex.education.module.Main.MainActivity;
import com.renvemex.education.module.Search.view.SearchActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvemex.education.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import per.goweii.actionbarex.common.ActionBarSuper;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discovery tab, kinds, ranking lists and book lists through the real screens and the server stand-in. */
public class DiscoveryTest extends AppTestBase {

    @Test
    public void discoveryTabShowsKindsAndRankingCardsWithoutBookLists() {
        // Starts MainActivity and switches to tab index 1 through BmyApp.toTabBar.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BmyApp.toTabBar(1, main);
        View root = main.getWindow().getDecorView();
        // Kind names, the first ranking card's title and its items must all show before anything
        // is clicked.
        waitFor(root, "英语启蒙", "绘本阅读", "少儿编程", "少儿英语机构口碑榜", "小小英语家", "趣味数学营");
        assertFalse(visibleTexts(root).contains("幼小衔接"));

        // The search entry starts SearchActivity.
        click(find(root, "搜索"));
        assertEquals(SearchActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        click(find(root, "绘本阅读"));
        // A kind opens EduItemKindActivity with the tag's id and name as extras; 绘本阅读 is t3 in the
        // seed.
        Intent kind = shadowOf(app()).getNextStartedActivity();
        assertEquals(EduItemKindActivity.class.getName(), kind.getComponent().getClassName());
        assertEquals("t3", kind.getStringExtra("tagId"));
        assertEquals("绘本阅读", kind.getStringExtra("tagName"));

        // Climbs from the first card's title to the RecyclerView holding the cards, so it can be
        // scrolled.
        View list = find(root, "少儿英语机构口碑榜");
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        // Copied into an effectively final variable for the lambda below.
        View rv = list;
        // Each poll scrolls 300 px further until 科学实验盒 shows; the waitFor after it does the
        // asserting.
        idleUntil(() -> {
            rv.scrollBy(0, 300);
            return visibleTexts(root).contains("科学实验盒");
        });
        waitFor(root, "科学编程启蒙榜", "编程小达人", "科学实验盒");
        // The book ranking r3, titled 经典绘本榜, is not among the discovery cards.
        assertFalse(visibleTexts(root).contains("经典绘本榜"));

        click(find(root, "科学编程启蒙榜"));
        // The second card's title opens RankActivity for r2.
        Intent rank = shadowOf(app()).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals("r2", rank.getStringExtra("rankId"));
    }


    @Test
    @Config(qualifiers = "h2000dp")
    public void kindListShowsItemsOfTheTagAndOpensThem() {
        Activity kind = Robolectric.buildActivity(EduItemKindActivity.class, new Intent(app(), EduItemKindActivity.class)
                .putExtra("tagId", "t3").putExtra("tagName", "绘本阅读")).setup().get();
        View root = kind.getWindow().getDecorView();
        waitFor(root, "好饿的毛毛虫", "绘本阅读", "猜猜我有多爱你", "大兔子和小兔子比赛谁的爱更多");

        click(find(root, "好饿的毛毛虫"));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        // Books open BookDetailActivity, not the general item detail, with the book's id.
        assertEquals("e6", next.getStringExtra("id"));

        // Pulling the list down reloads page 1: a book added on the server shows.
        JsonObject book = server.store().get("eduItems", "e6").deepCopy();
        book.addProperty("id", "e7");
        book.getAsJsonObject("name").addProperty("zh_cn", "新到的绘本");
        server.store().add("eduItems", book);
        View srl = root.findViewById(R.id.srl);
        // A synthetic pull, all at time 0 and x 100: down at y 10, moves to 60 and 400, up at 400,
        // a 390 px downward drag.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            srl.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        // The new book shows only if page 1 was fetched again.
        waitFor(root, "新到的绘本");
    }

    @Test
    public void emptyKindShowsEmptyViewAndATapLoadsAgain() {
        Activity kind = Robolectric.buildActivity(EduItemKindActivity.class, new Intent(app(), EduItemKindActivity.class)
                .putExtra("tagId", "t7").putExtra("tagName", "自然探索")).setup().get();
        View root = kind.getWindow().getDecorView();
        // Tag t7 has no items at first, so the empty view shows.
        waitFor(root, "自然探索", "暂无数据");
        JsonObject book = server.store().get("eduItems", "e6").deepCopy();
        book.addProperty("id", "e7");
        // The copy carries only tag t7, so t7 now has one item.
        book.add("tags", Store.array(Arrays.asList("t7")));
        server.store().add("eduItems", book);
        // Tapping the empty view loads again, and the copy, still named like e6, shows.
        click(find(root, "暂无数据"));
        waitFor(root, "好饿的毛毛虫");
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void rankListShowsHeaderAndRankedItemsLikesAndShares() {
        // Logged in as u1, whose like on r1 is in the seed.
        loginAs("token-u1");
        Activity rank = Robolectric.buildActivity(RankActivity.class, new Intent(app(), RankActivity.class)
                .putExtra("rankId", "r1")).setup().get();
        View root = rank.getWindow().getDecorView();
        waitFor(root, "少儿英语机构口碑榜", "共 2个内容",
                "1人收藏", "2025-05-01更新", "根据家长真实点评评选的少儿英语机构。", "小小英语家", "6.0", "英语启蒙",
                "入选理由：外教小班，家长好评率高");
        // A row keeps a normal height once its cover has come (not the display's).
        ImageView cover = root.findViewById(R.id.criv_cover);
        assertTrue(idleUntil(() -> cover.getDrawable() != null && cover.getHeight() < 300));

        // u1 likes r1 in the seed: a tap unlikes, another likes again
        ImageView icon = root.findViewById(R.id.iv_like);
        // The first tap unlikes: the icon turns to the unselected drawable and u1's like record on
        // r1 goes.
        click(root.findViewById(R.id.ll_like));
        assertTrue(idleUntil(() -> shows(icon, R.drawable.ic_like_rank_unselect)));
        assertFalse(liked("EduRankingList", "r1"));
        // A second tap likes again and restores the record.
        click(root.findViewById(R.id.ll_like));
        assertTrue(idleUntil(() -> shows(icon, R.drawable.ic_like_rank_selected)));
        assertTrue(liked("EduRankingList", "r1"));

        ((ActionBarSuper) root.findViewById(R.id.abs)).getRightActionView(0).performClick();
        assertTrue(idleUntil(() -> Store.num(server.store().get("ranks", "r1"), "sharesCount") == 1));

        // An item row of an ordinary ranking opens EduItemDetailActivity.
        click(find(root, "小小英语家"));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(EduItemDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e1", next.getStringExtra("id"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void rankListLoadsMorePages() {
        // Builds ranking r9 from a copy of r2 with 12 items, taking r2's first three by i % 3: 0,
        // 1, 2, 0, 1, 2 and so on.
        JsonObject big = server.store().get("ranks", "r2").deepCopy();
        big.addProperty("id", "r9");
        JsonArray items = new JsonArray();
        for (int i = 0; i < 12; i++) items.add(big.getAsJsonArray("items").get(i % 3));
        big.add("items", items);
        server.store().add("ranks", big);
        Activity rank = Robolectric.buildActivity(RankActivity.class, new Intent(app(), RankActivity.class)
                .putExtra("rankId", "r9")).setup().get();
        RecyclerView rv = rank.findViewById(R.id.rv);
        // The first page holds at least 10 rows.
        assertTrue(idleUntil(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() >= 10));
        // Scrolling to position 11 reaches the list end, which asks for the next page; the size
        // then reaches 12.
        rv.scrollToPosition(11);
        assertTrue(idleUntil(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 12));
        // Scrolling past the last data row makes row 12, labelled NO.12, get laid out.
        rv.scrollToPosition(12);
        assertTrue(idleUntil(() -> findOrNull(rank.getWindow().getDecorView(), "NO.12") != null));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void bookListRowsOpenBookDetail() {
        // RankBookActivity lists the book ranking r3.
        Activity rank = Robolectric.buildActivity(RankBookActivity.class, new Intent(app(), RankBookActivity.class)
                .putExtra("rankId", "r3")).setup().get();
        View root = rank.getWindow().getDecorView();
        waitFor(root, "经典绘本榜", "共 2个内容", "猜猜我有多爱你", "入选理由：爱的表达，睡前必读");

        click(find(root, "猜猜我有多爱你"));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e5", next.getStringExtra("id"));
        // Every row shows, not only the first.
        click(find(root, "好饿的毛毛虫"));
        assertEquals("e6", shadowOf(app()).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void bookDetailShowsTheBookAndMyWrittenNote() {
        // Logged in as u1, whose note n2 on book e5 the stars lead to.
        loginAs("token-u1");
        Activity book = Robolectric.buildActivity(BookDetailActivity.class, new Intent(app(), BookDetailActivity.class)
                .putExtra("id", "e5")).setup().get();
        View root = book.getWindow().getDecorView();
        // Texts are matched exactly, so the leading spaces in the expert note title count.
        waitFor(root, "作者：山姆·麦克布雷尼", "达人笔记", "  睡前共读，这几本经典绘本不要错过", "猜猜我有多爱你", "出版社：明天出版社",
                "10.0", "1人评分", "经典绘本榜第1名", "05-17已点评 去查看", "经典亲子共读绘本",
                "每晚必读，孩子会跟着说“我爱你一直到月亮那里”。");

        // state 11: the stars open my note
        click(root.findViewById(R.id.ll_star));
        // In this state, the stars start the detail of u1's note n2 rather than the writer.
        Intent note = shadowOf(app()).getNextStartedActivity();
        assertEquals("n2", note.getStringExtra("id"));

        // The ranking badge opens RankBookActivity for r3, the list the book ranks in.
        click(find(root, "经典绘本榜第1名"));
        Intent list = shadowOf(app()).getNextStartedActivity();
        assertEquals(RankBookActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("r3", list.getStringExtra("rankId"));
    }

    static boolean shows(ImageView view, int drawable) {
        // Compares the resource id the drawable was built from, read through Robolectric's shadow.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }

    static boolean liked(String type, String id) {
        // True when u1 has at least one likes record of this type on this target.
        return server.store().count("likes", l -> "u1".equals(Store.str(l, "user")) && type.equals(Store.str(l, "type"))
                && id.equals(Store.str(l, "target"))) > 0;
    }

    // ---------------------------------------------------------------- helpers

    /** Waits until all the texts show under root. */
    static void waitFor(View root, String... texts) {
        boolean ok = idleUntil(() -> visibleTexts(root).containsAll(Arrays.asList(texts)));
        // The failure message lists the texts that did show.
        assertTrue(visibleTexts(root).toString(), ok);
    }

    /** The first shown TextView under root whose text is the given one. */
    static View find(View root, String text) {
        View found = findOrNull(root, text);
        // Fails with the shown texts when no view matches.
        assertNotNull("no view with text " + text + " in " + visibleTexts(root), found);
        return found;
    }

    static View findOrNull(View view, String text) {
        // isShown is false when the view or any ancestor is hidden, so hidden text never matches.
        if (!view.isShown()) return null;
        // Exact match on the whole text; the first match in depth-first order, children in layout
        // order, is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findOrNull(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view or its nearest clickable parent (the app ignores a second click within 500 ms of real time). */
    static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Sleeping before each click keeps any two clicks of a test at least 500 ms of real time
        // apart; an interrupted sleep only clicks sooner.
        try {
            Thread.sleep(500);
        } catch (InterruptedException ignored) {
        }
        // The click goes to the listener-bearing view reached by climbing, not to the text view
        // that was found.
        view.performClick();
        // Idles 600 ms so the click's loading or activity start has run before the caller checks.
        idle(600);
    }
}
