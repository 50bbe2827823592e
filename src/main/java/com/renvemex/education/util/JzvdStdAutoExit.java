/*
 * A JzvdStd player that leaves full screen on its own once playback completes.
 */
package com.renvemex.education.util;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 播放完成后自动退出全屏的播放器（配合 startFullscreenDirectly 使用）
 */
public class JzvdStdAutoExit extends JzvdStd {

    public JzvdStdAutoExit(Context context) {
        super(context);
    }

    public JzvdStdAutoExit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // backPress is called only in full screen and only after the base completion handling, so
        // a player shown inline stays as it is.
        if (screen == SCREEN_FULLSCREEN) {
            backPress();
        }
    }
}
