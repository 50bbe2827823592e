package com.renvemex.education;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.module.login.model.LoginBean;
import com.renvemex.education.util.ConfigUtils;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.UserInfoUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once per test class and points the app at it (system property bmy.server);
 * helpers to let requests come back and to follow the activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("bmy.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("bmy.server");
    }

    /** The app's singletons outlive one test: each test starts logged out with no local settings. */
    @Before
    public void resetState() {
        LoginUtils.getInstance().clearLoginInfo();
        ConfigUtils.getInstance().clear();
    }

    /** Answers, frames and tasks a test left under way run now, not in the next test's set-up. */
    @After
    public void settle() {
        for (int i = 0; i < 10; i++) {
            idle(50);
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Signs in with a seed user's token, as a finished login does, and waits for the user info. */
    @SuppressWarnings("unchecked")
    protected static void loginAs(String token) {
        LoginBean bean = new LoginBean();
        bean.setAccess_token(token);
        LoginUtils.getInstance().login(bean, new BasePresenter());
        if (!idleUntil(() -> UserInfoUtils.getInstance().getUserId() != null)) throw new AssertionError("no user info");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and the clock) until the condition holds, letting io threads answer; 30 s at most. */
    protected static boolean idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        return false;
    }

    protected static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity the app started, built and set up, or null. */
    @SuppressWarnings("unchecked")
    protected static Activity followStarted() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) return null;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Texts of the shown TextViews under the view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
