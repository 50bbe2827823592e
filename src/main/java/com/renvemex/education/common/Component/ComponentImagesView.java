/*
 * Shows a post's pictures, and optionally a leading video thumbnail, in one of three inflated
 * layouts: a single ratio-sized image, a 2x2 grid or a 3x3 grid. setPics builds two lists from the
 * same ResourceBean input. The first holds the thumbnail URLs drawn in the cells, with the video's
 * gif placed first. The second holds the full file URLs of the pictures only. Each layout routine
 * fills its cells in order and records the picture cells in a SparseArray keyed by picture index,
 * skipping a video cell; onClick maps a tapped cell back to that index and passes the SparseArray
 * and file list to the listener, or reports the video when the first cell holds it.
 */
package com.renvemex.education.common.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.ui.CustomSquareImageView;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.util.ImageLoader;
import com.gcssloop.widget.RCRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ComponentImagesView extends RelativeLayout implements View.OnClickListener {

    /**
     * Callbacks fired from onClick; nothing is reported until a listener is set through
     * setOnDiaryFlowImagesViewListener.
     */
    public interface OnDiaryFlowImagesViewListener {
        void onVideoClick(VideoBean video);
        /**
         * index counts pictures only, so it is both a key of imageList and a position in urlList,
         * neither of which has an entry for the video.
         */
        void onThumbPictureClick(int index, SparseArray<ImageView> imageList, List<String> urlList);
    }


    private LinearLayout mLlImages1;
    private CustomRatioImageView mCrivImages1; private ImageView mIvImages1Video;

    private LinearLayout mLlImages4;
    private CustomSquareImageView mCsivImages4_1, mCsivImages4_2, mCsivImages4_3, mCsivImages4_4; private ImageView mIvImages4Video;
    /**
     * Spacers whose visibility the grid routines set together with the cells of a partly filled
     * grid.
     */
    private Space mSpace4_1;

    private LinearLayout mLlImages9;
    private CustomSquareImageView mCsivImages9_1, mCsivImages9_2, mCsivImages9_3, mCsivImages9_4, mCsivImages9_5, mCsivImages9_6, mCsivImages9_7, mCsivImages9_8, mCsivImages9_9; private ImageView mIvImages9Video;
    private Space mSpace9_1, mSpace9_2;
    /**
     * Count badge, shown only by the 3x3 routine when bMoreCountVisible is set and there are more
     * than three items.
     */
    private RCRelativeLayout mRcrlCount;
    private TextView mTvCount;


    /**
     * Picture cells keyed by picture index, cleared and rebuilt by whichever layout routine ran
     * last; with the badge on it also holds cells that stay hidden.
     */
    private SparseArray<ImageView> mImageGroupList = new SparseArray<>();
    /**
     * Full file URLs of the pictures in input order, with no video entry, handed unchanged to
     * onThumbPictureClick.
     */
    private List<String> mUrlList = new ArrayList<>();
    private OnDiaryFlowImagesViewListener mListener;
    /**
     * Video from the last setPics call; onClick reads it to decide whether the first cell is the
     * video and whether to shift picture indexes down by one.
     */
    private VideoBean mVideo;


    public ComponentImagesView(Context context) {
        this(context, null);
    }

    public ComponentImagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this view means the found children live directly inside this
        // RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.component_images, this, true);

        mLlImages1 = (LinearLayout) view.findViewById(R.id.ll_images1);
        mCrivImages1 = (CustomRatioImageView) view.findViewById(R.id.criv_images1_1); mIvImages1Video = (ImageView) view.findViewById(R.id.iv_images1_video);

        mLlImages4 = (LinearLayout) view.findViewById(R.id.ll_images4);
        mCsivImages4_1 = (CustomSquareImageView) view.findViewById(R.id.csiv_images4_1);
        mCsivImages4_2 = (CustomSquareImageView) view.findViewById(R.id.csiv_images4_2);
        mCsivImages4_3 = (CustomSquareImageView) view.findViewById(R.id.csiv_images4_3);
        mCsivImages4_4 = (CustomSquareImageView) view.findViewById(R.id.csiv_images4_4); mIvImages4Video = (ImageView) view.findViewById(R.id.iv_images4_video);
        mSpace4_1 = (Space) view.findViewById(R.id.space4_1);

        mLlImages9 = (LinearLayout) view.findViewById(R.id.ll_images9);
        mCsivImages9_1 = (CustomSquareImageView) view.findViewById(R.id.csiv_images9_1);
        mCsivImages9_2 = (CustomSquareImageView) view.findViewById(R.id.csiv_images9_2);
        mCsivImages9_3 = (CustomSquareImageView) view.findViewById(R.id.csiv_images9_3);
        mCsivImages9_4 = (CustomSquareImageView) view.findViewById(R.id.csiv_images9_4);
        mCsivImages9_5 = (CustomSquareImageView) view.findViewById(R.id.csiv_images9_5);
        mCsivImages9_6 = (CustomSquareImageView) view.findViewById(R.id.csiv_images9_6);
        mCsivImages9_7 = (CustomSquareImageView) view.findViewById(R.id.csiv_images9_7);
        mCsivImages9_8 = (CustomSquareImageView) view.findViewById(R.id.csiv_images9_8);
        mCsivImages9_9 = (CustomSquareImageView) view.findViewById(R.id.csiv_images9_9); mIvImages9Video = (ImageView) view.findViewById(R.id.iv_images9_video);
        mSpace9_1 = (Space) view.findViewById(R.id.space9_1);
        mSpace9_2 = (Space) view.findViewById(R.id.space9_2);
        mRcrlCount = (RCRelativeLayout) view.findViewById(R.id.rcrl_count);
        mTvCount = (TextView) view.findViewById(R.id.tv_count);

        // 设置监听
        addClickListener(mCrivImages1);
        addClickListener(mCsivImages4_1, mCsivImages4_2, mCsivImages4_3, mCsivImages4_4);
        addClickListener(mCsivImages9_1, mCsivImages9_2, mCsivImages9_3, mCsivImages9_4, mCsivImages9_5, mCsivImages9_6, mCsivImages9_7, mCsivImages9_8, mCsivImages9_9);

        // All three containers start hidden; each layout routine later makes just its own
        // container visible.
        VisibleUtils.setGONE(mLlImages1, mLlImages4, mLlImages9);
    }

    /**
     * Default style: always the 3x3 grid, with the count badge standing in for items beyond the
     * first row.
     */
    public void setPics(List<ResourceBean> pictureList, VideoBean video) {
        setPics(pictureList, video, false, true);
    }
    /**
     * Chooses the single-image or 2x2 layout for one, two or four items and draws every cell up to
     * nine without the badge.
     */
    public void setPics4WxStyle(List<ResourceBean> pictureList, VideoBean video) {
        setPics(pictureList, video, true, false);
    }

    /**
     * The count used to pick a layout includes the video gif, so a video plus three pictures gives
     * 4 and uses the 2x2 grid when style1_4 is set. A count of 1 means either one picture alone or
     * a video with no pictures; counts of 3, 5 or more go to the 3x3 grid.
     */
    public void setPics(List<ResourceBean> pictureList, VideoBean video, boolean style1_4, boolean bMoreCountVisible) {
        mVideo = video;
        // Both lists are rebuilt before any layout runs, because the routines read urlStrList and
        // a later onClick reads mUrlList.
        setUrlList(pictureList, mVideo);
        List<String> urlStrList = getUrlStrList(pictureList, mVideo);

        boolean bHaveVideo = (mVideo != null);

        // Hiding all containers first keeps a reused view from showing the previous layout next to
        // the new one.
        VisibleUtils.setGONE(mLlImages1, mLlImages4, mLlImages9);

        if (style1_4) {
            int count = urlStrList.size();
            if (count == 1) { // 单独处理只有1图
                setPicsStyle1(pictureList, mVideo);
            } else if (count == 2 || count == 4) {
                setPicsStyle4(urlStrList, bHaveVideo);
            } else {
                setPicsStyle9(urlStrList, bHaveVideo, bMoreCountVisible);
            }
        } else {
            setPicsStyle9(urlStrList, bHaveVideo, bMoreCountVisible);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (mListener != null) {
            // Ids not listed leave index at 0. The single-image cell and the first cell of each
            // grid share 0, so the index is the tapped cell's position in urlStrList.
            int index = 0;
            switch (id) {
                case R.id.criv_images1_1: {
                    index = 0;
                } break;

                case R.id.csiv_images4_1:
                case R.id.csiv_images9_1: {
                    index = 0;
                } break;
                case R.id.csiv_images4_2:
                case R.id.csiv_images9_2: {
                    index = 1;
                } break;
                case R.id.csiv_images4_3:
                case R.id.csiv_images9_3: {
                    index = 2;
                } break;
                case R.id.csiv_images4_4:
                case R.id.csiv_images9_4: {
                    index = 3;
                } break;
                case R.id.csiv_images9_5: {
                    index = 4;
                } break;
                case R.id.csiv_images9_6: {
                    index = 5;
                } break;
                case R.id.csiv_images9_7: {
                    index = 6;
                } break;
                case R.id.csiv_images9_8: {
                    index = 7;
                } break;
                case R.id.csiv_images9_9: {
                    index = 8;
                } break;
            }

            // Example: a video and two pictures; tapping the second grid cell gives index 1,
            // lowered to 0, which is the first picture's key in mImageGroupList and its position
            // in mUrlList.
            if (index == 0 && mVideo != null) { // Video
                mListener.onVideoClick(mVideo);
            } else { // Picture
                if (mVideo != null) { // Video增加一张，则其他图片需要-1
                    index -= 1;
                }
                mListener.onThumbPictureClick(index, mImageGroupList, mUrlList);
            }
        }
    }



    private void addClickListener(ImageView... ivList) {
        for (ImageView iv : ivList) {
            iv.setOnClickListener(this);
        }
    }

    /**
     * Each picture's file URL goes in, in input order and never a video entry, so positions here
     * match the picture indexes onClick reports.
     */
    private void setUrlList(List<ResourceBean> pictureList, VideoBean video) {
        mUrlList.clear();

        for (int i = 0; i < pictureList.size(); i ++) {
            ResourceBean resource = pictureList.get(i);
            String file = resource.getFile();
            mUrlList.add(file);
        }
    }

    /**
     * Each picture contributes its getWxApp value; the video gif is inserted at position 0 so the
     * video always takes the first cell.
     */
    private List<String> getUrlStrList(List<ResourceBean> pictureList, VideoBean video) {
        List<String> urlStrList = new ArrayList<>();
        for (ResourceBean resource : pictureList) {
            urlStrList.add(resource.getWxApp());
        }
        if (video != null) {
            urlStrList.add(0, video.getGif());
        }
        return urlStrList;
    }

    /**
     * The image is the video gif when there is a video, otherwise the first picture's medium URL
     * rather than its thumbnail; width and height default to 1 and come from the same source.
     * setPics calls this only when there is exactly one item, so the empty-string branch is not
     * reached from there.
     */
    private void setPicsStyle1(List<ResourceBean> pictureList, VideoBean video) {
        VisibleUtils.setVISIBLE(mLlImages1);

        mImageGroupList.clear();

        boolean bHaveVideo = (video != null);
        String imgUrlStr;
        float imgWidth = 1, imgHeight = 1;

        if (video != null) {
            imgUrlStr = video.getGif();
            imgWidth = video.getWidth();
            imgHeight = video.getHeight();
        } else {
            if (ArrayAndListUtils.isListNotEmpty(pictureList)) {
                imgUrlStr = pictureList.get(0).getMedium();
                imgWidth = pictureList.get(0).getWidth();
                imgHeight = pictureList.get(0).getHeight();
            } else {
                imgUrlStr = "";
            }
        }


        VisibleUtils.setVISIBLE(mCrivImages1);
        // The play icon is made invisible, not gone, when there is no video.
        mIvImages1Video.setVisibility(VisibleUtils.getVisibleOrInvisible(bHaveVideo));
        ImageLoader.imageSmall(mCrivImages1, imgUrlStr);

        // 高宽比超过 1000:670 时，按 670 * 1000(等比) 显示
        if (imgWidth != 0 && imgHeight != 0) {
            // Example: 670 wide by 2000 tall gives about 2.99, above 1000/670 (about 1.49), so the
            // cell is capped at 1000:670; 800 by 600 gives 0.75 and weights 600:800. Fractional
            // sizes are truncated by the cast. When either size is 0 the weights from the previous
            // call are kept.
            if (imgHeight / imgWidth > 1000.0 / 670.0) {
                mCrivImages1.setVerticalWeight(1000);
                mCrivImages1.setHorizontalWeight(670);
            } else {
                mCrivImages1.setVerticalWeight((int) imgHeight);
                mCrivImages1.setHorizontalWeight((int) imgWidth);
            }
        }

        // 最后添加 - 点击事件
        if (!bHaveVideo) {
            // A video here is reported through onVideoClick, so the cell is registered as picture
            // 0 only when there is no video.
            mImageGroupList.append(0, mCrivImages1);
        }

    }

    /**
     * setPics only calls this with two or four items, the first of which may be the video gif.
     */
    private void setPicsStyle4(List<String> urlStrList, boolean bHaveVideo) {
        VisibleUtils.setVISIBLE(mLlImages4);

        // Cells are reset to gone, then the slots to reserve are made invisible so they keep their
        // space, and finally the filled cells are made visible. With two items only the first row
        // is reserved.
        VisibleUtils.setGONE(mCsivImages4_1, mCsivImages4_2, mCsivImages4_3, mCsivImages4_4, mSpace4_1);

        int count = urlStrList.size();

        if (count == 1 || count == 2) {
            VisibleUtils.setINVISIBLE(mCsivImages4_1, mCsivImages4_2);
        } else if (count == 3 || count == 4) { // 图片为3时，补充一个不可见
            VisibleUtils.setINVISIBLE(mCsivImages4_1, mCsivImages4_2, mCsivImages4_3, mCsivImages4_4);
            VisibleUtils.setINVISIBLE(mSpace4_1);
        }


        mIvImages4Video.setVisibility(VisibleUtils.getVisibleOrInvisible(bHaveVideo));

        mImageGroupList.clear();

        // 最后添加 - 点击事件
        int nextIndex = 0;
        // nextIndex is the picture index: it moves past the first cell only when that cell is a
        // picture, so with a video the second cell gets key 0.
        if (count >= 1) {
            VisibleUtils.setVISIBLE(mCsivImages4_1);
            ImageLoader.imageSmall(mCsivImages4_1, urlStrList.get(0));
            if (!bHaveVideo) {
                mImageGroupList.append(nextIndex, mCsivImages4_1);
                nextIndex ++;
            }
        }

        if (count >= 2) {
            VisibleUtils.setVISIBLE(mCsivImages4_2);
            ImageLoader.imageSmall(mCsivImages4_2, urlStrList.get(1));
            mImageGroupList.append(nextIndex, mCsivImages4_2);
            nextIndex ++;
        }

        if (count >= 3) {
            VisibleUtils.setVISIBLE(mCsivImages4_3);
            ImageLoader.imageSmall(mCsivImages4_3, urlStrList.get(2));
            mImageGroupList.append(nextIndex, mCsivImages4_3);
            nextIndex ++;
        }

        if (count >= 4) {
            VisibleUtils.setVISIBLE(mCsivImages4_4);
            ImageLoader.imageSmall(mCsivImages4_4, urlStrList.get(3));
            // nextIndex is not advanced after the last cell because nothing reads it afterwards.
            mImageGroupList.append(nextIndex, mCsivImages4_4);
        }
    }

    /**
     * Shows at most nine items; entries past the ninth are neither drawn nor registered. With
     * bMoreCountVisible only the first row is drawn and the total goes on the badge.
     */
    private void setPicsStyle9(List<String> urlStrList, boolean bHaveVideo, boolean bMoreCountVisible) {
        VisibleUtils.setVISIBLE(mLlImages9);

        VisibleUtils.setGONE(mCsivImages9_1, mCsivImages9_2, mCsivImages9_3,
                mCsivImages9_4, mCsivImages9_5, mCsivImages9_6,
                mCsivImages9_7, mCsivImages9_8, mCsivImages9_9,
                mSpace9_1, mSpace9_2, mRcrlCount);

        int count = urlStrList.size();
        // Counts 1 to 3 reserve the whole first row. Counts 4 to 9 without the badge reserve the
        // last row in use and show the spacers; with the badge nothing past row one is reserved. A
        // count of 0 or above 9 matches no case.
        switch (count) {
            case 1: case 2: case 3: {
                VisibleUtils.setINVISIBLE(mCsivImages9_1, mCsivImages9_2, mCsivImages9_3);
            } break;
            case 4: case 5: case 6: {
                if (!bMoreCountVisible) {
                    VisibleUtils.setINVISIBLE(mCsivImages9_4, mCsivImages9_5, mCsivImages9_6);
                    VisibleUtils.setVISIBLE(mSpace9_1);
                }
            } break;
            case 7: case 8: case 9: {
                if (!bMoreCountVisible) {
                    VisibleUtils.setINVISIBLE(mCsivImages9_7, mCsivImages9_8, mCsivImages9_9);
                    VisibleUtils.setVISIBLE(mSpace9_1);
                    VisibleUtils.setVISIBLE(mSpace9_2);
                }
            } break;
        }

        mIvImages9Video.setVisibility(VisibleUtils.getVisibleOrInvisible(bHaveVideo));

        mImageGroupList.clear();

        // 最后添加 - 点击事件
        int nextIndex = 0;
        if (count >= 1) {
            VisibleUtils.setVISIBLE(mCsivImages9_1);
            ImageLoader.imageSmall(mCsivImages9_1, urlStrList.get(0));
            if (!bHaveVideo) {
                mImageGroupList.append(nextIndex, mCsivImages9_1);
                nextIndex ++;
            }
        }

        if (count >= 2) {
            VisibleUtils.setVISIBLE(mCsivImages9_2);
            ImageLoader.imageSmall(mCsivImages9_2, urlStrList.get(1));
            mImageGroupList.append(nextIndex, mCsivImages9_2);
            nextIndex ++;
        }

        if (count >= 3) {
            VisibleUtils.setVISIBLE(mCsivImages9_3);
            ImageLoader.imageSmall(mCsivImages9_3, urlStrList.get(2));
            mImageGroupList.append(nextIndex, mCsivImages9_3);
            nextIndex ++;
        }

        // With the badge on, cells 4 to 9 stay gone and load no image but are still registered, so
        // indexes keep counting; five pictures and no video give keys 0 to 4 while three cells
        // show.
        if (count >= 4) {
            if (!bMoreCountVisible) {
                VisibleUtils.setVISIBLE(mCsivImages9_4);
                ImageLoader.imageSmall(mCsivImages9_4, urlStrList.get(3));
            }
            mImageGroupList.append(nextIndex, mCsivImages9_4);
            nextIndex ++;
        }

        if (count >= 5) {
            if (!bMoreCountVisible) {
                VisibleUtils.setVISIBLE(mCsivImages9_5);
                ImageLoader.imageSmall(mCsivImages9_5, urlStrList.get(4));
            }
            mImageGroupList.append(nextIndex, mCsivImages9_5);
            nextIndex ++;
        }

        if (count >= 6) {
            if (!bMoreCountVisible) {
                VisibleUtils.setVISIBLE(mCsivImages9_6);
                ImageLoader.imageSmall(mCsivImages9_6, urlStrList.get(5));
            }
            mImageGroupList.append(nextIndex, mCsivImages9_6);
            nextIndex ++;
        }

        if (count >= 7) {
            if (!bMoreCountVisible) {
                VisibleUtils.setVISIBLE(mCsivImages9_7);
                ImageLoader.imageSmall(mCsivImages9_7, urlStrList.get(6));
            }
            mImageGroupList.append(nextIndex, mCsivImages9_7);
            nextIndex ++;
        }

        if (count >= 8) {
            if (!bMoreCountVisible) {
                VisibleUtils.setVISIBLE(mCsivImages9_8);
                ImageLoader.imageSmall(mCsivImages9_8, urlStrList.get(7));
            }
            mImageGroupList.append(nextIndex, mCsivImages9_8);
            nextIndex ++;
        }

        if (count >= 9) {
            if (!bMoreCountVisible) {
                VisibleUtils.setVISIBLE(mCsivImages9_9);
                ImageLoader.imageSmall(mCsivImages9_9, urlStrList.get(8));
            }
            mImageGroupList.append(nextIndex, mCsivImages9_9);
        }

        // The badge shows count, which includes the video, so a video with four pictures shows 5,
        // and twelve pictures show 12.
        if (bMoreCountVisible && count > 3) {
            VisibleUtils.setVISIBLE(mRcrlCount);
            mTvCount.setText(String.valueOf(count));
        }
    }


    /**
     * Replaces any earlier listener; while none is set, onClick does nothing.
     */
    public void setOnDiaryFlowImagesViewListener(OnDiaryFlowImagesViewListener listener) {
        this.mListener = listener;
    }
}
