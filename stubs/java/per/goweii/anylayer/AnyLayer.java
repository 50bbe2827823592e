/* Stand-in for AnyLayer 2.x (per.goweii.anylayer): entry points for layers shown over the activity's decor view. */
package per.goweii.anylayer;

import android.content.Context;
import android.view.View;

public final class AnyLayer {

    private AnyLayer() {
    }

    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context, null);
    }

    /**
     * A layer placed next to the target view, positioned with alignment(...).
     */
    public static DialogLayer popup(View targetView) {
        return new DialogLayer(targetView.getContext(), targetView);
    }
}
