/* Stand-in for AnyLayer 2.x (per.goweii.anylayer.Layer): base of the layers and their animator callback. */
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public abstract class Layer {

    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    public abstract void show();

    public abstract void dismiss();
}
