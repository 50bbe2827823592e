/*
 * Inflates a fixed placeholder layout for the article detail screen and binds no data. All
 * constructors route to the three-argument one, so creating it from code or from XML yields the
 * same content.
 */
package com.renvemex.education.module.Article.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.renvemex.education.R;

public class ArticleSkeletonView extends LinearLayout {
    public ArticleSkeletonView(Context context) {
        this(context, null);
    }

    public ArticleSkeletonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleSkeletonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.skeleton_article_detail, this, true);
    }
}
