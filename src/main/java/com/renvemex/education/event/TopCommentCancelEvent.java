/*
 * Un-pins a comment. The receiver passes its comment list to updateComments, which resets the
 * matching comment's top order, removes it and reinserts a deep copy into the same list.
 */
package com.renvemex.education.event;

import com.renvemex.education.common.Bean.CommentBean;

import java.util.Iterator;
import java.util.List;

public class TopCommentCancelEvent extends BaseEvent {
    private String mId;
    private CommentBean commentBean;

    public static void postTopCommentCancelEvent(CommentBean commentBean) {
        new TopCommentCancelEvent(commentBean).post();
    }

    public TopCommentCancelEvent(CommentBean commentBean) {
        mId = commentBean.getId();
        this.commentBean = commentBean;
    }

    public List<CommentBean> updateComments(List<CommentBean> comments) {
        CommentBean target = null;
        for (Iterator<CommentBean> iterator = comments.iterator(); iterator.hasNext(); ) {
            CommentBean comment = iterator.next();
            // Only the first comment with the event's id is moved. With no match the list is
            // returned unchanged.
            if (comment.getId().equals(mId)) {
                // Order 0 is set before cloning so that the copy carries the unpinned order.
                comment.setCommentsTopOrder(0);
                target = comment.deepClone();
                iterator.remove();
                boolean isSuccess = false;
                // The copy goes in front of the first comment whose isTop() is false. Example: in
                // [A pinned, B pinned, C], cancelling B leaves [A, C], and B is inserted at index
                // 1, giving [A, B, C].
                for (int i = 0; i < comments.size(); i++) {
                    if (!comments.get(i).isTop()) {
                        comments.add(i, target);
                        isSuccess = true;
                        break;
                    }
                }
                // If every remaining comment is pinned, or the list is now empty, the copy is
                // appended.
                if (!isSuccess) {
                    comments.add(target);
                }
                break;
            }
        }
        return comments;
    }
}
