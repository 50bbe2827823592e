package com.renvemex.education.common.View.Pop;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.lxj.xpopup.core.AttachPopupView;

/**
 * Popup attached to an anchor view. A tap on its container is reported through the listener.
 */
public class XPopHideRecommendUserView extends AttachPopupView {

    private SimpleListener mListener;


    public XPopHideRecommendUserView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout rlContainer = findViewById(R.id.rl_container);
        // The tap only notifies the listener and never dismisses, so closing is left to the
        // caller.
        rlContainer.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onResult();
                }
            }
        });
    }


    public void setListener(SimpleListener listener) {
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpop_hidden_recommend_user;
    }
}
