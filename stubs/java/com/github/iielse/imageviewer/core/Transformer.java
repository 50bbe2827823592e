/* Stand-in for iielse ImageViewer 2.1.x (com.github.iielse.imageviewer.core): the thumbnail view a photo opens from. */
package com.github.iielse.imageviewer.core;

import android.widget.ImageView;

public interface Transformer {
    ImageView getView(long key);
}
