/*
 * Renders each reply under a top-level comment as one text line with the nicknames highlighted. A
 * reply names its target only when that target differs from both the replier and the author of the
 * top comment passed to the constructor; otherwise the line reads as the replier's nickname
 * followed by the content.
 */
package com.renvemex.education.common.View.Comment.CommentList;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.CustomHighlightTextView;
import com.renvemex.education.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    private CommentBean mTopComment;
    private boolean mIsBlackBlueStyle;

    public CommentReplyAdapter(CommentBean topComment, boolean isBlackBlueStyle) {
        super(R.layout.item_comment_reply);
        this.mTopComment = topComment;
        this.mIsBlackBlueStyle = isBlackBlueStyle;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        CustomHighlightTextView replyTextView = helper.getView(R.id.chtv_reply);

        String content = StringUtils.trimLines(item.getContent());
        // Nicknames are trimmed so the text shown and the highlighted strings match.
        String commentNickname = item.getCommenter().getNickname().trim();
        UserBean replyToCommenter = item.getReplyToUser();

        // Normal and highlighted text use one color, white-gray for the dark style and black
        // otherwise.
        replyTextView.setTextColor(ResUtils.getColor(mIsBlackBlueStyle ? R.color.text_white_gray : R.color.text_black));
        replyTextView.setHighlightTextColor(ResUtils.getColor(mIsBlackBlueStyle ? R.color.text_white_gray : R.color.text_black));

        // Example: B replying to A under A's comment shows "B : text", while B replying to C shows
        // "B 回复 C : text" with both names highlighted.
        if (replyToCommenter == null || replyToCommenter.getNickname().equals(commentNickname) || replyToCommenter.getNickname().equals(mTopComment.getCommenter().getNickname())) {
            replyTextView.setHightlightText(commentNickname);
            replyTextView.setText(commentNickname + " : " + content);

        } else {
            String replyToCommenterNickname = replyToCommenter.getNickname().trim();

            List<String> highlightTexts = new ArrayList<>();
            highlightTexts.add(commentNickname);
            highlightTexts.add(replyToCommenterNickname);

            replyTextView.setHightlightTexts(highlightTexts);
            replyTextView.setText(commentNickname + " 回复 " + replyToCommenterNickname + " : " + content);
        }
    }
}
