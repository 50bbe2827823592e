/*
 * Announces a new reply and inserts it into a receiver's comment list, under the top-level comment
 * it answers or beside the reply it answers. The event's reply object is added as is, with its
 * replyToUser set. The parent comment's shown reply count then rises by one.
 */
package com.renvemex.education.event;

import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.module.User.model.UserBean;

import java.util.ArrayList;
import java.util.List;

public class ReplyEvent extends BaseEvent {

    private String commentable;
    private CommentBean commentBean;
    private String replyTo;
    private UserBean replyToUser;

    public ReplyEvent(String commentable, CommentBean commentBean, String replyTo, UserBean replyToUser) {
        this.commentable = commentable;
        this.commentBean = commentBean;
        this.replyTo = replyTo;
        this.replyToUser = replyToUser;
    }

    public static void postReplyEvent(String commentable, CommentBean commentBean, String replyTo, UserBean replyToUser) {
        new ReplyEvent(commentable, commentBean, replyTo, replyToUser).post();
    }

    public List<CommentBean> updateComments(List<CommentBean> comments) {

        // 向下遍历，到它子评论结束
        for(CommentBean comment : comments) {

            boolean isReplySucceed = false;
            List<CommentBean> replies = comment.getReplies();

            // 如果评论的直接回复（即回复了主评论）
            if (getReplyTo().equals(comment.getId())) {
                if (replies == null) {
                    replies = new ArrayList<>();
                    comment.setReplies(replies);
                }
                CommentBean addReply = getCommentBean();
                // The event's own CommentBean is added, so every list updated from this event
                // shares that one object.
                addReply.setReplyToUser(replyToUser);
                replies.add(addReply);
                comment.setShowReplyCount(comment.getShowReplyCount() + 1);
                break;
            }

            // 如果评论的多次回复的直接回复（即回复了回复）
            if (replies != null) {
                // A reply to a reply goes to the end of the same flat list, not under the reply it
                // answers; for example replies [a, b] with a reply to a become [a, b, new].
                for (CommentBean reply : replies) {

                    if (getReplyTo().equals(reply.getId())) {
                        CommentBean addReply = getCommentBean();
                        addReply.setReplyToUser(replyToUser);
                        replies.add(addReply);
                        isReplySucceed = true;
                        // 添加后立即退出，避免继续遍历已修改的列表
                        break;
                    }

                }

                // 已找到被回复的评论，结束遍历
                if (isReplySucceed) {
                    comment.setShowReplyCount(comment.getShowReplyCount() + 1);
                    break;
                }
            }

        }

        // When no comment or reply matches, the list comes back unchanged.
        return comments;
    }




    // ----------- get set 部分 -------------- //


    public String getCommentable() {
        return commentable;
    }

    public void setCommentable(String commentable) {
        this.commentable = commentable;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }
}
