/*
 * Builds a modal confirm dialog out of an inflated layout with a title, message, image and cancel
 * and ok buttons. setListener stores the texts, the image id and the callback, and show() copies
 * them into the views before handing this view to an AnyLayer dialog. The close icon and the
 * cancel button report onClickCancel, the ok button reports onClickOk, and each click then
 * dismisses the dialog. Because setData runs only inside show(), setListener has to be called
 * before show() for its values to appear.
 */
package com.renvemex.education.common.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.gcssloop.widget.RCRelativeLayout;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;

public class CancelOrOkDialogView extends LinearLayout {

    /**
     * Created anew on every show() call and used by dismiss(); it is null until show() has run.
     */
    private DialogLayer mDialogLayer;
    private ImageView mIvClose;
    private ImageView mIvImage;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private RCRelativeLayout mRcrlCancal;
    private TextView mTvCancel;
    private RCRelativeLayout mRcrlOk;
    private TextView mTvOk;

    private OnCancelOrOkDialogViewListener mListener;
    private String mTitleStr;
    private String mMessageStr;
    private String mCancelStr;
    private String mOkStr;
    private int mImageId;

    public CancelOrOkDialogView(Context context) {
        this(context, null);
    }

    public CancelOrOkDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CancelOrOkDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The close icon and the cancel button share one path, so a caller cannot tell them apart. In
     * each handler the listener is notified before dismiss(), so the callback runs while the
     * dialog is still on screen.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.dialog_choose_cancelorok, this, true);
        mIvClose = findViewById(R.id.iv_close);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMessage = findViewById(R.id.tv_message);
        mIvImage = findViewById(R.id.iv_image);
        mRcrlCancal = findViewById(R.id.rcrl_cancel);
        mRcrlOk = findViewById(R.id.rcrl_ok);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvOk = findViewById(R.id.tv_ok);
        mIvClose.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                onClickCancel();
                dismiss();
            }
        });
        mRcrlCancal.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                onClickCancel();
                dismiss();
            }
        });
        mRcrlOk.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                onClickOk();
                dismiss();
            }
        });
    }

    /**
     * Outside taps and the back key are both turned off, so the dialog closes through the close,
     * cancel or ok handlers or an outside call to dismiss().
     */
    public void show() {
        setData();
        mDialogLayer = AnyLayer.dialog(this.getContext());
        mDialogLayer.cancelableOnTouchOutside(false);
        mDialogLayer.cancelableOnClickKeyBack(false);
        mDialogLayer.contentView(this)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .show();
    }

    public void dismiss() {
        mDialogLayer.dismiss();
    }

    /**
     * An empty or null title or message hides its view with GONE so the layout closes up; a null
     * title with message "Delete?" shows only the message. The image is replaced only for a
     * positive resource id and the button labels only for non-empty strings; otherwise the
     * layout's own image and labels stay.
     */
    private void setData() {
        if(TextUtils.isEmpty(mTitleStr)) {
            VisibleUtils.setGONE(mTvTitle);
        } else {
            VisibleUtils.setVISIBLE(mTvTitle);
            mTvTitle.setText(mTitleStr);
        }

        if(TextUtils.isEmpty(mMessageStr)) {
            VisibleUtils.setGONE(mTvMessage);
        } else {
            VisibleUtils.setVISIBLE(mTvMessage);
            mTvMessage.setText(mMessageStr);
        }

        if(mImageId > 0) {
            mIvImage.setImageDrawable(ResUtils.getDrawable(mImageId));
        }

        if(!TextUtils.isEmpty(mCancelStr)) {
            mTvCancel.setText(mCancelStr);
        }

        if(!TextUtils.isEmpty(mOkStr)) {
            mTvOk.setText(mOkStr);
        }
    }

    private void onClickCancel() {
        if(mListener != null) {
            mListener.onClickCancel();
        }
    }

    private void onClickOk() {
        if(mListener != null) {
            mListener.onClickOk();
        }
    }

    /**
     * Despite its name this sets all of the dialog's content as well as the callback; a null
     * listener is accepted, since both click helpers check for it.
     */
    public void setListener(String title, String message, String cancelStr, String okStr, int imageResId, OnCancelOrOkDialogViewListener listener) {
        mTitleStr = title;
        mMessageStr = message;
        mCancelStr = cancelStr;
        mOkStr = okStr;
        mImageId = imageResId;
        mListener = listener;
    }

    public interface OnCancelOrOkDialogViewListener {
        void onClickCancel();
        void onClickOk();
    }
}
