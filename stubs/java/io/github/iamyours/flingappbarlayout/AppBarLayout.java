/* Stand-in for FlingAppBarLayout 1.x (io.github.iamyours.flingappbarlayout.AppBarLayout): Material's AppBarLayout,
 * whose behavior already carries a fling on to the scrolling sibling. */
package io.github.iamyours.flingappbarlayout;

import android.content.Context;
import android.util.AttributeSet;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {

    public AppBarLayout(Context context) {
        super(context);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
