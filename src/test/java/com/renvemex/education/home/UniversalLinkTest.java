/*
 * Feeds page-name and id pairs to BmyApp.handleUniversalLink and checks, through the screens
 * queued on Robolectric's shadow application, which activity opens and that its extras carry the
 * id. An unknown page name must open nothing. A second test opens the tag article list through
 * PageFunction and reads the texts the list shows once its articles arrive.
 */
package com.renvemex.education.home;

import android.app.Activity;
import android.content.Intent;

import com.renvemex.education.AppTestBase;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Bean.UniversalLinkBean;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.module.Main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.renvemex.education.home.HomeTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Universal links (banners, ads, topic headers, custom topic modules) and the tag article list. */
public class UniversalLinkTest extends AppTestBase {

    @Test
    public void universalLinks_openTheScreenTheirPageAndIdName() {
        loginAs("token-u1");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        // Takes off a screen queued during MainActivity's setup, so each loop pass pops only the
        // screen its own link opened.
        nextStarted();
        // page names of ShareUtils' mini-program paths and of the server's links
        String[][] cases = {{"ArticleDetail", "a1", "ArticleDetailActivity"}, {"EduItemDetail", "e1", "EduItemDetailActivity"},
                {"NoteDetail", "n1", "NoteDetailActivity"}, {"RankingDetail", "r1", "RankActivity"},
                {"EduBookList", "r3", "RankBookActivity"}, {"TopicDetail", "tp1", "TopicActivity"},
                {"CustomTopicDetail", "ct1", "Topic100Activity"}, {"EventDetail", "ev1", "EventActivity"},
                {"JunoProduct", "p1", "ProductWebActivity"}};
        for (String[] c : cases) {
            BmyApp.handleUniversalLink(new UniversalLinkBean(c[0], c[1]));
            // Peeking leaves the intent queued; the wait covers a link whose screen is started
            // later on the looper.
            idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
            Intent intent = nextStarted();
            // The leading dot stops a class that only shares its last letters from passing, so a
            // TopicActivity case fails if Topic100Activity opens.
            assertTrue(c[0], intent.getComponent().getClassName().endsWith("." + c[2]));
            // The id may sit anywhere in the printed extras, under any key.
            assertTrue(c[0], intent.getExtras().toString().contains(c[1]));
        }
        BmyApp.handleUniversalLink(new UniversalLinkBean("NoSuchPage", "a1"));
        idle(100);
        assertNull(nextStarted());
    }

    @Test
    public void articleTagList_showsTheTagsArticlesOutsideTheHomeFeed() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        nextStarted();
        // Runs logged out. The header is expected to show the tag name given as the second
        // argument, and the wait keys on one of that tag's article titles.
        PageFunction.startArticleTagListActivity("t6", "幼小衔接");
        Activity list = followStarted();
        assertTrue(idleUntil(() -> visibleTexts(list.getWindow().getDecorView()).contains("幼小衔接：比知识更重要的是习惯")));
        List<String> texts = visibleTexts(list.getWindow().getDecorView());
        assertEquals("幼小衔接", texts.get(0));
        assertTrue(texts.contains("三个游戏，培养孩子的数感"));
    }
}
