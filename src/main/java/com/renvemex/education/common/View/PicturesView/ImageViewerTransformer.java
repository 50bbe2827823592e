/*
 * Tells the viewer which on-screen image view belongs to a photo id: a SparseArray entry keyed by
 * position, or one single view for every id.
 */
package com.renvemex.education.common.View.PicturesView;

import android.util.SparseArray;
import android.widget.ImageView;

import com.github.iielse.imageviewer.core.Transformer;

public class ImageViewerTransformer implements Transformer {

    private SparseArray<ImageView> mImageViews;
    private ImageView mIv;

    public ImageViewerTransformer(SparseArray<ImageView> imageViews) {
        mImageViews = imageViews;
    }

    public ImageViewerTransformer(ImageView imageView) {
        mIv = imageView;
    }

    @Override
    public ImageView getView(long id) {
        int position = Integer.parseInt(String.valueOf(id));
        // With a SparseArray, ids at or past its size fall through to the single view, which is
        // null in that mode, so null is returned.
        if (mImageViews != null && position < mImageViews.size()) {
            return mImageViews.get(position);

        } else if (mIv != null) {
            return mIv;
        }
        return null;
    }
}
