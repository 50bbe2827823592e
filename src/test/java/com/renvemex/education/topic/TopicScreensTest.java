/*
 * Checks the tag, topic, custom-topic and event pages end to end. Each test seeds rows into the
 * test server's store with add, opens a page through BmyApp.handleUniversalLink via open, then
 * polls with idleUntil until the texts from the page's separate answers appear. Texts are read
 * only after layout forces the decor view to 1080 by 1920 pixels, so only shown views count and
 * positions such as getBottom hold real values. Started intents are taken one at a time from the
 * application shadow, so each check sees the next launch in order. Cases that need a user call
 * loginAs first.
 */
package com.renvemex.education.topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kennyc.view.MultiStateView;
import com.renvemex.education.AppTestBase;
import com.renvemex.education.R;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Bean.UniversalLinkBean;
import com.renvemex.education.event.NoteCreateEvent;
import com.renvemex.education.module.Article.view.ArticleDetailActivity;
import com.renvemex.education.module.Community.view.NoteCreateActivity;
import com.renvemex.education.module.Topic.model.EventBean;
import com.renvemex.education.module.Topic.view.EventActivity;
import com.renvemex.education.module.Topic.view.ProductWebActivity;
import com.renvemex.education.module.login.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.num;

/** Tag, topic, custom topic and event pages against the server stand-in. */
public class TopicScreensTest extends AppTestBase {

    @Test
    public void tagPageShowsCountsSectionsAndMoreAppendsArticles() {
        // Adds tx1 to tx3 to tag t1. The test later shows that tx3 arrives with the first page
        // while tx1 comes only after the more row is pressed, so these rows straddle a page
        // boundary.
        for (int i = 1; i <= 3; i++) {
            add("articles", "{id:'tx" + i + "',title:'标签文章" + i + "',author:'u2',tags:['t1'],type:0,viewsCount:0,publishedAt:'2025-04-0" + i + "T00:00:00.000Z'}");
        }
        Activity tag = open("TagDetail", "t1");
        assertTrue(idleUntil(() -> texts(tag).contains("小小英语家")));
        // The page shows the stored viewsCount plus 1280, so a stored 20 must read as 1300
        // followed by the watchers suffix. Reading the store here keeps the expectation right
        // whatever count the seed holds.
        int views = num(server.store().get("tags", "t1"), "viewsCount") + 1280;
        assertShows(tag, asList("英语启蒙", "7篇内容", views + "人围观", "文章", "点评", "内容",
                "英语启蒙从什么时候开始最合适？", "标签文章3", "孩子上了半年，敢开口说英语了，外教很有耐心。"));
        // This check runs before the more click, so tx1 must be absent from the first page rather
        // than merely late.
        assertFalse(texts(tag).contains("标签文章1"));

        tag.findViewById(R.id.ll_more_article).performClick();
        // The click fetches the next page asynchronously, hence the poll.
        assertTrue(idleUntil(() -> texts(tag).contains("标签文章1")));
        // Once the extra page has loaded, the more row is hidden.
        assertEquals(View.GONE, tag.findViewById(R.id.ll_more_article).getVisibility());

        tag.findViewById(R.id.rl_eduitem).performClick();
        // Pressing rl_eduitem shows rl_eduitem_select at once, without waiting for any answer.
        assertEquals(View.VISIBLE, tag.findViewById(R.id.rl_eduitem_select).getVisibility());
    }

    @Test
    public void emptySectionsHideTheirTabsAndUnknownTagShowsError() {
        Activity tag = open("TagDetail", "t6");
        assertTrue(idleUntil(() -> texts(tag).contains("幼小衔接")));
        assertTrue(idleUntil(() -> tag.findViewById(R.id.rl_note).getVisibility() == View.GONE)); // the empty notes answer hides it
        // Checked directly because the poll above has already seen the notes answer applied.
        assertEquals(View.GONE, tag.findViewById(R.id.ll_note).getVisibility());
        // Only the empty section's tab hides; the article tab of t6 stays.
        assertEquals(View.VISIBLE, tag.findViewById(R.id.rl_article).getVisibility());

        Activity missing = open("TagDetail", "t404");
        MultiStateView msv = missing.findViewById(R.id.msv);
        // An id the store lacks switches the page's MultiStateView to the error state instead of
        // showing content.
        assertTrue(idleUntil(() -> msv.getViewState() == MultiStateView.ViewState.ERROR));
    }

    @Test
    public void topicPageShowsHeaderSectionsAndOpensSelectionsAndProducts() {
        // Login matters for the product check below, whose URL carries the user's junoToken.
        loginAs("token-u1");
        Activity topic = open("TopicDetail", "tp1");
        assertTrue(idleUntil(() -> texts(topic).contains("少儿编程入门套装")));
        assertShows(topic, asList("暑期学习规划", "7篇内容", "文章", "点评", "内容", "课程",
                "少儿编程该选图形化还是代码？", "编程小达人", "牛津阅读树分级读物", "199"));

        topic.findViewById(R.id.rciv_2_1).performClick();
        // getNextStartedActivity removes the intent from the queue, so the product click below is
        // checked against its own intent.
        Intent article = shadowOf(app()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The rciv_2_1 selection opens article a1, passed as the id extra.
        assertEquals("a1", article.getStringExtra("id"));

        clickText(topic, "少儿编程入门套装");
        // The product page starts only after asynchronous work, so the test polls with
        // peekNextStartedActivity, which leaves the intent queued for the next line.
        assertTrue(idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null));
        Intent product = shadowOf(app()).getNextStartedActivity();
        assertEquals(ProductWebActivity.class.getName(), product.getComponent().getClassName());
        // The expected URL pairs product p2 with the junoToken read from store row u1, so that row
        // must hold a junoToken.
        String juno = server.store().get("users", "u1").get("junoToken").getAsString();
        assertEquals("https://www.shop.example/apps/course/pages/detail/index?id=p2&token=" + juno, product.getStringExtra("url"));
    }

    @Test
    public void customTopicShowsColoursModulesOpensLinksAndLoadsNotesOnScroll() {
        // Adds notes cn10 to cn20 for custom topic ct1. cn11 shows on first load but cn10 only
        // after scrolling, which puts a page boundary between them.
        for (int i = 10; i <= 20; i++) {
            add("notes", "{id:'cn" + i + "',user:'u2',customTopic:'ct1',content:'百人测评笔记" + i + "',publishedAt:'2025-06-" + i + "T00:00:00.000Z'}");
        }
        Activity topic = open("CustomTopicDetail", "ct1");
        assertTrue(idleUntil(() -> texts(topic).contains("百人测评笔记11")));
        // The container background must be a ColorDrawable or the cast fails; its colour is
        // expected to be opaque 0xFF1B2A4A.
        assertEquals(0xFF1B2A4A, ((ColorDrawable) topic.findViewById(R.id.rl_container).getBackground()).getColor());
        assertEquals(View.VISIBLE, topic.findViewById(R.id.criv_top).getVisibility());
        assertShows(topic, asList("十分钟火山爆发实验", "01:35", "少儿编程该选图形化还是代码？"));
        // find works on the freshly laid-out tree and matches the full text exactly.
        assertEquals(0xFFFFFFFF, ((TextView) find(layout(topic), "十分钟火山爆发实验")).getCurrentTextColor());

        clickText(topic, "少儿编程该选图形化还是代码？");
        // Opening the article row passes a5 as the id extra.
        assertEquals("a5", shadowOf(app()).getNextStartedActivity().getStringExtra("id"));
        // clickById presses the first shown view with that id in depth-first order, so hidden
        // copies are skipped.
        clickById(topic, R.id.rcrl_banner);
        Intent event = shadowOf(app()).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("ev2", event.getStringExtra("id"));

        NestedScrollView scroll = topic.findViewById(R.id.nsv_detail);
        // The bottom of ll_notes is known only because texts() has just laid the page out.
        // Scrolling there is what asks for the next page of notes.
        scroll.scrollTo(0, topic.findViewById(R.id.ll_notes).getBottom());
        assertTrue(idleUntil(() -> texts(topic).contains("百人测评笔记10")));
        assertTrue(texts(topic).contains("孩子做出了第一个小游戏，成就感满满！"));
    }

    @Test
    public void eventPageShowsRulesOpensNoteWritingAndReloadsAfterANote() {
        loginAs("token-u1");
        Activity event = open("EventDetail", "ev1");
        assertTrue(idleUntil(() -> texts(event).contains("打卡第7天：今天读了《好饿的毛毛虫》。")));
        // Unlike the tag page, the event page shows its stored viewsCounts value as it is, with no
        // offset added.
        assertShows(event, asList("21天亲子阅读打卡", "1篇内容",
                num(server.store().get("events", "ev1"), "viewsCounts") + "人围观"));

        clickText(event, "查看活动规则");
        // Idles a fixed 500 ms after opening the rules; assertShows then still polls for the
        // texts.
        idle(500);
        assertShows(event, asList("活动规则", "每天陪孩子读一本绘本，拍照打卡分享心得。"));

        event.findViewById(R.id.tv_add).performClick();
        Intent write = shadowOf(app()).getNextStartedActivity();
        assertEquals(NoteCreateActivity.class.getName(), write.getComponent().getClassName());
        // The event travels to the note page as a serialized EventBean under the event extra.
        assertEquals("ev1", ((EventBean) write.getSerializableExtra("event")).getId());

        // The note row must exist before the event is posted, because the page reloads when it
        // hears of a new note for ev1. Posting first would reload without en1.
        add("notes", "{id:'en1',user:'u1',event:'ev1',content:'今天一起读了《猜猜我有多爱你》。',pics:['note-n4-1.jpg'],publishedAt:'2025-06-01T00:00:00.000Z'}");
        NoteCreateEvent.postCreateNoteEvent4Event("en1", "ev1");
        assertTrue(idleUntil(() -> texts(event).contains("今天一起读了《猜猜我有多爱你》。")));
        // The reload also raises the header count from 1 to 2.
        assertTrue(texts(event).contains("2篇内容"));
    }

    @Test
    public void eventAddNeedsLoginAndUnknownEventShowsError() {
        // There is no loginAs here, so the add button sends the user to LoginActivity instead of
        // the note page.
        Activity event = open("EventDetail", "ev2");
        assertTrue(idleUntil(() -> texts(event).contains("周末科学实验秀")));
        event.findViewById(R.id.tv_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        Activity missing = open("EventDetail", "ev404");
        MultiStateView msv = missing.findViewById(R.id.msv);
        assertTrue(idleUntil(() -> msv.getViewState() == MultiStateView.ViewState.ERROR));
    }

    // ------------------------------------------------------------------------------------------

    /** Opens a page as a universal link (banner, ad, selection) does, from the screen in front. */
    private static Activity open(String page, String id) {
        // A resumed plain Activity gives handleUniversalLink a screen to start the page from.
        // followStarted, from AppTestBase, then supplies the activity that was started.
        Robolectric.buildActivity(Activity.class).setup();
        // The link JSON is built by concatenation and parsed leniently by Gson, so page and id
        // must not contain a single quote.
        BmyApp.handleUniversalLink(new Gson().fromJson("{page:'" + page + "',options:{id:'" + id + "'}}", UniversalLinkBean.class));
        return followStarted();
    }

    private static void add(String table, String json) {
        // JsonParser accepts the unquoted keys and single quotes of the seed strings; the cast
        // requires each seed to be a JSON object.
        server.store().add(table, (JsonObject) JsonParser.parseString(json));
    }

    private static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact measure and layout specs give every view real bounds, which the custom-topic test
        // reads through getBottom.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Waits until the page shows all the texts: its sections come in answers of their own. */
    private static void assertShows(Activity activity, List<String> expected) {
        boolean shown = idleUntil(() -> texts(activity).containsAll(expected));
        // On failure the message lists the texts the page did show.
        assertTrue(texts(activity).toString(), shown);
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = visibleTexts(layout(activity));
        // Texts are trimmed so that padding spaces don't break exact matches. replaceAll needs
        // visibleTexts to return a modifiable list.
        texts.replaceAll(String::trim);
        return texts;
    }

    private static void clickText(Activity activity, String text) {
        View view = find(layout(activity), text);
        // From the matched text view, the loop climbs to the nearest parent with a click listener,
        // since rows often handle clicks on a container. It assumes some ancestor has one.
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static void clickById(Activity activity, int id) {
        shownById(layout(activity), id).performClick();
    }

    private static View shownById(View view, int id) {
        // A hidden view prunes its whole subtree. The search is depth-first and returns the first
        // match in child order.
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        // The instanceof test sits in the loop condition, so plain views run zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownById(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        // Matches the whole text exactly and untrimmed, unlike texts().
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
