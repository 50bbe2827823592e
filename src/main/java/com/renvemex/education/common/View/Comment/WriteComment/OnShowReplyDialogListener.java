/*
 * Callback for opening a reply dialog, carrying the comment being answered and an image URL
 * string.
 */
package com.renvemex.education.common.View.Comment.WriteComment;

import com.renvemex.education.common.Bean.CommentBean;

public interface OnShowReplyDialogListener {
    void onShowReplyDialog(CommentBean replyTo, String imageUrl);
}
