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

import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.education.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Touches and picks for the community tests. */
final class Ui {
    private static long sDown;

    static void touch(View v, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) sDown = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(sDown, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static View item(RecyclerView rv, int position) {
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** Taps an item of a RecyclerView, or presses it long (600 ms). */
    static void tapItem(RecyclerView rv, int position, boolean longPress) {
        View child = item(rv, position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400)); // not a double tap with the last one
        touch(rv, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(longPress ? 600 : 50));
        if (!longPress) touch(rv, MotionEvent.ACTION_UP, x, y);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Long-presses an item and drags it by (dx, dy), drawing as the screen would, then lets go. */
    static void drag(RecyclerView rv, int position, float dx, float dy) {
        View child = item(rv, position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        tapItem(rv, position, true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, rv.getWidth()), Math.max(1, rv.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 1; i <= 4; i++) {
            // no idling while held: the helper's auto-scroll would run frame after frame at one instant
            touch(rv, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
            rv.draw(canvas);
        }
        touch(rv, MotionEvent.ACTION_UP, x + dx, y + dy);
        rv.draw(canvas); // the item settles: dropped on the delete strip it goes
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static File image(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static File video(String name, long millis) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        return f;
    }

    /** Taps "+" in the writer's grid, picks image or video in the dialog and returns the files from the picker. */
    static void pick(Activity writer, boolean video, File... files) {
        RecyclerView rv = writer.findViewById(R.id.rv_img);
        tapItem(rv, rv.getAdapter().getItemCount() - 1, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(video ? R.id.criv_video : R.id.criv_image).performClick();
        pickFromPicker(writer, files);
    }

    /** Answers the picker the writer started with the files. */
    static void pickFromPicker(Activity writer, File... files) {
        shadowOf(getMainLooper()).idle();
        Intent request = shadowOf(writer).getNextStartedActivityForResult().intent;
        Intent result = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("picks", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            result.setClipData(clip);
        }
        shadowOf(writer).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** Clicks the shown view with this text (in the activity or a layer over it). */
    static void clickText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = ((android.view.ViewGroup) v).getChildCount() - 1; i >= 0; i--) { // layers over the screen first
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The URL the fullscreen player (laid over the activity) plays, or null. */
    static String fullscreenUrl(Activity activity) {
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof cn.jzvd.Jzvd) {
                cn.jzvd.Jzvd player = (cn.jzvd.Jzvd) decor.getChildAt(i);
                if (player.screen == cn.jzvd.Jzvd.SCREEN_FULLSCREEN) return String.valueOf(player.jzDataSource.getCurrentUrl());
            }
        }
        return null;
    }

    /** The text of the latest (Kongzue) dialog. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : String.join("|", com.renvemex.education.community.Ui.texts(d.getWindow().getDecorView()));
    }

    static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
