/* Stand-in for iielse ImageViewer 2.1.x (com.github.iielse.imageviewer.core): a view laid over the pages. */
package com.github.iielse.imageviewer.core;

import android.view.View;
import android.view.ViewGroup;

public interface OverlayCustomizer {
    View provideView(ViewGroup parent);
}
