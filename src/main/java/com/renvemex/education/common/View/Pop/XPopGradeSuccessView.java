package com.renvemex.education.common.View.Pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.lxj.xpopup.core.CenterPopupView;

public class XPopGradeSuccessView extends CenterPopupView {

    private TextView mTvGo;
    private ImageView mIvClose;

    private OnXPopGradeSuccessViewListener mListener;

    public interface OnXPopGradeSuccessViewListener {
        void onClickGo();
    }

    public XPopGradeSuccessView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTvGo = findViewById(R.id.tv_go);
        mIvClose = findViewById(R.id.iv_close);

        mIvClose.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                dismiss();
            }
        });

        // The listener runs before dismiss. The popup closes whether or not a listener is set.
        mTvGo.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickGo();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    /**
     * Leaves dp_47 on each side. With a 1080 px screen and a 141 px margin, the popup is at most
     * 798 px wide.
     */
    @Override
    protected int getMaxWidth() {
        int margin = (int) ResUtils.getDimens(R.dimen.dp_47);
        return DisplayInfoUtils.getInstance().getWidthPixels() - margin * 2;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpop_grade_success;
    }

    public void setOnXPopGradeSuccessViewListener(OnXPopGradeSuccessViewListener listener) {
        mListener = listener;
    }
}
