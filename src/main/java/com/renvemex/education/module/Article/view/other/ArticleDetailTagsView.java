/*
 * Displays up to three article tags as fixed clickable rows and reports which tag was tapped.
 * setData hides all three rows, then reveals and labels one row per list entry in order, and keeps
 * the list for the click handlers. Each row's handler reads the tag at its fixed index from that
 * stored list and passes it to the listener. The listener is read at click time, so it may be set
 * before or after setData.
 */
package com.renvemex.education.module.Article.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.module.Article.model.ArticleBean;

import java.util.List;

public class ArticleDetailTagsView extends LinearLayout {
    /**
     * Last non-empty list given to setData; the click handlers index into it by row position 0, 1
     * and 2.
     */
    private List<ArticleBean.TagBean> mTags;

    private LinearLayout mLlTag1;
    private LinearLayout mLlTag2;
    private LinearLayout mLlTag3;
    private TextView mTvTag1;
    private TextView mTvTag2;
    private TextView mTvTag3;

    private OnArticleDetailTagsViewListener mListener;

    public ArticleDetailTagsView(Context context) {
        this(context, null);
    }

    public ArticleDetailTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleDetailTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_article_detail_tags, this, true);
        mLlTag1 = findViewById(R.id.ll_tag1);
        mLlTag2 = findViewById(R.id.ll_tag2);
        mLlTag3 = findViewById(R.id.ll_tag3);
        mTvTag1 = findViewById(R.id.tv_tag1);
        mTvTag2 = findViewById(R.id.tv_tag2);
        mTvTag3 = findViewById(R.id.tv_tag3);

        // A row is visible only when the list had an entry at its index, so the first row's
        // handler is reached only after a list of at least one tag was bound.
        mLlTag1.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickTag(mTags.get(0));
                }
            }
        });

        mLlTag2.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickTag(mTags.get(1));
                }
            }
        });

        mLlTag3.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickTag(mTags.get(2));
                }
            }
        });
    }

    /**
     * Resetting all rows to GONE first keeps rows from an earlier, longer list from lingering; for
     * example, binding three tags and then two leaves only the first two rows visible. Entries
     * past the third are ignored.
     */
    public void setData(List<ArticleBean.TagBean> data) {
        VisibleUtils.setGONE(mLlTag1, mLlTag2, mLlTag3);

        if (ArrayAndListUtils.isListNotEmpty(data)) {
            this.mTags = data;
            if (data.size() >= 1) {
                VisibleUtils.setVISIBLE(mLlTag1);
                mTvTag1.setText(data.get(0).getName());
            }
            if (data.size() >= 2) {
                VisibleUtils.setVISIBLE(mLlTag2);
                mTvTag2.setText(data.get(1).getName());
            }
            if (data.size() >= 3) {
                VisibleUtils.setVISIBLE(mLlTag3);
                mTvTag3.setText(data.get(2).getName());
            }
        }
    }

    public void setOnArticleDetailTagsViewListener(OnArticleDetailTagsViewListener mListener) {
        this.mListener = mListener;
    }

    public interface OnArticleDetailTagsViewListener {
        void onClickTag(ArticleBean.TagBean tagBean);
    }
}
