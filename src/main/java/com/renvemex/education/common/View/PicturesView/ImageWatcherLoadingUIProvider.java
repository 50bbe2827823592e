/*
 * Holds a single wrap-content FrameLayout.LayoutParams, visible within the package, and no other
 * members.
 */
package com.renvemex.education.common.View.PicturesView;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ImageWatcherLoadingUIProvider {
    final FrameLayout.LayoutParams lpCenterInParent = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
}
