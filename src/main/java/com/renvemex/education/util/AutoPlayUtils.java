/*
 * Starts and pauses list videos of the Jzvd player as a RecyclerView scrolls. onListPlayVideo
 * scans the visible item range and clicks the start button of the first video view that is mostly
 * on screen, but only on Wi-Fi and only when this instance's auto-play flag allows it.
 * pauseAllVideos checks the shared Jzvd.CURRENT_JZVD and pauses or releases it once too little of
 * it is visible.
 */
package com.renvemex.education.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.renvemex.education.common.Other.PublicFunction;

public class AutoPlayUtils {
    /**
     * When false, scans still run but never start a video.
     */
    private boolean mStartAutoPlay = true;

    public void setStartAutoPlay(boolean startAutoPlay) {
        mStartAutoPlay = startAutoPlay;
    }

    public void onScrollPlayVideo(RecyclerView recyclerView, int videoViewId, int firstVisibleItem, int lastVisibleItem) {
        onListPlayVideo(recyclerView, videoViewId, firstVisibleItem, lastVisibleItem);
    }

    public void onInitListPlayVideo(RecyclerView recyclerView, int videoViewId, int firstVisibleItem, int lastVisibleItem) {
        // Scans only when no player is current, so an initial pass does not replace a video that
        // already exists.
        if (Jzvd.CURRENT_JZVD == null) {
            onListPlayVideo(recyclerView, videoViewId, firstVisibleItem, lastVisibleItem);
        }
    }

    private void onListPlayVideo(RecyclerView recyclerView, int videoViewId, int firstVisibleItem, int lastVisibleItem) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        if (!JZUtils.isWifiConnected(recyclerView.getContext())) {
            return;
        }

        // Stops at the first item whose video view is visible and at least 80% on screen; later
        // items are not tried even when that one is already current.
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView == null) {
                continue;
            }

            View videoView = itemView.findViewById(videoViewId);
            if (!(videoView instanceof Jzvd) || videoView.getVisibility() != View.VISIBLE) {
                continue;
            }

            Jzvd jzVideoPlayerStandard = (Jzvd) videoView;
            if (PublicFunction.getViewVisiblePercent(jzVideoPlayerStandard) < 0.8) {
                continue;
            }

            //自动播放
            if (jzVideoPlayerStandard == Jzvd.CURRENT_JZVD) {
                return;
            }

            if (!mStartAutoPlay) {
                return;
            }

            jzVideoPlayerStandard.startButton.performClick();

            return;
        }
    }

    public static void pauseAllVideos(float percent) {
        if (Jzvd.CURRENT_JZVD == null) {
            return;
        }

        // percent uses the same visible-fraction scale as the 0.8 threshold above, and the player
        // is acted on at or below it.
        if (PublicFunction.getViewVisiblePercent(Jzvd.CURRENT_JZVD) <= percent) {
            // 如果正在播放 则暂停播放
            if (Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PLAYING) {
                // Clicking the start button of a playing player is the pause action.
                Jzvd.CURRENT_JZVD.startButton.performClick();
            }
            // 如果正在缓冲或者准备播放 则释放资源
            else if (Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PREPARED ||
                    Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PREPARING) {
                Jzvd.releaseAllVideos();
            }
        }
    }
}
