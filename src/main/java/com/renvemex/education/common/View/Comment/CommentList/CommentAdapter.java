/*
 * Binds each CommentBean into an item_comment row: the commenter's avatar and nickname, the
 * content with its creation time appended, an optional pinned tag, pictures, like state, and a
 * nested list of replies. Taps are passed on through OnCommentListener and the picture callback.
 * The setters store style, type, creator flag and presenter, and convert reads them at bind time,
 * so they must be set before rows bind. Replies start at a configured count and grow by five per
 * tap, and the shown count is written back into the item so a rebound row keeps its expansion.
 */
package com.renvemex.education.common.View.Comment.CommentList;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.View.PicturesView.CustomPicturesView;
import com.renvemex.education.common.View.PicturesView.CustomPicturesViewTypeEnum;
import com.renvemex.education.enums.CommentableType;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.ConfigUtils;
import com.renvemex.education.util.CustomHighlightTextView;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.StringUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;
import com.gcssloop.widget.RCRelativeLayout;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    /**
     * Receives taps on a comment's pictures; while null, those taps are dropped.
     */
    private CustomPicturesView.Callback mCallBack;
    private OnCommentListener mCommentListener;

    /**
     * Read only by the long-press handler on replies, where it lets the subject's creator delete
     * Diary replies.
     */
    private boolean mIsCreater;
    /**
     * Selects the colours used for the content, the like count and the reply area backgrounds.
     */
    private boolean mIsBlackBlueStyle;
    private BasePresenter mPresenter;

    /**
     * Compared against CommentableType.Diary to decide whether replies may be deleted by long
     * press.
     */
    private CommentableType mType;

    public void setOnClickPicturesCallBack(CustomPicturesView.Callback callBack) {
        mCallBack = callBack;
    }

    public void setOnCommentListener(OnCommentListener commentListener) {
        mCommentListener = commentListener;
    }

    public CommentAdapter() {
        super(R.layout.item_comment);
    }

    public void setType(CommentableType type) {
        mType = type;
    }

    public void setIsCreater(boolean isCreater) {
        mIsCreater = isCreater;
    }

    public void setIsBlackBlueStyle(boolean isBlackBlueStyle) {
        mIsBlackBlueStyle = isBlackBlueStyle;
    }

    public void setPresenter(BasePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentBean item) {
        // Views are looked up from the holder on every bind, and every listener below is attached
        // again on each bind.
        RCImageView rcivAvatar = helper.getView(R.id.rciv_avatar);
        TextView tvNickname = helper.getView(R.id.tv_nickname);
        CustomStarView csvScore = helper.getView(R.id.csv_score);
        CustomHighlightTextView chtvContent = helper.getView(R.id.chtv_content);
        CustomPicturesView cpvImages = helper.getView(R.id.cpv_images);
        RCRelativeLayout rcrlTop = helper.getView(R.id.rcrl_top);
        RelativeLayout rlLike = helper.getView(R.id.rl_like);
        ImageView ivLike = helper.getView(R.id.iv_like);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        LinearLayout llReply = helper.getView(R.id.ll_reply);
        RecyclerView rvReply = helper.getView(R.id.rv_reply);
        TextView tvMoreReply = helper.getView(R.id.tv_more_reply);

        // 头像、昵称
        if (item.getCommenter() != null) {
            // Avatar, nickname and both user-click listeners are set only when a commenter is
            // present; both views report the same user through onClickUser.
            ImageLoader.userIcon(rcivAvatar, item.getCommenter().getHeadimgurl());
            tvNickname.setText(item.getCommenter().getNickname());
            tvNickname.requestLayout();

            rcivAvatar.setOnClickListener(new OnClickListener2() {
                @Override
                public void onClick2(View v) {
                    if (mCommentListener != null) {
                        mCommentListener.onClickUser(item.getCommenter());
                    }
                }
            });

            tvNickname.setOnClickListener(new OnClickListener2() {
                @Override
                public void onClick2(View v) {
                    if (mCommentListener != null) {
                        mCommentListener.onClickUser(item.getCommenter());
                    }
                }
            });
        }

        // 星星评分
        VisibleUtils.setGONE(csvScore);

        // 内容
        String created = TextUtils.isEmpty(item.getCreatedFormat()) ? "刚刚" : item.getCreatedFormat();

        // 颜色
        int contentColorId = mIsBlackBlueStyle ? R.color.text_white_gray : R.color.black;
        // Plain colour on the light style, white-gray on the black-blue style.
        chtvContent.setTextColor(ResUtils.getColor(contentColorId));

        // getContent must be non-null here; content that is only whitespace hides both the text
        // and the pinned tag.
        if (TextUtils.isEmpty(item.getContent().trim())) {
            VisibleUtils.setGONE(chtvContent);
            VisibleUtils.setGONE(rcrlTop);
        } else {
            String originalContent = StringUtils.deleteAllLines(item.getContent());
            // For pinned comments, two ideographic spaces (U+3000) are prepended so the first line
            // leaves room for the rcrlTop tag shown at its start.
            if (item.isTop()) {
                // 置顶显示TAG
                originalContent = "\u3000\u3000" + originalContent;
                VisibleUtils.setVISIBLE(rcrlTop);
            } else {
                VisibleUtils.setGONE(rcrlTop);
            }
            // Effectively final copy so the layout listener below can capture it.
            String finalOriginalContent = originalContent;

            chtvContent.setText(finalOriginalContent);

            String finalContent = finalOriginalContent + "\u2000" + created;
            chtvContent.setText(finalContent);
            chtvContent.setHightlightText(created);
            VisibleUtils.setVISIBLE(chtvContent);

            // 判断是否在同一行, 在不同行的话另开一行加创建时间, 在同一行不处理
            int indexContentAndTime = finalContent.length();
            // In the example above this is 4, the offset where the time part begins.
            int indexContent = finalOriginalContent.length();
            // The text Layout only exists after measuring, so the line check waits for a global
            // layout pass. The listener removes itself on the first pass that has a Layout, so the
            // check runs once per bind.
            chtvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (chtvContent.getLayout() != null) {
                        chtvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        int lines1 = chtvContent.getLayout().getLineForOffset(indexContentAndTime);
                        int lines2 = chtvContent.getLayout().getLineForOffset(indexContent);

                        // A different line for offset 7 than for offset 4 means the time wrapped
                        // away from the content's last line. The separator is then replaced by a
                        // newline so the whole time starts a line of its own.
                        if (lines1 != lines2) {
                            String newFianlContent = finalOriginalContent + "\n" + created;
                            chtvContent.setText(newFianlContent);
                        }
                    }
                }
            });
        }

        // 图片
        if (!ArrayAndListUtils.isListEmpty(item.getPics())) {
            cpvImages.set(item.getThumbImages(), item.getFileImages(), CustomPicturesViewTypeEnum.TypeBmy);
            cpvImages.setCallback((position, thumbImages, fileImages) -> {
                if (mCallBack != null) {
                    mCallBack.onThumbPictureClick(position, thumbImages, fileImages);
                }
            });
            VisibleUtils.setVISIBLE(cpvImages);
        } else {
            VisibleUtils.setGONE(cpvImages);
        }

        // 点赞

        ivLike.setImageResource(item.isLiked() ? R.drawable.ic_eduitem_like_select : R.drawable.ic_eduitem_like_unselect);
        // The icon reflects isLiked; the count colour follows the style.
        tvLikeCount.setTextColor(ResUtils.getColor(mIsBlackBlueStyle ? R.color.text_like_black_blue : R.color.text_black));
        // A count of zero or less hides the number and leaves only the icon.
        if (item.getLikesCount() > 0) {
            tvLikeCount.setText(item.getLikesCount() + "");
            VisibleUtils.setVISIBLE(tvLikeCount);
        } else {
            VisibleUtils.setGONE(tvLikeCount);
        }
        // Only reports the tap. The icon and count change only when the listener updates the item
        // and the row is bound again.
        rlLike.setOnClickListener(v -> {
            if (mCommentListener != null) {
                mCommentListener.onClickLike(item);
            }
        });

        initReplyView(item, llReply, rvReply, tvMoreReply);
    }


    /**
     * Both reply backgrounds are coloured even when there are no replies. A new
     * CommentReplyAdapter2 and layout manager are created on every bind.
     */
    private void initReplyView(CommentBean item, LinearLayout llReply, RecyclerView rvReply, TextView tvMoreReply) {

        int bgColorId = mIsBlackBlueStyle ? R.color.bg_black_blue_light : R.color.bg_white;
        rvReply.setBackgroundColor(ResUtils.getColor(bgColorId));
        tvMoreReply.setBackgroundColor(ResUtils.getColor(bgColorId));

        if (!ArrayAndListUtils.isListEmpty(item.getReplies())) {
            final CommentReplyAdapter2 replyAdapter = new CommentReplyAdapter2(item, mIsBlackBlueStyle);
            // The position indexes item.getReplies(), which matches the adapter because it always
            // shows a prefix of that list. Tapping your own reply reports the parent comment
            // through onClickComment; tapping anyone else's reports that reply through
            // onClickReply.
            replyAdapter.setOnItemClickListener((adapter, view, position) -> {
                CommentBean replyItem = item.getReplies().get(position);
                UserBean replyer = replyItem.getCommenter();

                if (mCommentListener != null) {
                    // Each reply's commenter must be non-null, since its id is read with no check.
                    if (UserInfoUtils.isSelf(replyer.getId())) {
                        mCommentListener.onClickComment(item);
                    } else {
                        mCommentListener.onClickReply(replyItem);
                    }
                }
            });

            // Delete is offered only for Diary comments, and only to the subject's creator or the
            // reply's author. Returning true consumes the long press in every case.
            replyAdapter.setOnItemLongClickListener((adapter, view, position) -> {
                CommentBean replyItem = replyAdapter.getData().get(position);
                boolean isSelf = UserInfoUtils.isSelf(replyItem.getCommenter().getId());

                boolean isDiary = mType == CommentableType.Diary;
                if (isDiary) {
                    if (mIsCreater || isSelf) {
                        PublicFunction.showDeleteReplyDialog(mPresenter, replyItem);
                    }
                }
                return true;
            });

            tvMoreReply.setOnClickListener(new OnClickListener2() {
                @Override
                public void onClick2(View v) {
                    onClickShowMoreReplies(item, replyAdapter, tvMoreReply);
                }
            });

            rvReply.setLayoutManager(new LinearLayoutManager(mContext));
            rvReply.setAdapter(replyAdapter);
            VisibleUtils.setVISIBLE(llReply);

            // Runs after the adapter is attached and fills it with the first batch.
            showReplyView(item, tvMoreReply, replyAdapter);
        } else {
            VisibleUtils.setGONE(llReply);
        }
    }

    /**
     * The shown count is the larger of the configured default (3 when the config is missing or not
     * positive) and the count stored on the item. Example: default 3, stored 0, 10 replies gives 3
     * shown and "展开 7 条回复". If the item had been expanded to 8, a rebind shows 8 again.
     */
    private void showReplyView(CommentBean item, TextView tvMoreReply, CommentReplyAdapter2 replyAdapter) {
        if (!ArrayAndListUtils.isListEmpty(item.getReplies())) {
            // 配置的默认回复显示数量
            Integer replyListDefault = ConfigUtils.getInstance().getReplyListDefault();
            if (replyListDefault == null || replyListDefault <= 0) {
                replyListDefault = 3;
            }

            int showReplyCount = item.getShowReplyCount() > replyListDefault ? item.getShowReplyCount() : replyListDefault;
            int replyCount = item.getReplies().size();
            if (replyCount > showReplyCount) {
                // subList returns a view backed by the item's reply list, not a copy.
                updateReplies(item, item.getReplies().subList(0, showReplyCount), replyAdapter);
                tvMoreReply.setText("展开 " + (replyCount - showReplyCount) + " 条回复");
                VisibleUtils.setVISIBLE(tvMoreReply);
            } else {
                updateReplies(item, item.getReplies(), replyAdapter);
                VisibleUtils.setGONE(tvMoreReply);
            }
        }
    }

    /**
     * Shows five more than the adapter currently holds. Example: 10 replies with 3 shown gives
     * newCount 8, so 8 are shown and the button stays. The next tap gives 13, which is at least
     * 10, so all are shown and the button is hidden.
     */
    private void onClickShowMoreReplies(CommentBean item, CommentReplyAdapter2 replyAdapter, TextView tvMoreReply) {
        int replyCount = item.getReplies().size();
        int oneMoreCount = 5;
        int newCount = replyAdapter.getData().size() + oneMoreCount;

        if (replyCount > newCount) {
            updateReplies(item, item.getReplies().subList(0, newCount), replyAdapter);
            tvMoreReply.setText("展开更多回复");
            VisibleUtils.setVISIBLE(tvMoreReply);
        } else {
            updateReplies(item, item.getReplies(), replyAdapter);
            VisibleUtils.setGONE(tvMoreReply);
        }
    }

    /**
     * Storing the size on the item is what lets showReplyView restore the same expansion after the
     * row is recycled.
     */
    private void updateReplies(CommentBean item, List<CommentBean> replyList, CommentReplyAdapter2 replyAdapter) {
        replyAdapter.setNewData(replyList);
        item.setShowReplyCount(replyList.size());
    }

    /**
     * onClickComment also fires when the user taps their own reply, and onClickReply fires for
     * other people's replies.
     */
    public interface OnCommentListener {
        void onClickComment(CommentBean item);

        void onClickUser(UserBean user);

        void onClickReply(CommentBean item);

        void onClickLike(CommentBean item);
    }
}
