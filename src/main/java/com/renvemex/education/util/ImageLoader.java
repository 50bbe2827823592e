/*
 * Static helpers that start Glide loads into an ImageView. Each call picks a placeholder drawable
 * from a PlaceHolderType, an optional pixel size and, for URLs that look like GIFs, Glide's asGif
 * decoding. The named wrappers such as imageBig or userIcon only fix the placeholder type and pass
 * through image. image sends GIF-looking URLs to gif and all other URLs to a plain load. The
 * originalGlide pair differs from the others by caching every variant on disk and reporting
 * results to the caller's RequestListener. getPlaceHolderRes is the one mapping from type to
 * drawable that every placeholder-using path shares.
 */
package com.renvemex.education.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renvemex.education.R;
import com.renvemex.education.enums.PlaceHolderType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;

public class ImageLoader {


    /**
     * One drawable serves both as the placeholder while loading and as the error image on failure.
     * DiskCacheStrategy.ALL keeps both the fetched source and the transformed result on disk.
     */
    public static void originalGlide(ImageView imageView, String url, PlaceHolderType placeHolderType, RequestListener<Drawable> listener) {
        int placeHolderRes = getPlaceHolderRes(placeHolderType);

        Glide.with(imageView)
                .load(url)
                .error(placeHolderRes)
                .placeholder(placeHolderRes)
                .listener(listener)
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存原图、剪切后、
                .into(imageView);
    }

    public static void originalGlide(ImageView imageView, String url, PlaceHolderType placeHolderType, int width, int height, RequestListener<Drawable> listener) {
        // A zero or negative value in either dimension drops the resize step entirely, so a 0 by
        // 300 request behaves like the unsized overload.
        if (width <= 0 || height <= 0) {
            originalGlide(imageView, url, placeHolderType, listener);
            return;
        }

        int placeHolderRes = getPlaceHolderRes(placeHolderType);

        Glide.with(imageView)
                .load(url)
                .error(placeHolderRes)
                .placeholder(placeHolderRes)
                .override(width, height)
                .listener(listener)
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存原图、剪切后、
                .into(imageView);
    }

    public static void imageNoPlaceholder(ImageView imageView, String url) {
        // The GIF test is a plain substring match, so a URL such as "a.gif?v=2" also takes the
        // asGif branch. Neither branch sets a placeholder or an error image.
        if (url != null && url.contains(".gif")) {
            Glide.with(imageView).asGif().load(url).into(imageView);
        } else {
            Glide.with(imageView).load(url).into(imageView);
        }
    }

    public static void image(ImageView imageView, String url, PlaceHolderType placeHolderType) {
        if (url != null && url.contains(".gif")) {
            // Passing 0 by 0 makes gif skip its override step.
            gif(imageView, url, placeHolderType, 0, 0);
        } else {
            int placeHolderRes = getPlaceHolderRes(placeHolderType);
            Glide.with(imageView)
                    .load(url)
                    .error(placeHolderRes)
                    .placeholder(placeHolderRes)
                    .into(imageView);
        }
    }

    public static void image(ImageView imageView, String url, PlaceHolderType placeHolderType, int width, int height) {
        if(url != null && url.contains(".gif")){
            gif(imageView, url, placeHolderType, width, height);
        } else {
            int placeHolderRes = getPlaceHolderRes(placeHolderType);
            // The same rule as originalGlide applies here: either dimension at or below zero means
            // no override.
            if (width <= 0 || height <= 0) {
                Glide.with(imageView)
                        .load(url)
                        .error(placeHolderRes)
                        .placeholder(placeHolderRes)
                        .into(imageView);
            } else {
                Glide.with(imageView)
                        .load(url)
                        .error(placeHolderRes)
                        .placeholder(placeHolderRes)
                        .override(width, height)
                        .into(imageView);
            }
        }
    }

    public static void gif(ImageView imageView, String url, PlaceHolderType placeHolderType, int width, int height){
        int placeHolderRes = getPlaceHolderRes(placeHolderType);
        if(width <= 0 || height <= 0){
            // GIF loads set a placeholder but, unlike the non-GIF path in image, no error
            // drawable.
            Glide.with(imageView).asGif().load(url).placeholder(placeHolderRes).into(imageView);
        } else {
            Glide.with(imageView).asGif().load(url).placeholder(placeHolderRes).override(width, height).into(imageView);
        }
    }

    public static void localGif(ImageView imageView, Drawable drawable){
        // Despite the name, the drawable is loaded without asGif, so it goes through Glide's
        // default drawable path.
        Glide.with(imageView).load(drawable).into(imageView);
    }


    public static void imageBig(ImageView imageView, String url) {
        image(imageView, url, PlaceHolderType.TypeBig);
    }

    public static void imageSmall(ImageView imageView, String url) {
        image(imageView, url, PlaceHolderType.TypeSamll);
    }

    /**
     * The video type has no drawable of its own; getPlaceHolderRes maps it to the diary-home
     * placeholder.
     */
    public static void imageVideo(ImageView imageView, String url) {
        image(imageView, url, PlaceHolderType.TypeVideo);
    }

    public static void userIcon(ImageView imageView, String url) {
         image(imageView, url, PlaceHolderType.TypeUser);
    }

    public static void childBoyIcon(ImageView imageView, String url) {
        image(imageView, url, PlaceHolderType.TypeBoy);
    }

    public static void childGirlIcon(ImageView imageView, String url) {
       image(imageView, url, PlaceHolderType.TypeGirl);
    }

    public static void childIcon(ImageView imageView, String url) {
        image(imageView, url, PlaceHolderType.TypeChild);
    }

    public static void imageDiaryHomeBanner(ImageView imageView, String url) {
        image(imageView, url, PlaceHolderType.TypeDiaryHomeBanner);
    }

    public static int getPlaceHolderRes(PlaceHolderType placeHolderType) {
        int placeHolderRes;
        // Switching on a null type throws a NullPointerException before any case runs, so callers
        // must always pass a value. Any type without its own case, such as one handled only by
        // default, gets the big placeholder.
        switch (placeHolderType) {
            case TypeBig:
                placeHolderRes = R.drawable.image_holder_big;
                break;
            case TypeSamll:
                placeHolderRes = R.drawable.image_holder_small;
                break;
            case TypeUser:
                placeHolderRes = R.drawable.image_holder_user;
                break;
            case TypeBoy:
                placeHolderRes = R.drawable.image_holder_child_boy;
                break;
            case TypeGirl:
                placeHolderRes = R.drawable.image_holder_child_girl;
                break;
            case TypeChild:
                placeHolderRes = R.drawable.image_holder_child;
                break;
            case TypeDiaryHome:
                placeHolderRes = R.drawable.image_holder_diary_home;
                break;
            case TypeDiaryCollect:
                placeHolderRes = R.drawable.image_holder_diary_collect;
                break;
            case TypeDiaryHomeBanner:
                placeHolderRes = R.drawable.image_holder_diary_home_banner;
                break;
            case TypeVersionUpdate:
                placeHolderRes = R.drawable.image_holder_version_update;
                break;
            // TypeVideo and TypeDiaryHome resolve to the same drawable, so changing that resource
            // changes both.
            case TypeVideo:
                placeHolderRes = R.drawable.image_holder_diary_home;
                break;
            default:
                placeHolderRes = R.drawable.image_holder_big;
                break;
        }
        return placeHolderRes;
    }
}
