/* Stand-in for XPopup 2.x (com.lxj.xpopup.core.BottomPopupView): a full-width sheet at the bottom that slides in
 * and, with enableDrag, is dragged down to dismiss. */
package com.lxj.xpopup.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {

    private float mDownY;
    private boolean mDownOnContent;
    private boolean mDragging;

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    FrameLayout.LayoutParams createContentParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    Animator createInAnimator(View content) {
        return ObjectAnimator.ofFloat(content, "translationY", content.getHeight(), 0);
    }

    @Override
    Animator createOutAnimator(View content) {
        return ObjectAnimator.ofFloat(content, "translationY", content.getTranslationY(), content.getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 内容里可向上滚动的列表先滚，滚到顶后再拖动整个弹窗
        if (trackDrag(ev) && !canScrollUp(getPopupContentView(), ev.getRawX(), ev.getRawY())) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging && trackDrag(ev)) {
            mDragging = true;
        }
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        View content = getPopupContentView();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // The sheet follows the finger, but the shadow behind it stays at full strength; the
            // library fades it as the sheet is dragged.
            content.setTranslationY(Math.max(0, ev.getY() - mDownY));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            if (content.getTranslationY() > content.getHeight() / 3f) {
                dismiss();
            } else {
                content.animate().translationY(0).start();
            }
        }
        return true;
    }

    /**
     * True once a press that began on the content has moved down past the touch slop.
     */
    private boolean trackDrag(MotionEvent ev) {
        if (!popupInfo.enableDrag) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
            mDownOnContent = ev.getY() >= getPopupContentView().getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownOnContent
                && ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private static boolean canScrollUp(View view, float rawX, float rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (view.getVisibility() != VISIBLE || rawX < location[0] || rawX > location[0] + view.getWidth()
                || rawY < location[1] || rawY > location[1] + view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i), rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
