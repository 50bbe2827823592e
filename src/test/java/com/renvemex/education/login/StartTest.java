/*
 * Checks where SplashActivity routes according to login, mobile and saved interests. Also covers
 * the timing and links of the agreement dialog MainActivity shows, tab switching with each
 * fragment created once, and the double-back exit. Routing is read from the shadow application's
 * started intents through started, which drains the queue.
 */
package com.renvemex.education.login;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.module.Community.view.CommunityFragment;
import com.renvemex.education.module.Discovery.view.DiscoveryFragment;
import com.renvemex.education.module.Home.view.HomeFragment;
import com.renvemex.education.module.Main.MainActivity;
import com.renvemex.education.module.Main.SplashActivity;
import com.renvemex.education.module.Main.WebActivity;
import com.renvemex.education.module.Mine.view.HomepageFragment;
import com.renvemex.education.module.login.view.LoginActivity;
import com.renvemex.education.util.ConfigUtils;
import com.renvemex.education.util.LoginUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends LoginTestSupport {

    @Test
    public void splashRoutesByLoginMobileAndInterests() {
        start(SplashActivity.class, null);
        // Logged out with no saved interests, splash opens login; logged in as u1, it opens Main
        // and keeps the login.
        assertTrue(started(LoginActivity.class));

        loginAs("token-u1");
        start(SplashActivity.class, null);
        assertTrue(started(MainActivity.class));
        assertTrue(LoginUtils.getInstance().isLogined());
    }

    @Test
    public void splashLogsOutAUserWithoutMobileAndOpensLogin() {
        loginAs("token-u5");
        // u5 has no mobile, so splash logs it out and opens login.
        start(SplashActivity.class, null);
        assertTrue(started(LoginActivity.class));
        assertFalse(LoginUtils.getInstance().isLogined());

        // With interests saved, splash opens Main even though nobody is logged in any more.
        ConfigUtils.getInstance().setInterests(Arrays.asList("nav1", "nav3"));
        start(SplashActivity.class, null);
        assertTrue(started(MainActivity.class));
    }

    @Test
    public void agreementShowsAfterASecondOnceAndLinksOpenWebPages() {
        start(MainActivity.class, null);
        // The dialog must be absent after 900 ms and present by 1100 ms, so it shows about a
        // second after start.
        idle(900);
        assertNull(ShadowDialog.getLatestDialog());
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.atv_content);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span opens the user agreement page and the second the privacy
        // policy, each in WebActivity.
        links[0].onClick(text);
        assertEquals("https://www.sample-school.example/user-registration-aggrement.html", webUrl());
        links[1].onClick(text);
        assertEquals("https://www.sample-school.example/privacy-policy.html", webUrl());

        dialog.findViewById(R.id.rcrl_agree).performClick();
        assertFalse(dialog.isShowing());
        // After agreeing, a new MainActivity shows no new dialog: the latest one is still the
        // dismissed one.
        start(MainActivity.class, null);
        idle(1500);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsSwitchFragmentsCreatedOnceAndDoubleBackExits() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        idle(500);
        // Each tab is found by its label in the bottom bar and clicked through the label's parent.
        // Discovery is visited twice.
        for (String tab : new String[]{"发现", "社区", "我的", "首页", "发现"}) {
            ((View) find(main.findViewById(R.id.bottomNavigationBar), tab).getParent()).performClick();
            idle(200);
        }
        List<Fragment> fragments = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof BaseFragment) fragments.add(f);
        // Five switches over four tabs leave exactly four fragments, so revisiting Discovery
        // reused it. Only Discovery, the last tab, is not hidden.
        assertEquals(4, fragments.size());
        for (Fragment f : fragments) assertEquals(f instanceof DiscoveryFragment, !f.isHidden());
        // Home sits at index 0, Community at 2 and the homepage tab at 3, which is the order in
        // which the tabs were first opened.
        assertSame(HomeFragment.class, fragments.get(0).getClass());
        assertTrue(fragments.get(2) instanceof CommunityFragment && fragments.get(3) instanceof HomepageFragment);

        main.onBackPressed();
        // The first back only warns.
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        idle(2100); // the window is read from the wall clock
        Thread.sleep(2100);
        // After 2.1 s of both looper and real time the window has passed, so this back warns again
        // instead of exiting.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(1000);
        // Within a second of the previous press, the second back finishes MainActivity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static String webUrl() {
        // Follows to the next WebActivity, skipping other screens, and returns the url it was
        // given.
        return next(WebActivity.class).getIntent().getStringExtra("url");
    }
}
