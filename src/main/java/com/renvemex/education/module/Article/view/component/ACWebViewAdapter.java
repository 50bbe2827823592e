/*
 * Shows an HTML string in an ArticleComponentHtmlWebView row. Links open in WebActivity, and an
 * optional listener is told when the page finishes loading. ArticleComponentMultiItemAdapter
 * reuses the static convert for type 1 rows and passes its own listener.
 */
package com.renvemex.education.module.Article.view.component;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.module.Main.WebActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ACWebViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Told after each page in a row finishes loading; may be null.
     */
    private SimpleListener mListener;



    /**
     * The listener is fixed at construction and used by every row this adapter binds.
     */
    public ACWebViewAdapter(SimpleListener listener) {
        super(ACWebViewAdapterId());
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ACWebViewConvert(mContext, holder, item, mListener);
    }

    public static void ACWebViewConvert(final Context context, BaseViewHolder holder, final String item, final SimpleListener listener) {
        /*
            加载内容
         */
        ArticleComponentHtmlWebView webview = holder.getView(R.id.hwb_webview);
        // Links are also routed to WebActivity through the view's own URL-click hook.
        webview.setUrlClickListener(new ArticleComponentHtmlWebView.OnUrlClickListener() {
            @Override
            public boolean urlClicked(final String url) {
                WebActivity.startForNoLogin(context, url);
                return true;
            }
        });
        // Setting this client means the view's own onPageFinished is not run for these rows. That
        // step injects the image tap script and collects image sources.
        webview.setWebViewClient(new WebViewClient() {
            // This client replaces the view's own, so link taps are opened here as well.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebActivity.startForNoLogin(context, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs once per finished page load, so the listener can react, for example to
                // measure content height.
                if (listener != null) {
                    listener.onResult();
                }
            }
        });
        // The HTML is loaded only after both hooks are attached, so the first load's callbacks
        // reach them.
        webview.setHtml(item);
    }

    public static int ACWebViewAdapterId() {
        return R.layout.item_article_component_webview;
    }

}
