/*
 * Holds one banner page that shows either an image or a video player, chosen per item by
 * isVideo(). createView inflates the layout and caches both views in fields, so onBind must follow
 * createView on the same instance. onBind toggles visibility and loads the content. It can also
 * resize the shown view to the item's resource height, and it rewires click listeners to an
 * optional external listener set through setOnImageOrVideoHolderListener.
 */
package com.renvemex.education.common.View.Banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.ImageOrVideoBean;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.common.Other.BmyJzvdStd;
import com.renvemex.education.util.DelayUtils;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.JZMediaExo;
import com.zhpan.bannerview.holder.ViewHolder;

public class ImageOrVideoHolder implements ViewHolder<ImageOrVideoBean> {

    private ImageView mIv;
    private BmyJzvdStd mJzVideo;

    /**
     * 视频是否自动播放
     */
    private boolean mIsVideoAutoPlay;

    /**
     * 是否改变高度
     */
    private boolean mIsChangeHeight;

    /**
     * isVideoAutoPlay starts a video 500 ms after binding. isChangeHeight sets the shown view's
     * height to the item's resource height.
     */
    public ImageOrVideoHolder(boolean isVideoAutoPlay, boolean isChangeHeight) {
        this.mIsVideoAutoPlay = isVideoAutoPlay;
        this.mIsChangeHeight = isChangeHeight;
    }

    /**
     * Read at click time rather than bind time, so setting it after binding still takes effect.
     */
    private OnImageOrVideoHolderListener mListener;

    @Override
    public View createView(ViewGroup parent, Context context, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_image_or_video, parent, false);

        mIv = view.findViewById(R.id.iv);
        mJzVideo = view.findViewById(R.id.jz_video_component);

        return view;
    }

    @Override
    public void onBind(Context context, ImageOrVideoBean data, int position, int size) {

        boolean isVideo = data.isVideo();

        int resourceHeight = data.getResourceHeight();

        if (isVideo) {
            VisibleUtils.setVISIBLE(mJzVideo);
            VisibleUtils.setGONE(mIv);

            showVideo(data.getVideo(), resourceHeight);
        } else {
            VisibleUtils.setVISIBLE(mIv);
            VisibleUtils.setGONE(mJzVideo);

            showImage(data.getImage(), resourceHeight);
        }

        // Both views get listeners on every bind, even the hidden one, and each bind replaces the
        // listener set by the previous one.
        mIv.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickImage(mIv);
                }
            }
        });

        mJzVideo.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickVideo();
                }
            }
        });

    }

    private void showVideo(VideoBean videoBean, int resourceHeight) {
        // A null video, or one flagged as an image, leaves the player visible but not set up.
        if (videoBean == null) {
            return;
        }

        if (videoBean.isImage()) {
            return;
        }

        String thumbUrl = videoBean.getThumbnailWaterMark();
        ImageLoader.imageVideo(mJzVideo.posterImageView, thumbUrl);

        mJzVideo.setDiaryDetailStyle();
        mJzVideo.setUp(videoBean.getVideoURLStr(), "", 0, JZMediaExo.class);

        if (mIsVideoAutoPlay) {
            // The delayed task starts the same player view, with whatever URL it holds when the
            // delay ends.
            DelayUtils.doSomethingInDelayOnUiThread(500, () -> mJzVideo.startVideo());
        }

        if (mIsChangeHeight) {
            // The cast requires the player's parent to be a LinearLayout, and any other parent
            // type throws ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mJzVideo.getLayoutParams();
            params.height = resourceHeight;
            mJzVideo.setLayoutParams(params);
        }
    }

    private void showImage(ResourceBean resourceBean, int resourceHeight) {
        // A null resource leaves the image view visible, still showing whatever it showed before.
        if (resourceBean == null) {
            return;
        }

        // Loads the large variant of the resource.
        ImageLoader.imageBig(mIv, resourceBean.getLarge());

        if (mIsChangeHeight) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIv.getLayoutParams();
            params.height = resourceHeight;
            mIv.setLayoutParams(params);
        }
    }

    public void setOnImageOrVideoHolderListener(OnImageOrVideoHolderListener listener) {
        this.mListener = listener;
    }

    public interface OnImageOrVideoHolderListener {
        void onClickImage(ImageView imageView);

        void onClickVideo();
    }
}
