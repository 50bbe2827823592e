package com.renvemex.education.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.education.AppTestBase;
import com.renvemex.education.R;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

import cn.jzvd.Jzvd;

import static org.robolectric.Shadows.shadowOf;

/** Touches, picks and lookups for the community tests (no tests of its own). */
abstract class Ui extends AppTestBase {
    private static long sDown;

    @After
    public void releaseVideos() {
        Jzvd.releaseAllVideos();
    }

    static void touch(View v, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) sDown = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(sDown, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    static View item(RecyclerView rv, int position) {
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** Taps an item of a RecyclerView, or presses it long (600 ms). */
    static void tapItem(RecyclerView rv, int position, boolean longPress) {
        View child = item(rv, position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        idle(400); // not a double tap with the last one
        touch(rv, MotionEvent.ACTION_DOWN, x, y);
        idle(longPress ? 600 : 50);
        if (!longPress) touch(rv, MotionEvent.ACTION_UP, x, y);
        idle(50);
    }

    /** Long-presses an item and drags it by (dx, dy), drawing as the screen does, then lets go. */
    static void drag(RecyclerView rv, int position, float dx, float dy) {
        View child = item(rv, position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        tapItem(rv, position, true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 1; i <= 4; i++) {
            // no idling while held: the helper's auto-scroll would run frame after frame at one instant
            touch(rv, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
            rv.draw(canvas);
        }
        touch(rv, MotionEvent.ACTION_UP, x + dx, y + dy);
        rv.draw(canvas); // the item settles: dropped on the delete strip it goes
        idle(500);
    }

    /** A picked file under the app's files dir: a picture, or a video of the given length. */
    static File image(String name) throws Exception {
        File f = new File(app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (name.endsWith(".png")) Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write(new byte[2048]);
        }
        return f;
    }

    static File video(String name, long millis) throws Exception {
        File f = image(name);
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        return f;
    }

    /** Taps "+" in the writer's grid, chooses image or video in the dialog and answers the picker with the files. */
    static void pick(Activity writer, boolean video, File... files) {
        RecyclerView rv = writer.findViewById(R.id.rv_img);
        tapItem(rv, rv.getAdapter().getItemCount() - 1, false);
        ShadowDialog.getLatestDialog().findViewById(video ? R.id.criv_video : R.id.criv_image).performClick();
        pickFromPicker(writer, files);
    }

    static void pickFromPicker(Activity writer, File... files) {
        idle(10);
        Intent request = shadowOf(writer).getNextStartedActivityForResult().intent;
        Intent result = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("picks", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            result.setClipData(clip);
        }
        shadowOf(writer).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** Clicks the shown view with this text, layers over the screen first. */
    static void clickText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle(500);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The URL the fullscreen player laid over the activity plays, or null. */
    static String fullscreenUrl(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View v = decor.getChildAt(i);
            if (v instanceof Jzvd && ((Jzvd) v).screen == Jzvd.SCREEN_FULLSCREEN) return String.valueOf(((Jzvd) v).jzDataSource.getCurrentUrl());
        }
        return null;
    }

    /** The texts of the latest dialog (tips, the picture viewer). */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : String.join("|", visibleTexts(d.getWindow().getDecorView()));
    }

    static void assertStarted(Class<?> cls, String extra, String value) {
        Intent started = shadowOf(app()).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), started.getComponent().getClassName());
        org.junit.Assert.assertEquals(value, started.getStringExtra(extra));
    }

    static boolean texts(Activity a, String text) {
        return visibleTexts(a.getWindow().getDecorView()).contains(text);
    }
}
