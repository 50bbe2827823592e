/*
 * Announces the deletion of a reply. It removes the reply from the lists nested under each comment
 * in a receiver's list, and lowers the shown reply count of the comment that held it.
 */
package com.renvemex.education.event;

import com.renvemex.education.common.Bean.CommentBean;

import java.util.List;

public class DeleteReplyEvent extends BaseEvent {

    private String mId;
    private CommentBean commentBean;

    public DeleteReplyEvent(CommentBean commentBean) {
        this.mId = commentBean.getId();
        this.commentBean = commentBean;
    }


    public static void postDeleteReplyEvent(CommentBean commentBean) {
        new DeleteReplyEvent(commentBean).post();
    }



    /**
     * Removes the first reply with this id; the break right after the removal keeps the for-each
     * from touching the changed list.
     */
    private List<CommentBean> updateReplies(List<CommentBean> replies) {
        for (CommentBean reply : replies) {
            if (reply.getId().equals(mId)) {
                replies.remove(reply);
                break;
            }
        }

        return replies;
    }


    public List<CommentBean> updateComments(List<CommentBean> comments) {
        for (CommentBean comment : comments) {
            if (comment.getReplies() == null) {
                continue;
            }
            int srcCount = comment.getReplies().size();
            updateReplies(comment.getReplies());
            // A smaller size after updateReplies means a reply was removed under this comment, so
            // the shown count drops by one; for example 3 becomes 2.
            if (comment.getReplies().size() < srcCount) {
                comment.setShowReplyCount(comment.getShowReplyCount() - 1);
            }
        }

        return comments;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }
}
