/*
 * Covers the settings screens reached from the Me tab. These are logout with its confirm dialog,
 * the logged-out gate on account entries, profile editing with an avatar upload and field limits,
 * and phone and WeChat binding on the account screen. Some tests open settings from a built
 * MainActivity through the gear, so the Me tab can be checked afterwards, while others build the
 * edit or account activity directly. Results are checked both on screen and in the server store's
 * user records. Before a second tap on the same guarded control, a test sleeps 510 ms.
 */
package com.renvemex.education.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvemex.education.R;
import com.renvemex.education.event.WXLoginCallBackEvent;
import com.renvemex.education.module.Mine.view.SettingAccountActivity;
import com.renvemex.education.module.Mine.view.SettingActivity;
import com.renvemex.education.module.Mine.view.UserInfoEditActivity;
import com.renvemex.education.module.login.view.LoginActivity;
import com.renvemex.education.module.login.view.PhoneBindLoginActivity;
import com.renvemex.education.util.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, account and security, and profile editing, reached from the Me tab's gear. */
public class SettingTest extends MineBase {

    /**
     * Taps the gear on the Me tab and returns the activity it started.
     */
    private static Activity settings(Activity main) {
        main.findViewById(R.id.iv_setting).performClick();
        return followStarted();
    }

    @Test
    public void logoutAsksThenShowsLoggedOutMeTab() {
        loginAs("token-u1");
        Activity main = openMeTab();
        idleUntil(() -> shows(main, "小林妈妈"));
        Activity settings = settings(main);
        tap(settings, "退出登录");
        assertTrue(shows(settings, "确定要退出登录吗？"));
        tap(settings, "退出");
        // Confirming with 退出 clears the login and finishes settings, and the still-open Me tab
        // falls back to 点击登录.
        assertFalse(LoginUtils.getInstance().isLogined());
        assertTrue(settings.isFinishing());
        assertTrue(idleUntil(() -> shows(main, "点击登录")));
        // Logging in as u2 while main stays open shows that the Me tab refreshes to the new user's
        // articles and reviews.
        loginAs("token-u2");
        assertTrue(idleUntil(() -> shows(main, "共发布文章3篇") && shows(main, "游戏设计得不错，但课时偏少。")));
    }

    @Test
    public void loggedOutSettingsHideLogoutAndGateTheEntries() {
        Activity settings = settings(openMeTab());
        assertTrue(settings instanceof SettingActivity);
        // Logged out, 退出登录 is hidden and 账号与安全 starts LoginActivity instead of the account screen.
        assertFalse(shows(settings, "退出登录"));
        tap(settings, "账号与安全");
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editProfileUploadsAvatarAndSaves() throws Exception {
        loginAs("token-u1");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity settings = settings(openMeTab());
        tap(settings, "编辑资料");
        Activity edit = followStarted();
        assertTrue(edit instanceof UserInfoEditActivity);
        // The counter shows the seeded introduction's 14 characters against the 80 maximum.
        assertEquals("两个孩子的妈妈，关注阅读启蒙 14/80", ((TextView) edit.findViewById(R.id.et_introduction)).getText() + " " + ((TextView) edit.findViewById(R.id.tv_introduction_size)).getText());
        edit.findViewById(R.id.ll_avatar).performClick();
        tap(edit, "从手机相册选择");
        answerPick(edit);
        ((EditText) edit.findViewById(R.id.et_name)).setText("一二三四五六七八九十一二三四五六七八");
        ((EditText) edit.findViewById(R.id.et_introduction)).setText("爱读书的一家人");
        // The counter follows the new text at once: 爱读书的一家人 is 7 characters, giving 7/80.
        assertEquals("7/80", ((TextView) edit.findViewById(R.id.tv_introduction_size)).getText().toString());
        // The save button takes its click on its inner ll_container, not on the outer cbb_save.
        edit.findViewById(R.id.cbb_save).findViewById(R.id.ll_container).performClick();
        assertTrue(idleUntil(() -> "更新成功".equals(toast())));
        JsonObject u1 = server.store().get("users", "u1");
        assertEquals("一二三四五六七八九十一二三四五六", u1.get("nickname").getAsString());
        assertEquals("爱读书的一家人", u1.get("eduAuthorIntroduction").getAsString());
        // The avatar must name a stored resource, which shows that the picked image was uploaded
        // before the profile was saved.
        assertNotNull(server.store().get("resources", u1.get("avatar").getAsString()));
        assertTrue(idleUntil(edit::isFinishing));
    }

    @Test
    public void profileRulesEmptyNicknameIntroductionLimitAndClearing() throws Exception {
        loginAs("token-u2");
        Activity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        EditText intro = edit.findViewById(R.id.et_introduction);
        // Ninety characters are typed, but the field keeps only 80, and the counter reads 80/80.
        intro.setText(new String(new char[90]).replace('\0', '读'));
        assertEquals(80, intro.getText().length());
        assertEquals("80/80", ((TextView) edit.findViewById(R.id.tv_introduction_size)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("");
        // An empty nickname is refused with a toast and leaves the stored nickname as it was.
        edit.findViewById(R.id.cbb_save).findViewById(R.id.ll_container).performClick();
        assertEquals("昵称不能为空", toast());
        assertEquals("王老师", server.store().get("users", "u2").get("nickname").getAsString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("王老师");
        // An empty introduction, unlike an empty nickname, is accepted and stored as an empty
        // string.
        intro.setText("");
        Thread.sleep(510); // the save ignores a second tap within 500 ms of real time
        edit.findViewById(R.id.cbb_save).findViewById(R.id.ll_container).performClick();
        assertTrue(idleUntil(() -> "更新成功".equals(toast())));
        assertEquals("", server.store().get("users", "u2").get("eduAuthorIntroduction").getAsString());
    }

    @Test
    public void accountShowsPhoneAndOpensBindNewPhone() {
        loginAs("token-u1");
        Activity settings = settings(openMeTab());
        tap(settings, "账号与安全");
        Activity account = followStarted();
        assertTrue(account instanceof SettingAccountActivity);
        assertTrue(shows(account, "13800000001") && shows(account, "已绑定"));
        tap(account, "手机号");
        Intent bind = shadowOf(app()).getNextStartedActivity();
        assertEquals(PhoneBindLoginActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen is started with state 10; a missing extra would read as the default 0
        // and fail this check.
        assertEquals(10, bind.getIntExtra("state", 0));
    }

    @Test
    public void wechatUnbindThenBindOneTakenByAnotherAccount() throws Exception {
        loginAs("token-u1");
        Activity account = Robolectric.buildActivity(SettingAccountActivity.class).setup().get();
        JsonObject u1 = server.store().get("users", "u1");
        // Tapping 微信 while bound asks before unbinding; confirming removes unionid from u1's
        // record.
        tap(account, "微信");
        assertTrue(shows(account, "确定要解除微信绑定吗？"));
        tap(account, "解除绑定");
        assertTrue(idleUntil(() -> shows(account, "未绑定")));
        assertFalse(u1.has("unionid"));

        Thread.sleep(510);
        tap(account, "微信");
        // Delivers a WeChat login reply whose unionid belongs to u5; 继续绑定 then moves it to u1, and
        // u5's record loses it.
        WXLoginCallBackEvent.postWXLoginCallBackEvent("rt", "at", "unionid-wx5", 7200, "openid-wx5");
        tap(account, "继续绑定");
        assertTrue(idleUntil(() -> shows(account, "已绑定")));
        assertEquals("unionid-wx5", u1.get("unionid").getAsString());
        assertFalse(server.store().get("users", "u5").has("unionid"));
    }

    @Test
    public void unbindWithoutPhoneFails() {
        // For u5 the unbind is refused with 解绑失败, and both the screen and the stored unionid stay
        // bound.
        loginAs("token-u5");
        Activity account = Robolectric.buildActivity(SettingAccountActivity.class).setup().get();
        tap(account, "微信");
        tap(account, "解除绑定");
        assertTrue(idleUntil(() -> "解绑失败".equals(toast())));
        assertTrue(shows(account, "已绑定"));
        assertTrue(server.store().get("users", "u5").has("unionid"));
    }
}
