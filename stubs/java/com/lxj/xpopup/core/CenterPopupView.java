/* Stand-in for XPopup 2.x (com.lxj.xpopup.core.CenterPopupView): content centred, scaling in. */
package com.lxj.xpopup.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    Animator createInAnimator(View content) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(content, "alpha", 0, 1),
                ObjectAnimator.ofFloat(content, "scaleX", 0.85f, 1),
                ObjectAnimator.ofFloat(content, "scaleY", 0.85f, 1));
        return set;
    }
}
