/*
 * Shows a video row as a cover image with a play overlay. Tapping the overlay plays the video
 * inline in a BmyJzvdStd. The player's listener switches between the cover state and the playing
 * state. The fullscreen button resets the row to the cover state and opens a separate full-screen
 * player for the same URL. ArticleComponentMultiItemAdapter reuses the static convert for type 3
 * rows.
 */
package com.renvemex.education.module.Article.view.component;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.common.Other.BmyJzvdStd;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.JZMediaExo;
import com.renvemex.education.util.JzvdStdAutoExit;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCRelativeLayout;

public class ACVideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    public ACVideoAdapter() {
        super(ACVideoAdapterId());
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {
        ACVideoConvert(helper, item, mContext);
    }

    public static void ACVideoConvert(BaseViewHolder holder, VideoBean item, final Context mContext) {
        RCRelativeLayout rcrl_container = holder.getView(R.id.rcrl_container);
        // Visibility is set on every bind, so a recycled container is always shown.
        rcrl_container.setVisibility(View.VISIBLE);
        final CustomRatioImageView imgView = holder.getView(R.id.criv_imgview);
        final BmyJzvdStd mJzVideo = holder.getView(R.id.jz_video);
        final RelativeLayout mRlShadow = holder.getView(R.id.rl_shadow);
        final LinearLayout mLlPlay = holder.getView(R.id.ll_play);

        final String videoUrl = item.getVideoURLStr();
        final String jpg = item.getJPG();
        // The same jpg is loaded both into the static cover and into the player's poster, so the
        // picture stays the same when the player becomes visible.
        ImageLoader.imageSmall(imgView, jpg);

        ImageLoader.imageSmall(mJzVideo.posterImageView, jpg);

        mJzVideo.setArticleComponentStyle();
        // The player is set up with the video URL and an empty title, using JZMediaExo as its
        // media engine.
        mJzVideo.setUp(videoUrl, "", 0, JZMediaExo.class);
        // Every bind starts in the cover state: player hidden, play overlay and shadow shown. This
        // keeps a recycled row from showing an earlier item's playback state.
        VisibleUtils.setINVISIBLE(mJzVideo);
        VisibleUtils.setVISIBLE(mLlPlay, mRlShadow);

        // This listener is the only code that moves the row between states. Preparing shows the
        // player, and completion restores the cover.
        mJzVideo.setBmyJzvdStdListener(new BmyJzvdStd.BmyJzvdStdListener() {
            @Override
            public void onPreparing() {
                VisibleUtils.setVISIBLE(mJzVideo);
                VisibleUtils.setGONE(mLlPlay, mRlShadow);
            }

            @Override
            public void onComplete() {
                VisibleUtils.setINVISIBLE(mJzVideo);
                VisibleUtils.setVISIBLE(mLlPlay, mRlShadow);
            }

            @Override
            public void onTap() {

            }
        });

        // The player's own fullscreen action is replaced. The inline row goes back to the cover
        // state, and a new JzvdStdAutoExit plays the same URL full screen.
        mJzVideo.fullscreenButton.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                VisibleUtils.setINVISIBLE(mJzVideo);
                VisibleUtils.setVISIBLE(mLlPlay, mRlShadow);
                // FULLSCREEN_ORIENTATION is a static field on Jzvd, so this portrait setting also
                // applies to any later full-screen Jzvd player.
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JzvdStdAutoExit.startFullscreenDirectly(mContext, JzvdStdAutoExit.class, videoUrl, "");
            }
        });

        mLlPlay.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // Starting the video leads to onPreparing, which hides the overlay and shows the
                // player.
                mJzVideo.startVideo();
            }
        });
    }

    public static int ACVideoAdapterId() {
        return R.layout.item_article_component_video;
    }
}
