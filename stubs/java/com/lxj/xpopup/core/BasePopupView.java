/* Stand-in for XPopup 2.x (com.lxj.xpopup.core.BasePopupView): a full-screen layer added to the activity's decor
 * view that inflates getImplLayoutId() into a content frame (capped by getMaxWidth/getMaxHeight), calls onCreate
 * once and onShow on every show; outside taps and the back key dismiss it. */
package com.lxj.xpopup.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;

    private FrameLayout mContentView;
    private boolean mCreated;
    private boolean mShowing;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * 0 means no limit.
     */
    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    /**
     * 0 means the content's own height.
     */
    protected int getPopupHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /**
     * The frame holding the impl layout.
     */
    protected FrameLayout getPopupContentView() {
        return mContentView;
    }

    FrameLayout.LayoutParams createContentParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /**
     * Runs once the content has its size, before the show animation.
     */
    void placeContent() {
    }

    Animator createInAnimator(View content) {
        return ObjectAnimator.ofFloat(content, "alpha", 0, 1);
    }

    Animator createOutAnimator(View content) {
        return ObjectAnimator.ofFloat(content, "alpha", content.getAlpha(), 0);
    }

    public BasePopupView show() {
        if (mShowing) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (!mCreated) {
            mContentView = new ContentFrame(getContext());
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), mContentView, true);
            }
            addView(mContentView, createContentParams());
            mCreated = true;
            onCreate();
        }
        // The shadow appears and disappears at once, whereas the library fades the shadow
        // background in and out.
        setBackgroundColor(popupInfo.hasShadowBg ? Color.parseColor("#7F000000") : Color.TRANSPARENT);

        ViewGroup decor = (ViewGroup) findActivity(getContext()).getWindow().getDecorView();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mShowing = true;
        setFocusableInTouchMode(true);
        requestFocus();

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                placeContent();
                // Any value other than NoAnimation plays this class's own animator; the
                // PopupAnimation that was chosen does not pick the animation here.
                if (popupInfo.popupAnimation != PopupAnimation.NoAnimation) {
                    createInAnimator(mContentView).start();
                }
                return true;
            }
        });
        // onShow runs synchronously here, before layout and the show animation; in the library it
        // runs after the show animation has finished.
        onShow();

        if (popupInfo.autoOpenSoftInput) {
            EditText editText = findEditText(mContentView);
            if (editText != null) {
                editText.requestFocus();
                getImm().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        return this;
    }

    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        getImm().hideSoftInputFromWindow(getWindowToken(), 0);
        if (popupInfo.popupAnimation == PopupAnimation.NoAnimation) {
            afterDismiss();
            return;
        }
        Animator animator = createOutAnimator(mContentView);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                afterDismiss();
            }
        });
        animator.start();
    }

    private void afterDismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        // 销毁后再 show 会重新创建内容
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            mCreated = false;
        }
    }

    /**
     * There is no option to turn this off; the library's dismissOnTouchOutside setting does not
     * exist here, so an outside tap always dismisses.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点到内容以外的区域则关闭，触摸不透传给下面的页面
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            mContentView.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    /**
     * The back key always dismisses here, with no equivalent of the library's dismissOnBackPressed
     * setting.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private InputMethodManager getImm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText editText = findEditText(group.getChildAt(i));
                if (editText != null) {
                    return editText;
                }
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Applies getMaxWidth, getMaxHeight and getPopupHeight to the impl layout.
     */
    private class ContentFrame extends FrameLayout {

        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxWidth = getMaxWidth();
            if (maxWidth > 0) {
                int mode = MeasureSpec.getMode(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(widthMeasureSpec), maxWidth),
                        mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : mode);
            }
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int maxHeight = getMaxHeight();
            if (maxHeight > 0) {
                height = Math.min(height, maxHeight);
            }
            int popupHeight = getPopupHeight();
            heightMeasureSpec = popupHeight > 0
                    ? MeasureSpec.makeMeasureSpec(Math.min(popupHeight, height), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
