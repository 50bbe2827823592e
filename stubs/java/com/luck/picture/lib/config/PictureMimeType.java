/* Stand-in for PictureSelector 2.5.x (com.luck.picture.lib.config.PictureMimeType): media kinds and mime type mapping. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /**
     * "video/..." 为视频，其余按图片处理
     */
    public static int getMimeType(String mimeType) {
        return mimeType != null && mimeType.startsWith("video") ? ofVideo() : ofImage();
    }
}
