/* Stand-in for iielse ImageViewer 2.1.x (com.github.iielse.imageviewer.core): one item of the viewer; itemType 1 photo, 2 subsampling, 3 video. */
package com.github.iielse.imageviewer.core;

public interface Photo {
    long id();

    int itemType();
}
