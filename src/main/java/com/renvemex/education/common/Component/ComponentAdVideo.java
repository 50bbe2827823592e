/*
 * An inline advertisement view that shows either a still image or a playable video for an AdBean,
 * and sends taps to the ad's universal link. The view switches between two visibility states. When
 * idle, the cover, play button, shadow and enlarge link are shown. When playing, the player and a
 * small link overlay are shown. The player's onPreparing and onComplete callbacks drive the
 * switch. Every click handler reads mAd, so setData must run before any tap.
 */
package com.renvemex.education.common.Component;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.common.Other.BmyJzvdStd;
import com.renvemex.education.module.Article.model.AdBean;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.JZMediaExo;
import com.renvemex.education.util.JzvdStdAutoExit;
import com.gcssloop.widget.RCRelativeLayout;

/**
 * 支持播放广告视频的模块
 */
public class ComponentAdVideo extends LinearLayout {
    /**
     * This is null until setData assigns it, and the click handlers below dereference it.
     */
    private AdBean mAd;

    private RelativeLayout mRlShadow;
    private LinearLayout mLlPlay; // 点击开始播放
    private LinearLayout mLlGoBig;
    private CustomRatioImageView mCrivImageView;
    private BmyJzvdStd mJzVideo;
    private RCRelativeLayout mRcrlContainer;

    /**
     * An overlay shown while the video plays. Tapping it opens the ad link.
     */
    private RCRelativeLayout mRcrlGoSmall;
    public ComponentAdVideo(Context context) {
        this(context, null);
    }

    public ComponentAdVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentAdVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Passing true for attachToRoot inflates the children directly into this LinearLayout, so
        // findViewById works on this view.
        LayoutInflater.from(context).inflate(R.layout.component_ad_video, this, true);

        mRcrlContainer = findViewById(R.id.rcrl_container);
        mCrivImageView = findViewById(R.id.criv_imgview);
        mJzVideo = findViewById(R.id.jz_video);
        mRlShadow = findViewById(R.id.rl_shadow);
        mLlPlay = findViewById(R.id.ll_play);
        mLlGoBig = findViewById(R.id.ll_go_big);
        mRcrlGoSmall = findViewById(R.id.rcrl_go_small);

        mRcrlContainer.setVisibility(VISIBLE);
        // The player starts hidden and appears only once playback begins preparing.
        VisibleUtils.setINVISIBLE(mJzVideo, mRcrlGoSmall);

        setupEvents();
    }

    private void setupEvents() {
        mJzVideo.setBmyJzvdStdListener(new BmyJzvdStd.BmyJzvdStdListener() {
            @Override
            public void onTap() {

            }

            @Override
            public void onComplete() {
                // When playback ends, the view returns to the idle state so the cover and play
                // button show again.
                VisibleUtils.setINVISIBLE(mJzVideo, mRcrlGoSmall);
                VisibleUtils.setVISIBLE(mLlPlay, mRlShadow, mLlGoBig);
            }

            @Override
            public void onPreparing() {
                // In the playing state the idle controls are set to GONE, which also frees their
                // layout space.
                VisibleUtils.setVISIBLE(mJzVideo, mRcrlGoSmall);
                VisibleUtils.setGONE(mLlPlay, mRlShadow, mLlGoBig);
            }
        });
        // 点击进入全屏
        mJzVideo.fullscreenButton.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // Resets the inline view to idle, then opens a separate fullscreen player with the
                // same video URL. FULLSCREEN_ORIENTATION is a static Jzvd field, so setting it to
                // portrait affects every player launched after this.
                String mSourceSource = mAd.getVideo().getVideoURLStr();
                VisibleUtils.setINVISIBLE(mJzVideo, mRcrlGoSmall);
                VisibleUtils.setVISIBLE(mLlPlay, mRlShadow, mLlGoBig);

                // 全屏效果
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JzvdStdAutoExit.startFullscreenDirectly(getContext(), JzvdStdAutoExit.class, mSourceSource, "");
            }
        });



        // 点击开始播放
        mLlPlay.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // Starting playback triggers onPreparing, which switches the view to the playing
                // state.
                mJzVideo.startVideo();
            }
        });

        // 进入广告链接
        mRcrlContainer.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // The container, the enlarge link and the playing overlay all open the same
                // universal link.
                BmyApp.handleUniversalLink(mAd.getUniversalLink());
            }
        });

        mLlGoBig.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                BmyApp.handleUniversalLink(mAd.getUniversalLink());
            }
        });

        // 播放中，直接点击 进入广告位
        mRcrlGoSmall.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                BmyApp.handleUniversalLink(mAd.getUniversalLink());
            }
        });
    }

    public void setData(AdBean ad) {
        mAd = ad;
        if (mAd.isVideo()) {
            // Both the cover view and the player's poster get the same thumbnail. getJPG may
            // return an empty string when no thumbnail exists.
            VideoBean video = mAd.getVideo();
            String mSourceSource = video.getVideoURLStr();
            String thumbnail = video.getJPG();
            ImageLoader.imageSmall(mCrivImageView, thumbnail);
            ImageLoader.imageSmall(mJzVideo.posterImageView, thumbnail);
            mJzVideo.setArticleComponentStyle();
            // Sets the player up in normal inline screen mode with the JZMediaExo engine. Playback
            // waits until mLlPlay is tapped.
            mJzVideo.setUp(mSourceSource, "", Jzvd.SCREEN_NORMAL, JZMediaExo.class);
            VisibleUtils.setVISIBLE(mLlGoBig, mLlPlay);
        } else {
            // For an image ad, the large image is shown and the video controls are hidden, so only
            // the container's link tap remains.
            ResourceBean image = mAd.getImage();
            ImageLoader.imageSmall(mCrivImageView, image.getLarge());
            VisibleUtils.setGONE(mLlGoBig, mLlPlay, mRcrlGoSmall);
        }
    }

}
