/*
 * Photo item for the image viewer pairing a position id with an image URL. itemType maps the
 * subsampling flag to 1 or 2, the codes ImageViewerVHCustomizer.bind switches on, and new photos
 * start as type 1.
 */
package com.renvemex.education.common.View.PicturesView;

import com.github.iielse.imageviewer.core.Photo;

public class MyPhoto implements Photo {
    private long id;
    private String url;
    private boolean subsampling;

    @Override
    public long id() {
        return id;
    }

    @Override
    public int itemType() {
        return !subsampling ? 1 : 2;
    }

    public MyPhoto(long id, String url) {
        this.id = id;
        this.url = url;
        this.subsampling = false;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isSubsampling() {
        return subsampling;
    }

    public void setSubsampling(boolean subsampling) {
        this.subsampling = subsampling;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
