/*
 * Checks the 喜欢 tab of the Me screen end to end. A like on ranking r3 is added to the server store
 * before login, then the tab is opened and the sub-tab counts are awaited. Taps on an article row
 * and on two ranking rows are then checked by the intents they start, which the shadow application
 * hands back one by one in the order they were started.
 */
package com.renvemex.education.mine;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.renvemex.education.module.Article.view.ArticleDetailActivity;
import com.renvemex.education.module.Discovery.view.RankActivity;
import com.renvemex.education.module.Discovery.view.RankBookActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The 喜欢 tab: sub-tabs with their counts and their taps. */
public class LikesTabTest extends MineBase {

    @Test
    public void subTabsCountAndOpenTheirItems() throws Exception {
        // Adds a ranking like for u1 on r3; together with the r1 row opened at the end, this gives
        // the 榜单 count of 2.
        JsonObject book = new JsonObject();
        book.addProperty("user", "u1");
        book.addProperty("type", "EduRankingList");
        book.addProperty("target", "r3");
        book.addProperty("createdAt", "2025-05-22T00:00:00.000Z");
        server.store().add("likes", book);
        loginAs("token-u1");
        Activity main = openMeTab();
        tap(main, "喜欢");
        assertTrue(idleUntil(() -> shows(main, "文章 1") && shows(main, "内容 1") && shows(main, "笔记 1") && shows(main, "榜单 2")));

        tap(main, "英语启蒙从什么时候开始最合适？");
        Intent article = shadowOf(app()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a1", article.getStringExtra("id"));

        tap(main, "榜单 2");
        // Sleeps past the app's 500 ms wall-clock double-tap guard, so the row tap right after the
        // sub-tab tap is not dropped.
        Thread.sleep(510);
        tap(main, "经典绘本榜");
        // This row is later walked up to its RecyclerView, so the list can be scrolled to bring
        // the second ranking row into view.
        android.view.View row = findText(root(main), "经典绘本榜");
        Intent bookRank = shadowOf(app()).getNextStartedActivity();
        // An EduRankingList like on r3 opens RankBookActivity, while the r1 row below opens
        // RankActivity.
        assertEquals(RankBookActivity.class.getName(), bookRank.getComponent().getClassName());
        assertEquals("r3", bookRank.getStringExtra("rankId"));

        while (!(row instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        ((androidx.recyclerview.widget.RecyclerView) row).scrollToPosition(1);
        Thread.sleep(510);
        tap(main, "少儿英语机构口碑榜");
        Intent rank = shadowOf(app()).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals("r1", rank.getStringExtra("rankId"));
    }
}
