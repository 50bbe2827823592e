/* Stand-in for iielse ImageViewer 2.1.x (com.github.iielse.imageviewer.core): viewer page and drag events. */
package com.github.iielse.imageviewer.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewerCallback {
    void onInit(RecyclerView.ViewHolder viewHolder);

    void onPageSelected(int position, RecyclerView.ViewHolder viewHolder);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    void onDrag(RecyclerView.ViewHolder viewHolder, View view, float fraction);

    void onRelease(RecyclerView.ViewHolder viewHolder, View view);

    void onRestore(RecyclerView.ViewHolder viewHolder, View view, float fraction);
}
