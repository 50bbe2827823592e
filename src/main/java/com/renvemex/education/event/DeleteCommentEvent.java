/*
 * Announces the deletion of a comment and removes the matching comment from a receiver's list.
 */
package com.renvemex.education.event;

import com.renvemex.education.common.Bean.CommentBean;

import java.util.List;

public class DeleteCommentEvent extends BaseEvent {

    private String mId;
    private CommentBean commentBean;

    public DeleteCommentEvent(CommentBean commentBean) {
        this.mId = commentBean.getId();
        this.commentBean = commentBean;
    }

    public static void postDeleteCommentEvent(CommentBean commentBean) {
        new DeleteCommentEvent(commentBean).post();
    }

    public List<CommentBean> updateComments(List<CommentBean> comments) {
        // The removal inside the for-each is followed at once by break, so the iterator is never
        // advanced after the change; only the first comment with this id is removed.
        for(CommentBean comment : comments) {
            if (comment.getId().equals(mId)) {
                comments.remove(comment);
                break;
            }
        }

        return comments;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }
}
