/* Stand-in for iielse ImageViewer 2.1.x (com.github.iielse.imageviewer.core): customises each page holder. */
package com.github.iielse.imageviewer.core;

import androidx.recyclerview.widget.RecyclerView;

public interface VHCustomizer {
    void initialize(int type, RecyclerView.ViewHolder viewHolder);

    void bind(int type, Photo data, RecyclerView.ViewHolder viewHolder);
}
