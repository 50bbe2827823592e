/*
 * Compact item view that shows only an EduItemBean's cover, title and a count line. Views are
 * bound once at construction and setData fills them. Each call decides the title and count
 * visibility anew, and empty values collapse those views with setGONE.
 */
package com.renvemex.education.common.Component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.util.ImageLoader;

public class ComponentEduItemSimple extends LinearLayout {
    
    
    // 成员
    private TextView mTvTitle, mTvCount;
    private ImageView mIvCover;
    
    
    // 初始化
    public ComponentEduItemSimple(Context context) {
        this(context, null);
    }
    
    public ComponentEduItemSimple(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ComponentEduItemSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
    
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.component_eduitem_simple, this, true);
        mIvCover = findViewById(R.id.iv_cover);
        mTvTitle = findViewById(R.id.tv_title);
        mTvCount = findViewById(R.id.tv_count);
    }
    
    public void setData(EduItemBean eduItemBean) {
        // 封面
        ImageLoader.imageSmall(mIvCover, eduItemBean.getListCover());
    
        // 标题
        if (TextUtils.isEmpty(eduItemBean.getNameStr())) {
            // TextUtils.isEmpty treats null as empty, so a missing name hides the title as well.
            VisibleUtils.setGONE(mTvTitle);
        } else {
            VisibleUtils.setVISIBLE(mTvTitle);
            mTvTitle.setText(eduItemBean.getNameStr());
        }
    
        // 评分人数
        int count = eduItemBean.getGradeUsersCount();
        // Only exactly zero hides the count. Any other value, including a negative one, is shown
        // with the "人体验过" suffix, so 12 becomes "12人体验过".
        if (count == 0) {
            VisibleUtils.setGONE(mTvCount);
        } else {
            VisibleUtils.setVISIBLE(mTvCount);
            mTvCount.setText(eduItemBean.getGradeUsersCount() + "人体验过");
        }
    }
}
