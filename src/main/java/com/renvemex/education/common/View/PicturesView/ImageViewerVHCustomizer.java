/*
 * Makes a tap on a viewer page close the viewer. initialize sets the listener on each page's root
 * view, and bind also sets it on the inner photo or subsampling view for item types 1 and 2, so a
 * tap on the page or on the image inside it dismisses. Both go through the
 * ImageViewerActionViewModel scoped to the given activity.
 */
package com.renvemex.education.common.View.PicturesView;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.github.iielse.imageviewer.ImageViewerActionViewModel;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.core.VHCustomizer;

public class ImageViewerVHCustomizer implements VHCustomizer {

    private BaseActivity mCurActivity;

    public ImageViewerVHCustomizer(BaseActivity curActivity) {
        mCurActivity = curActivity;
    }

    @Override
    public void bind(int type, Photo photo, RecyclerView.ViewHolder viewHolder) {
        View view = null;
        // 1: photo item, 2: subsampling item
        if (type == 1) {
            view = viewHolder.itemView.findViewById(R.id.photoView);
        } else if (type == 2) {
            view = viewHolder.itemView.findViewById(R.id.subsamplingView);
        }
        if (view != null) {
            view.setOnClickListener(new OnClickListener2() {
                @Override
                public void onClick2(View v) {
                    if (mCurActivity != null) {
                        // ViewModelProvider scoped to the activity returns the same ViewModel
                        // instance on each call, so every page dismisses through one shared model.
                        new ViewModelProvider(mCurActivity).get(ImageViewerActionViewModel.class).dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void initialize(int type, RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mCurActivity != null) {
                    new ViewModelProvider(mCurActivity).get(ImageViewerActionViewModel.class).dismiss();
                }
            }
        });
    }
}
