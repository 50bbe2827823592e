/* Stand-in for AnyLayer 2.x (per.goweii.anylayer.AnimatorHelper): ready-made content animators. */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class AnimatorHelper {

    public static Animator createBottomInAnim(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", target.getMeasuredHeight(), 0);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    public static Animator createBottomOutAnim(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), target.getMeasuredHeight());
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }
}
