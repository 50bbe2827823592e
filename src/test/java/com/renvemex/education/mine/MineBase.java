package com.renvemex.education.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvemex.education.AppTestBase;
import com.renvemex.education.R;
import com.renvemex.education.module.Main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the Me-tab tests: open the tab, find and tap shown texts, answer a photo pick. */
abstract class MineBase extends AppTestBase {

    static Activity openMeTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomNavigationBar)).getChildAt(3).performClick();
        idle(200);
        return main;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The shown view whose text equals the given one, or null. */
    static TextView findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return findText(root(activity), text) != null;
    }

    /** Waits for the text to show, then taps it (or its nearest clickable parent). */
    static void tap(Activity activity, String text) {
        idleUntil(() -> shows(activity, text));
        View view = findText(root(activity), text);
        assertNotNull("no " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle(100);
    }

    /** Taps a view again after the app's 500 ms double-tap guard (OnClickListener2, wall clock) has passed. */
    static void pressAgain(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
        idle(100);
    }

    /** The latest dialog (tips) shows the text. */
    static boolean dialogShows(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    static Activity homepage(String userId) {
        Intent intent = new Intent(app(), com.renvemex.education.module.Mine.view.HomepageActivity.class).putExtra("userId", userId);
        return Robolectric.buildActivity(com.renvemex.education.module.Mine.view.HomepageActivity.class, intent).setup().get();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the photo pick the activity asked for with a small image file under the app's files dir. */
    static void answerPick(Activity activity) throws Exception {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(app().getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
