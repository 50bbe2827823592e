package com.renvemex.education;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renvemex.education.module.Main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches SplashActivity under Robolectric against the backend stand-in, follows the started
 * activities to the screen the app lands on, prints its class and visible texts, and writes target/screen.png.
 * Run with: mvn -q test -Dtest=AppRun
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (Activity next; (next = followStarted()) != null; ) {
            current = next;
            idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null); // the screen the app goes on to, or 30 s
        }
        View root = current.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Screen: " + current.getClass().getName());
        for (String text : visibleTexts(root)) System.out.println("  " + text);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
