/*
 * Swipeable media pager that shows an optional video followed by pictures in a BannerViewPager,
 * with a "current/total" text indicator and optional height changes per page. setData(EduItemBean)
 * collects the banner and the pictures, and the three-argument setData wraps them into
 * ImageOrVideoBean pages and records the picture URLs. The private setData then builds the banner.
 * Call setSetting before setData, because the holders read its flags when they are created and the
 * first height update checks mIsChangeHeight. The page-change callbacks share the scroll flags and
 * mVideo with the click handler.
 */
package com.renvemex.education.common.Component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.ImageOrVideoBean;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.common.View.AnimateViewWrapper;
import com.renvemex.education.common.View.Banner.ImageOrVideoHolder;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.util.AutoPlayUtils;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class ComponentImageVideosView extends RelativeLayout {


    // 成员
    private boolean mIsVideoAutoPlay;
    private boolean mIsChangeHeight;

    private RelativeLayout mRlContainer;
    private BannerViewPager mBanner;
    private TextView mTvIndicator;
    /**
     * Wraps the container so ObjectAnimator can animate its size through the "height" property
     * name.
     */
    private AnimateViewWrapper mAnimateBanner;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private ImageView mIv5;
    private ImageView mIv6;
    private ImageView mIv7;
    private ImageView mIv8;
    private ImageView mIv9;

    /**
     * Pages in display order, with the video first when present and then the pictures. The
     * indicator and the height logic read this list.
     */
    private List<ImageOrVideoBean> mResources;
    /**
     * File URLs of the pictures only, so index 0 is the first picture even when a video page comes
     * before it. The list is handed to the click listener.
     */
    List<String> mUrls = new ArrayList<>();


    // 初始化
    public ComponentImageVideosView(Context context) {
        this(context, null);
    }

    public ComponentImageVideosView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentImageVideosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_imagevideos, this, true);
        mRlContainer = findViewById(R.id.rl_container);
        mBanner = findViewById(R.id.banner);
        mTvIndicator = findViewById(R.id.tv_indicator);
        mAnimateBanner = new AnimateViewWrapper(mRlContainer);

    }

    public void setSetting(boolean isVideoAutoPlay, boolean isChangeHeight) {
        mIsVideoAutoPlay = isVideoAutoPlay;
        mIsChangeHeight = isChangeHeight;
    }

    public void setData(EduItemBean bean) {
        // Items are sized against the full screen width in pixels.
        int maxSize = DisplayInfoUtils.getInstance().getWidthPixels();
        List<ResourceBean> pictures = new ArrayList<>();
        // The banner image is used only if it has a non-empty id, and it is placed before the
        // other pictures.
        if (bean.getBanner() != null && !TextUtils.isEmpty(bean.getBanner().getId())) {
            pictures.add(bean.getBanner());
        }
        if (ArrayAndListUtils.isListNotEmpty(bean.getPics())) {
            pictures.addAll(bean.getPics());
        }
        // Only the first video becomes a page, and any further videos are dropped.
        VideoBean video = ArrayAndListUtils.isListNotEmpty(bean.getVideos()) ? bean.getVideos().get(0) : null;
        setData(pictures, video, maxSize);
    }


    // 视频图片
    public void setData(List<ResourceBean> pictures, VideoBean video, int maxSize) {

        List<ImageOrVideoBean> imageOrVideoBeanList = new ArrayList<>();
        // 视频
        VideoBean videoBean;
        // Stored so the click and page-change handlers know whether page 0 is a video.
        mVideo = video;
        if (video != null) {
            videoBean = video;
            imageOrVideoBeanList.add(new ImageOrVideoBean(videoBean, maxSize));
        }
        // Cleared before refilling so repeated setData calls do not add URLs on top of old ones.
        mUrls.clear();
        // 图片
        for (ResourceBean r : pictures) {
            imageOrVideoBeanList.add(new ImageOrVideoBean(r, maxSize));
            mUrls.add(r.getFile());
        }
        setData(imageOrVideoBeanList);
    }

    /**
     * Stores the pages, then either hides the container when the list is empty or configures and
     * creates the banner. After the banner is created, it is moved to its current item, and the
     * indicator and height are synced without animation.
     */
    private void setData(List<ImageOrVideoBean> list) {
        mResources = list;
        if (ArrayAndListUtils.isListEmpty(list)) {
            VisibleUtils.setGONE(mRlContainer);
        } else {
            VisibleUtils.setVISIBLE(mRlContainer);
            mBanner
                    .setIndicatorVisibility(INVISIBLE)
                    .setHolderCreator(() -> {
                        // The autoplay and height flags are read at the moment each holder is
                        // created.
                        ImageOrVideoHolder holder = new ImageOrVideoHolder(mIsVideoAutoPlay, mIsChangeHeight);
                        holder.setOnImageOrVideoHolderListener(new ImageOrVideoHolder.OnImageOrVideoHolderListener() {
                            @Override
                            public void onClickImage(ImageView iv) {
                                if (mListener != null) {
                                    // Banner positions count the video page, so one is subtracted
                                    // when a video exists to get an index into mUrls. For example,
                                    // with a video, tapping page 2 reports picture index 1.
                                    int position = getCurrentPosition();
                                    if (mVideo != null) {
                                        position = position - 1;
                                    }
                                    mListener.onThumbPictureClick(position, iv, mUrls);
                                }
                            }

                            @Override
                            public void onClickVideo() {
                                if (mListener != null && mVideo != null) {
                                }
                            }
                        });
                        return holder;
                    })
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            // Direction is taken from the pixel offset while scrolling: a falling
                            // offset means moving right and a rising one means moving left. A
                            // previous value of exactly 0 sets no direction.
                            if (mIsScrolling) {
                                if (mLastScrollValue != 0) {
                                    if (mLastScrollValue > positionOffsetPixels) { //递减，向右侧滑动
                                        mIsScrollRight = true;
                                        mIsScrollLeft = false;
                                    } else if (mLastScrollValue < positionOffsetPixels) { //递增，向左滑动
                                        mIsScrollLeft = true;
                                        mIsScrollRight = false;
                                    } else {
                                        mIsScrollLeft = mIsScrollRight = false;
                                    }
                                }
                            }
                            // Recorded on every callback, even outside a scroll, so the next
                            // comparison uses the latest offset.
                            mLastScrollValue = positionOffsetPixels;
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // The indicator and the animated height follow the page only while
                            // onPageScrollStateChanged has marked a scroll in progress.
                            if (mIsScrolling) {
                                setCurrentIndex(position);
                                updateIndicator(position);
                                updatePositionHeight(position, true);
                            }
                            // Leaving page 0 pauses videos only when this view has its own video,
                            // which always sits on page 0.
                            if (position != 0) {
                                if (mVideo != null) { //自身的视频
                                    AutoPlayUtils.pauseAllVideos(1f);
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            // Any state other than idle (dragging or settling) counts as
                            // scrolling. Returning to idle also clears both direction flags.
                            if (state == ViewPager.SCROLL_STATE_IDLE) {
                                mIsScrolling = false;
                            } else {
                                mIsScrolling = true;
                            }
                            if (state == ViewPager.SCROLL_STATE_IDLE) {
                                mIsScrollLeft = mIsScrollRight = false;
                            }
                        }
                    })
                    .setCanLoop(false)  // 不循环
                    .setAutoPlay(false).create(mResources);

            // 定位
            mBanner.setCurrentItem(getCurrentPosition());

            // 更新指示器
            updateIndicator(getCurrentPosition());

            // 设置高度
            updatePositionHeight(getCurrentPosition(), false);
        }
    }


    // 当前索引
    final int getCurrentPosition() {
        // Banner page index, including the video page when there is one.
        return mBanner.getCurrentItem();
    }
    private void setCurrentIndex(int index) {
    }

    /**
     * Zero or one page hides the indicator. Otherwise it shows a position counted from 1, so page
     * 0 of 3 shows "1/3".
     */
    private void updateIndicator(int p) {
        if (ArrayAndListUtils.isListEmpty(mResources)) {
            VisibleUtils.setINVISIBLE(mTvIndicator);
        } else {
            if (mResources.size() == 1) {
                VisibleUtils.setINVISIBLE(mTvIndicator);
            } else {
                VisibleUtils.setVISIBLE(mTvIndicator);
                String indicatorWord = (p + 1) + "/" + mResources.size();
                mTvIndicator.setText(indicatorWord);
            }
        }
    }

    // 滑动过程中控制器
    private boolean mIsScrolling = false;
    private boolean mIsScrollLeft = false;
    private boolean mIsScrollRight = false;
    /**
     * The first drag sample is compared with -1, which any offset of 0 or more exceeds, so that
     * sample counts as a leftward move.
     */
    private int mLastScrollValue = -1;

    private void updatePositionHeight(int position, boolean isAnimate) {
        float height = getPositionHeight(position);
        updateBannerHeight((int) height, isAnimate);
    }

    private void updateBannerHeight(int height, boolean isAnimate) {
        // With height changes off, neither the animated path nor the direct path touches the
        // container size.
        if (!mIsChangeHeight) return;
        if (isAnimate) {
            // The animated path runs through the wrapper for 400 ms, starting from its current
            // height. The direct path writes the layout params at once and is used for the first
            // layout.
            ObjectAnimator animator = ObjectAnimator.ofInt(mAnimateBanner, "height", mAnimateBanner.getHeight(), height);
            if (animator != null) {
                animator.setDuration(400);
                animator.start();
            }
        } else {
            LayoutParams layoutParams = (LayoutParams) mRlContainer.getLayoutParams();
            layoutParams.height = height;
            mRlContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * A position inside the list uses that page's own height. A position past the end gives a
     * square the size of the first page's max width, or of the screen width if that width is not
     * positive. An empty list yields 0.
     */
    private int getPositionHeight(int position) {
        int maxHeight;
        if (ArrayAndListUtils.isListEmpty(mResources)) {
            maxHeight = 0;
        } else {
            if (position < mResources.size()) { //图片
                maxHeight = getResourceHeight(mResources.get(position));
            } else { //空占位
                int w = mResources.get(0).getMMaxWidth();
                if (w <= 0) {
                    w = DisplayInfoUtils.getInstance().getWidthPixels();
                }
                maxHeight = w;
            }
        }
        return maxHeight;
    }

    // 获取图片高度
    public static int getResourceHeight(ImageOrVideoBean imageOrVideoBean) {
        // Height is the width scaled by the item's aspect ratio and capped at 4/3 of the width. A
        // missing dimension defaults to the width, so an item with no size comes out square. With
        // width 1080, a 1920x1080 picture gives 1080 / (1920/1080) = 607, and a 1080x2400 picture
        // gives 2400, which is capped to 1440.
        float maxWidth;
        if (imageOrVideoBean.getMMaxWidth() > 0) {
            maxWidth = imageOrVideoBean.getMMaxWidth();
        } else {
            maxWidth = DisplayInfoUtils.getInstance().getWidthPixels();
        }
        int width = (int) maxWidth;
        int maxHeight = (int) (width / 0.75f); // 3:4, 3横, 4竖

        // 实际图片高
        float height;
        int w;

        // 取出资源
        VideoBean video = imageOrVideoBean.getVideo();
        ResourceBean picture = imageOrVideoBean.getImage();

        // A video whose isImage is true falls through to the picture branch, which uses getImage.
        if (imageOrVideoBean.isVideo() && video != null && !video.isImage()) {
            // 是否有宽高
            if (video.getWidth() > 0) {
                w = video.getWidth();
            } else {
                w = width;
            }
            if (video.getHeight() > 0) {
                height = video.getHeight();
            } else {
                height = width;
            }
            height = width / (w / height);
        } else if (picture != null) { //图片
            // 是否有宽高
            if (picture.getWidth() > 0) {
                w = picture.getWidth();
            } else {
                w = width;
            }
            if (picture.getHeight() > 0) {
                height = picture.getHeight();
            } else {
                height = width;
            }
            height = width / ((float) w / height);
        } else {
            // An item with no usable video and no picture gets height 0.
            height = 0;
        }
        return (int) (Math.min(height, maxHeight));
    }


    // 监听器
    public interface OnComponentImageVideosListener {
        void onThumbPictureClick(int index, ImageView clickIV, List<String> pictureUrls);
    }

    /**
     * Read on each image tap, so taps do nothing while no listener is set.
     */
    OnComponentImageVideosListener mListener;
    VideoBean mVideo;

    public void setOnComponentImageVideosListener(OnComponentImageVideosListener listener) {
        mListener = listener;
    }

}
