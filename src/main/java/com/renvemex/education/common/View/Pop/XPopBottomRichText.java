package com.renvemex.education.common.View.Pop;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvemex.education.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.zzhoujay.richtext.RichText;

public class XPopBottomRichText extends BottomPopupView {

    private TextView mTvTitle;
    private TextView mTvDesc;

    private String mTitle;
    private String mRichText;


    public XPopBottomRichText(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTvTitle = findViewById(R.id.tv_title);
        mTvDesc = findViewById(R.id.tv_desc);
    }

    /**
     * The values are stored first, so a call made before onCreate is not lost. onShow renders them
     * once the views exist.
     */
    public void setData(String title, String richText) {
        mTitle = title;
        mRichText = richText;
        showData();
    }

    private void showData() {
        if (mTvTitle != null && mTvDesc != null) {
            mTvTitle.setText(mTitle);
            RichText.from(mRichText).into(mTvDesc);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        showData();
    }

    @Override
    protected void onDismiss() {

    }

    /**
     * Caps the sheet at 60% of the screen height, e.g. 1200 px on a 2000 px screen.
     */
    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.6F);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpop_bottom_richtext;
    }
}
