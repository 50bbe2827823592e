/*
 * Covers binding a mobile to an account. A WeChat-signed user u5 binds either a free mobile or one
 * owned by u4, the second forced after a confirm dialog. A wrong code fails the bind, and back on
 * the bind screen logs out only in state 5. A logged-in u2 binds a new phone from account
 * settings, and logout works from settings. bindAsWeChatUser logs in u5 and opens
 * PhoneBindLoginActivity with state 5, and the SMS step reuses LoginTest's enterMobile and
 * typeCode.
 */
package com.renvemex.education.login;

import android.content.Intent;
import android.widget.TextView;

import com.renvemex.education.R;
import com.renvemex.education.module.Mine.view.SettingAccountActivity;
import com.renvemex.education.module.Mine.view.SettingActivity;
import com.renvemex.education.module.login.view.ChooseInterestActivity;
import com.renvemex.education.module.login.view.LoginActivity;
import com.renvemex.education.module.login.view.PhoneBindLoginActivity;
import com.renvemex.education.module.login.view.PhoneBindNewSuccessActivity;
import com.renvemex.education.module.login.view.VerifyCodeActivity;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.UserInfoUtils;

import org.junit.Test;

import stubserver.Store;

import static com.renvemex.education.login.LoginTest.enterMobile;
import static com.renvemex.education.login.LoginTest.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneBindTest extends LoginTestSupport {

    private static VerifyCodeActivity bindAsWeChatUser(String mobile) {
        loginAs("token-u5");
        return enterMobile(start(PhoneBindLoginActivity.class, new Intent().putExtra("state", 5)), mobile);
    }

    @Test
    public void bindingAFreeMobileSavesItAndGoesOn() {
        VerifyCodeActivity verify = bindAsWeChatUser("13900000005");
        typeCode(verify, server.lastSmsCode("13900000005"));
        // After binding, u5 still has no interests, so the picker opens.
        assertNotNull(next(ChooseInterestActivity.class));
        assertEquals("13900000005", UserInfoUtils.getInstance().getMobile());
        assertEquals("13900000005", Store.str(server.store().get("users", "u5"), "mobile"));
        // The server's store outlives the test, so the bound mobile is removed to keep u5 without
        // a mobile for other tests.
        server.store().get("users", "u5").remove("mobile");
    }

    @Test
    public void aMobileOfAnotherAccountAsksToConfirmThenForceBindsWithTheNewToken() {
        // 13800000004 belongs to stub user u4, so the server asks for confirmation before moving
        // it.
        VerifyCodeActivity verify = bindAsWeChatUser("13800000004");
        typeCode(verify, server.lastSmsCode("13800000004"));
        assertTrue(idleUntil(() -> find(verify.getWindow().getDecorView(), "继续绑定") != null));
        assertNotNull(find(verify.getWindow().getDecorView(), "此手机号已登录或注册，继续绑定将注销原手机号，您使用此手机号只能登录当前账号"));
        tapText(verify, "继续绑定");
        // Continuing signs the client in as u4 with a token that is not u5's, and u4 takes over
        // u5's unionid.
        assertNotNull(next(ChooseInterestActivity.class));
        assertEquals("u4", UserInfoUtils.getInstance().getUserId());
        assertEquals("13800000004", UserInfoUtils.getInstance().getMobile());
        assertNotEquals("token-u5", LoginUtils.getInstance().getAccessToken());
        assertEquals("unionid-wx5", Store.str(server.store().get("users", "u4"), "unionid"));
    }

    @Test
    public void aWrongCodeShowsBindFailed() {
        VerifyCodeActivity verify = bindAsWeChatUser("13900000006");
        // Same wrong-code choice as in LoginTest: a code that cannot equal the real one.
        typeCode(verify, server.lastSmsCode("13900000006").equals("0000") ? "1111" : "0000");
        assertTrue(idleUntil(() -> "绑定失败".equals(toast())));
        // The mobile stays empty and the verify screen stays open for another try.
        assertEquals("", UserInfoUtils.getInstance().getMobile());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void backWhileBindingLogsOutButNotWhileLoggingIn() {
        loginAs("token-u1");
        // State 0 is plain phone login, where back only closes the screen and keeps the u1 login.
        PhoneBindLoginActivity login = start(PhoneBindLoginActivity.class, new Intent().putExtra("state", 0));
        login.onBackPressed();
        assertTrue(login.isFinishing() && LoginUtils.getInstance().isLogined());
        // State 5 is the bind after WeChat sign-in, where back closes the screen and logs out.
        PhoneBindLoginActivity bind = start(PhoneBindLoginActivity.class, new Intent().putExtra("state", 5));
        bind.onBackPressed();
        assertTrue(bind.isFinishing());
        assertFalse(LoginUtils.getInstance().isLogined());
    }

    @Test
    public void bindingANewPhoneFromAccountSettingsEndsOnTheSuccessPage() {
        loginAs("token-u2");
        SettingAccountActivity account = start(SettingAccountActivity.class, null);
        click(account.findViewById(R.id.ll_phone));
        PhoneBindLoginActivity phone = next(PhoneBindLoginActivity.class);
        // The bind screen previews u2's current mobile.
        assertEquals("13800000002", ((TextView) phone.findViewById(R.id.tv_phone_preview)).getText().toString());
        VerifyCodeActivity verify = enterMobile(phone, "13900000010");
        typeCode(verify, server.lastSmsCode("13900000010"));
        PhoneBindNewSuccessActivity success = next(PhoneBindNewSuccessActivity.class);
        assertEquals("13900000010", ((TextView) success.findViewById(R.id.tv_phone_new)).getText().toString());
        assertEquals("13900000010", Store.str(server.store().get("users", "u2"), "mobile"));
        click(success.findViewById(R.id.tv_go));
        // Tapping go on the success page finishes the whole bind chain but leaves the settings
        // screen open.
        assertTrue(phone.isFinishing() && verify.isFinishing() && success.isFinishing() && !account.isFinishing());
    }

    @Test
    public void loggingOutFromSettingsClearsTheLoginAndOpensTheLoginScreen() {
        loginAs("token-u1");
        SettingActivity setting = start(SettingActivity.class, null);
        // Clears screens queued earlier so the next intent read is the one the logout starts.
        shadowOf(app()).clearNextStartedActivities();
        click(setting.findViewById(R.id.tv_logout));
        // The first click opens a confirm dialog whose exit button does the logout.
        tapText(setting, "退出");
        assertFalse(LoginUtils.getInstance().isLogined());
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
