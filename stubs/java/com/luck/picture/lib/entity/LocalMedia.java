/* Stand-in for PictureSelector 2.5.x (com.luck.picture.lib.entity.LocalMedia): one picked image or video (Gson-serialisable). */
package com.luck.picture.lib.entity;

/**
 * Unlike the library's LocalMedia, which is Parcelable and has many more fields, this class holds
 * only these values and cannot be put in an Intent extra.
 */
public class LocalMedia {
    private String path;
    private String compressPath;
    private String androidQToPath;
    private String mimeType;
    private int width;
    private int height;
    private long duration; // 毫秒
    private boolean compressed;

    public LocalMedia() {
    }

    /**
     * path 是应用目录里的副本，Android Q 下同样可直接读取，所以 androidQToPath 与之相同
     */
    public LocalMedia(String path, String mimeType, int width, int height, long duration) {
        this.path = path;
        this.androidQToPath = path;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }
}
