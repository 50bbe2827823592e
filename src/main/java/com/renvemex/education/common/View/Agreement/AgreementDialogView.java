/*
 * Builds a consent dialog that cannot be cancelled. The constructor inflates the agreement layout
 * into this rounded layout and fills its text view with the privacy message. It also makes two
 * bracketed titles in that text clickable, and each one opens a fixed web page through
 * WebActivity. show() wraps the view in a CustomDialog on the current BaseActivity. Tapping agree
 * dismisses the dialog, runs the dismiss listener and then the agree listener, while tapping
 * refuse only shows a confirm prompt and leaves the dialog open.
 */
package com.renvemex.education.common.View.Agreement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.module.Main.WebActivity;
import com.gcssloop.widget.RCRelativeLayout;
import com.kongzue.dialog.v3.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class AgreementDialogView extends RCRelativeLayout {

    /**
     * Set only by show(). If no current activity existed, it stays null, and dismiss() then
     * neither closes anything nor calls the dismiss listener.
     */
    private CustomDialog mCustomDialog;

    /**
     * Either listener may be null. mListener runs after the user agrees, and mDismissListener runs
     * each time dismiss() closes a shown dialog.
     */
    private SimpleListener mListener;
    private SimpleListener mDismissListener;

    public AgreementDialogView(Context context, SimpleListener listener, SimpleListener dismissListener) {
        this(context, null, 0, listener, dismissListener);
    }

    public AgreementDialogView(Context context) {
        this(context, null, 0, null, null);
    }

    public AgreementDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, null, null);
    }

    /**
     * Every other constructor delegates here, passing null for missing attrs or listeners.
     */
    public AgreementDialogView(Context context, AttributeSet attrs, int defStyleAttr, SimpleListener listener, SimpleListener dismissListener) {
        super(context, attrs, defStyleAttr);

        this.mListener = listener;
        this.mDismissListener = dismissListener;

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.dialog_agreement, this, true);

        RCRelativeLayout refuseRLayout = findViewById(R.id.rcrl_refuse);
        RCRelativeLayout agreeRLayout = findViewById(R.id.rcrl_agree);

        AgreementTextView atv = findViewById(R.id.atv_content);
        atv.setText(ResUtils.getString(R.string.app_privacy));

        // The two lists are paired by index, so the first title maps to the first listener.
        // setClickableTexts ignores them unless their sizes match, and the text stays plain unless
        // every title occurs in the privacy string.
        List<String> clickableTexts = new ArrayList<>();
        List<SimpleListener> clickableListeners = new ArrayList<>();

        clickableTexts.add("《用户协议》");
        clickableTexts.add("《隐私政策》");

        SimpleListener userAgreementListener = new SimpleListener() {
            @Override
            public void onResult() {
                WebActivity.startForNoLogin(getContext(), "https://www.sample-school.example/user-registration-aggrement.html");
            }
        };

        SimpleListener privacyListener = new SimpleListener() {
            @Override
            public void onResult() {
                WebActivity.startForNoLogin(getContext(), "https://www.sample-school.example/privacy-policy.html");
            }
        };

        clickableListeners.add(userAgreementListener);
        clickableListeners.add(privacyListener);

        atv.setClickableTexts(clickableTexts, clickableListeners);

        /* 事件 */

        refuseRLayout.setOnClickListener(v -> {
            // Refusing never dismisses the dialog or calls a listener, so the dialog stays until
            // agree is tapped.
            showRefuseTip();
        });

        agreeRLayout.setOnClickListener(v -> {
            // Dismiss comes first, so the dismiss listener runs before the agree listener.
            dismiss();

            if (mListener != null) {
                mListener.onResult();
            }
        });
    }

    public void show() {
        // Without a current BaseActivity the dialog is not shown and mCustomDialog keeps its
        // previous value.
        BaseActivity activity = BmyApp.getCurrentBaseActivity();
        if (activity == null) {
            return;
        }

        // setCancelable(false) keeps back presses and outside taps from closing it, so the agree
        // button is the only path to dismiss() in this class.
        mCustomDialog = CustomDialog.show(activity, this).setCancelable(false).setAlign(CustomDialog.ALIGN.DEFAULT);
    }

    private void dismiss() {
        if (mCustomDialog != null) {
            mCustomDialog.doDismiss();

            if (mDismissListener == null) {
                return;
            }
            mDismissListener.onResult();
        }
    }

    private void showRefuseTip() {
        BaseActivity activity = BmyApp.getCurrentBaseActivity();
        if (activity == null) {
            return;
        }

        // No callbacks are passed for either button, so neither choice changes this dialog's
        // state.
        PublicFunction.showConfirmDialog(activity,"需要获得你的同意后才可继续\n使用示例应用提供的服务", "取消", "确认", null, null,  true);
    }


}
