/*
 * JzvdStd video player with its own layout, controls hidden by default, and a listener that hears
 * about preparing, pauses or surface taps, and automatic completion. init hides the start, retry
 * and clarity controls. The two style methods bring back start and retry, and the article style
 * also brings back fullscreen. The state overrides call the superclass first and then the
 * listener, so the listener sees the player already in its new state, and fullscreen is forced to
 * portrait.
 */
package com.renvemex.education.common.Other;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;

public class BmyJzvdStd extends JzvdStd {

    public interface BmyJzvdStdListener {
        void onPreparing();
        void onTap();
        void onComplete();
    }

    private BmyJzvdStdListener mListener;

    public void setBmyJzvdStdListener(BmyJzvdStdListener listener) {
        mListener = listener;
    }

    public BmyJzvdStd(Context context) {
        super(context);
    }

    public BmyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Alpha 0 on top of GONE keeps these controls invisible if something later sets them VISIBLE;
     * the style methods restore both the alpha and the visibility.
     */
    @Override
    public void init(Context context) {
        super.init(context);

        startButton.setAlpha(0);
        mRetryBtn.setAlpha(0);
        VisibleUtils.setGONE(startButton, mRetryBtn, clarity);
    }

    public void setDiaryDetailStyle() {
        startButton.setAlpha(1);
        mRetryBtn.setAlpha(1);
        VisibleUtils.setVISIBLE(startButton, mRetryBtn);
        VisibleUtils.setGONE(clarity);
    }

    /**
     * Same as the diary style, but the fullscreen button is also made opaque and visible.
     */
    public void setArticleComponentStyle() {
        startButton.setAlpha(1);
        mRetryBtn.setAlpha(1);
        fullscreenButton.setAlpha(1);
        VisibleUtils.setVISIBLE(startButton, mRetryBtn, fullscreenButton);
        VisibleUtils.setGONE(clarity);
    }

    public void showProgress() {
        if (loadingProgressBar.getVisibility() != View.VISIBLE) loadingProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Runs at playback end. It stops the progress timer and the gesture dialogs, moves to the
     * auto-complete state (which triggers onComplete) and drops keep-screen-on from the host
     * activity's window. It also stores a saved position of 0 for the current URL.
     */
    public void onCompletion() {
        Runtime.getRuntime().gc();
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateAutoComplete();
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), 0);
        cancelDismissControlViewTimer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_video_previdw;
    }

    /**
     * FULLSCREEN_ORIENTATION is a static on Jzvd, so setting portrait here applies to any player
     * that enters fullscreen afterwards.
     */
    @Override
    public void setScreenFullscreen() {
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        super.setScreenFullscreen();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();

        if (mListener != null) {
            mListener.onPreparing();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();

        if (mListener != null) {
            mListener.onComplete();
        }
    }

    /**
     * A pause is reported as onTap, the same callback that a surface click gives.
     */
    @Override
    public void onStatePause() {
        super.onStatePause();

        if (mListener != null) {
            mListener.onTap();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The base click handling runs for every view, but only clicks on the surface container
        // are reported as taps.
        if (v.getId() == R.id.surface_container) {
            if (mListener != null) {
                mListener.onTap();
            }
        }
    }
}
