/* Stand-in for iielse ImageViewer 2.1.x (com.github.iielse.imageviewer.core): supplies the photos to show. */
package com.github.iielse.imageviewer.core;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DataProvider {
    List<Photo> loadInitial();

    void loadAfter(long key, Function1<? super List<? extends Photo>, Unit> callback);

    void loadBefore(long key, Function1<? super List<? extends Photo>, Unit> callback);
}
