/*
 * Gives PictureSelector Glide-based image loading through one lazily created shared instance. Each
 * method loads the url into the ImageView with Glide bound to the given context. Folder covers are
 * loaded as bitmaps, and both folder covers and grid thumbnails are decoded at a fixed pixel size
 * and center-cropped.
 */
package com.renvemex.education.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector 的图片加载引擎，使用 Glide
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine sInstance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (sInstance == null) {
            sInstance = new GlideEngine();
        }
        return sInstance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    // 相册目录封面
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap decodes a single still frame, so an animated cover shows as a static image. The
        // 180x180 px override keeps the decode small.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    // 列表缩略图
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Decoded at 200x200 px and cropped to fill the view, so thumbnails keep their proportions
        // without being stretched.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
