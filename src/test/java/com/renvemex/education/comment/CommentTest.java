/*
 * Exercises the comment list of the note and article detail screens under Robolectric. Each test
 * writes JSON comment records into the StubServer's store, logs in with loginAs, builds the screen
 * with note() or article(), taps, waits with idleUntil, then checks both the rows shown and the
 * records stored. A reply is a record whose parent names a top-level comment. The store lasts for
 * the whole class, so a comment added on an item still shows when a later test opens that item.
 */
package com.renvemex.education.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvemex.education.AppTestBase;
import com.renvemex.education.R;
import com.renvemex.education.module.Article.view.ArticleDetailActivity;
import com.renvemex.education.module.Community.view.NoteDetailActivity;
import com.renvemex.education.module.login.view.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments and replies on article and note detail, against the server stand-in. */
public class CommentTest extends AppTestBase {

    /** A writer or tip left open would still lay out when the next test starts. */
    @After
    public void closeDialogs() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
        idle(2000);
    }

    // ---------------------------------------------------------------- helpers

    private static void addComment(String id, String on, String type, String user, String content, String parent, String at) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("commentable", on);
        c.addProperty("commentableType", type);
        c.addProperty("user", user);
        c.addProperty("content", content);
        // Only replies carry parent; the bottom count shows only comments without it, as the count
        // checks in the tests below expect.
        if (parent != null) c.addProperty("parent", parent);
        c.addProperty("createdAt", at);
        server.store().add("comments", c);
    }

    private static Activity note(String id) {
        Activity a = Robolectric.buildActivity(NoteDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        // This makes note() and article() usable only on items that already have at least one
        // comment; an empty list fails after the 30 s wait.
        assertTrue(idleUntil(() -> rows(a).getChildCount() > 0)); // the comments come in their own answer
        return a;
    }

    private static Activity article(String id) {
        Activity a = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        assertTrue(idleUntil(() -> rows(a).getChildCount() > 0)); // the comments come in their own answer
        return a;
    }

    private static View comments(Activity a) {
        View v = a.findViewById(R.id.cca_comments);
        // The two detail screens hold the list under different ids; if neither is found this
        // returns null and rows() then throws.
        return v != null ? v : a.findViewById(R.id.comments);
    }

    private static RecyclerView rows(Activity a) {
        return comments(a).findViewById(R.id.clv).findViewById(R.id.rv);
    }

    private static String row(Activity a, int i) {
        // i counts attached child views, not adapter positions, so it follows list order while the
        // list sits at its top; a missing child reads as "". Texts join with |, so a like count of
        // 1 shows as |1.
        View r = rows(a).getChildAt(i);
        return r == null ? "" : String.join("|", visibleTexts(r));
    }

    /** Taps the comment input of the list and returns the writer dialog's content view. */
    private static View openWriter(Activity a) {
        // Sleeping, not idling, is needed because the guard counts real time.
        pause();
        comments(a).findViewById(R.id.rcrl_input).performClick();
        return writer();
    }

    /** The input ignores a second tap within 500 ms of real time (OnClickListener2). */
    private static void pause() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException ignored) {
        }
    }

    private static View writer() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(R.id.rcrl_container);
    }

    private static EditText input(View writer) {
        return writer.findViewById(R.id.eet_dialog_comment);
    }

    private static void publish(View writer) {
        writer.findViewById(R.id.rcrl_publish).performClick();
        idle(100);
    }

    private static String tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        // After publishing, the latest dialog is where the success text is expected; a dismissed
        // or absent dialog reads as "".
        return d != null && d.isShowing() ? String.join("|", visibleTexts(d.getWindow().getDecorView())) : "";
    }

    private static String count(Activity a, int bottomId) {
        // The bottom bar differs per screen, so callers pass bottom_article or bottom_note_detail;
        // the tests expect its count to cover top-level comments only.
        return ((TextView) a.findViewById(bottomId).findViewById(R.id.tv_comment_count)).getText().toString();
    }

    private static JsonObject stored(String content) {
        return server.store().first("comments", c -> content.equals(c.has("content") ? c.get("content").getAsString() : null));
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void listShowsTenThenMoreOnScrollWithRepliesAndLikes() {
        // Zero-padded hours keep createdAt ordering right as text; pl11, with the latest hour, is
        // newest and becomes row 0, with all five replies under it.
        for (int i = 1; i <= 11; i++) addComment("pl" + i, "a5", "EduArticle", "u2", "第" + i + "条评论", null, String.format("2025-06-01T%02d:00:00.000Z", i));
        for (int i = 1; i <= 5; i++) addComment("pr" + i, "a5", "EduArticle", "u3", "回复" + i, "pl11", String.format("2025-06-02T%02d:00:00.000Z", i));
        loginAs("token-u1");
        Activity a = article("a5");
        // Ten rows, pl11 down to pl2, come first; row 10, pl1, appears only once the following
        // page is loaded.
        assertTrue(idleUntil(() -> row(a, 9).contains("第2条评论")));
        assertTrue(idleUntil(() -> row(a, 10).contains("第1条评论")));
        // 11 counts the top-level comments only; the five replies to pl11 are not included.
        assertEquals("11", count(a, R.id.bottom_article));
        // Row 0 shows replies up to 回复3 but not 回复4, and its text ends with the link for the other
        // 5 − 3 = 2.
        assertTrue(row(a, 0).contains("回复3") && !row(a, 0).contains("回复4") && row(a, 0).endsWith("展开 2 条回复"));

        rows(a).getChildAt(0).findViewById(R.id.tv_more_reply).performClick();
        idle(100);
        assertTrue(row(a, 0).contains("回复5") && !row(a, 0).contains("展开"));

        rows(a).getChildAt(1).findViewById(R.id.rl_like).performClick();
        // Row 1 is pl10; the like must both show a count of 1 and be stored as a like of type
        // Comment targeting pl10.
        assertTrue(idleUntil(() -> row(a, 1).contains("|1")));
        assertEquals(1, server.store().count("likes", l -> "pl10".equals(l.get("target").getAsString()) && "Comment".equals(l.get("type").getAsString())));
        rows(a).getChildAt(1).findViewById(R.id.rl_like).performClick();
        // A second tap on the same row takes the like back; the store then holds no like for pl10
        // of any type.
        assertTrue(idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(row(a, 1).contains("|1"));
        assertEquals(0, server.store().count("likes", l -> "pl10".equals(l.get("target").getAsString())));
    }

    @Test
    public void noteListShowsPinnedBadgeFirst() {
        loginAs("token-u1");
        Activity a = note("n1");
        // n1's comments are not added in this class; the test relies on the store already holding
        // one containing 周末班名额 that is pinned and sorts first.
        assertTrue(row(a, 0).contains("周末班名额"));
        assertEquals(View.VISIBLE, rows(a).getChildAt(0).findViewById(R.id.rcrl_top).getVisibility());
        assertEquals(View.GONE, rows(a).getChildAt(1).findViewById(R.id.rcrl_top).getVisibility());
    }

    @Test
    public void writeCommentWithEmojiShowsBelowPinned() {
        loginAs("token-u1");
        Activity a = note("n1");
        View w = openWriter(a);
        input(w).setText("校区在哪里");
        RecyclerView hot = w.findViewById(R.id.rv_emoji_hot);
        idleUntil(() -> hot.getChildCount() > 0);
        hot.getChildAt(0).performClick();
        // The assertion expects the first hot emoji to append 😀😀😀 to the typed text, not replace
        // it.
        assertEquals("校区在哪里😀😀😀", input(w).getText().toString());
        publish(w);
        assertTrue(idleUntil(() -> row(a, 1).contains("校区在哪里😀😀😀")));
        assertTrue(tip().contains("评论成功"));
        assertTrue(row(a, 0).contains("周末班名额"));
        // The count shown must equal the store's top-level comments on n1, counted after the new
        // one is saved.
        assertEquals("" + server.store().count("comments", x -> "n1".equals(x.get("commentable").getAsString()) && !x.has("parent")), count(a, R.id.bottom_note_detail));
        JsonObject c = stored("校区在哪里😀😀😀");
        assertEquals("u1", c.get("user").getAsString());
        assertEquals("Diary", c.get("commentableType").getAsString());
    }

    @Test
    public void replyToCommentAndToReply() {
        addComment("rp1", "a2", "EduArticle", "u2", "先玩超市游戏", null, "2025-06-01T01:00:00.000Z");
        addComment("rp2", "a2", "EduArticle", "u3", "很好玩", "rp1", "2025-06-01T02:00:00.000Z");
        loginAs("token-u1");
        Activity a = article("a2");
        rows(a).getChildAt(0).performClick();
        View w = writer();
        assertEquals("回复 王老师：", input(w).getHint().toString());
        input(w).setText("谢谢分享");
        publish(w);
        assertTrue(idleUntil(() -> row(a, 0).contains("谢谢分享")));
        assertTrue(tip().contains("回复成功"));
        assertEquals("rp1", stored("谢谢分享").get("parent").getAsString());

        RecyclerView replies = rows(a).getChildAt(0).findViewById(R.id.rv_reply);
        // Replies under a comment list oldest first, so child 0 is rp2 by u3, not the reply just
        // sent.
        replies.getChildAt(0).performClick();
        w = writer();
        assertEquals("回复 李博士：", input(w).getHint().toString());
        input(w).setText("同意");
        publish(w);
        assertTrue(idleUntil(() -> row(a, 0).contains("回复 李博士 : 同意")));
        JsonObject c = stored("同意");
        assertEquals("rp1", c.get("parent").getAsString());
        // A reply to a reply is stored flat under the top-level comment rp1, with replyToUser
        // naming u3, and is shown as 回复 name : text.
        assertEquals("u3", c.get("replyToUser").getAsString());
    }

    @Test
    public void draftsKeptPerItemAndPerCommentUntilSent() {
        addComment("dr1", "a3", "EduArticle", "u2", "推荐好饿的毛毛虫", null, "2025-06-01T01:00:00.000Z");
        addComment("dr2", "a3", "EduArticle", "u3", "还有猜猜我有多爱你", null, "2025-06-01T02:00:00.000Z");
        loginAs("token-u1");
        Activity a = article("a3");
        View w = openWriter(a);
        input(w).setText("评论草稿");
        w.findViewById(R.id.ib_close).performClick();
        rows(a).getChildAt(0).performClick();
        w = writer();
        // Each comment keeps its own draft, separate from the list input's, so the reply writer on
        // row 0 opens empty.
        assertEquals("", input(w).getText().toString());
        input(w).setText("回复草稿");
        w.findViewById(R.id.ib_close).performClick();
        rows(a).getChildAt(1).performClick();
        assertEquals("", input(writer()).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // This is the second tap on the list input in this test, after the pause openWriter makes;
        // its draft survived the close.
        assertEquals("评论草稿", input(openWriter(a)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        rows(a).getChildAt(0).performClick();
        w = writer();
        assertEquals("回复草稿", input(w).getText().toString());
        publish(w);
        assertTrue(idleUntil(() -> row(a, 0).contains("回复草稿")));
        rows(a).getChildAt(0).performClick();
        // Once a reply is sent its draft is dropped, so the writer on row 0 opens empty again.
        assertEquals("", input(writer()).getText().toString());
    }

    /** Long-presses the view and taps the choice of the bottom sheet that opens. */
    private static void longPressAndChoose(Activity a, View v, String choice) {
        v.performLongClick();
        idle(500);
        TextView c = a.getWindow().getDecorView().findViewById(R.id.tv_choose1);
        assertEquals(choice, c.getText().toString());
        c.performClick();
    }

    @Test
    public void deleteOwnCommentAndOwnReply() {
        addComment("dl1", "n4", "Diary", "u1", "我也在读这本", null, "2025-06-01T03:00:00.000Z");
        addComment("dl4", "n4", "Diary", "u2", "坚持打卡", null, "2025-06-01T02:00:00.000Z");
        addComment("dl3", "n4", "Diary", "u1", "一起加油", "dl4", "2025-06-01T04:00:00.000Z");
        addComment("dl5", "n4", "Diary", "u3", "孩子多大了", null, "2025-06-01T01:00:00.000Z");
        loginAs("token-u1");
        Activity a = note("n4");
        // 3 counts dl1, dl4 and dl5, since dl3 is a reply; row 0 is dl1, the latest of the
        // top-level ones.
        assertTrue(idleUntil(() -> "3".equals(count(a, R.id.bottom_note_detail))));
        longPressAndChoose(a, rows(a).getChildAt(0), "删除评论");
        assertTrue(idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(row(a, 0).contains("坚持打卡"));
        assertEquals("2", count(a, R.id.bottom_note_detail));
        assertNull(server.store().get("comments", "dl1"));

        RecyclerView replies = rows(a).getChildAt(0).findViewById(R.id.rv_reply);
        // The reply under dl4 is the user's own dl3, so its sheet offers 删除回复, and dl4 itself
        // stays.
        longPressAndChoose(a, replies.getChildAt(0), "删除回复");
        assertTrue(idleUntil(() -> !row(a, 0).contains("一起加油")));
        assertNull(server.store().get("comments", "dl3"));
        assertTrue(row(a, 0).contains("坚持打卡"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void loggedOutWriteAndLikeOpenLogin() {
        Activity a = note("n1");
        openWriterTap(a);
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        rows(a).getChildAt(0).findViewById(R.id.rl_like).performClick();
        idle(500);
        // getNextStartedActivity removes the intent it returns, so this sees only the start the
        // like tap caused.
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.store().count("likes", l -> "c5".equals(l.get("target").getAsString())));
    }

    private static void openWriterTap(Activity a) {
        // No real-time pause and no wait for a dialog here, since when logged out the tap starts
        // LoginActivity instead.
        comments(a).findViewById(R.id.rcrl_input).performClick();
        idle(500);
    }

    @Test
    public void blankCommentIsRefusedAndBadEmojisAreLeftOut() {
        JsonObject e = new JsonObject();
        e.addProperty("id", "em99");
        e.addProperty("unicode", "🤣");
        // An emoji record with only id and unicode is added; the hot row must still leave 🤣 out
        // once it has loaded.
        server.store().add("emojis", e);
        loginAs("token-u1");
        Activity a = note("n1");
        View w = openWriter(a);
        RecyclerView hot = w.findViewById(R.id.rv_emoji_hot);
        assertTrue(idleUntil(() -> hot.getChildCount() > 0));
        assertFalse(visibleTexts(hot).contains("🤣"));
        // All stored comments are counted, so any request the blank publish got through would show
        // as a difference after the 500 ms idle.
        int before = server.store().all("comments").size();
        input(w).setText("   ");
        publish(w);
        assertEquals("回复内容不能为空哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(500);
        assertEquals(before, server.store().all("comments").size());
    }

    @Test
    public void longPressManagesOnlyOwnCommentsOnNotes() {
        // Dated after the comments other tests here add to a2, so it sorts to row 0 whatever order
        // the tests run in.
        addComment("ow1", "a2", "EduArticle", "u1", "文章下我的评论", null, "2025-07-01T01:00:00.000Z");
        loginAs("token-u1");
        Activity n = note("n1");
        rows(n).getChildAt(0).performLongClick();
        idle(500);
        assertNull(n.getWindow().getDecorView().findViewById(R.id.tv_choose1));
        Activity a = article("a2");
        assertTrue(row(a, 0).contains("文章下我的评论"));
        // Even the user's own comment opens no sheet on an article, so managing by long press is
        // limited to notes.
        rows(a).getChildAt(0).performLongClick();
        idle(500);
        assertNull(a.getWindow().getDecorView().findViewById(R.id.tv_choose1));
    }

    @Test
    public void tapOnOwnReplyCommentsOnItsComment() {
        addComment("ro1", "n6", "Diary", "u4", "第一个小游戏", null, "2025-07-01T01:00:00.000Z");
        addComment("ro2", "n6", "Diary", "u1", "真厉害", "ro1", "2025-07-01T02:00:00.000Z");
        loginAs("token-u1");
        Activity a = note("n6");
        ((RecyclerView) rows(a).getChildAt(0).findViewById(R.id.rv_reply)).getChildAt(0).performClick();
        View w = writer();
        // Tapping the user's own reply does not address its author: the hint is the plain one, and
        // the new reply goes to u4, the author of ro1.
        assertEquals("有爱评论，说点好听的~", input(w).getHint().toString());
        input(w).setText("再接再厉");
        publish(w);
        assertTrue(idleUntil(() -> row(a, 0).contains("再接再厉")));
        assertEquals("u4", stored("再接再厉").get("replyToUser").getAsString());
    }

    @Test
    public void replyToDeletedCommentShowsServerMessage() {
        addComment("gone1", "n3", "Diary", "u2", "马上删除", null, "2025-07-01T01:00:00.000Z");
        loginAs("token-u1");
        Activity a = note("n3");
        rows(a).getChildAt(0).performClick();
        View w = writer();
        // The comment is removed only after its writer is open, so the list still shows it while
        // the server refuses the reply.
        server.store().remove("comments", "gone1");
        input(w).setText("还在吗");
        publish(w);
        assertTrue(idleUntil(() -> "回复的评论不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(row(a, 0).contains("还在吗"));
        assertNull(stored("还在吗"));
    }
}
