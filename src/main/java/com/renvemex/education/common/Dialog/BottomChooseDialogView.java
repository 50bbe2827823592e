/*
 * Bottom sheet with an optional description, up to three choice rows and a cancel row, shown
 * through AnyLayer as a dialog that slides in from the bottom. A caller first calls one of the
 * setListener overloads, which stores the texts, a listener and the number of choices. It then
 * calls show, which applies that state to the views through setData and builds the dialog layer. A
 * choice click notifies the stored listeners and then dismisses the layer, while cancel only
 * dismisses. dismiss uses the layer that show creates, so it belongs after show.
 */
package com.renvemex.education.common.Dialog;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

public class BottomChooseDialogView extends LinearLayout {

    // Choose Count 1, 2, 3
    private int mChooseCount = 0;

    private TextView mTvDesc;
    private LinearLayout mLlChoose1;
    private LinearLayout mLlChoose2;

    private TextView mTvChoose1;
    private TextView mTvChoose2;
    private TextView mTvChoose3;

    private TextView mTvCancel;

    private String mDesc;
    private String mChoose1;
    private String mChoose2;
    private String mChoose3;

    /**
     * Each overload sets only its own listener type, but a field stays set if another overload is
     * called later, and the onClickChoose methods call every non-null one.
     */
    private OnBottomChooseDialogOneChoose mOneChooseListener;
    private OnBottomChooseDialogTwoChoose mTwoChooseListener;
    private OnBottomChooseDialogThreeChoose mThreeChooseListener;

    /**
     * Created anew on each show and used by dismiss; it is null until show has run.
     */
    private DialogLayer mDialogLayer;

    public interface OnBottomChooseDialogOneChoose {
        void onClickChoose1();
    }

    public interface OnBottomChooseDialogTwoChoose {
        void onClickChoose1();
        void onClickChoose2();
    }

    public interface OnBottomChooseDialogThreeChoose {
        void onClickChoose1();
        void onClickChoose2();
        void onClickChoose3();
    }

    public BottomChooseDialogView(Context context) {
        this(context, null);
    }

    public BottomChooseDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomChooseDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Inflates with this view as the attached root, so the findViewById calls below search the
     * inflated children.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.dialog_choose_bottom, this, true);

        mTvDesc = findViewById(R.id.tv_desc);
        mLlChoose1 = findViewById(R.id.ll_choose1);
        mLlChoose2 = findViewById(R.id.ll_choose2);

        mTvChoose1 = findViewById(R.id.tv_choose1);
        mTvChoose2 = findViewById(R.id.tv_choose2);
        mTvChoose3 = findViewById(R.id.tv_choose3);

        mTvCancel = findViewById(R.id.tv_cancel);

        // The description, both choice containers and the third choice start gone; setData reveals
        // them from mDesc and mChooseCount when show runs.
        VisibleUtils.setGONE(mTvDesc, mLlChoose1, mLlChoose2, mTvChoose3);

        mTvCancel.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                dismiss();
            }
        });

        // The listener is notified before dismiss, so the callback runs while the layer is still
        // showing.
        mTvChoose1.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                onClickChoose1();
                dismiss();
            }
        });

        mTvChoose2.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                onClickChoose2();
                dismiss();
            }
        });

        mTvChoose3.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                onClickChoose3();
                dismiss();
            }
        });
    }

    /**
     * setData runs first so visibility and texts are final before AnyLayer takes this view as
     * content; the dim background and the bottom in/out animators are fixed here.
     */
    public void show() {
        setData();
        mDialogLayer = AnyLayer.dialog(getContext());
        mDialogLayer.contentView(this)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.BOTTOM)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);
                    }
                })
                .show();
    }

    public void dismiss() {
        mDialogLayer.dismiss();
    }

    /**
     * This only reveals views. For example, after the two-choice setListener the count is 2, so
     * mLlChoose1 and mLlChoose2 appear with choose1 and choose2 while mTvChoose3 keeps the GONE
     * state from initView. An empty or null description keeps mTvDesc hidden.
     */
    private void setData() {
        if (TextUtils.isEmpty(mDesc)) {
            VisibleUtils.setGONE(mTvDesc);
        } else {
            VisibleUtils.setVISIBLE(mTvDesc);
            mTvDesc.setText(mDesc);
        }

        if (mChooseCount == 3) {
            VisibleUtils.setVISIBLE(mLlChoose1);
            VisibleUtils.setVISIBLE(mLlChoose2);
            VisibleUtils.setVISIBLE(mTvChoose3);

            mTvChoose1.setText(mChoose1);
            mTvChoose2.setText(mChoose2);
            mTvChoose3.setText(mChoose3);
        } else if (mChooseCount == 2) {
            VisibleUtils.setVISIBLE(mLlChoose1);
            VisibleUtils.setVISIBLE(mLlChoose2);

            mTvChoose1.setText(mChoose1);
            mTvChoose2.setText(mChoose2);
        } else if (mChooseCount == 1) {
            VisibleUtils.setVISIBLE(mLlChoose1);

            mTvChoose1.setText(mChoose1);
        }
    }

    /**
     * Choice 1 exists in all three listener types, so each non-null listener is called; choices 2
     * and 3 reach only the types that declare them.
     */
    private void onClickChoose1() {
        if (mOneChooseListener != null) mOneChooseListener.onClickChoose1();
        if (mTwoChooseListener != null) mTwoChooseListener.onClickChoose1();
        if (mThreeChooseListener != null) mThreeChooseListener.onClickChoose1();
    }

    private void onClickChoose2() {
        if (mTwoChooseListener != null) mTwoChooseListener.onClickChoose2();
        if (mThreeChooseListener != null) mThreeChooseListener.onClickChoose2();
    }

    private void onClickChoose3() {
        if (mThreeChooseListener != null) mThreeChooseListener.onClickChoose3();
    }

    /**
     * Each overload replaces the description, texts and listener it takes and sets the count; call
     * one before show, since show reads these fields.
     */
    public void setListener(String desc, String chooseString, OnBottomChooseDialogOneChoose oneChooseDialogProtocol) {
        mDesc = desc;
        mChoose1 = chooseString;
        mOneChooseListener = oneChooseDialogProtocol;

        mChooseCount = 1;
    }

    public void setListener(String desc, String choose1, String choose2, OnBottomChooseDialogTwoChoose twoChooseDialogProtocol) {
        mDesc = desc;
        mChoose1 = choose1;
        mChoose2 = choose2;
        mTwoChooseListener = twoChooseDialogProtocol;

        mChooseCount = 2;
    }

    public void setListener(String desc, String choose1, String choose2, String choose3, OnBottomChooseDialogThreeChoose threeChooseDialogProtocol) {
        mDesc = desc;
        mChoose1 = choose1;
        mChoose2 = choose2;
        mChoose3 = choose3;
        mThreeChooseListener = threeChooseDialogProtocol;

        mChooseCount = 3;
    }
}
