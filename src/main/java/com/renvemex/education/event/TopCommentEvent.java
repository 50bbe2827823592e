/*
 * Pins a comment. updateComments sets the matching comment's top order to 1, removes it and puts a
 * deep copy at index 0 of the same list, which it then returns.
 */
package com.renvemex.education.event;

import com.renvemex.education.common.Bean.CommentBean;

import java.util.Iterator;
import java.util.List;

public class TopCommentEvent extends BaseEvent {
    private String mId;
    private CommentBean commentBean;

    public static void postTopCommentEvent(CommentBean commentBean) {
        new TopCommentEvent(commentBean).post();
    }

    public TopCommentEvent(CommentBean commentBean) {
        mId = commentBean.getId();
        this.commentBean = commentBean;
    }

    public List<CommentBean> updateComments(List<CommentBean> comments) {
        CommentBean commentBean = null;
        for (Iterator<CommentBean> iterator = comments.iterator(); iterator.hasNext(); ) {
            CommentBean comment = iterator.next();
            // Only the first comment with the event's id is handled, and with no match nothing
            // changes. Example: pinning C in [A, B, C] gives [C, A, B].
            if (comment.getId().equals(mId)) {
                comment.setCommentsTopOrder(1);
                commentBean = comment.deepClone();
                iterator.remove();
                comments.add(0, commentBean);
                // the list was modified outside the iterator, so iteration must stop here
                break;
            }
        }
        return comments;
    }
}
