/* Stand-in for iielse ImageViewer 2.1.x (com.github.iielse.imageviewer.widgets.video.ExoVideoView2): the video page's surface. */
package com.github.iielse.imageviewer.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class ExoVideoView2 extends TextureView {

    public ExoVideoView2(Context context) {
        super(context);
    }

    public ExoVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
