/*
 * Loads viewer images from the URL held by each MyPhoto: plain image views through Glide,
 * subsampling views straight from the parsed URI, and the video overload loads nothing. Both
 * overloads that read a photo cast it to MyPhoto, so any other Photo type fails with
 * ClassCastException.
 */
package com.renvemex.education.common.View.PicturesView;

import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;

public class ImageViewerGlideLoader implements ImageLoader {

    @Override
    public void load(ImageView imageView, Photo photo, RecyclerView.ViewHolder holder) {
        MyPhoto myPhoto = (MyPhoto) photo;
        String url = myPhoto.getUrl();
        Glide.with(imageView)
                .load(url)
                .placeholder(imageView.getDrawable())
                .into(imageView);
    }


    @Override
    public void load(ExoVideoView2 imageView, Photo photo, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void load(SubsamplingScaleImageView imageView, Photo photo, RecyclerView.ViewHolder holder) {
        MyPhoto myPhoto = (MyPhoto) photo;
        String url = myPhoto.getUrl();
        imageView.setImage(ImageSource.uri(Uri.parse(url)));
    }
}
