/*
 * Launches the article detail activity with an article id and a video flag, then checks the
 * component list it builds, the screens its taps start and the store rows written by follow, like
 * and share. open keeps the controller and waits until the component adapter holds data or the
 * activity is finishing, so each test starts from a loaded or a closed screen. Component kinds are
 * compared as the adapter's list of item types, and taps are read back as started intents. pause
 * spaces repeated taps on one view beyond the click throttle.
 */
package com.renvemex.education.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.renvemex.education.AppTestBase;
import com.renvemex.education.R;
import com.renvemex.education.module.Article.model.ArticleComponentMultiItem;
import com.renvemex.education.module.Article.view.ArticleDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.renvemex.education.home.HomeTest.click;
import static com.renvemex.education.home.HomeTest.findText;
import static com.renvemex.education.home.HomeTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Article detail as a row of the home lists opens it: ArticleDetailActivity with id and video flag. */
public class ArticleDetailTest extends AppTestBase {

    /**
     * Controller of the most recently opened activity.
     */
    private ActivityController<ArticleDetailActivity> mController;

    private ArticleDetailActivity open(String id, boolean video) {
        Intent intent = new Intent(app(), ArticleDetailActivity.class).putExtra("id", id).putExtra("isVideoArticle", video);
        mController = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup();
        ArticleDetailActivity a = mController.get();
        // Accepts either outcome: components for a known article, or finishing for an unknown one
        // such as a404.
        idleUntil(() -> !components(a).isEmpty() || a.isFinishing());
        return a;
    }

    @SuppressWarnings("unchecked")
    private static List<ArticleComponentMultiItem> components(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_component);
        // Reads the adapter's data list, which holds one item per article component.
        return ((BaseQuickAdapter<ArticleComponentMultiItem, ?>) rv.getAdapter()).getData();
    }

    private static List<Integer> types(Activity a) {
        List<Integer> types = new ArrayList<>();
        for (ArticleComponentMultiItem item : components(a)) types.add(item.getItemType());
        return types;
    }

    private static View row(RecyclerView rv, int position) {
        // Throws NullPointerException if the row has no view holder, as happens for a row not laid
        // out.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps on one view count once per 500 ms of real time (OnClickListener2). */
    private static void pause() {
        try {
            // Sleeps 600 ms of real time, past the 500 ms window, so the next tap on the same view
            // counts.
            Thread.sleep(600);
        } catch (InterruptedException ignored) {
        }
    }

    private static int count(String table, String user, String target) {
        // Counts rows of a table that link the user to the target, such as likes.
        return server.store().count(table, m -> user.equals(m.get("user").getAsString()) && target.equals(m.get("target").getAsString()));
    }

    @Test
    public void detail_showsArticleWithEveryComponent_andTheirTapsOpenTheirScreens() {
        loginAs("token-u1");
        ArticleDetailActivity a = open("a1", false);
        View root = a.getWindow().getDecorView();
        List<String> texts = visibleTexts(root);
        // Checks the header texts together and prints the visible list when one is missing.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("英语启蒙从什么时候开始最合适？", "王老师",
                "导读：启蒙早晚不是关键，关键是环境和兴趣。", "已关注")));
        // The comment text is polled separately from the header texts.
        assertTrue(idleUntil(() -> visibleTexts(root).toString().contains("讲得很实用，已经开始每天共读了。")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.criv_cover).getVisibility());
        // rich text, image, edu item card, rich text, ad, product card
        assertEquals("[1, 6, 2, 1, 4, 5]", types(a).toString());

        RecyclerView rv = a.findViewById(R.id.rv_component);
        WebView web = row(rv, 0).findViewById(R.id.hwb_webview);
        // Calling the WebViewClient directly acts as a link tap inside the rich text; true means
        // the app handles the URL by starting WebActivity with it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.edu-app.example/read"));
        Intent link = nextStarted();
        assertTrue(link.getComponent().getClassName().endsWith("WebActivity"));
        assertEquals("https://www.edu-app.example/read", link.getStringExtra("url"));

        // Rows 2, 4 and 5 are the edu item card, the ad and the product card from the type list,
        // and each tap starts its own screen.
        row(rv, 2).findViewById(R.id.ll_container).performClick();
        assertEquals("e1", nextStarted().getStringExtra("id"));
        row(rv, 4).findViewById(R.id.rcrl_container).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("TopicActivity"));
        row(rv, 5).findViewById(R.id.csl_container).performClick();
        // The product screen starts only after more work runs, so the test polls for an intent;
        // its URL then carries the product id and a token.
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent product = nextStarted();
        assertTrue(product.getComponent().getClassName().endsWith("ProductWebActivity"));
        assertTrue(product.getStringExtra("url").contains("id=p1&token="));

        // The first tag opens TagActivity with tag id t1.
        a.findViewById(R.id.ll_tag1).performClick();
        Intent tag = nextStarted();
        assertTrue(tag.getComponent().getClassName().endsWith("TagActivity"));
        assertEquals("t1", tag.getStringExtra("tagId"));

        // The relation tap shows a popup added as the last child of the decor view; picking the
        // item in it opens e1.
        a.findViewById(R.id.sl_relation).performClick();
        idle(100);
        ViewGroup decor = (ViewGroup) root;
        View pop = decor.getChildAt(decor.getChildCount() - 1);
        click(pop, "小小英语家");
        assertEquals("e1", nextStarted().getStringExtra("id"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void detail_styledImageNarrowerThanTheScreenKeepsItsWidthInDp() {
        // Registers a 200 by 100 px inline image; under xhdpi, at density 2, a width kept in dp
        // gives 200 × 2 = 400 px in the layout params.
        JsonObject inline = new JsonObject();
        inline.addProperty("id", "article-a1-inline.jpg");
        inline.addProperty("file", "article-a1-inline.jpg");
        inline.addProperty("width", 200);
        inline.addProperty("height", 100);
        inline.addProperty("fileCategory", "image");
        server.store().add("resources", inline);
        try {
            ArticleDetailActivity a = open("a1", false);
            View image = row(a.findViewById(R.id.rv_component), 1).findViewById(R.id.rcrl_image);
            assertEquals(400, image.getLayoutParams().width);
        } finally {
            // Removes the resource so later tests see the usual resources.
            server.store().remove("resources", "article-a1-inline.jpg");
        }
    }

    @Test
    public void detail_authorFollowLikeAndShare() {
        loginAs("token-u1");
        ArticleDetailActivity a = open("a1", false);
        View follow = a.findViewById(R.id.cfv_avatar);
        // The avatar tap on an author already followed asks for confirmation; confirming removes
        // the follow from u1 to u2.
        follow.performClick();
        idle(100);
        click(a.getWindow().getDecorView(), "确认");
        assertTrue(idleUntil(() -> server.store().count("follows", f -> "u1".equals(f.get("follower").getAsString())
                && "u2".equals(f.get("followee").getAsString())) == 0));
        // Waits out the click throttle before tapping the same view again.
        pause();
        // The second tap follows again without a confirmation.
        follow.performClick();
        assertTrue(idleUntil(() -> server.store().count("follows", f -> "u1".equals(f.get("follower").getAsString())
                && "u2".equals(f.get("followee").getAsString())) == 1));

        // u1 likes a1 in the seed: the first tap unlikes, the second likes again
        View bottom = a.findViewById(R.id.bottom_article);
        TextView likes = bottom.findViewById(R.id.tv_like_count);
        assertTrue(idleUntil(() -> "2".equals(likes.getText().toString())));
        bottom.findViewById(R.id.rl_like).performClick();
        assertTrue(idleUntil(() -> count("likes", "u1", "a1") == 0 && "1".equals(likes.getText().toString())));
        // The unlike also shows a toast.
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        pause();
        bottom.findViewById(R.id.rl_like).performClick();
        assertTrue(idleUntil(() -> count("likes", "u1", "a1") == 1 && "2".equals(likes.getText().toString())));

        // Reads the share count before the tap, so the check holds whatever the starting value is.
        int shares = server.store().get("articles", "a1").get("sharesCount").getAsInt();
        bottom.findViewById(R.id.rl_share).performClick();
        assertTrue(idleUntil(() -> server.store().get("articles", "a1").get("sharesCount").getAsInt() == shares + 1));
        // The label must show the new count too.
        assertTrue(idleUntil(() -> String.valueOf(shares + 1).equals(((TextView) bottom.findViewById(R.id.tv_share_count)).getText().toString())));
    }

    @Test
    public void detail_ownArticleHidesFollow() {
        loginAs("token-u2");
        ArticleDetailActivity a = open("a1", false);
        // u2 wrote a1, so the follow control is INVISIBLE, which keeps its space, rather than
        // GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.cfv_avatar).getVisibility());
    }

    @Test
    public void detail_unknownArticleClosesTheScreen() {
        // a404 has no record; the screen shows a toast and finishes, which open's wait also
        // accepts.
        ArticleDetailActivity a = open("a404", false);
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("无此文章", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoArticle_playsAtTopWithOnlyEduItemComponents() {
        ArticleDetailActivity a = open("a4", true);
        // With the video flag only edu item components, type 2, remain, the video area shows and
        // the cover is gone.
        assertEquals("[2]", types(a).toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_video).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.criv_cover).getVisibility());
        assertNotNull(findText(a.getWindow().getDecorView(), "小苏打加白醋，安全又好玩。"));
    }
}
