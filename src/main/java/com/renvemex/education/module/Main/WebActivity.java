/*
 * Shows a web page inside an AgentWeb-managed WebView placed in a frame container under an action
 * bar. The static start helpers put the URL, and optionally a title, into the launching intent;
 * two of them open the screen only through the login check. initView reads those extras, then
 * loadData builds the web view and loads the URL. After the first page finishes, the access token
 * is written into the page's localStorage and the page is reloaded once. Back actions step through
 * web history before closing, and the activity's pause, resume and destroy events are passed on to
 * AgentWeb.
 */
package com.renvemex.education.module.Main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.LogUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.util.LoginUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import per.goweii.actionbarex.common.ActionBarSuper;

public class WebActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    @BindView(R.id.abs)
    ActionBarSuper mAbs;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;

    /**
     * Created in loadData; the back handlers and lifecycle callbacks dereference it, so they rely
     * on loadData having run first.
     */
    private AgentWeb mAgentWeb; // Webview 创建类
    private String mUrl = "";
    private String mTitle;
    /**
     * Turns true after the first onPageFinished, so the token write and reload happen at most once
     * per activity instance; the reload's own onPageFinished then sees true and does nothing.
     */
    private boolean isSetLocalStorage = false;

    /**
     * Opens the page without the login check; a null or empty URL does nothing.
     */
    public static void startForNoLogin(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * A null or empty URL returns before any login check; otherwise the launch runs inside the
     * callback passed to LoginUtils.
     */
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        LoginUtils.checkLoginStatusAndPerform(() -> {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        });
    }

    /**
     * Like start(context, url), but also passes a title, which may be null; with no title the
     * page's own title is shown later.
     */
    public static void start(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        LoginUtils.checkLoginStatusAndPerform(() -> {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            context.startActivity(intent);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarLightMode(this);

        // 打开WebView调试
        WebView.setWebContentsDebuggingEnabled(true);

        // Read here because loadData passes mUrl to go(); it is null if the extra is absent.
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        if (mAbs.getTitleTextView() != null) {
            mAbs.getTitleTextView().setText(mTitle);
        }

        LogUtils.e("===================url", mUrl);
    }

    @Override
    protected void loadData() {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Write the token into localStorage once, then reload so the page can pick it up
                if (!isSetLocalStorage) {
                    writeData();
                    // The reload happens even when writeData wrote nothing, for example when not
                    // logged in or when the page is on another host.
                    mAgentWeb.getWebCreator().getWebView().reload();
                }
                isSetLocalStorage = true;
            }
        };

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mFlContainer, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(ResUtils.getColor(R.color.bg_main_red))
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)  // 打开第三方的APP/第三方浏览器

                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // The page's title is used only when no title extra was passed.
                        if (TextUtils.isEmpty(mTitle)) {
                            mAbs.getTitleTextView().setText(title);
                        }
                    }
                })
                .setAgentWebWebSettings(new AbsAgentWebSettings() {
                    @Override
                    public IAgentWebSettings toSetting(WebView webView) {
                        IAgentWebSettings iAgentWebSettings = super.toSetting(webView);
                        android.webkit.WebSettings webSettings = iAgentWebSettings.getWebSettings();
                        webSettings.setJavaScriptEnabled(true);

                        // 允许访问文件
                        webSettings.setAllowFileAccess(true);

                        // App缓存功能
                        webSettings.setAppCacheEnabled(true);
                        webSettings.setAppCachePath(WebActivity.this.getApplicationContext().getCacheDir().getAbsolutePath());
                        // 8 * 1024 * 1024 = 8,388,608 bytes, that is 8 MiB.
                        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);

                        // DOM storage must be on for the window.localStorage call made by
                        // writeData.
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setDatabaseEnabled(true);
                        return iAgentWebSettings;
                    }

                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {
                    }
                })
                .setWebViewClient(webViewClient)
                .createAgentWeb()
                .ready()
                .go(mUrl);

        // These settings are changed after go() has started loading, on the same settings object
        // AgentWeb built.
        WebSettings webSetting = mAgentWeb.getAgentWebSettings().getWebSettings();
        webSetting.setSupportZoom(true);                  //! 打开缩放
        webSetting.setTextSize(WebSettings.TextSize.SMALLER);
    }

    public void writeData() {
        if (LoginUtils.getInstance().isLogined()) {
            // The token is stored under the key matrix_token as JSON text with a single data
            // field.
            String matrixToken = "{\"data\":\"" + LoginUtils.getInstance().getAccessToken() + "\"}";
            WebView webView = mAgentWeb.getWebCreator().getWebView();
            // Compares the page's current host with the launch URL's host, ignoring case; if the
            // page moved to another host, nothing is written.
            if (webView != null && isSameHost(webView.getUrl(), mUrl)) {
                String js = "window.localStorage.setItem('matrix_token','" + matrixToken + "');";
                webView.evaluateJavascript(js, null);
            }
        }
    }

    private static boolean isSameHost(String first, String second) {
        // A null URL, or one with no host part, gives a null host and so returns false.
        String host = first == null ? null : Uri.parse(first).getHost();
        return host != null && second != null && host.equalsIgnoreCase(Uri.parse(second).getHost());
    }


    @Override
    protected void setupEvents() {
        // Left action 1 closes the screen at once; action 0 first steps back in web history.
        mAbs.getLeftActionView(1).setOnClickListener(v -> finish());

        mAbs.getLeftActionView(0).setOnClickListener(v -> {
            if (!mAgentWeb.back()) {
                BmyApp.finishCurrentActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back() returns false when there is no history left, and only then is the activity
        // finished.
        if (!mAgentWeb.back()) {
            BmyApp.finishCurrentActivity();
        }
    }

    @Override
    public void onPause() {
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
        // The web view is shut down before the activity's own teardown.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
