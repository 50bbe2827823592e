/*
 * Robolectric tests drive the note writer, NoteCreateActivity, from the three places users reach
 * it: an edu item's star row, an event's add button or a note detail's edit button. Each test
 * fills the writer through taps on the star view, picker results, drags in the picture grid and
 * set text. It then presses publish and checks the toast or dialog text and the note the server's
 * store now holds. setUp must run first: it empties local drafts, drops notes that earlier tests
 * published so myNewNote finds only this test's note, grants storage permissions and logs in as
 * u1.
 */
package com.renvemex.education.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.google.gson.JsonObject;
import com.renvemex.education.R;
import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.education.module.Community.view.NoteCreateActivity;
import com.renvemex.education.module.Community.view.NoteDetailActivity;
import com.renvemex.education.module.EduItem.view.EduItemDetailActivity;
import com.renvemex.education.module.Topic.view.EventActivity;
import com.renvemex.education.util.NoteDraftUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NoteCreateTest extends Ui {

    /**
     * Twenty characters, above the 16-character minimum the writer enforces, so it passes the
     * length rule wherever a test uses it.
     */
    private static final String TEXT = "这是一段至少十六个字的测评内容，很不错哦";

    @Before
    public void setUp() {
        NoteDraftUtils.getInstance().clearAll();
        // notes written by earlier tests of this class go
        server.store().removeIf("notes", n -> Store.str(n, "id").length() > 2);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Logged in as u1, the owner of seeded note n2 that the edit test opens.
        loginAs("token-u1");
    }

    /** The writer as the edu item screen opens it (its star row, the viewer having no note on the item). */
    private Activity writerForItem(String id) {
        Activity detail = Robolectric.buildActivity(EduItemDetailActivity.class, new Intent(app(), EduItemDetailActivity.class).putExtra("id", id)).setup().get();
        // A filled title marks the item as loaded before the star row is clicked.
        assertTrue(idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_title)).length() > 0));
        detail.findViewById(R.id.ll_star).performClick();
        return writer(followStarted());
    }

    private static Activity writer(Activity started) {
        assertTrue(started instanceof NoteCreateActivity);
        // Fails at once if the started activity is not the writer, then idles 300 ms before any
        // helper reads its views.
        idle(300);
        return started;
    }

    /**
     * Opens an event screen and waits for its count text ending in 篇内容 as the sign its data
     * arrived. It then taps the add button to reach the writer.
     */
    private Activity writerForEvent(String id) {
        Activity event = Robolectric.buildActivity(EventActivity.class, new Intent(app(), EventActivity.class).putExtra("id", id)).setup().get();
        assertTrue(idleUntil(() -> visibleTexts(event.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("篇内容"))));
        event.findViewById(R.id.tv_add).performClick();
        return writer(followStarted());
    }

    private static void stars(Activity writer, int count) {
        View star = writer.findViewById(R.id.csv_star);
        // Aims 70% of the way across the chosen star, with the view split into five equal stars:
        // on a 500 px view, count 4 gives x = 500 × 3.7 / 5 = 370, inside the fourth star's span
        // of 300 to 400.
        float x = star.getWidth() * (count - 0.3f) / 5;
        // A down and an up at the same point, sharing the down time Ui.touch records, form one tap
        // that sets the rating.
        touch(star, MotionEvent.ACTION_DOWN, x, star.getHeight() / 2f);
        touch(star, MotionEvent.ACTION_UP, x, star.getHeight() / 2f);
    }

    private static String text(Activity writer) {
        return ((TextView) writer.findViewById(R.id.etws_content)).getText().toString();
    }

    private static int cells(Activity writer) {
        // The count includes the trailing "+" cell, so it is one more than the pictures or video
        // shown.
        return ((RecyclerView) writer.findViewById(R.id.rv_img)).getAdapter().getItemCount();
    }

    private static void write(Activity writer, String text) {
        ((EditText) writer.findViewById(R.id.etws_content)).setText(text);
    }

    private static void publish(Activity writer) {
        writer.findViewById(R.id.rcrl_publish).performClick();
        // The idle lets the click's checks and any request run before the test reads a toast,
        // dialog or store.
        idle(100);
    }

    private JsonObject myNewNote() {
        // Null when nothing was published since setUp; the refused-publish test relies on that.
        return server.store().first("notes", n -> Store.str(n, "id").length() > 2);
    }

    /** The picked files behind the note's pictures, in the note's order. */
    private static java.util.List<String> picNames(JsonObject note) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Each picture id is looked up in the resources collection, and its stored path is cut to
        // the file name, so a.png matches whatever folder it was picked from.
        for (String id : Store.list(note, "pics")) names.add(new java.io.File(Store.str(server.store().get("resources", id), "name")).getName());
        return names;
    }

    @Test
    public void publishesAnItemNoteWithPicturesInTheirOrder() throws Exception {
        Activity writer = writerForItem("e1");
        pick(writer, false, image("a.png"), image("b.png"));
        RecyclerView grid = writer.findViewById(R.id.rv_img);
        // Two pictures plus the "+" cell.
        assertEquals(3, cells(writer));
        stars(writer, 4);
        write(writer, TEXT);
        publish(writer);
        // The store is read only after the success dialog shows.
        assertTrue(idleUntil(() -> "发布成功".equals(dialogText())));
        JsonObject note = myNewNote();
        assertEquals("e1", Store.str(note, "eduItem"));
        assertEquals(TEXT, Store.str(note, "content"));
        // Four stars are sent as 8, two points a star, as the edit test's 3 stars give 6.
        assertEquals(8, Store.num(note, "userScore"));
        assertEquals(asList("a.png", "b.png"), picNames(note));
        // After 1100 ms of idling, the writer has closed itself.
        idle(1100);
        assertTrue(writer.isFinishing());
    }

    @Test
    public void eventNoteNeedsAPictureOrVideoAndSendsTheVideo() throws Exception {
        Activity writer = writerForEvent("ev2");
        assertEquals("说点什么吧!", ((TextView) writer.findViewById(R.id.etws_content)).getHint().toString());
        // Event notes show no score row, so this test never sets stars.
        assertFalse(writer.findViewById(R.id.ll_score).isShown());
        write(writer, TEXT);
        publish(writer);
        // Text alone is refused on an event note; nothing is sent until a video is picked.
        assertEquals("请上传图片或视频", ShadowToast.getTextOfLatestToast());
        pick(writer, true, video("v.mp4", 5000));
        publish(writer);
        assertTrue(idleUntil(() -> "发布成功".equals(dialogText())));
        JsonObject note = myNewNote();
        assertEquals("ev2", Store.str(note, "event"));
        // The 5000 ms duration given to the metadata retriever reaches the server as 5, in
        // seconds.
        assertEquals(5, Store.num(server.store().get("resources", Store.list(note, "videos").get(0)), "duration"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's height: the delete strip is at the bottom
    public void picturesReorderAndDeleteByDraggingAndOpenTheViewer() throws Exception {
        Activity writer = writerForItem("e2");
        pick(writer, false, image("a.png"), image("b.png"), image("c.png"));
        RecyclerView grid = writer.findViewById(R.id.rv_img);
        View a = item(grid, 0);
        // Dragging a by 1.2 item widths to the right drops it past b, so the order becomes b, a,
        // c.
        drag(grid, 0, a.getWidth() * 1.2f, 0); // a over b: b a c
        // Dragging c 3000 px down carries it onto the delete strip.
        drag(grid, 2, 0, 3000);                // c into the delete strip
        // Still three cells: b, a and "+", with c gone.
        assertEquals(3, cells(writer));
        // A short tap on the second cell, now a, opens the picture viewer.
        tapItem(grid, 1, false);
        assertTrue(dialogText().contains("2/2")); // the viewer, on the tapped picture
        stars(writer, 3);
        write(writer, TEXT);
        publish(writer);
        assertTrue(idleUntil(() -> "发布成功".equals(dialogText())));
        // The server gets the order the drag made, not the pick order.
        assertEquals(asList("b.png", "a.png"), picNames(myNewNote()));
    }

    @Test
    public void rulesShowTheirMessages() throws Exception {
        Activity writer = writerForItem("e3");
        write(writer, TEXT);
        publish(writer);
        // The score rule is checked before the length rule: good text without stars gets the stars
        // message.
        assertEquals("别忘了评分哦~", ShadowToast.getTextOfLatestToast());
        stars(writer, 2);
        write(writer, "太短了");
        publish(writer);
        // With stars set, three characters fail the 16-character rule.
        assertEquals("正文至少16个字", ShadowToast.getTextOfLatestToast());
        // Neither refused publish created a note.
        assertNull(myNewNote());
        // an item whose score is hidden needs no stars and sends none
        Activity hidden = writerForItem("e4");
        assertFalse(hidden.findViewById(R.id.ll_score).isShown());
        write(hidden, TEXT);
        publish(hidden);
        assertTrue(idleUntil(() -> "发布成功".equals(dialogText())));
        assertEquals("e4", Store.str(myNewNote(), "eduItem"));
        // The note has no userScore field at all, not a zero.
        assertFalse(myNewNote().has("userScore"));
    }

    @Test
    public void aVideoPlaysFullscreenAndCanBeReplacedOrRemoved() throws Exception {
        Activity writer = writerForItem("e6");
        pick(writer, true, video("first.mp4", 4000));
        RecyclerView grid = writer.findViewById(R.id.rv_img);
        // A short tap on a video cell plays it in the fullscreen player laid over the activity.
        tapItem(grid, 0, false);
        assertTrue(fullscreenUrl(writer).endsWith("first.mp4"));
        // Leaves fullscreen before the long press, which opens the menu with the replace and
        // delete choices.
        Jzvd.backPress();
        tapItem(grid, 0, true);
        clickText(writer, "更换视频");
        // Replacing goes straight to the picker, without the image or video chooser.
        pickFromPicker(writer, video("second.mp4", 6000));
        // The new video takes the old one's place: one video plus "+".
        assertEquals(2, cells(writer));
        stars(writer, 5);
        write(writer, TEXT);
        publish(writer);
        assertTrue(idleUntil(() -> "发布成功".equals(dialogText())));
        assertEquals(6, Store.num(server.store().get("resources", Store.list(myNewNote(), "videos").get(0)), "duration")); // the second
        // removing it leaves only "+"
        Activity again = writerForEvent("ev1");
        pick(again, true, video("third.mp4", 4000));
        tapItem(again.findViewById(R.id.rv_img), 0, true);
        clickText(again, "删除视频");
        assertEquals(1, cells(again));
    }

    @Test
    public void editingLoadsTheNoteAndSavesIt() {
        // Opens the detail of seeded note n2, whose edit button leads to the writer.
        Activity detail = Robolectric.buildActivity(NoteDetailActivity.class, new Intent(app(), NoteDetailActivity.class).putExtra("id", "n2")).setup().get();
        // The edit button shows only once the note has loaded and belongs to the viewer.
        assertTrue(idleUntil(() -> detail.findViewById(R.id.ll_edit).isShown()));
        detail.findViewById(R.id.ll_edit).performClick();
        idle(100);
        Activity writer = followStarted();
        // The content arrives after the writer opens, so the test waits for it.
        assertTrue(idleUntil(() -> text(writer).length() > 0));
        assertEquals(Store.str(server.store().get("notes", "n2"), "content"), text(writer));
        // The stored score loads as five stars.
        assertEquals(5f, ((CustomStarView) writer.findViewById(R.id.csv_star)).getStarRating(), 0);
        // One stored picture plus the "+" cell.
        assertEquals(2, cells(writer));
        stars(writer, 3);
        write(writer, TEXT);
        publish(writer);
        // Editing shows the update message rather than the publish one.
        assertTrue(idleUntil(() -> "更新成功".equals(dialogText())));
        JsonObject note = server.store().get("notes", "n2");
        assertEquals(TEXT, Store.str(note, "content"));
        // Three new stars are saved as 6.
        assertEquals(6, Store.num(note, "userScore"));
        // The untouched picture keeps its existing resource id.
        assertEquals(asList("note-n2-1.jpg"), Store.list(note, "pics"));
    }

    @Test
    public void backKeepsADraftThatTheWriterOffersAgain() throws Exception {
        Activity writer = writerForItem("e1");
        write(writer, "草稿里的文字");
        pick(writer, false, image("d.png"));
        // Cancel with text and a picture asks before leaving; confirming keeps a draft.
        writer.findViewById(R.id.tv_cancel).performClick();
        assertTrue(texts(writer, "退出将保存为草稿，确认退出？"));
        clickText(writer, "确认");
        assertTrue(writer.isFinishing());
        // Reopening the writer for the same item, e1, offers the saved draft first.
        Activity again = writerForItem("e1");
        clickText(again, "确认"); // 草稿箱有笔记待完成...
        assertEquals("草稿里的文字", text(again));
        // The draft's picture comes back: one picture plus "+".
        assertEquals(2, cells(again));
        // Leaving again saves the draft again, so the next writer still offers it.
        again.findViewById(R.id.tv_cancel).performClick();
        clickText(again, "确认");
        // declining the offered draft deletes it
        Activity third = writerForItem("e1");
        assertTrue(texts(third, "草稿箱有笔记待完成..."));
        clickText(third, "取消");
        // Declining removes the draft for e1 from NoteDraftUtils, not just from the screen.
        assertNull(NoteDraftUtils.getInstance().getDiaryDraftBean("e1"));
        // The writer starts empty.
        assertEquals(0, text(third).length());
    }
}
