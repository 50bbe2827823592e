/*
 * Bottom-aligned dialog content that lets the user choose between picking an image and picking a
 * video. show() sets the video option from the given limits and the hasVideo flag, then hosts this
 * view in a CustomDialog on the current BaseActivity. A tap on either option dismisses the dialog
 * and then calls the matching listener method. A video tap does nothing while hasVideo is true.
 * mCustomDialog is written by show and read by dismiss, so closing only works after show has found
 * an activity.
 */
package com.renvemex.education.module.Community.view.other;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BmyApp;
import com.gcssloop.widget.RCRelativeLayout;
import com.kongzue.dialog.v3.CustomDialog;

public class ChooseCIImageOrVideoDialogView extends RCRelativeLayout {

    /**
     * Assigned only when show finds a current BaseActivity; while it is null, dismiss has nothing
     * to close.
     */
    private CustomDialog mCustomDialog;

    private OnChooseCIImageOrVideoDialogViewListener mListener;

    private CustomRatioImageView mCrivVideo;
    private TextView mTvVideoLimit;

    /**
     * Taken from the last show call; when true, the video icon is the unavailable one and video
     * taps are ignored.
     */
    private boolean mHasVideo;

    public ChooseCIImageOrVideoDialogView(Context context) {
        this(context, null);
    }

    public ChooseCIImageOrVideoDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseCIImageOrVideoDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.dialog_choose_imageorvideo, this, true);

        ImageView ivClose = findViewById(R.id.iv_close);
        CustomRatioImageView crivImage = findViewById(R.id.criv_image);
        mCrivVideo = findViewById(R.id.criv_video);
        mTvVideoLimit = findViewById(R.id.tv_video_limit);

        ivClose.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                dismiss();
            }
        });

        // The dismiss and the callback both sit inside the listener check, so with no listener set
        // a tap leaves the dialog open.
        crivImage.setOnClickListener(v -> {
            if (mListener != null) {
                dismiss();
                mListener.onClickImage();
            }
        });

        // The dialog is dismissed before onClickVideo runs, and neither happens while a video
        // already exists.
        mCrivVideo.setOnClickListener(v -> {
            if (mListener != null && !mHasVideo) {
                dismiss();
                mListener.onClickVideo();
            }
        });
    }

    /**
     * limitSeconds and limitSizeM are used only to build the hint text; hasVideo decides the icon,
     * the hint color and whether video taps respond.
     */
    public void show(int limitSeconds, int limitSizeM, boolean hasVideo) {
        mHasVideo = hasVideo;

        int videoLogoResId = mHasVideo ? R.drawable.ic_choose_imageorvideo_video_unavailable : R.drawable.ic_choose_imageorvideo_video;
        mCrivVideo.setImageResource(videoLogoResId);

        // For example, limitSeconds 15 and limitSizeM 20 give the hint "15秒内且小于20M".
        String videoLimitStr = limitSeconds + "秒内且小于" + limitSizeM + "M";
        mTvVideoLimit.setText(videoLimitStr);

        // The hint is recolored only in the unavailable case, matching the unavailable icon chosen
        // above.
        if (mHasVideo) mTvVideoLimit.setTextColor(Color.parseColor("#D1D1D1"));

        // With no current BaseActivity nothing is shown, and mCustomDialog keeps whatever value an
        // earlier show left.
        BaseActivity baseActivity = BmyApp.getCurrentBaseActivity();
        if (baseActivity != null) {
            mCustomDialog = CustomDialog.show(baseActivity, this)
                    .setCancelable(true)
                    .setAlign(CustomDialog.ALIGN.BOTTOM);
        }
    }

    /**
     * Closes the dialog from the last successful show; this does nothing if that never happened.
     */
    private void dismiss() {
        if (mCustomDialog != null) mCustomDialog.doDismiss();
    }

    public interface OnChooseCIImageOrVideoDialogViewListener {
        void onClickImage();

        void onClickVideo();
    }

    public void setListener(OnChooseCIImageOrVideoDialogViewListener listener) {
        this.mListener = listener;
    }
}
