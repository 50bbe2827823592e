/*
 * Binds notes for a vertical list in one of two styles, chosen for the whole adapter. The default
 * style shows the user score block, agree and against buttons and a comment count. The topic-100
 * style hides those, shows a relation link when the note has one, and applies a font colour. Each
 * bind sets every view, since holders are recycled. Taps on the card or its images, on the user
 * block and on agree or against all go to one listener. The style and spacing setters change only
 * later binds.
 */
package com.renvemex.education.module.Community.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.common.Component.ComponentAgreeAgainstView;
import com.renvemex.education.common.Component.ComponentImagesView;
import com.renvemex.education.common.Component.ComponentUserScore;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.view.other.NoteLinkView;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NoteAdapter extends BaseQuickAdapter<NoteBean, BaseViewHolder> {
    /**
     * Set only by setIsTopic100Style; nothing here turns it off.
     */
    private boolean mIsTopic100Style = false;
    /**
     * Colour string given with the topic-100 style. A null or empty value leaves the text colour
     * as the layout sets it.
     */
    private String mFontColor;

    private boolean mNeedSetHSpace = false;

    public NoteAdapter() {
        super(R.layout.item_note);
    }

    /**
     * Switches the adapter to the topic-100 style for good and stores the colour used for the note
     * text.
     */
    public void setIsTopic100Style(String fontColor) {
        mIsTopic100Style = true;
        mFontColor = fontColor;
    }

    public void setIsNeedSetHSpace(boolean isNeedSetHSpace) {
        this.mNeedSetHSpace = isNeedSetHSpace;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NoteBean item) {
        LinearLayout llContainer = helper.getView(R.id.ll_container);

        ComponentUserScore componentUserScore = helper.getView(R.id.component_user_score);
        TextView tvContent = helper.getView(R.id.tv_content);
        ComponentImagesView componentImages = helper.getView(R.id.component_images);
        NoteLinkView noteLinkView = helper.getView(R.id.view_note_link);
        ComponentAgreeAgainstView componentAgreeAgainst = helper.getView(R.id.component_agree_against);
        LinearLayout llComment = helper.getView(R.id.ll_comment);
        ImageView ivComment = helper.getView(R.id.iv_comment);
        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);
        View line = helper.getView(R.id.line);
        View lineTopic100 = helper.getView(R.id.line_topic100);

        // The link and both divider lines start hidden; the style checks below show the ones
        // needed.
        VisibleUtils.setGONE(noteLinkView, line, lineTopic100);

        // 横向间隔
        if (mNeedSetHSpace) {
            // The cast needs the item root's layout params to be LinearLayout params. Both side
            // margins become the dp_20 dimension. With the flag false, the margins from the layout
            // are left as they are.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContainer.getLayoutParams();
            layoutParams.leftMargin = (int) ResUtils.getDimens(R.dimen.dp_20);
            layoutParams.rightMargin = (int) ResUtils.getDimens(R.dimen.dp_20);
            llContainer.setLayoutParams(layoutParams);
        }

        UserBean userBean = item.getUser();
        // A note without a user gets its listener cleared, so a recycled view does not report a
        // previous note's user.
        if (userBean != null) {
            componentUserScore.setOnClickListener(new OnClickListener2() {
                @Override
                public void onClick2(View v) {
                    if (mListener != null) {
                        mListener.onClickUser(userBean);
                    }
                }
            });
        } else {
            componentUserScore.setOnClickListener(null);
        }

        // 其他部件设置 ===========================================================
        if (TextUtils.isEmpty(item.getContent()) || TextUtils.isEmpty(item.getContent().trim())) {
            // Null, empty and whitespace-only text all hide the text view. Otherwise the text goes
            // through StringUtils.deleteAllLines before display.
            VisibleUtils.setGONE(tvContent);
        } else {
            VisibleUtils.setVISIBLE(tvContent);
            tvContent.setText(StringUtils.deleteAllLines(item.getContent()));
        }

        // The images component gets both the picture list and the video cover, and is shown only
        // when the note has either.
        if (item.hasPicsOrVideos()) {
            componentImages.setPics(item.getPics(), item.getVideoCover());
            VisibleUtils.setVISIBLE(componentImages);
        } else {
            VisibleUtils.setGONE(componentImages);
        }

        // 100天话题样式下显示关联链接
        if ((mIsTopic100Style && !TextUtils.isEmpty(item.getRelationName()))) {
            // The link shows only in topic-100 style and only when the note names a relation.
            VisibleUtils.setVISIBLE(noteLinkView);
            noteLinkView.setData(item);
        } else {
            VisibleUtils.setGONE(noteLinkView);
        }

        // The agree/against listener is replaced on each bind, so its callbacks carry this bind's
        // note.
        componentAgreeAgainst.setData(item);
        componentAgreeAgainst.setOnComponentAgreeAgainstListener(new ComponentAgreeAgainstView.OnComponentAgreeAgainstListener() {
            @Override
            public void onClickAgree() {
                if (mListener != null) {
                    mListener.onClickAgree(item);
                }
            }

            @Override
            public void onClickAgainst() {
                if (mListener != null) {
                    mListener.onClickAgainst(item);
                }
            }
        });

        // A count of zero hides the number; a count of 3 shows "3".
        if (item.getCommentsCount() > 0) {
            tvCommentCount.setText("" + item.getCommentsCount());
            VisibleUtils.setVISIBLE(tvCommentCount);
        } else {
            VisibleUtils.setGONE(tvCommentCount);
        }

        // The topic-100 style shows its own divider, hides agree/against and the comment row, and
        // passes the font colour to the user score block. The default style shows the plain
        // divider and both rows.
        if (mIsTopic100Style) {
            VisibleUtils.setVISIBLE(lineTopic100);
            VisibleUtils.setGONE(componentAgreeAgainst, llComment);
            componentUserScore.setData4Topic100(item, mFontColor);
        } else {
            VisibleUtils.setVISIBLE(line);
            VisibleUtils.setVISIBLE(componentAgreeAgainst, llComment);
            componentUserScore.setData4NoteAdapter(item);
        }

        // Runs only when a colour was given through setIsTopic100Style.
        if (!TextUtils.isEmpty(mFontColor)) {
            setView4FontColor(mFontColor, tvContent);
        }

        // Tapping a thumbnail or the video acts like a card tap; the position, views and URLs
        // passed in are not used.
        componentImages.setOnDiaryFlowImagesViewListener(new ComponentImagesView.OnDiaryFlowImagesViewListener() {
            @Override
            public void onThumbPictureClick(int currentPosition, SparseArray<ImageView> sparseArray, List<String> imgUrlList) {
                onClickItem(item);
            }

            @Override
            public void onVideoClick(VideoBean mVideoBean) {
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
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    private void setView4FontColor(String fontColor, TextView tvView) {
        tvView.setTextColor(Color.parseColor(fontColor));
    }

    /**
     * Shared by card, image and video taps; does nothing when no listener is set.
     */
    private void onClickItem(final NoteBean item) {
        if (mListener != null) {
            mListener.onClickItem(item);
        }
    }


    // LISTENER =====================================================================
    private OnNoteAdapterListener mListener;

    public void setOnNoteAdapterListener(OnNoteAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for taps on the user block, the card, agree and against.
     */
    public interface OnNoteAdapterListener {
        void onClickUser(UserBean userBean);

        void onClickItem(NoteBean noteBean);

        void onClickAgree(NoteBean noteBean);

        void onClickAgainst(NoteBean noteBean);
    }
}
