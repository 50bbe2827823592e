/*
 * Tests the in-app web page, the shop web page and the WeChat pay callback. ShadowWebView records
 * what the activity loaded and evaluated, and pageLoaded fires the WebViewClient's start and
 * finish callbacks by hand. The tests call the shop page's BMY bridge object themselves. For
 * payments, recordWeChat swaps the activity's private mIWXAPI for a proxy that records outgoing
 * requests. payResult then launches WXPayEntryActivity with extras shaped like a WeChat response,
 * so the tests can check which results reach the page as onPayStatusChange calls. host puts a
 * TopicActivity in front first, because shop pages are launched from it.
 */
package com.renvemex.education.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvemex.education.AppTestBase;
import com.renvemex.education.R;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.module.Main.WebActivity;
import com.renvemex.education.module.Topic.view.ProductWebActivity;
import com.renvemex.education.module.Topic.view.TopicActivity;
import com.renvemex.education.module.login.view.LoginActivity;
import com.renvemex.education.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web page, shop page and WeChat pay result; the WebView runs no page here, so the page's side is called directly. */
public class WebScreensTest extends AppTestBase {

    private static final String PAGE = "https://www.edu-app.example/pages/help.html";

    @Test
    public void webPageLoadsUrlWithTitleWritesTokenAndGoesBackInHistory() {
        loginAs("token-u1");
        // With a title given, the page loads the URL as passed and shows that title in the action
        // bar.
        WebActivity.start(host(), PAGE, "帮助中心");
        Activity web = followStarted();
        ShadowWebView page = shadowOf(webView(web));
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertEquals("帮助中心", title(web));

        // Fires page start and finish as a real WebView would; this is when the activity acts on
        // the loaded page.
        pageLoaded(webView(web));
        // When logged in, the token is written into localStorage under matrix_token, wrapped as
        // JSON with a data field, and one reload follows.
        assertEquals("window.localStorage.setItem('matrix_token','{\"data\":\"token-u1\"}');", page.getLastEvaluatedJavascript());
        assertEquals(1, page.getReloadInvocations());

        // Back moves within the WebView's history while it can go back, leaving the activity open.
        // Once it can't, back finishes the activity.
        page.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        page.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPageWithoutTitleTakesThePagesAndWritesNoTokenWhenLoggedOut() {
        // startForNoLogin opens without login and without a title, so the action bar takes the
        // title the page reports through onReceivedTitle.
        WebActivity.startForNoLogin(host(), PAGE);
        Activity web = followStarted();
        ShadowWebView page = shadowOf(webView(web));
        page.getWebChromeClient().onReceivedTitle(webView(web), "用户协议");
        assertEquals("用户协议", title(web));
        pageLoaded(webView(web));
        // When logged out, no script is evaluated on load.
        assertNull(page.getLastEvaluatedJavascript());

        // The titled start requires login: when logged out it starts LoginActivity instead of the
        // web page.
        WebActivity.start(host(), PAGE, "帮助中心");
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopPagePaysThroughWeChatAndIsToldOnlyTheDeliveredResult() throws Exception {
        loginAs("token-u1");
        // The shop page is launched from a screen in front, so the topic page is started first.
        host();
        PageFunction.startProductDetailActivity("p1");
        // The shop page starts asynchronously; peekNextStartedActivity leaves the intent queued
        // for followStarted.
        assertTrue(idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null));
        Activity shop = followStarted();
        WebView webView = webView(shop);
        ShadowWebView page = shadowOf(webView);
        String juno = server.store().get("users", "u1").get("junoToken").getAsString();
        // The shop URL carries the product id and the user's junoToken from the store.
        assertEquals("https://www.shop.example/apps/course/pages/detail/index?id=p1&token=" + juno, page.getLastLoadedUrl());
        pageLoaded(webView);
        // On the shop page, the last script run at load sets window.BMY.channel to android.
        assertEquals("window.BMY = window.BMY || {}; window.BMY.channel='android';", page.getLastEvaluatedJavascript());

        // This must run after the shop activity exists and before preparePay, since it replaces
        // that activity's WeChat API object in place.
        List<BaseReq> sent = recordWeChat(shop);
        ProductWebActivity.BMYInterface bmy = (ProductWebActivity.BMYInterface) page.getJavascriptInterface("BMY");
        // The pay JSON maps onto the PayReq checked below. prepayId and paySign pass through as
        // prepayId and sign, while packageValue becomes Sign=WXPay whatever the JSON holds.
        bmy.preparePay("{partnerId:'1900000109',prepayId:'wx-prepay-1',packageValue:'x',nonceStr:'n1',timeStamp:'1700000000',paySign:'s1'}");
        // Idles so that work posted by preparePay runs before the checks.
        idle(100);
        assertEquals(1, sent.size());
        PayReq req = (PayReq) sent.get(0);
        assertEquals("wx-prepay-1", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("s1", req.sign);
        // Sending the request tells the page nothing yet; only a pay result does.
        assertFalse(page.getLastEvaluatedJavascript().contains("onPayStatusChange"));

        // A result from WeChat reaches the page as a window.BMY.onPayStatusChange call carrying
        // the response as JSON. Here errCode -2 comes first, then 0 with the prepay id.
        payResult(-2, true);
        assertTrue(page.getLastEvaluatedJavascript().startsWith("window.BMY.onPayStatusChange('{"));
        assertTrue(page.getLastEvaluatedJavascript().contains("\"errCode\":-2"));
        payResult(0, true);
        assertTrue(page.getLastEvaluatedJavascript().contains("\"errCode\":0"));
        assertTrue(page.getLastEvaluatedJavascript().contains("wx-prepay-1"));
    }

    @Test
    public void payIsRefusedOffTheShopOriginAndResultsNotFromWeChatAreDropped() throws Exception {
        loginAs("token-u1");
        host();
        PageFunction.startProductDetailActivity("p2");
        assertTrue(idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null));
        Activity shop = followStarted();
        ShadowWebView page = shadowOf(webView(shop));
        List<BaseReq> sent = recordWeChat(shop);
        // After the WebView moves to a URL on another host, the bridge sends no pay request, so
        // the recorder stays empty.
        webView(shop).loadUrl("https://pay.other.example/detail");
        ((ProductWebActivity.BMYInterface) page.getJavascriptInterface("BMY")).preparePay("{prepayId:'wx-prepay-2'}");
        idle(100);
        assertTrue(sent.isEmpty());

        // Without the WeChat token extra, the callback finishes without passing the result on. The
        // page's last script stays null because this test never ran the load callbacks.
        Activity callback = payResult(0, false);
        assertTrue(callback.isFinishing());
        assertNull(page.getLastEvaluatedJavascript());
    }

    // ------------------------------------------------------------------------------------------

    /** The topic page, whose product rows open the shop page, as the screen in front. */
    private static Activity host() {
        Intent intent = new Intent(app(), TopicActivity.class).putExtra("eduTopicId", "tp1");
        // setup runs TopicActivity to resumed with topic tp1, making it the screen that launches
        // shop pages.
        return Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        FrameLayout container = activity.findViewById(R.id.fl_container);
        // Relies on the WebView being the first child of a FrameLayout that is itself the first
        // child of fl_container; a layout change there breaks these casts.
        return (WebView) ((FrameLayout) container.getChildAt(0)).getChildAt(0);
    }

    /** What the WebView reports once a page has loaded. */
    private static void pageLoaded(WebView view) {
        // Start precedes finish, as in a real load, and both report the WebView's current URL.
        shadowOf(view).getWebViewClient().onPageStarted(view, view.getUrl(), null);
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
    }

    private static String title(Activity activity) {
        TextView title = ((per.goweii.actionbarex.common.ActionBarSuper) activity.findViewById(R.id.abs)).getTitleTextView();
        return title.getText().toString();
    }

    /** Stands in for the WeChat app on the shop page's side: records the requests sent to it. */
    private static List<BaseReq> recordWeChat(Activity shop) throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        // The proxy answers every IWXAPI call. sendReq requests are recorded, boolean methods
        // return true, int methods return 0 and the rest return null. A method with another
        // primitive return type would throw NullPointerException, since a proxy cannot return null
        // for a primitive.
        Object wechat = Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
            return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
        });
        // The private mIWXAPI field is replaced by reflection, so renaming it breaks both payment
        // tests.
        Field field = ProductWebActivity.class.getDeclaredField("mIWXAPI");
        field.setAccessible(true);
        field.set(shop, wechat);
        return sent;
    }

    /** Opens the pay callback as WeChat does after paying, with the pay response as it sends it. */
    private static Activity payResult(int errCode, boolean fromWeChat) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay-1";
        Bundle bundle = new Bundle();
        // toBundle writes errCode and prepayId into the bundle, which then goes onto the intent as
        // extras.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The extras copy the shape of a message from WeChat: content, SDK version, sending
        // package, a checksum over those three and the pay command type.
        Intent intent = new Intent(app(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        // Only results carrying this token key are passed on to the page; the false case checks
        // that the callback just finishes.
        if (fromWeChat) intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Activity callback = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // Idles so the callback's work reaches the shop page before the caller checks it.
        idle(100);
        return callback;
    }
}
