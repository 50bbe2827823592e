/*
 * Shows up to five topic selection covers in one of five prebuilt groups from the inflated layout,
 * one group per item count, and turns a tap on a cover into a callback carrying that item's
 * UniversalLinkBean. All groups start hidden. setData hides them again, picks the group whose slot
 * count equals the list size, and each setPicsStyleN fills its slots in list order through
 * showCoverAndAddClickListener. The only shared state is the view references and mListener, which
 * is read at tap time, so the listener can be set before or after data is bound.
 */
package com.renvemex.education.module.Topic.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.UniversalLinkBean;
import com.renvemex.education.module.Topic.model.TopicBean;
import com.renvemex.education.util.ImageLoader;
import com.gcssloop.widget.RCImageView;

import java.util.List;

public class TopicImagesView extends LinearLayout {

    private LinearLayout mLl_1;
    private RCImageView mRciv_1_1;
    private LinearLayout mLl_2;
    private RCImageView mRciv_2_1;
    private RCImageView mRciv_2_2;
    private LinearLayout mLl_3;
    private RCImageView mRciv_3_1;
    private RCImageView mRciv_3_2;
    private RCImageView mRciv_3_3;
    private ConstraintLayout mCl_4;
    private RCImageView mRciv_4_1;
    private RCImageView mRciv_4_2;
    private RCImageView mRciv_4_3;
    private RCImageView mRciv_4_4;
    private ConstraintLayout mCl_5;
    private RCImageView mRciv_5_1;
    private RCImageView mRciv_5_2;
    private RCImageView mRciv_5_3;
    private RCImageView mRciv_5_4;
    private RCImageView mRciv_5_5;

    public TopicImagesView(Context context) {
        this(context, null);
    }

    public TopicImagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_topic_images, this, true);

        mLl_1 = findViewById(R.id.ll_1);
        mRciv_1_1 = findViewById(R.id.rciv_1_1);
        mLl_2 = findViewById(R.id.ll_2);
        mRciv_2_1 = findViewById(R.id.rciv_2_1);
        mRciv_2_2 = findViewById(R.id.rciv_2_2);
        mLl_3 = findViewById(R.id.ll_3);
        mRciv_3_1 = findViewById(R.id.rciv_3_1);
        mRciv_3_2 = findViewById(R.id.rciv_3_2);
        mRciv_3_3 = findViewById(R.id.rciv_3_3);
        mCl_4 = findViewById(R.id.cl_4);
        mRciv_4_1 = findViewById(R.id.rciv_4_1);
        mRciv_4_2 = findViewById(R.id.rciv_4_2);
        mRciv_4_3 = findViewById(R.id.rciv_4_3);
        mRciv_4_4 = findViewById(R.id.rciv_4_4);
        mCl_5 = findViewById(R.id.cl_5);
        mRciv_5_1 = findViewById(R.id.rciv_5_1);
        mRciv_5_2 = findViewById(R.id.rciv_5_2);
        mRciv_5_3 = findViewById(R.id.rciv_5_3);
        mRciv_5_4 = findViewById(R.id.rciv_5_4);
        mRciv_5_5 = findViewById(R.id.rciv_5_5);
        // Hiding every group here means the view shows no images until setData shows a matching
        // one.
        VisibleUtils.setGONE(mLl_1, mLl_2, mLl_3, mCl_4, mCl_5);
    }

    /**
     * A null or empty list returns with no change. A list longer than 5 matches no case and shows
     * nothing. Each call hides every group before showing one, so a later call with a different
     * size replaces the earlier group on screen.
     */
    public void setData(List<TopicBean.SelectionBean> data) {
        if (ArrayAndListUtils.isListEmpty(data)) {
            return;
        }
        // Hiding all groups before choosing one clears a group left by an earlier call with a
        // different size; without it, two groups could show at once.
        VisibleUtils.setGONE(mLl_1, mLl_2, mLl_3, mCl_4, mCl_5);
        int size = data.size();
        // For example, a list of 3 reaches setPicsStyle3, which shows the third group and binds
        // items 0, 1 and 2 to its three images; sizes 1 to 5 each map to exactly one style.
        switch (size) {
            case 5:
                setPicsStyle5(data);
                break;
            case 4:
                setPicsStyle4(data);
                break;
            case 3:
                setPicsStyle3(data);
                break;
            case 2:
                setPicsStyle2(data);
                break;
            case 1:
                setPicsStyle1(data);
                break;
        }

    }

    /**
     * Each setPicsStyleN relies on the switch having matched the size, so its fixed get indexes
     * stay in range.
     */
    private void setPicsStyle1(List<TopicBean.SelectionBean> list) {
        VisibleUtils.setVISIBLE(mLl_1);
        showCoverAndAddClickListener(mRciv_1_1, list.get(0));
    }

    private void setPicsStyle2(List<TopicBean.SelectionBean> list) {
        VisibleUtils.setVISIBLE(mLl_2);
        showCoverAndAddClickListener(mRciv_2_1, list.get(0));
        showCoverAndAddClickListener(mRciv_2_2, list.get(1));
    }

    private void setPicsStyle3(List<TopicBean.SelectionBean> list) {
        VisibleUtils.setVISIBLE(mLl_3);
        showCoverAndAddClickListener(mRciv_3_1, list.get(0));
        showCoverAndAddClickListener(mRciv_3_2, list.get(1));
        showCoverAndAddClickListener(mRciv_3_3, list.get(2));
    }

    private void setPicsStyle4(List<TopicBean.SelectionBean> list) {
        VisibleUtils.setVISIBLE(mCl_4);
        showCoverAndAddClickListener(mRciv_4_1, list.get(0));
        showCoverAndAddClickListener(mRciv_4_2, list.get(1));
        showCoverAndAddClickListener(mRciv_4_3, list.get(2));
        showCoverAndAddClickListener(mRciv_4_4, list.get(3));
    }

    private void setPicsStyle5(List<TopicBean.SelectionBean> list) {
        VisibleUtils.setVISIBLE(mCl_5);
        showCoverAndAddClickListener(mRciv_5_1, list.get(0));
        showCoverAndAddClickListener(mRciv_5_2, list.get(1));
        showCoverAndAddClickListener(mRciv_5_3, list.get(2));
        showCoverAndAddClickListener(mRciv_5_4, list.get(3));
        showCoverAndAddClickListener(mRciv_5_5, list.get(4));
    }

    /**
     * Loads the medium-size cover without a placeholder and replaces any earlier click listener on
     * the view, so rebinding a slot drops the old item's link. The selection must have a non-null
     * cover. The anonymous listener captures this selection, so each slot reports its own link.
     */
    private void showCoverAndAddClickListener(RCImageView view, TopicBean.SelectionBean selection) {
        ImageLoader.imageNoPlaceholder(view, selection.getCover().getMedium());
        view.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickItem(selection.getUniversalLink());
            }
        });
    }

    /**
     * Taps arriving before a listener is set are dropped without error.
     */
    private void onClickItem(UniversalLinkBean link) {
        if (mListener != null) {
            mListener.onClickItem(link);
        }
    }

    /**
     * Single receiver for tap callbacks; setting a new one replaces the old, and null turns
     * callbacks off.
     */
    private OnTopicImagesViewListener mListener;

    public void setOnTopicImagesViewListener(OnTopicImagesViewListener listener) {
        mListener = listener;
    }

    /**
     * Receives the universal link of the tapped selection; TopicHeaderView passes a method
     * reference to BmyApp.handleUniversalLink here.
     */
    public interface OnTopicImagesViewListener {
        void onClickItem(UniversalLinkBean link);
    }

}
