/*
 * Renders cleaned rich-text HTML inside a head with a fixed viewport and a stylesheet from the
 * assets. It links the page to Java through two JavaScript bridges. After each page finishes, it
 * adds a script that reports image taps and another that sends the page HTML back. From that HTML
 * it rebuilds the list of image sources, which the tap bridge uses to find the tapped image's
 * index. URL taps and long presses on images go to optional listeners set through the chainable
 * setters.
 */
package com.renvemex.education.module.Article.view.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class ArticleComponentHtmlWebView extends WebView {

    private OnUrlClickListener mOnUrlClickListener;
    private OnImageClickListener mOnImageClickListener;
    private OnImageLongClickListener mOnImageLongClickListener;
    /**
     * Replaced as a whole by showSource after each page load. Until then it is empty, so image
     * taps report nothing.
     */
    private List<String> listImgSrc = new ArrayList<>();


    //init html with html head
    public void setHtml(String html) {
        // Non-null HTML is passed through jsoup's cleaner before wrapping. Null is passed on
        // unchanged, and string concatenation in initHtml then writes the text "null" into the
        // div.
        String waitLoadHtml = initHtml(html == null ? null : Jsoup.clean(html, richTextWhitelist()));
        loadDataWithBaseURL("", waitLoadHtml, "text/html", "UTF-8", "");
    }

    /**
     * The relaxed list keeps common text, table, list and image markup. Allowing style and class
     * on every element keeps inline styles and the classes used by RichTextStyle.css.
     */
    private static Whitelist richTextWhitelist() {
        return Whitelist.relaxed().addAttributes(":all", "style", "class");
    }


    private String initHtml(String html) {
        String head =
                "<header>\n" +
                        "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no' />\n" +
                        "<link rel='stylesheet' href='file:///android_asset/www/RichTextStyle.css' type='text/css'>\n" +
                        "</header>\n";
        // The content is placed in a richtext-component div after the viewport and stylesheet
        // markup, giving the stylesheet one root to target.
        html = head + "<div class='richtext-component'>\n" + html + "\n</div>\n";
        return html;
    }

    public ArticleComponentHtmlWebView(Context context) {
        this(context, null);
    }

    public ArticleComponentHtmlWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so every instance goes through init.
     */
    public ArticleComponentHtmlWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        setHorizontalScrollBarEnabled(false);  // 水平不显示
        setVerticalScrollBarEnabled(false); // 垂直不显示
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        //set webview可缩放
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);

        getSettings().setJavaScriptEnabled(true);  // 支持js
        getSettings().setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= 21) {
            getSettings().setMixedContentMode(0);
        }

        // These names must match the window.imageListener and window.local_obj calls in the
        // injected scripts.
        addJavascriptInterface(new MyJavascriptInterface(context), "imageListener");
        addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        setWebViewClient(new WebViewClient() {
            //拦截url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                // Non-empty URLs go to the listener, which decides whether to cancel loading. With
                // no listener or an empty URL, true is returned, so the view never navigates away
                // from its content.
                if (urlString != null && !urlString.isEmpty() && mOnUrlClickListener != null) {
                    return mOnUrlClickListener.urlClicked(urlString);
                } else {
                    return true;
                }
            }

            //处理httpError
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every load: first the img onclick handlers are attached, then the
                // page HTML is sent back to rebuild listImgSrc.
                setImageClickListner();
                parseHTML(view);
            }
        });

        //长按监听事件
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setWebImageLongClickListener(v);
                // Returns false, so the long press is not consumed and normal long-press handling
                // continues.
                return false;
            }
        });
    }

    private void setWebImageLongClickListener(View view) {
        if (view instanceof WebView) {
            final WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
            if (null == hitTestResult) {
                return;
            }
            int type = hitTestResult.getType();
            // Only plain images and linked images are reported. For these, getExtra holds the
            // image URL.
            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                if (mOnImageLongClickListener != null) {
                    String imageUrl = hitTestResult.getExtra();
                    mOnImageLongClickListener.imageLongClicked(imageUrl);
                }
            }
        }
    }

    /**
     * 注入js函数监听
     **/
    private void parseHTML(WebView view) {
        // Passes the page html to local_obj.showSource
        view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
    }

    /*
        *为img设置点击事件
     */
    private void setImageClickListner() {
        // Each img gets an onclick that passes this.src, the resolved URL, to the imageListener
        // bridge.
        loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imageListener.startShowImageActivity(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    /**
     * Called from JavaScript through the imageListener bridge.
     */
    private class MyJavascriptInterface {
        private Context context;

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void startShowImageActivity(String imgUrl) {
            // Finds the first entry equal to the tapped URL and reports the whole list with that
            // index. If the URL is not in the list, nothing is reported. For example, listImgSrc
            // ["a.png", "b.jpg"] and a tap on "b.jpg" gives index 1.
            for (int i = 0; i < listImgSrc.size(); i++) {
                String src = listImgSrc.get(i);
                if (src.equals(imgUrl)) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.imageClicked(listImgSrc, i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * js通信接口
     */
    private class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // Called with the page HTML sent by the script in parseHTML.
            listImgSrc = getImgSrc(html);
        }
    }

    private List<String> getImgSrc(String htmlStr) {
        Document doc = Jsoup.parse(htmlStr);
        // The pattern is searched anywhere in src and ignores case. For example, "pic.JPG" and
        // "x.jpeg?w=1" match, but "x.webp" does not, so only these image types can be tapped
        // through.
        Elements elements = doc.select("img[src~=(?i)\\.(png|jpe?g|gif)]");
        List<String> srcList = new ArrayList<>();
        for (Element element : elements) {
            srcList.add(element.attr("src"));
        }
        return srcList;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Resetting to 0,0 after every scroll change pins the content in place. Scrolling is left
        // to the containing list.
        scrollTo(0, 0);
    }

    public interface OnImageClickListener {
        void imageClicked(List<String> imgSrcList, int position);
    }

    public interface OnImageLongClickListener {
        void imageLongClicked(String imgUrl);
    }

    public interface OnUrlClickListener {
        boolean urlClicked(String url);
    }

    /**
     * Each setter returns this, so calls can be chained.
     */
    public ArticleComponentHtmlWebView setImageClickListener(OnImageClickListener listener) {
        this.mOnImageClickListener = listener;
        return this;
    }

    public ArticleComponentHtmlWebView setImageLongClickListener(OnImageLongClickListener listener) {
        this.mOnImageLongClickListener = listener;
        return this;
    }

    public ArticleComponentHtmlWebView setUrlClickListener(OnUrlClickListener listener) {
        this.mOnUrlClickListener = listener;
        return this;
    }
}
