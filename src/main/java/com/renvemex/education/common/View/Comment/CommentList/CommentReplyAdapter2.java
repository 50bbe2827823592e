/*
 * Binds each reply under a top-level comment into a row of R.layout.item_comment_reply2. A row
 * holds the commenter's avatar and nickname, one highlighted text line and a like icon with a
 * count. convert builds the text line from an optional reply prefix, the trimmed message and the
 * created time. It then asks getHighlightTexts for the entries to tint, passing the same name and
 * time strings it put into the text. The top comment given to the constructor decides when the
 * reply prefix is left out.
 */
package com.renvemex.education.common.View.Comment.CommentList;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.StringUtils;
import com.renvemex.education.util.WRHighlightTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyAdapter2 extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    /**
     * Top-level comment these replies belong to. Its commenter must be non-null whenever a reply
     * has a reply-to user, because convert reads that commenter's nickname.
     */
    private CommentBean mTopComment;
    /**
     * Only selects the colour of the like count.
     */
    private boolean mIsBlackBlueStyle;

    public CommentReplyAdapter2(CommentBean topComment, boolean isBlackBlueStyle) {
        super(R.layout.item_comment_reply2);
        mTopComment = topComment;
        mIsBlackBlueStyle = isBlackBlueStyle;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        RCImageView rcivAvatar = helper.getView(R.id.rciv_avatar);
        TextView tvNickname = helper.getView(R.id.tv_nickname);
        WRHighlightTextView wrHighlightTextView = helper.getView(R.id.wr_htv_content);
        RelativeLayout rlLike = helper.getView(R.id.rl_like);
        ImageView ivLike = helper.getView(R.id.iv_like);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);

        // User
        if (item.getCommenter() != null) {
            ImageLoader.userIcon(rcivAvatar, item.getCommenter().getHeadimgurl());
            tvNickname.setText(item.getCommenter().getNickname());
            tvNickname.requestLayout();
        }


        String createdTimeFormat;
        // A null or empty formatted time falls back to a fixed "just now" label, so the time text
        // is never empty.
        if (TextUtils.isEmpty(item.getCreatedFormat())) {
            createdTimeFormat = "刚刚";
        } else {
            createdTimeFormat = item.getCreatedFormat();
        }
        String commentMsg = StringUtils.trimLines(item.getContent());


        // Trimmed nickname of the commenter, or empty when there is no commenter. The reply-to
        // nickname is compared against it untrimmed.
        String commenterUserName = item.getCommenter() != null ? item.getCommenter().getNickname().trim() : "";
        UserBean replyUser = item.getReplyToUser();
        // The prefix appears only when the reply targets someone other than both this author and
        // the top comment's author. Example: under C's comment, A replying to B gives "回复 B :
        // text<space>time", while A replying to C gives just "text<space>time".
        if (replyUser != null && !replyUser.getNickname().equals(commenterUserName)
                && !replyUser.getNickname().equals(mTopComment.getCommenter().getNickname())) {
            String replyUserName = replyUser.getNickname().trim();
            wrHighlightTextView.setHighlightTexts(getHighlightTexts(replyUserName, createdTimeFormat));
            // U+2000 is a wide space that separates the message from the time.
            wrHighlightTextView.setText("回复 " + replyUserName + " : " + commentMsg + "\u2000" + createdTimeFormat);
        } else {
            wrHighlightTextView.setHighlightTexts(getHighlightTexts(null, createdTimeFormat));
            wrHighlightTextView.setText(commentMsg + "\u2000" + createdTimeFormat);
        }

        ivLike.setImageResource(item.isLiked() ? R.drawable.ic_eduitem_like_select : R.drawable.ic_eduitem_like_unselect);
        tvLikeCount.setTextColor(ResUtils.getColor(mIsBlackBlueStyle ? R.color.text_like_black_blue : R.color.text_black));
        // A count of zero or less hides the view instead of showing 0.
        if (item.getLikesCount() > 0) {
            tvLikeCount.setText(item.getLikesCount() + "");
            VisibleUtils.setVISIBLE(tvLikeCount);
        } else {
            VisibleUtils.setGONE(tvLikeCount);
        }
    }

    /**
     * Returns at most two entries, in fixed order: the reply name, then the date, both in the
     * light gray colour. Each is skipped when null or empty, so passing null for the name yields
     * only the date entry.
     */
    public List<WRHighlightTextView.WRHighlightTextBean> getHighlightTexts(String replyUser, String date) {
        List<WRHighlightTextView.WRHighlightTextBean> result = new ArrayList<>();

        int textColor = ResUtils.getColor(R.color.text_gray_light);

        if (!TextUtils.isEmpty(replyUser)) {
            WRHighlightTextView.WRHighlightTextBean replyUserBean = new WRHighlightTextView.WRHighlightTextBean(replyUser, textColor, false, false, 1);
            result.add(replyUserBean);
        }

        if (!TextUtils.isEmpty(date)) {
            WRHighlightTextView.WRHighlightTextBean dateBean = new WRHighlightTextView.WRHighlightTextBean(date, textColor, false, true, 0.78f);
            result.add(dateBean);
        }

        return result;
    }
}
