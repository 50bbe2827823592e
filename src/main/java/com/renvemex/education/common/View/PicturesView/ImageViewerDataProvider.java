/*
 * Serves a fixed list of photos to the image viewer, paging around a photo by its id. The
 * constructor wraps each URL in a MyPhoto whose id is its list position, so loadBefore and
 * loadAfter turn the id back into an index and hand over the photos before or after it. With five
 * photos and id 2, loadBefore gives indexes 0–1 and loadAfter gives 3–4.
 */
package com.renvemex.education.common.View.PicturesView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.github.iielse.imageviewer.core.DataProvider;
import com.github.iielse.imageviewer.core.Photo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ImageViewerDataProvider implements DataProvider {

    private List<Photo> myPhotos = new ArrayList<>();

    public ImageViewerDataProvider(List<String> urls) {
        myPhotos.clear();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            myPhotos.add(new MyPhoto(Long.parseLong(String.valueOf(i)), url));
        }
    }

    @Override
    public void loadAfter(long id, Function1<? super List<? extends Photo>, Unit> onLoadFinish) {
        // Relies on ids being list positions, as the constructor assigns them.
        int position = Integer.parseInt(String.valueOf(id));
        if (!ArrayAndListUtils.isListEmpty(myPhotos) && position < myPhotos.size()) {
            // subList returns a view backed by myPhotos, not a copy; the last photo yields an
            // empty list.
            onLoadFinish.invoke(myPhotos.subList(position + 1, myPhotos.size()));
        } else {
            // An id past the end, or no photos at all, reports null instead of a list.
            onLoadFinish.invoke(null);
        }
    }

    @Override
    public void loadBefore(long id, Function1<? super List<? extends Photo>, Unit> onLoadFinish) {
        int position = Integer.parseInt(String.valueOf(id));
        if (!ArrayAndListUtils.isListEmpty(myPhotos) && position < myPhotos.size()) {
            onLoadFinish.invoke(myPhotos.subList(0, position));
        } else {
            onLoadFinish.invoke(null);
        }
    }

    @Override
    public List<Photo> loadInitial() {
        return myPhotos;
    }
}
