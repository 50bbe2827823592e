/*
 * Shows a shop product page in an AgentWeb-hosted WebView and bridges WeChat payment between that
 * page and the app. start builds the page URL from a product id and the token that
 * LoginUtils.checkJunoTokenAndPerform passes to its callback, and initVariable reads it back from
 * the intent. loadData configures the WebView, writes a channel flag into the page and exposes
 * BMYInterface to page script as "BMY". A preparePay call from the page is parsed into
 * WechatPayBean, checked on the UI thread against the start page's host and scheme, and sent as a
 * PayReq through mIWXAPI. A WXPaySuccessEvent from the event bus is passed back to the page
 * through payEnd.
 */
package com.renvemex.education.module.Topic.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.event.WXPaySuccessEvent;
import com.renvemex.education.util.DelayUtils;
import com.renvemex.education.util.LoginUtils;
import com.google.gson.Gson;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.actionbarex.common.ActionBarSuper;

public class ProductWebActivity extends BaseActivity<BasePresenter> implements BaseInterface {
    @BindView(R.id.abs)
    ActionBarSuper mAbs;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;

    private String mTitle;
    /**
     * Start URL from the "url" extra. It is also the reference origin for isSameOriginAsStartPage,
     * so while it is empty no pay request is sent.
     */
    private String mUrl = "";
    private AgentWeb mAgentWeb;
    private IWXAPI mIWXAPI;

    /**
     * Becomes true after the first onPageFinished, so the forced reload happens only once; without
     * it every finish, including the reload's own, would reload again.
     */
    private boolean isSetLocalStorage = false;

    /**
     * Does nothing for a null or empty product value; the intent is only built and started inside
     * the callback that receives the token.
     */
    public static void start(final Context context, final String productValue) {
        if (TextUtils.isEmpty(productValue)) {
            return;
        }

        LoginUtils.checkJunoTokenAndPerform(junoToken -> {
            String url = "https://www.shop.example/apps/course/pages/detail/index?id=" + productValue + "&token=" + junoToken;
            Intent intent = new Intent(context, ProductWebActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        super.initVariable();

        // If there are no extras, mUrl keeps its "" default.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                mUrl = getIntent().getExtras().getString("url");
            }
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarLightMode(this);
        // Kept in a field because pay's UI-thread callback sends the PayReq through it.
        mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // Remote WebView debugging follows the app's debuggable flag: it is on for debuggable
        // builds and off otherwise.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    @Override
    protected void loadData() {
        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs on every page start, including the reload and later navigations, so each
                // new document gets the channel flag.
                writeData();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reload once so the page picks up the injected channel flag
                if (!isSetLocalStorage) {
                    // The flag is written again just before the reload, and isSetLocalStorage is
                    // then set to true whatever the branch, so later page finishes skip this
                    // block.
                    writeData();
                    mAgentWeb.getWebCreator().getWebView().reload();
                }
                isSetLocalStorage = true;
            }
        };

        // The web view fills mFlContainer (-1 is MATCH_PARENT on both axes), shows a red progress
        // indicator, asks the user before opening other page handlers, and loads mUrl once ready.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mFlContainer, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(ResUtils.getColor(R.color.bg_main_red))
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);

                        // The page's own title is shown only while mTitle is empty.
                        if (TextUtils.isEmpty(mTitle)) {
                            mAbs.getTitleTextView().setText(title);
                        }
                    }
                })
                .setAgentWebWebSettings(new AbsAgentWebSettings() {
                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {

                    }

                    @Override
                    public IAgentWebSettings toSetting(WebView webView) {
                        // Starts from AgentWeb's default settings and overrides them. JavaScript
                        // must be on for the BMY bridge and for evaluateJavascript in writeData to
                        // work.
                        IAgentWebSettings iAgentWebSettings = super.toSetting(webView);
                        WebSettings webSettings = iAgentWebSettings.getWebSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDomStorageEnabled(true);
                        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored under the
                        // app's cache directory set below.
                        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
                        webSettings.setAllowFileAccess(true);
                        webSettings.setAppCacheEnabled(true);
                        webSettings.setAppCachePath(ProductWebActivity.this.getApplicationContext().getCacheDir().getAbsolutePath());
                        webSettings.setDatabaseEnabled(true);
                        return iAgentWebSettings;
                    }
                })
                .setWebViewClient(client)
                .createAgentWeb()
                .ready()
                .go(mUrl);


        // These settings are applied after the page load has been started, on the settings object
        // that AgentWeb holds.
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setSupportZoom(true);
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);

        // Page script reaches this object as window.BMY. writeData's "window.BMY = window.BMY ||
        // {}" keeps an existing object and only adds a channel property to it.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("BMY", new BMYInterface(mAgentWeb, this));
    }

    /**
     * Gson target for the JSON that the page passes to preparePay; the field names must match the
     * JSON keys, or those fields stay null.
     */
    public static class WechatPayBean extends BaseBean {
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String paySign;

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPaySign() {
            return paySign;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setPaySign(String paySign) {
            this.paySign = paySign;
        }

        /**
         * equals calls this on the other object, so both sides must accept each other before any
         * fields are compared.
         */
        protected boolean canEqual(Object other) {
            return other instanceof WechatPayBean;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof WechatPayBean)) {
                return false;
            }
            WechatPayBean that = (WechatPayBean) other;
            if (!that.canEqual(this)) {
                return false;
            }
            // BaseBean's own equality must also hold, so two beans with equal payment fields can
            // still differ.
            if (!super.equals(other)) {
                return false;
            }
            if (partnerId == null ? that.getPartnerId() != null : !partnerId.equals(that.getPartnerId())) {
                return false;
            }
            if (prepayId == null ? that.getPrepayId() != null : !prepayId.equals(that.getPrepayId())) {
                return false;
            }
            if (packageValue == null ? that.getPackageValue() != null : !packageValue.equals(that.getPackageValue())) {
                return false;
            }
            if (nonceStr == null ? that.getNonceStr() != null : !nonceStr.equals(that.getNonceStr())) {
                return false;
            }
            if (timeStamp == null ? that.getTimeStamp() != null : !timeStamp.equals(that.getTimeStamp())) {
                return false;
            }
            if (paySign == null ? that.getPaySign() != null : !paySign.equals(that.getPaySign())) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Each field folds in as result * 59 plus its hash, with 43 for null. For example, a
            // base hash h and a null partnerId give h * 59 + 43 after the first step.
            int result = super.hashCode();
            result = result * 59 + (partnerId == null ? 43 : partnerId.hashCode());
            result = result * 59 + (prepayId == null ? 43 : prepayId.hashCode());
            result = result * 59 + (packageValue == null ? 43 : packageValue.hashCode());
            result = result * 59 + (nonceStr == null ? 43 : nonceStr.hashCode());
            result = result * 59 + (timeStamp == null ? 43 : timeStamp.hashCode());
            result = result * 59 + (paySign == null ? 43 : paySign.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "ProductWebActivity.WechatPayBean(partnerId=" + getPartnerId() + ", prepayId=" + getPrepayId()
                    + ", packageValue=" + getPackageValue() + ", nonceStr=" + getNonceStr() + ", timeStamp="
                    + getTimeStamp() + ", paySign=" + getPaySign() + ")";
        }

    }

    /**
     * Non-static, so it can reach the activity's mIWXAPI and isSameOriginAsStartPage.
     */
    public class BMYInterface {
        private AgentWeb agent;
        private Context context;

        public BMYInterface(AgentWeb agent, Context context) {
            this.agent = agent;
            this.context = context;
        }

        /**
         * Called from page script on a WebView background thread, not on the UI thread. Gson
         * throws JsonSyntaxException on malformed JSON, and a null result is dropped in pay.
         */
        @JavascriptInterface
        public void preparePay(String wechatPayBeanValue) {
            WechatPayBean wechatPayBean = new Gson().fromJson(wechatPayBeanValue, WechatPayBean.class);
            pay(wechatPayBean);
        }

        private void pay(final WechatPayBean wechatPayBean) {
            if (wechatPayBean == null) {
                return;
            }

            // Posts to the UI thread with zero delay, because WebView methods such as getUrl must
            // be called there.
            DelayUtils.doSomethingInDelayOnUiThread(0, new DelayUtils.OnDelayListener() {
                @Override
                public void onDelay() {
                    WebView webView = agent.getWebCreator().getWebView();
                    // The URL is checked when the request is sent, against whatever page is loaded
                    // at that moment; if it does not match, nothing is sent.
                    if (webView == null || !isSameOriginAsStartPage(webView.getUrl())) {
                        return;
                    }
                    PayReq req = new PayReq();

                    req.appId = "YOUR_WECHAT_APP_ID";
                    req.partnerId = wechatPayBean.getPartnerId();
                    req.prepayId = wechatPayBean.getPrepayId();
                    // Fixed value; the bean's packageValue is not used here.
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = wechatPayBean.getNonceStr();
                    req.timeStamp = wechatPayBean.getTimeStamp();
                    req.sign = wechatPayBean.getPaySign();
                    mIWXAPI.sendReq(req);
                }
            });

        }
    }

    /**
     * Compares only host (ignoring case) and scheme (ignoring case); path, query and port are
     * ignored. For example, the same host over http fails when mUrl uses https. An empty URL on
     * either side, or a start URL without a host, gives false.
     */
    private boolean isSameOriginAsStartPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(mUrl)) {
            return false;
        }
        Uri start = Uri.parse(mUrl);
        Uri page = Uri.parse(pageUrl);
        String host = start.getHost();
        return host != null && host.equalsIgnoreCase(page.getHost())
                && start.getScheme() != null && start.getScheme().equalsIgnoreCase(page.getScheme());
    }

    /**
     * Calls the page function window.BMY.onPayStatusChange and passes respJson as its argument.
     */
    public void payEnd(String respJson) {
        mAgentWeb.getJsAccessEntrace().quickCallJs("window.BMY.onPayStatusChange", respJson);
    }

    public void writeData() {
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        if (webView != null) {
            // Does nothing if the WebView is gone; the script's result is ignored because the
            // callback is null.
            webView.evaluateJavascript("window.BMY = window.BMY || {}; window.BMY.channel=" + "\'android\';", null);
        }
    }

    @Override
    protected void setupEvents() {
        // Left action 1 closes the activity at once; left action 0 first steps back through the
        // web history.
        mAbs.getLeftActionView(1).setOnClickListener(v -> {
            finish();
        });

        mAbs.getLeftActionView(0).setOnClickListener(v -> {
            if (mAgentWeb.back()) {
            } else {
                BmyApp.finishCurrentActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back() returns true when AgentWeb handled it, for example by going back in history; only
        // otherwise is the activity finished.
        if (mAgentWeb.back()) {
            return;
        }

        BmyApp.finishCurrentActivity();
    }

    @Override
    public void onPause() {
        // Forwards the activity lifecycle so AgentWeb can pause, resume and destroy its WebView
        // along with the activity.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * Runs on the main thread, as the WebView calls in payEnd need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPaySuccessEvent(WXPaySuccessEvent event) {
        // After destroy, mAgentWeb has already been shut down, so the result is dropped.
        if (isDestroyed()) {
            return;
        }
        payEnd(event.getRespJson());
    }
}
