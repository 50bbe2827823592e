/*
 * Robolectric tests open NoteDetailActivity for seeded notes while logged in as u1 and wait for
 * the content text to load. They then check what shows and what the bottom bar's taps write to the
 * server's store. open builds and sets up the activity with the note id, and fails if tv_content
 * stays empty.
 */
package com.renvemex.education.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.education.R;
import com.renvemex.education.module.Community.view.NoteDetailActivity;
import com.renvemex.education.module.EduItem.view.EduItemDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import stubserver.Store;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

public class NoteDetailTest extends Ui {

    @Before
    public void setUp() {
        loginAs("token-u1");
    }

    private Activity open(String id) {
        Activity detail = Robolectric.buildActivity(NoteDetailActivity.class, new Intent(app(), NoteDetailActivity.class).putExtra("id", id)).setup().get();
        assertTrue(idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_content)).length() > 0));
        return detail;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    @Test
    public void showsTheNoteWithAuthorStarsPicturesItemAndComments() {
        Activity detail = open("n1");
        // Comments load after the note itself, so the test waits for the first comment before
        // reading the page.
        assertTrue(idleUntil(() -> visibleTexts(detail.findViewById(R.id.cca_comments)).stream().anyMatch(t -> t.startsWith("请问是哪个校区？"))));
        List<String> texts = visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.containsAll(asList("阳阳爸爸", "2025-05-19", "孩子上了半年，敢开口说英语了，外教很有耐心。", "小小英语家")));
        // The author's score row inside component_user_score shows four stars.
        assertEquals(4f, ((CustomStarView) detail.findViewById(R.id.component_user_score).findViewById(R.id.csv_star)).getStarRating(), 0);
        // The follow button shows on another user's note.
        assertTrue(shown(detail, R.id.cfv_follow));
        assertFalse(shown(detail, R.id.ll_edit)); // not the viewer's own note
        assertFalse(shown(detail, R.id.ll_event));
        // Tapping the second picture of a two-picture grid opens the viewer on that picture.
        detail.findViewById(R.id.csiv_images4_2).performClick();
        idle(100);
        assertTrue(dialogText().contains("2/2"));
        // The edu item card opens the item's detail with its id, e1.
        detail.findViewById(R.id.component_content_simple).performClick();
        idle(100); // ButterKnife's click guard opens again only on the looper
        assertStarted(EduItemDetailActivity.class, "id", "e1");
    }

    @Test
    public void eventNoteShowsItsEventAndAVideoPlaysFullscreen() {
        Activity event = open("n4");
        // Note n4 belongs to an event, so the event row shows in place of the edu item row.
        assertTrue(shown(event, R.id.ll_event));
        assertFalse(shown(event, R.id.ll_eduitem));
        assertTrue(visibleTexts(event.findViewById(R.id.ll_event)).contains("21天亲子阅读打卡"));
        Activity video = open("n6");
        // The first image slot of n6 holds a video, and a tap plays it fullscreen.
        video.findViewById(R.id.csiv_images4_1).performClick();
        assertTrue(fullscreenUrl(video).endsWith("video-v2.mp4"));
        // Leaves fullscreen here; Ui also releases every video after each test.
        cn.jzvd.Jzvd.backPress();
    }

    @Test
    public void bottomBarAgreesAgainstsFollowsAndShares() {
        Activity detail = open("n6");
        detail.findViewById(R.id.cfv_follow).performClick();
        // Follow writes exactly one follows record from u1 to u4, the author the test expects for
        // n6.
        assertTrue(idleUntil(() -> server.store().count("follows", f -> "u1".equals(Store.str(f, "follower")) && "u4".equals(Store.str(f, "followee"))) == 1));
        detail.findViewById(R.id.ll_against).performClick();
        // The against count on the bar reaches 1, and exactly one opposes record for u1 on n6
        // exists.
        assertTrue(idleUntil(() -> visibleTexts(detail.findViewById(R.id.bottom_note_detail)).contains("踩 1")));
        assertEquals(1, server.store().count("opposes", o -> "n6".equals(Store.str(o, "target")) && "u1".equals(Store.str(o, "user"))));
        detail.findViewById(R.id.ll_agree).performClick();
        // Agree then shows 1 and adds exactly one likes record.
        assertTrue(idleUntil(() -> visibleTexts(detail.findViewById(R.id.bottom_note_detail)).contains("赞 1")));
        assertEquals(1, server.store().count("likes", l -> "n6".equals(Store.str(l, "target")) && "u1".equals(Store.str(l, "user"))));
        detail.findViewById(R.id.rl_share).performClick();
        assertTrue(idleUntil(() -> visibleTexts(detail.findViewById(R.id.bottom_note_detail)).contains("3"))); // shares 2 -> 3
        // The share count is stored on the note as well as shown.
        assertEquals(3, Store.num(server.store().get("notes", "n6"), "sharesCount"));
    }
}
