/*
 * Wraps either an image or a video, depending on the constructor used, along with a maximum
 * display width. From whichever one is present it derives a display height and a preview URL. A
 * video flagged as an image is sized from the image field instead, and that gives height 0 when no
 * image is set.
 */
package com.renvemex.education.common.Bean;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.basic.utils.display.DisplayInfoUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ImageOrVideoBean extends BaseBean {
    private ResourceBean image;
    private VideoBean video;
    private int mMaxWidth;

    public ImageOrVideoBean(VideoBean video, int maxWidth) {
        this.video = video;
        mMaxWidth = maxWidth;
    }

    public ImageOrVideoBean(ResourceBean image, int maxWidth) {
        this.image = image;
        mMaxWidth = maxWidth;
    }

    public boolean isVideo() {
        return video != null;
    }

    public int getResourceHeight() {
        float maxResourceWidth = mMaxWidth > 0 ? mMaxWidth : DisplayInfoUtils.getInstance().getWidthPixels();
        // A non-positive maxWidth falls back to the screen width; height is capped at width /
        // 0.75, so 1080 allows at most 1440.
        float maxResourceHeight = (int) (maxResourceWidth / 0.75f);
        float calcResourceHeight = 0;

        VideoBean videoBean = getVideo();
        ResourceBean imageBean = getImage();

        if (isVideo() && !videoBean.isImage()) {
            // A missing dimension falls back to the width, so media with unknown size renders
            // square.
            float videoWidth = videoBean.getWidth() > 0 ? videoBean.getWidth() : maxResourceWidth;
            float videoHeight = videoBean.getHeight() > 0 ? videoBean.getHeight() : maxResourceWidth;
            // Keeps the aspect ratio: width 1080 and a 1920x1080 video give 1080 / 1.777, about
            // 607.
            calcResourceHeight = maxResourceWidth / (videoWidth / videoHeight);
        } else if (imageBean != null) {
            float imageWidth = imageBean.getWidth() > 0 ? imageBean.getWidth() : maxResourceWidth;
            float imageHeight = imageBean.getHeight() > 0 ? imageBean.getHeight() : maxResourceWidth;
            calcResourceHeight = maxResourceWidth / (imageWidth / imageHeight);
        }
        // Clamps tall media, so a 1000x2000 image at width 1080 gives 2160, cut to 1440.
        return (int) Math.min(calcResourceHeight, maxResourceHeight);
    }

    public String getImageUrl() {
        if (isVideo()) {
            return video.getJPG();
        } else {
            return image.getLarge();
        }
    }
}
