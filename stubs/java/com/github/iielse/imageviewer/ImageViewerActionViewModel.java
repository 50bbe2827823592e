/* Stand-in for iielse ImageViewer 2.1.x (com.github.iielse.imageviewer.ImageViewerActionViewModel): lets pages close the viewer shown in this activity. */
package com.github.iielse.imageviewer;

import android.app.Dialog;

import androidx.lifecycle.ViewModel;

public class ImageViewerActionViewModel extends ViewModel {
    Dialog mViewer;

    public void dismiss() {
        if (mViewer != null) {
            mViewer.dismiss();
        }
    }
}
