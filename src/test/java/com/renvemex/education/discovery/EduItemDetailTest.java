/*
 * Drives the edu item detail activity under Robolectric against the test server's JSON store, and
 * checks the texts shown, the activities started and the records written. Each test builds the
 * screen through open, which signs in before launch, then waits for texts with the DiscoveryTest
 * helpers and asserts on started intents or store rows. Several tests add or change store records
 * first to set up their case. Rating taps go through tapStar, which sends raw touch events to the
 * star view and then idles so the result can land.
 */
package com.renvemex.education.discovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvemex.education.AppTestBase;
import com.renvemex.education.R;
import com.renvemex.education.event.UserInfoUpdateEvent;
import com.renvemex.education.module.Community.view.NoteCreateActivity;
import com.renvemex.education.module.Community.view.NoteDetailActivity;
import com.renvemex.education.module.Discovery.view.RankActivity;
import com.renvemex.education.module.EduItem.view.EduItemDetailActivity;
import com.renvemex.education.module.login.view.LoginActivity;
import com.renvemex.education.util.LoginUtils;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.renvemex.education.discovery.DiscoveryTest.click;
import static com.renvemex.education.discovery.DiscoveryTest.find;
import static com.renvemex.education.discovery.DiscoveryTest.findOrNull;
import static com.renvemex.education.discovery.DiscoveryTest.liked;
import static com.renvemex.education.discovery.DiscoveryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The edu item detail screen through the real screen and the server stand-in, signed in as u1. */
@Config(qualifiers = "h2000dp")
public class EduItemDetailTest extends AppTestBase {

    /**
     * Signs in with token-u1 before the activity is built, so the screen starts logged in; setup()
     * then takes it through create, start and resume with the item id as its only extra.
     */
    private Activity open(String id) {
        loginAs("token-u1");
        return Robolectric.buildActivity(EduItemDetailActivity.class, new Intent(app(), EduItemDetailActivity.class)
                .putExtra("id", id)).setup().get();
    }

    @Test
    public void detailShowsItemRanksArticlesNotesAndOpensPictures() {
        Activity item = open("e1");
        View root = item.getWindow().getDecorView();
        // The detail loads asynchronously, so every listed text must appear before any tap; the
        // list takes texts from each section the test name mentions.
        waitFor(root, "小小英语家", "英语启蒙", "6.0", "2人评分", "少儿英语机构口碑榜第1名", "点击星星评分吧",
                "外教小班授课，主题式场景教学", "  英语启蒙从什么时候开始最合适？", "孩子上了半年，敢开口说英语了，外教很有耐心。",
                "价格偏高，班级人数有时超过6人。");

        // Taps the first picture found under the image/video component; the viewer is a dialog,
        // not an activity, so it is read back through ShadowDialog.getLatestDialog.
        click(root.findViewById(R.id.component_imagevideos).findViewById(R.id.iv));
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer != null && viewer.isShowing());
        // A tap on the photo itself closes the viewer.
        click(viewer.findViewById(R.id.photoView));
        assertFalse(viewer.isShowing());

        // The rank line is clickable and must start RankActivity carrying the rank id r1.
        click(find(root, "少儿英语机构口碑榜第1名"));
        Intent rank = shadowOf(app()).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals("r1", rank.getStringExtra("rankId"));
    }

    @Test
    public void reloadWithoutTheVideoOpensEachPictureAtItsOwnPage() {
        // e3 is loaded once with its videos so the later reload can be told apart from the first
        // load.
        View root = open("e3").getWindow().getDecorView();
        waitFor(root, "编程小达人");
        JsonObject e3 = server.store().get("eduItems", "e3");
        // Removes the videos array from the live store record and keeps the removed element, so
        // the finally block can put it back.
        JsonElement videos = e3.remove("videos");
        try {
            // Posting a user info update makes the open screen reload the item, and the new answer
            // now lacks videos.
            UserInfoUpdateEvent.postUserInfoUpdateEvent();
            BannerViewPager<?, ?> banner = root.findViewById(R.id.banner);
            // The cast relies on the banner holding its ViewPager as first child; that pager's
            // adapter count is the number of banner pages.
            ViewPager pages = (ViewPager) banner.getChildAt(0);
            // A count of two shows the reload arrived and only the pictures remain as pages.
            assertTrue(idleUntil(() -> pages.getAdapter().getCount() == 2));
            // After moving to the second page, the tap must open the viewer at index 1 rather than
            // at the first picture.
            banner.setCurrentItem(1);
            click(banner.findViewById(R.id.iv));
            Dialog viewer = ShadowDialog.getLatestDialog();
            // photoView sits two levels below the viewer's ViewPager, so two getParent calls reach
            // the pager whose current item is the opened picture.
            assertEquals(1, ((ViewPager) ((ViewGroup) viewer.findViewById(R.id.photoView).getParent().getParent())).getCurrentItem());
        } finally {
            // Runs even when an assertion fails, so the record has its videos again for the tests
            // that follow.
            e3.add("videos", videos);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void foldedIntroductionOpensTheFullTextSheet() {
        StringBuilder summary = new StringBuilder();
        // Repeats one phrase 100 times to build a summary much longer than the folded view shows.
        for (int i = 0; i < 100; i++) summary.append("外教小班授课");
        server.store().get("eduItems", "e1").addProperty("introductionSummary", summary.toString());
        View root = open("e1").getWindow().getDecorView();
        waitFor(root, summary.toString());
        // The checked fragment occurs only in the full introduction, not in the summary, so its
        // absence shows the sheet is not open yet.
        assertFalse(visibleTexts(root).toString().contains("每班不超过6人"));
        // Tapping the folded introduction opens a sheet holding the full text, which is polled for
        // below.
        click(root.findViewById(R.id.ftv_introduction));
        assertTrue(idleUntil(() -> visibleTexts(root).toString().contains("小小英语家采用外教小班授课，每班不超过6人。")));
    }

    @Test
    public void hiddenScoreLevelHidesScoreAndMyRating() {
        Activity item = open("e4");
        View root = item.getWindow().getDecorView();
        waitFor(root, "科学实验盒");
        // isShown is false when the view or any ancestor is not visible, so hiding either the
        // block itself or a parent passes both checks.
        assertFalse(root.findViewById(R.id.ll_score).isShown());
        assertFalse(root.findViewById(R.id.ll_star).isShown());
    }

    @Test
    public void starTapCreatesScoreOnlyNoteThenEditsItAndLeadsToWriting() {
        Activity item = open("e3");
        View root = item.getWindow().getDecorView();
        waitFor(root, "编程小达人", "点击星星评分吧");

        // 0.75 of the star width selects four stars, stored as userScore 8, that is two points per
        // star.
        tapStar(root, 0.75f);
        // The first rating creates the note; both its existence and its score must hold before
        // going on.
        assertTrue(idleUntil(() -> myNote("e3") != null && Store.flt(myNote("e3"), "userScore") == 8f));
        // A rating alone writes a note with no content.
        assertEquals(null, Store.str(myNote("e3"), "content"));
        // A success prompt with a link to write a review follows the rating.
        waitFor(root, "点评成功", "去看看");
        // The refreshed average and the changed star title must both show, since the title changes
        // once a rating exists.
        assertTrue(idleUntil(() -> findOrNull(root, "8.5") != null
                && ((android.widget.TextView) root.findViewById(R.id.tv_star_title)).getText().toString().endsWith("评分 补充点评")));

        // The link opens NoteCreateActivity in edit mode for the note just created, identified by
        // its store id.
        click(find(root, "去看看"));
        Intent write = shadowOf(app()).getNextStartedActivity();
        assertEquals(NoteCreateActivity.class.getName(), write.getComponent().getClassName());
        assertTrue(write.getBooleanExtra("isEdit", false));
        assertEquals(Store.str(myNote("e3"), "id"), write.getStringExtra("noteId"));

        // state 1: a later tap edits the same note's score
        tapStar(root, 0.35f);
        // 0.35 of the width is two stars, so the same note's score drops from 8 to 4.
        assertTrue(idleUntil(() -> Store.flt(myNote("e3"), "userScore") == 4f));
        // Exactly one note for u1 and e3 remains, which shows the second tap edited the note
        // rather than adding one.
        assertEquals(1, server.store().count("notes", n -> "u1".equals(Store.str(n, "user")) && "e3".equals(Store.str(n, "eduItem"))));
    }

    @Test
    public void writtenNoteOpensFromMyRating() {
        // Builds a note by u1 on e2 with content and a score, so the star row reads as already
        // reviewed, with the month and day taken from its timestamps.
        JsonObject note = new JsonObject();
        note.addProperty("id", "n91");
        note.addProperty("user", "u1");
        note.addProperty("eduItem", "e2");
        note.addProperty("content", "数学游戏孩子很喜欢，每周都盼着上课。");
        note.addProperty("userScore", 8);
        note.addProperty("gradedAt", "2025-05-20T08:00:00.000Z");
        note.addProperty("publishedAt", "2025-05-20T08:00:00.000Z");
        server.store().add("notes", note);
        Activity item = open("e2");
        View root = item.getWindow().getDecorView();
        waitFor(root, "05-20已点评 去查看");

        // With a written note, the star row opens that note's detail instead of rating.
        click(root.findViewById(R.id.ll_star));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n91", next.getStringExtra("id"));
    }

    @Test
    public void likeAndShareTheItem() {
        Activity item = open("e1");
        View root = item.getWindow().getDecorView();
        waitFor(root, "小小英语家", "喜欢");

        // The first tap on the like label likes e1 and replaces the label with the count 1.
        click(find(root, "喜欢"));
        waitFor(root, "1");
        assertTrue(liked("EduItem", "e1"));
        // The second tap targets the rl_like container, because the label text is now the count
        // and find by text would miss it.
        click(root.findViewById(R.id.rl_like));
        // With the like gone the count is 0 and the label text returns.
        waitFor(root, "喜欢");
        assertFalse(liked("EduItem", "e1"));

        // The share tap alone raises the item's sharesCount in the store; the check polls until it
        // reads 1.
        click(root.findViewById(R.id.rl_share));
        assertTrue(idleUntil(() -> Store.num(server.store().get("eduItems", "e1"), "sharesCount") == 1));
    }


    @Test
    public void notesFilterByKindAgreeAgainstAndMore() {
        Activity item = open("e1");
        View root = item.getWindow().getDecorView();
        String high = "孩子上了半年，敢开口说英语了，外教很有耐心。", low = "价格偏高，班级人数有时超过6人。";
        // Each filter below hides one of these two notes; waiting for one to vanish before
        // checking the other avoids reading the list before it reloads.
        waitFor(root, high, low);
        click(find(root, "达人"));
        assertTrue(idleUntil(() -> findOrNull(root, high) == null));
        waitFor(root, low);
        click(find(root, "好评"));
        assertTrue(idleUntil(() -> findOrNull(root, low) == null));
        waitFor(root, high);
        click(find(root, "差评"));
        assertTrue(idleUntil(() -> findOrNull(root, high) == null));
        // The last tab shows both notes again.
        click(find(root, "全部"));
        waitFor(root, high, low);

        // Walks up from the note text to its ll_container row, so the agree and against buttons
        // belong to that same note.
        View row = find(root, low);
        while (row.getId() != R.id.ll_container) row = (View) row.getParent();
        click(row.findViewById(R.id.ll_default_agree));
        // The low note is n5 in the store, and agreeing records a like of kind Diary for it.
        assertTrue(idleUntil(() -> liked("Diary", "n5")));
        click(row.findViewById(R.id.ll_default_against));
        // Against writes exactly one opposes row for u1 and n5.
        assertTrue(idleUntil(() -> server.store().count("opposes", o -> "u1".equals(Store.str(o, "user")) && "n5".equals(Store.str(o, "target"))) == 1));
    }

    @Test
    public void notesListLoadsMore() {
        // Adds 22 copies of note n3 for e4 with ids n211 to n232 ("n2" + (10 + i)), each with its
        // own publish day padded to two digits by %02d.
        for (int i = 1; i <= 22; i++) {
            JsonObject note = server.store().get("notes", "n3").deepCopy();
            note.addProperty("id", "n2" + (10 + i));
            note.addProperty("user", "u4");
            note.addProperty("eduItem", "e4");
            note.addProperty("content", "第" + i + "次实验笔记");
            note.addProperty("publishedAt", String.format("2025-04-%02dT08:00:00.000Z", i));
            server.store().add("notes", note);
        }
        Activity item = open("e4");
        View root = item.getWindow().getDecorView();
        // The first page reaches down to copy 3, leaving copies 2 and 1 for the next page.
        waitFor(root, "第22次实验笔记", "第3次实验笔记");
        // the bottom of the note list in sight loads the next page
        ((NestedScrollView) root.findViewById(R.id.nsv_detail)).scrollTo(0, 100000);
        waitFor(root, "第2次实验笔记", "第1次实验笔记");
        // With nothing left to load, the bottom "more" row is hidden.
        assertFalse(root.findViewById(R.id.ll_note_more_bottom).isShown());
    }

    @Test
    public void moreRelatedArticles() {
        // Adds three copies of article a2 as a21 to a23 on successive publish days, so copy 3 is
        // the newest of them.
        for (int i = 1; i <= 3; i++) {
            JsonObject article = server.store().get("articles", "a2").deepCopy();
            article.addProperty("id", "a2" + i);
            article.addProperty("title", "数学游戏第" + i + "课");
            article.addProperty("publishedAt", "2025-05-0" + i + "T08:00:00.000Z");
            server.store().add("articles", article);
        }
        Activity item = open("e2");
        View root = item.getWindow().getDecorView();
        // The first view lists a2 and the two newest copies along with the "more" link, leaving
        // copy 1 out.
        waitFor(root, "三个游戏，培养孩子的数感", "数学游戏第3课", "数学游戏第2课", "查看更多文章");
        assertTrue(findOrNull(root, "数学游戏第1课") == null);
        click(find(root, "查看更多文章"));
        waitFor(root, "数学游戏第1课");
        // Once the extra article is shown the "more" link hides.
        assertFalse(root.findViewById(R.id.ll_articles_more).isShown());
    }

    @Test
    public void missingItemShowsTheErrorViewAndLoggedOutStarsAskForLogin() {
        // An id with no store record leaves the screen on its retry error view.
        View root = open("e404").getWindow().getDecorView();
        waitFor(root, "加载失败，点击重试");

        // Clearing the login info makes the next screen logged out, so a star tap must route to
        // LoginActivity.
        LoginUtils.getInstance().clearLoginInfo();
        View other = Robolectric.buildActivity(EduItemDetailActivity.class, new Intent(app(), EduItemDetailActivity.class)
                .putExtra("id", "e1")).setup().get().getWindow().getDecorView();
        waitFor(other, "点击星星评分吧");
        // Drops the intents started so far, so the next one read is the one caused by the star
        // tap.
        shadowOf(app()).clearNextStartedActivities();
        tapStar(other, 0.75f);
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // No note was written while logged out.
        assertTrue(myNote("e1") == null);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject myNote(String item) {
        // Returns the first note by u1 for the given item; the tests compare it with null when
        // none should exist.
        return server.store().first("notes", n -> "u1".equals(Store.str(n, "user")) && item.equals(Store.str(n, "eduItem")));
    }

    /** Touches the rating stars at a fraction of their width (0.75: four stars, 0.35: two). */
    private static void tapStar(View root, float at) {
        View stars = root.findViewById(R.id.csv_star);
        // Uses the laid-out width, so with a 400 px wide view 0.75 gives x = 300.
        float x = stars.getWidth() * at;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same x, 50 ms apart and 5 px down inside the view, form a single tap
        // for the star view.
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        // Idles 600 ms so the rating request and the view update finish before the caller checks.
        idle(600);
    }
}
