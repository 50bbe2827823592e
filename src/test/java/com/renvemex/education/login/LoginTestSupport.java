/*
 * Base for the login, binding and start tests. Before each test it drops the EventBus default
 * instance and resets LoginUtils' callback state. Its static helpers launch screens through
 * Robolectric, walk the shadow application's queue of started intents, and find views by exact
 * text or by type by walking the view tree.
 */
package com.renvemex.education.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvemex.education.AppTestBase;
import com.renvemex.education.util.LoginUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the start, login and binding tests: typing, tapping by text, following started screens. */
abstract class LoginTestSupport extends AppTestBase {

    /** Screens of earlier tests are never destroyed: a new bus keeps them from hearing this test's events. */
    @Before
    public void freshBus() throws Exception {
        // Nulling the static field makes the next EventBus.getDefault() build a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        LoginUtils.getInstance().clearLoginCallback();
        LoginUtils.getInstance().loginFinished();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start and resume and makes it visible; with a
        // null intent Robolectric builds a default one.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Follows started screens until one of the class shows (skipping others), or fails. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> cls) {
        if (!idleUntil(() -> {
            Intent intent;
            // Inside the wait, intents for other classes are popped while a matching one is only
            // peeked, so followStarted then builds exactly that screen.
            while ((intent = shadowOf(app()).peekNextStartedActivity()) != null && !intent.getComponent().getClassName().equals(cls.getName())) {
                shadowOf(app()).getNextStartedActivity();
            }
            return intent != null;
        })) throw new AssertionError("not started: " + cls.getSimpleName());
        return (T) followStarted();
    }

    static boolean started(Class<?> cls) {
        // Pops queued intents until a match and returns true at once, leaving any later intents
        // queued. Intents without a component are skipped, and an empty queue gives false.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return true;
        }
        return false;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** ButterKnife ignores clicks until the looper ran once after the last one. */
    static void click(View view) {
        view.performClick();
        idle(100);
    }

    static void tapText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text);
        click(view);
    }

    static View find(View view, String text) {
        // Searches depth-first in child order. The text must match exactly and the view must be
        // shown, so hidden copies are passed over.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static EditText editIn(View view) {
        // Returns the first EditText in depth-first order, or null if there is none.
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
