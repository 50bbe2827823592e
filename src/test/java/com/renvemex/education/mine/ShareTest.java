/*
 * Checks article sharing. The WeChat SDK's error log is captured to tell that the share card
 * reached the SDK, and the store's sharesCount tells whether the share was recorded. Before each
 * test a logger is installed that collects only error messages into this instance's list, and
 * cardHandedToSdk looks for the SDK's send-failure message there. The article helper returns only
 * after the share count is filled in, so the share is tapped on a loaded page.
 */
package com.renvemex.education.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.renvemex.education.R;
import com.renvemex.education.module.Article.view.ArticleDetailActivity;
import com.tencent.mm.opensdk.utils.ILog;
import com.tencent.mm.opensdk.utils.Log;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Share: the app hands the WeChat SDK its mini-program card (the SDK, finding no WeChat app under Robolectric,
 * logs that it can't send it) and records the share when logged in.
 */
public class ShareTest extends MineBase {

    /**
     * JUnit makes a new instance for each test, so messages never carry over from one test to the
     * next.
     */
    private final List<String> mSdkLog = new ArrayList<>();

    @Before
    public void listenToSdk() {
        Log.setLogImpl(new ILog() {
            public void v(String tag, String msg) { }
            public void d(String tag, String msg) { }
            public void i(String tag, String msg) { }
            public void w(String tag, String msg) { }
            public void e(String tag, String msg) { mSdkLog.add(msg); }
        });
    }

    private boolean cardHandedToSdk() {
        // The SDK logs this exact error when it tries to send with no WeChat app installed, so
        // finding it means the card was handed over.
        return mSdkLog.contains("sendReq failed for wechat app signature check failed");
    }

    private static Activity article(String id) {
        Intent intent = new Intent(app(), ArticleDetailActivity.class).putExtra("id", id);
        Activity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_share_count)).getText().length() > 0);
        return activity;
    }

    private static int shares(String id) {
        return server.store().get("articles", id).get("sharesCount").getAsInt();
    }

    @Test
    public void shareHandsTheCardToWechatAndCountsWhenLoggedIn() {
        loginAs("token-u1");
        Activity detail = article("a2");
        detail.findViewById(R.id.rl_share).performClick();
        assertTrue(idleUntil(this::cardHandedToSdk));
        // Logged in, a2's stored count reaches 6 and the page then shows the same number.
        assertTrue(idleUntil(() -> shares("a2") == 6));
        assertTrue(idleUntil(() -> "6".equals(((TextView) detail.findViewById(R.id.tv_share_count)).getText().toString())));
    }

    @Test
    public void coverThatFailsToLoadStillHandsTheCard() {
        JsonArray pics = new JsonArray();
        // A cover key with no stored resource makes the cover load fail; the card must still be
        // sent.
        pics.add("gone.dat");
        server.store().get("articles", "a3").add("pics", pics);
        Activity detail = article("a3");
        detail.findViewById(R.id.rl_share).performClick();
        assertTrue(idleUntil(this::cardHandedToSdk));
    }

    @Test
    public void loggedOutShareIsNotCounted() {
        int before = shares("a5");
        Activity detail = article("a5");
        detail.findViewById(R.id.rl_share).performClick();
        assertTrue(idleUntil(this::cardHandedToSdk));
        // Gives any count request time to arrive before comparing with the count read before the
        // page opened.
        idle(500);
        assertEquals(before, shares("a5"));
    }
}
