/*
 * Runs a four-tab bar for articles, notes, edu items and products, where each tab has two views: a
 * select view shown while it is the current tab and a plain view shown while it is not. A tap on
 * either view of a tab goes through onClickX, which calls the public selectX to swap views and
 * then notifies mListener. The mHide flags record tabs removed by setData or the hideX methods.
 * showUnSelect reads them so a later selection never brings a removed tab back, and only the showX
 * methods clear them.
 */
package com.renvemex.education.module.Topic.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.module.Topic.model.TopicBean;

public class TopicTapsView extends LinearLayout {

    private RelativeLayout mRlArticleSelect;
    private RelativeLayout mRlArticle;
    private RelativeLayout mRlNoteSelect;
    private RelativeLayout mRlNote;
    private RelativeLayout mRlEduItemSelect;
    private RelativeLayout mRlEduItem;
    private RelativeLayout mRlProductSelect;
    private RelativeLayout mRlProduct;

    /**
     * True once a tab has been removed; while set, showUnSelect leaves that tab's plain view gone.
     */
    private boolean mHideArticle;
    private boolean mHideNote;
    private boolean mHideEduItem;
    private boolean mHideProduct;

    public TopicTapsView(Context context) {
        this(context, null);
    }

    public TopicTapsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicTapsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // 1.layout
        LayoutInflater.from(context).inflate(R.layout.header_topic_taps, this, true);

        // 2.findView
        mRlArticleSelect = findViewById(R.id.rl_article_select);
        mRlArticle = findViewById(R.id.rl_article);
        mRlNoteSelect = findViewById(R.id.rl_note_select);
        mRlNote = findViewById(R.id.rl_note);
        mRlEduItemSelect = findViewById(R.id.rl_eduitem_select);
        mRlEduItem = findViewById(R.id.rl_eduitem);
        mRlProductSelect = findViewById(R.id.rl_product_select);
        mRlProduct = findViewById(R.id.rl_product);

        // 3.event
        mRlArticleSelect.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickArticle();
            }
        });
        mRlArticle.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickArticle();
            }
        });
        mRlNoteSelect.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickNote();
            }
        });
        mRlNote.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickNote();
            }
        });
        mRlEduItemSelect.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickEduItem();
            }
        });
        mRlEduItem.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickEduItem();
            }
        });
        mRlProductSelect.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickProduct();
            }
        });
        mRlProduct.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickProduct();
            }
        });
    }

    /**
     * Selection is updated before the listener runs, so the listener sees this tab already marked
     * as current.
     */
    private void onClickArticle() {
        selectArticle();
        if (mListener != null) {
            mListener.onClickArticle();
        }
    }

    private void onClickNote() {
        selectNote();
        if (mListener != null) {
            mListener.onClickNote();
        }
    }

    private void onClickEduItem() {
        selectEduItem();
        if (mListener != null) {
            mListener.onClickEduItem();
        }
    }

    private void onClickProduct() {
        selectProduct();
        if (mListener != null) {
            mListener.onClickProduct();
        }
    }

    /**
     * A visible select view means the tab is already current, so the call does nothing. Otherwise
     * every select view is hidden, this tab's select view replaces its plain view, and the other
     * three plain views are shown unless their tab was removed. Example: with notes current and
     * products removed, selectArticle leaves the article select view, the note and edu item plain
     * views, and no product view.
     */
    public void selectArticle() {
        if (mRlArticleSelect.getVisibility() == GONE) {
            hideAllSelected();
            VisibleUtils.setVISIBLE(mRlArticleSelect);
            VisibleUtils.setGONE(mRlArticle);
            showUnSelect(false, true, true, true);
        }
    }

    public void selectNote() {
        if (mRlNoteSelect.getVisibility() == GONE) {
            hideAllSelected();
            VisibleUtils.setVISIBLE(mRlNoteSelect);
            VisibleUtils.setGONE(mRlNote);
            showUnSelect(true, false, true, true);
        }
    }

    public void selectEduItem() {
        if (mRlEduItemSelect.getVisibility() == GONE) {
            hideAllSelected();
            VisibleUtils.setVISIBLE(mRlEduItemSelect);
            VisibleUtils.setGONE(mRlEduItem);
            showUnSelect(true, true, false, true);
        }
    }

    public void selectProduct() {
        if (mRlProductSelect.getVisibility() == GONE) {
            hideAllSelected();
            VisibleUtils.setVISIBLE(mRlProductSelect);
            VisibleUtils.setGONE(mRlProduct);
            showUnSelect(true, true, true, false);
        }
    }

    /**
     * Each true argument asks for one plain view to be shown; a false one leaves that view as it
     * is rather than hiding it, and the mHide flags veto showing a removed tab.
     */
    private void showUnSelect(boolean art, boolean note, boolean item, boolean pro) {
        if (art && !mHideArticle) {
            VisibleUtils.setVISIBLE(mRlArticle);
        }
        if (note && !mHideNote) {
            VisibleUtils.setVISIBLE(mRlNote);
        }
        if (item && !mHideEduItem) {
            VisibleUtils.setVISIBLE(mRlEduItem);
        }
        if (pro && !mHideProduct) {
            VisibleUtils.setVISIBLE(mRlProduct);
        }

    }

    private void hideAll() {
        VisibleUtils.setGONE(mRlArticleSelect, mRlArticle);
        VisibleUtils.setGONE(mRlNoteSelect, mRlNote);
        VisibleUtils.setGONE(mRlEduItemSelect, mRlEduItem);
        VisibleUtils.setGONE(mRlProduct, mRlProductSelect);
    }

    /**
     * Hides only the select views; plain views are left for the caller to set.
     */
    private void hideAllSelected() {
        VisibleUtils.setGONE(mRlArticleSelect, mRlNoteSelect, mRlEduItemSelect, mRlProductSelect);
    }

    /**
     * A tab whose count is zero or below is removed. Counts above zero do not restore a tab
     * removed earlier, and null statistics change nothing. The data must be non-null.
     */
    public void setData(TopicBean data) {
        TopicBean.TopicStatistics statistics = data.getStatistics();
        if (statistics != null) {
            if (statistics.getArticlesCount() <= 0) {
                hideArticle();
            }
            if (statistics.getNotesCount() <= 0) {
                hideNote();
            }
            if (statistics.getItemsCount() <= 0) {
                hideEduItem();
            }
            if (statistics.getCoursesCount() <= 0) {
                hideProduct();
            }
        }
    }

    /**
     * Removes both views, including the select view if this tab was current, so no tab looks
     * selected until another select call.
     */
    public void hideProduct() {
        VisibleUtils.setGONE(mRlProduct, mRlProductSelect);
        mHideProduct = true;
    }

    /**
     * Does nothing while the tab is current; otherwise it shows the plain view and clears the
     * removed flag so later selections show it again.
     */
    public void showProduct() {
        if (mRlProductSelect.getVisibility() == GONE) {
            VisibleUtils.setVISIBLE(mRlProduct);
            mHideProduct = false;
        }
    }

    public void hideArticle() {
        VisibleUtils.setGONE(mRlArticleSelect, mRlArticle);
        mHideArticle = true;
    }

    public void showArticle() {
        if (mRlArticleSelect.getVisibility() == GONE) {
            VisibleUtils.setVISIBLE(mRlArticle);
            mHideArticle = false;
        }
    }

    public void hideNote() {
        VisibleUtils.setGONE(mRlNoteSelect, mRlNote);
        mHideNote = true;
    }

    public void showNote() {
        if (mRlNoteSelect.getVisibility() == GONE) {
            VisibleUtils.setVISIBLE(mRlNote);
            mHideNote = false;
        }
    }

    public void hideEduItem() {
        VisibleUtils.setGONE(mRlEduItemSelect, mRlEduItem);
        mHideEduItem = true;
    }

    public void showEduItem() {
        if (mRlEduItemSelect.getVisibility() == GONE) {
            VisibleUtils.setVISIBLE(mRlEduItem);
            mHideEduItem = false;
        }
    }

    /**
     * Read at tap time; when null, taps still change the selection but notify nobody.
     */
    private OnTopicTapsViewListener mListener;

    public void setOnTopicTapsViewListener(OnTopicTapsViewListener listener) {
        mListener = listener;
    }

    /**
     * One callback per tab, fired on every tap of that tab's views after the selection state is
     * updated; calling selectX directly does not fire it.
     */
    public interface OnTopicTapsViewListener {
        void onClickArticle();

        void onClickNote();

        void onClickEduItem();

        void onClickProduct();
    }
}
