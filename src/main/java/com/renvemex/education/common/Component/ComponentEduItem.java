/*
 * Card view that inflates its own layout, keeps references to its children and fills them from an
 * EduItemBean when setData is called. The constructors only bind views, so nothing from the data
 * shows until setData runs. Each setData call sets the cover ratio, the texts and the count-row
 * visibility again, so one view can be reused for different items.
 */
package com.renvemex.education.common.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.util.ImageLoader;

public class ComponentEduItem extends LinearLayout {
    
    
    // 成员
    private TextView mTvTitle, mTvDesc, mTvScore, mTvCount;
    private CustomRatioImageView mCrivCover;
    private CustomStarView mCsvStar;
    private LinearLayout mLlCount;
    
    
    // 初始化
    public ComponentEduItem(Context context) {
        this(context, null);
    }
    
    public ComponentEduItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * All three constructors end here, so the layout is inflated once per instance whichever
     * constructor is used.
     */
    public ComponentEduItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
    
    private void initView(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true makes this LinearLayout the parent of the layout's
        // views, so the findViewById calls below search its own subtree.
        LayoutInflater.from(context).inflate(R.layout.component_eduitem, this, true);
        mCrivCover = findViewById(R.id.criv_cover);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDesc = findViewById(R.id.tv_desc);
        mCsvStar = findViewById(R.id.csv_star);
        mTvScore = findViewById(R.id.tv_score);
        mLlCount = findViewById(R.id.ll_count);
        mTvCount = findViewById(R.id.tv_count);
    }
    
    public void setData(EduItemBean eduItemBean) {
        // 封面
        ImageLoader.imageSmall(mCrivCover, eduItemBean.getListCover());
    
        // Books get a cover 111 wide by 156 tall and other items a square one. Both branches set
        // the weights, so a reused view never keeps the previous item's ratio.
        if (eduItemBean.isBook()) {
            mCrivCover.setVerticalWeight(156);
            mCrivCover.setHorizontalWeight(111);
        } else {
            mCrivCover.setVerticalWeight(1);
            mCrivCover.setHorizontalWeight(1);
        }
        
        // 标题
        mTvTitle.setText(eduItemBean.getNameStr());
    
        // 描述
        mTvDesc.setText(eduItemBean.getIntroductionSummary());
    
        // 星数
        mCsvStar.setEduStarScore(eduItemBean.getScore());
    
        // 评分
        mTvScore.setText(eduItemBean.getScoreStr());
    
        // 评分人数
        int count = eduItemBean.getGradeUsersCount();
        // Only a positive count shows the row, for example 8 becomes "8人评分". Zero or a negative
        // count hides the row with setINVISIBLE rather than setGONE, and its text is left
        // unchanged.
        if (count > 0) {
            VisibleUtils.setVISIBLE(mLlCount);
            mTvCount.setText(count + "人评分");
        } else {
            VisibleUtils.setINVISIBLE(mLlCount);
        }
    }
    
    
}
