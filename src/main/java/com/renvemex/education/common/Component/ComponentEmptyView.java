/*
 * Placeholder view with a tips text and an optional action button whose clicks go to a registered
 * listener. The button is invisible after inflation. The two-argument setData shows it with a
 * label, and the one-argument form hides it again. The click handler reads the listener at click
 * time, so the listener can be set before or after the view is set up.
 */
package com.renvemex.education.common.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;

public class ComponentEmptyView extends LinearLayout {
    
    
    // 成员
    private TextView mTvTips, mTvGo;
    /**
     * Stays null until setOnComponentEmptyViewListener is called, and clicks before then are
     * ignored.
     */
    private OnComponentEmptyViewListener mListener;
    
    
    // 接口
    public interface OnComponentEmptyViewListener {
        void onClickGo();
    }
    
    public void setOnComponentEmptyViewListener(OnComponentEmptyViewListener listener) {
        mListener = listener;
    }
    
    
    // 初始化
    public ComponentEmptyView(Context context) {
        this(context, null);
    }
    
    public ComponentEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ComponentEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_empty_view, this, true);
        mTvTips = findViewById(R.id.tv_tips);
        mTvGo = findViewById(R.id.tv_go);
        VisibleUtils.setINVISIBLE(mTvGo);
        
        setupEvents();
    }
    
    private void setupEvents() {
        // The override receives the click through onClick2 and checks for a null listener on every
        // click.
        mTvGo.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickGo();
                }
            }
        });
    }
    
    
    public void setData(String tips, String go) {
        mTvTips.setText(tips);
        mTvGo.setText(go);
        VisibleUtils.setVISIBLE(mTvGo);
    }
    
    public void setData(String tips) {
        mTvTips.setText(tips);
        // Switching from the two-argument form back to this one removes a previously shown action
        // button.
        VisibleUtils.setINVISIBLE(mTvGo);
    }
}
