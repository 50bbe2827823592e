/*
 * Event carrying a new comment and the commentable string it belongs to. Receivers can merge the
 * comment into their own list with updateComments.
 */
package com.renvemex.education.event;

import com.renvemex.education.common.Bean.CommentBean;

import java.util.List;

public class WriteCommentEvent extends BaseEvent {
    private String commentable;
    private CommentBean commentBean;

    public static void postWriteCommentEvent(String commentable, CommentBean commentBean) {
        new WriteCommentEvent(commentable, commentBean).post();
    }

    public WriteCommentEvent(String commentable, CommentBean commentBean) {
        this.commentable = commentable;
        this.commentBean = commentBean;
    }

    public String getCommentable() {
        return commentable;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    /**
     * This inserts the bean passed in, not the event's own field. It goes in front of the first
     * comment whose isTop() is false, so pinned comments stay ahead; if all comments are pinned or
     * the list is empty, it is appended. Example: [T pinned, X] gives [T, new, X].
     */
    public List<CommentBean> updateComments(List<CommentBean> comments, CommentBean commentBean) {
        boolean isSuccess = false;
        for (int i = 0; i < comments.size(); i++) {
            if (!comments.get(i).isTop()) {
                comments.add(i, commentBean);
                isSuccess = true;
                break;
            }
        }
        if (!isSuccess) {
            comments.add(commentBean);
        }
        return comments;
    }
}
