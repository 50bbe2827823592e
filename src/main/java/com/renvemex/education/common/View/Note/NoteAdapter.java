/*
 * Binds each NoteBean to an item_note row: author avatar and nickname, score stars, text,
 * image/video grid, linked relation, agree/against control and comment count. Each optional
 * section is filled or hidden per item, and both branches set the views because recycled rows keep
 * whatever an earlier item left in them. Taps on the user area, the agree/against buttons, the
 * image grid and the whole row are forwarded to a single OnNoteAdapterListener. Each forward first
 * checks that the listener is set.
 */
package com.renvemex.education.common.View.Note;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.common.Component.ComponentAgreeAgainstView;
import com.renvemex.education.common.Component.ComponentImagesView;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.view.other.NoteLinkView;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;

import java.util.List;

public class NoteAdapter extends BaseQuickAdapter<NoteBean, BaseViewHolder> {
    /**
     * convert only applies this style and never reverts it, so it should be set before rows are
     * bound.
     */
    private boolean mIsTopic100Style;
    /**
     * Null until setOnNoteAdapterListener is called; every callback checks it, so taps are dropped
     * while no listener is set.
     */
    private OnNoteAdapterListener mListener;

    public NoteAdapter() {
        super(R.layout.item_note);
    }

    public void setIsTopic100Style(boolean isTopic100Style) {
        mIsTopic100Style = isTopic100Style;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteBean item) {
        LinearLayout llContainer = helper.getView(R.id.ll_container);
        LinearLayout llUser = helper.getView(R.id.ll_user);
        RCImageView rcivAvatar = helper.getView(R.id.rciv_avatar);
        TextView tvNickname = helper.getView(R.id.tv_nickname) ;
        CustomStarView csvScore = helper.getView(R.id.csv_score);
        TextView tvContent = helper.getView(R.id.tv_content);
        ComponentImagesView componentImages = helper.getView(R.id.component_images);
        NoteLinkView noteLinkView = helper.getView(R.id.view_note_link);
        ComponentAgreeAgainstView bmyAgreeAgainstView = helper.getView(R.id.component_agree_against);
        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);

        // Runs on every bind and reapplies the same drawables and colors each time.
        if (mIsTopic100Style) {
            setupTopic100Style(csvScore, bmyAgreeAgainstView, tvContent, tvCommentCount);
            noteLinkView.setupTopic100Style();
        }

        /* 用户信息 */
        final UserBean userBean = item.getUser();
        // The else branch clears the avatar, nickname and click listener so a recycled row neither
        // shows nor opens the previous item's user.
        if (userBean != null) {
            ImageLoader.userIcon(rcivAvatar, userBean.getHeadimgurl());
            tvNickname.setText(userBean.getNickname());
            tvNickname.requestLayout();
            // Each bind replaces the previous listener, so the captured userBean is always the
            // current item's.
            llUser.setOnClickListener(new OnClickListener2() {
                @Override
                public void onClick2(View v) {
                    if (mListener != null)
                        mListener.onClickUser(userBean);
                }
            });
        } else {
            rcivAvatar.setImageDrawable(null);
            tvNickname.setText("");
            llUser.setOnClickListener(null);
        }

        /* 学币星星 */
        csvScore.setEduStarScore(item.getUserScore());            // 1、学币/星星

        /* 文本 */
        if (!TextUtils.isEmpty(item.getContent()) && !TextUtils.isEmpty(item.getContent().trim())) {
            VisibleUtils.setVISIBLE(tvContent);
            tvContent.setText(StringUtils.deleteAllLines(item.getContent()));
        } else {
            VisibleUtils.setGONE(tvContent);
        }

        /* 图片和视频列表 */
        if (item.hasPicsOrVideos()) {
            componentImages.setPics(item.getPics(), item.getVideoCover());
            VisibleUtils.setVISIBLE(componentImages);
        } else {                                                           // 2、图片L视频区域
            VisibleUtils.setGONE(componentImages);
        }

        // The link view is shown only when the note has a non-empty relation name.
        if (TextUtils.isEmpty(item.getRelationName())) {
            VisibleUtils.setGONE(noteLinkView);
        } else {
            VisibleUtils.setVISIBLE(noteLinkView);
            noteLinkView.setData(item);
        }

        /* 同意和反对 */
        bmyAgreeAgainstView.setData(item);
        // A fresh listener is attached on each bind so that it reports the item currently in this
        // row.
        bmyAgreeAgainstView.setOnComponentAgreeAgainstListener(new ComponentAgreeAgainstView.OnComponentAgreeAgainstListener() {
            @Override
            public void onClickAgree() {
                if (mListener != null)
                    mListener.onClickAgree(item);
            }

            @Override
            public void onClickAgainst() {
                if (mListener != null)
                    mListener.onClickAgainst(item);
            }
        });

        /* 评论个数 */
        if (item.getCommentsCount() > 0) {
            tvCommentCount.setText(item.getCommentsCount() + "");
            VisibleUtils.setVISIBLE(tvCommentCount);
        } else {
            VisibleUtils.setGONE(tvCommentCount);
        }

        // Thumbnail and video taps do not open a viewer here; both count as a tap on the whole
        // note, like llContainer.
        componentImages.setOnDiaryFlowImagesViewListener(new ComponentImagesView.OnDiaryFlowImagesViewListener() {
            @Override
            public void onThumbPictureClick(int position, SparseArray<ImageView> imgViewArray, List<String> urlPaths) {
                onClickItem(item);
            }

            @Override
            public void onVideoClick(VideoBean videoBean) {
                onClickItem(item);
            }
        });
        llContainer.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                onClickItem(item);
            }
        });
    }

    /**
     * Swaps in the alternate star drawables and the agree/against style, and gives the content and
     * comment count a dark text color.
     */
    private void setupTopic100Style(CustomStarView starView,
                                    ComponentAgreeAgainstView agreeAgainstView,
                                    TextView contentView,
                                    TextView commentCountView) {
        starView.setHollowStar(R.drawable.ic_star_gray_style_topic100);
        starView.setSolidStar(R.drawable.ic_star_yellow_style_topic100);

        agreeAgainstView.setTopic100Style();

        contentView.setTextColor(Color.parseColor("#362600"));
        commentCountView.setTextColor(Color.parseColor("#362600"));
    }

    private void onClickItem(NoteBean note) {
        if (mListener != null)
            mListener.onClickItem(note);
    }

    public void setOnNoteAdapterListener(OnNoteAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Row, image and video taps all arrive through onClickItem.
     */
    public interface OnNoteAdapterListener {
        void onClickItem(NoteBean note);
        void onClickAgree(NoteBean note);
        void onClickAgainst(NoteBean note);
        void onClickUser(UserBean userBean);
    }
}
