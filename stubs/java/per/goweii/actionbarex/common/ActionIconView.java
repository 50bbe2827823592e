/* Stand-in for ActionBarEx 3.x common module (per.goweii.actionbarex.common): the icon action of ActionBarSuper. */
package per.goweii.actionbarex.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ActionIconView extends ImageView {

    public ActionIconView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void setIcon(Drawable icon) {
        setImageDrawable(icon);
    }
}
