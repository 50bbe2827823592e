/*
 * Compact view for an EventBean that shows a cover from the first banner picture, the event name
 * and a participant count. Views are bound once in the constructor. setData can be called
 * repeatedly, and each call sets the cover, the title visibility and the count visibility again,
 * so a reused view does not keep the previous event's image or visibility.
 */
package com.renvemex.education.common.Component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.module.Topic.model.EventBean;
import com.renvemex.education.util.ImageLoader;

public class ComponentEventSimple extends LinearLayout {
    
    
    // 成员
    private TextView mTvTitle, mTvCount;
    private ImageView mIvCover;
    
    
    // 初始化
    public ComponentEventSimple(Context context) {
        this(context, null);
    }
    
    public ComponentEventSimple(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ComponentEventSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
    
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.component_event_simple, this, true);
        mIvCover = findViewById(R.id.iv_cover);
        mTvTitle = findViewById(R.id.tv_title);
        mTvCount = findViewById(R.id.tv_count);
    }
    
    public void setData(EventBean eventBean) {
        // 封面
        if (ArrayAndListUtils.isListNotEmpty(eventBean.getBannerPics())) {
            // Only the first banner picture is used, through its getWxApp URL. With no pictures
            // the image view is cleared.
            ImageLoader.imageSmall(mIvCover, eventBean.getBannerPics().get(0).getWxApp());
        } else {
            mIvCover.setImageDrawable(null);
        }
        
        // 标题
        if (TextUtils.isEmpty(eventBean.getName())) {
            VisibleUtils.setGONE(mTvTitle);
        } else {
            VisibleUtils.setVISIBLE(mTvTitle);
            mTvTitle.setText(eventBean.getName());
        }
        
        // 参与人数
        int count = eventBean.getJoinUserCount();
        // Zero collapses the count line. Any other value, even a negative one, is shown with the
        // "人参与" suffix, so 5 gives "5人参与".
        if (count == 0) {
            VisibleUtils.setGONE(mTvCount);
        } else {
            VisibleUtils.setVISIBLE(mTvCount);
            mTvCount.setText(eventBean.getJoinUserCount() + "人参与");
        }
    }
}
