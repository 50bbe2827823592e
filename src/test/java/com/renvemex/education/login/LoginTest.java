/*
 * Drives the login screens against the stub server: phone sign-in with the SMS code the server
 * records, the agreement tick that gates both login buttons, mobile validation, a wrong code and
 * the resend countdown, WeChat sign-in through a WeChat package installed on the shadow package
 * manager and a hand-built callback intent, the interest picker, and the logout after a 401
 * answer. Screens are launched with LoginTestSupport.start and followed with next, which skips
 * screens of other classes. enterMobile, typeCode and weChatAnswer are static so PhoneBindTest
 * reuses them.
 */
package com.renvemex.education.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvemex.education.R;
import com.renvemex.education.module.Main.MainActivity;
import com.renvemex.education.module.login.view.ChooseInterestActivity;
import com.renvemex.education.module.login.view.LoginActivity;
import com.renvemex.education.module.login.view.PhoneBindLoginActivity;
import com.renvemex.education.module.login.view.VerifyCodeActivity;
import com.renvemex.education.util.ConfigUtils;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.renvemex.education.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends LoginTestSupport {

    @Test
    public void phoneLoginSignsInFetchesUserAndShopTokenAndOpensMain() {
        LoginActivity login = start(LoginActivity.class, null);
        // The agreement must be ticked first; loginButtonsNeedTheAgreementTicked shows both
        // buttons refuse otherwise.
        click(login.findViewById(R.id.iv_agree));
        click(login.findViewById(R.id.ll_phone));
        PhoneBindLoginActivity phone = next(PhoneBindLoginActivity.class);
        assertTrue(visibleTexts(phone.getWindow().getDecorView()).contains("使用手机号码\n快速登录"));
        VerifyCodeActivity verify = enterMobile(phone, "13800000001");
        assertEquals("13800000001", ((TextView) verify.findViewById(R.id.tv_phone)).getText().toString());
        // The countdown may already have ticked once while enterMobile idled, so both 59 and 60
        // seconds are accepted.
        assertTrue(((TextView) verify.findViewById(R.id.tv_send)).getText().toString().matches("重新发送(59|60)S"));

        // The stub server records the code it sends to each mobile, so the test can type the real
        // one.
        typeCode(verify, server.lastSmsCode("13800000001"));
        assertTrue(idleUntil(() -> LoginUtils.getInstance().getJunoToken() != null));
        // Mobile 13800000001 belongs to stub user u1, whose stored junoToken the client must end
        // up holding.
        assertEquals(Store.str(server.store().get("users", "u1"), "junoToken"), LoginUtils.getInstance().getJunoToken());
        assertEquals("13800000001", UserInfoUtils.getInstance().getMobile());
        assertTrue(LoginUtils.getInstance().getJunoToken().startsWith("juno-"));
        assertNotNull(next(MainActivity.class));
        // Opening MainActivity finishes all three screens of the login chain.
        assertTrue(login.isFinishing() && phone.isFinishing() && verify.isFinishing());
    }

    @Test
    public void loginButtonsNeedTheAgreementTicked() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.ll_phone));
        // Without the tick the phone button only toasts and the WeChat button shows no loading
        // dialog; started drains the whole queue, proving neither button launched the bind screen.
        assertEquals("登录需要同意并勾选《用户协议》和《隐私条款》", toast());
        click(login.findViewById(R.id.ll_wx));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(started(PhoneBindLoginActivity.class));
    }

    @Test
    public void mobileButtonEnablesOnlyForAValidMobile() {
        PhoneBindLoginActivity phone = start(PhoneBindLoginActivity.class, new Intent().putExtra("state", 0));
        TextView go = phone.findViewById(R.id.tv_go);
        assertFalse(go.isClickable());
        // Rejected inputs are empty, ten digits, and eleven digits not starting with 1; only the
        // eleven-digit number starting with 1 makes the button clickable.
        for (String text : new String[]{"", "1380000000", "23800000001"}) {
            ((TextView) phone.findViewById(R.id.et_phone)).setText(text);
            assertFalse(go.isClickable());
        }
        ((TextView) phone.findViewById(R.id.et_phone)).setText("13800000001");
        assertTrue(go.isClickable());
    }

    @Test
    public void wrongCodeClearsTheInputAndResendSendsANewCode() {
        VerifyCodeActivity verify = start(VerifyCodeActivity.class, new Intent().putExtra("mobile", "13900000001").putExtra("state", 0));
        // VerifyCodeActivity requests a code by itself when it starts, so the test waits until the
        // server has one.
        assertTrue(idleUntil(() -> server.lastSmsCode("13900000001") != null));
        String code = server.lastSmsCode("13900000001");
        // Picks a code certain to differ from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        typeCode(verify, code.equals("0000") ? "1111" : "0000");
        assertEquals("验证码输入错误", toast());
        // No visible text left in the verification view means the wrong digits were cleared.
        assertTrue(visibleTexts(verify.findViewById(R.id.verification)).isEmpty());
        assertFalse(LoginUtils.getInstance().isLogined());

        TextView send = verify.findViewById(R.id.tv_send);
        // Sixty seconds of looper time run the countdown out, leaving the label without its
        // number.
        idle(60_000);
        assertEquals("重新发送", send.getText().toString());
        send.performClick();
        // A restarted countdown starts with the resend label followed by a 5, so between 50 and 59
        // seconds remain.
        assertTrue(idleUntil(() -> send.getText().toString().startsWith("重新发送5")));
        // lastSmsCode now returns the resent code, which signs the new user in.
        typeCode(verify, server.lastSmsCode("13900000001"));
        // a new user has no interests: the picker comes next
        assertNotNull(next(ChooseInterestActivity.class));
        // The server created a user record holding the new mobile.
        assertEquals("13900000001", Store.str(server.store().first("users", u -> "13900000001".equals(Store.str(u, "mobile"))), "mobile"));
    }

    @Test
    public void weChatButtonSendsTheAuthRequestAndTheCallbackSignsInThenAsksForAPhone() throws Exception {
        // Installing a package carrying the signature the SDK checks, read by reflection from its
        // WX_APP_SIGNATURE field, lets the SDK treat WeChat as installed and send the auth
        // request.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app().getPackageManager()).installPackage(weChat);
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.iv_agree));
        click(login.findViewById(R.id.ll_wx));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The SDK sends the auth request as a started activity whose extras carry the requested
        // scope.
        Intent sent = shadowOf(app()).getNextStartedActivity();
        assertEquals("snsapi_userinfo", sent.getStringExtra("_wxapi_sendauth_req_scope"));

        // Starting WXEntryActivity with the built response delivers WeChat's reply. The server
        // signs code wx5 in as u5 and stores openid-wx5 on it, and since u5 has no mobile the bind
        // screen opens with state 5.
        start(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK, "wx5"));
        PhoneBindLoginActivity bind = next(PhoneBindLoginActivity.class);
        assertEquals(5, bind.getIntent().getIntExtra("state", 0));
        assertTrue(visibleTexts(bind.getWindow().getDecorView()).contains("为了账号安全\n需绑定手机号"));
        assertEquals("u5", UserInfoUtils.getInstance().getUserId());
        assertFalse(loading.isShowing());
        assertEquals("openid-wx5", Store.str(server.store().get("users", "u5"), "openid"));
    }

    @Test
    public void cancelledOrFailedWeChatCallbackHidesTheLoading() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.iv_agree));
        // Two failures in turn: a user cancel with no code, then a success answer with an empty
        // code. Each must hide the loading dialog and leave nobody logged in.
        for (Intent answer : new Intent[]{weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null), weChatAnswer(BaseResp.ErrCode.ERR_OK, "")}) {
            click(login.findViewById(R.id.ll_wx));
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            start(WXEntryActivity.class, answer);
            assertTrue(idleUntil(() -> !loading.isShowing()));
            idle(600);
        }
        assertFalse(LoginUtils.getInstance().isLogined());
    }

    @Test
    public void interestsPickedFromTheServerAreSavedAndBoundThenMainOpens() {
        // The picker loads its interest list from the server, and the go button stays disabled
        // until two interests are picked.
        loginAs("token-u2");
        ChooseInterestActivity choose = start(ChooseInterestActivity.class, null);
        View go = choose.findViewById(R.id.ll_go);
        assertTrue(idleUntil(() -> find(choose.getWindow().getDecorView(), "数学") != null));
        assertFalse(go.isClickable());
        tapText(choose, "数学");
        assertFalse(go.isClickable());
        tapText(choose, "科学编程");
        assertTrue(go.isClickable());
        go.performClick();
        assertNotNull(next(MainActivity.class));
        // Interests are saved in the order tapped, and the server stores the same ids as the
        // user's navBars JSON array.
        assertEquals(Arrays.asList("nav3", "nav4"), ConfigUtils.getInstance().getInterests());
        assertEquals("[\"nav3\",\"nav4\"]", server.store().get("users", "u2").get("navBars").toString());
    }

    @Test
    public void cachedInterestsShowAndAFailedBindToastsButMainStillOpens() {
        LoginActivity login = start(LoginActivity.class, null);
        // Opening LoginActivity caches the full interest list. Removing nav5 from the server
        // afterwards leaves the picker showing it from the cache while the server refuses to bind
        // it.
        assertTrue(idleUntil(() -> ConfigUtils.getInstance().getAllInterestTaps() != null));
        server.store().remove("navBars", "nav5");
        loginAs("token-u2");
        ChooseInterestActivity choose = start(ChooseInterestActivity.class, null);
        tapText(choose, "幼小衔接");
        tapText(choose, "英语");
        click(choose.findViewById(R.id.ll_go));
        assertTrue(idleUntil(() -> "绑定失败".equals(toast())));
        assertNotNull(next(MainActivity.class));
        // The local save still happens, in tap order, although the bind failed.
        assertEquals(Arrays.asList("nav5", "nav1"), ConfigUtils.getInstance().getInterests());
        // The LoginActivity opened at the start also finishes when Main opens.
        assertTrue(login.isFinishing());
    }

    @Test
    public void a401AnswerLogsOutAndOpensTheLoginScreen() {
        loginAs("token-u1");
        // The server does not know this token, so the code request VerifyCodeActivity sends on
        // start gets a 401. The app then logs out and opens LoginActivity, and the server records
        // no code for the mobile.
        LoginUtils.getInstance().updateToken("expired-token", null);
        start(VerifyCodeActivity.class, new Intent().putExtra("mobile", "13900000002").putExtra("state", 10));
        assertNotNull(next(LoginActivity.class));
        assertFalse(LoginUtils.getInstance().isLogined());
        assertNull(server.lastSmsCode("13900000002"));
    }

    /**
     * Types the mobile, taps go, and waits on the verify screen until its sent-successfully view
     * shows, that is until the server has sent a code.
     */
    static VerifyCodeActivity enterMobile(PhoneBindLoginActivity phone, String mobile) {
        ((TextView) phone.findViewById(R.id.et_phone)).setText(mobile);
        click(phone.findViewById(R.id.tv_go));
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        assertTrue(idleUntil(() -> verify.findViewById(R.id.ll_send_success).getVisibility() == View.VISIBLE));
        return verify;
    }

    static void typeCode(VerifyCodeActivity verify, String code) {
        // Each digit is set on its own on the EditText inside the verification view, as separate
        // key entries would arrive. The wait then lets the loading dialog of the resulting request
        // close. Its result is ignored, so callers assert the outcome themselves.
        for (char c : code.toCharArray()) editIn(verify.findViewById(R.id.verification)).setText(String.valueOf(c));
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
    }

    /** What the WeChat app hands back: the SDK's auth response with the keys its handleIntent checks. */
    static Intent weChatAnswer(int errCode, String code) {
        // resp.toBundle writes the response fields under the SDK's own keys; the three extras
        // added after it are the further keys the SDK's intent check reads.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return new Intent(app(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0, "com.tencent.mm"));
    }
}
