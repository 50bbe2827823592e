/*
 * Holds one comment with its author, reply target, like state, score, pictures and nested replies,
 * using Lombok accessors; the helper methods derive a star count, picture URL lists and a top flag
 * from those fields.
 */
package com.renvemex.education.common.Bean;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.module.User.model.UserBean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CommentBean extends BaseBean {

    private String id;
    private String content;
    private String createdFormat;
    private UserBean commenter;
    private UserBean replyToUser;
    private boolean isLiked;
    private int likesCount;
    private String createdAt;

    private int score;

    private List<ResourceBean> pics;
    private List<CommentBean> replies;
    private int repliesCount;
    private int commentsTopOrder;
    private int showReplyCount;

    /**
     * Copies each field by plain assignment, so the clone shares the user objects and the pics and
     * replies lists with the original rather than holding its own copies.
     */
    public CommentBean deepClone() {
        CommentBean bean = new CommentBean();
        bean.setId(getId());
        bean.setContent(getContent());
        bean.setCreatedFormat(getCreatedFormat());
        bean.setCommenter(getCommenter());
        bean.setReplyToUser(getReplyToUser());
        bean.setLiked(isLiked());
        bean.setLikesCount(getLikesCount());
        bean.setCreatedAt(getCreatedAt());
        bean.setScore(getScore());
        bean.setPics(getPics());
        bean.setReplies(getReplies());
        bean.setRepliesCount(getRepliesCount());
        bean.setCommentsTopOrder(getCommentsTopOrder());
        bean.setShowReplyCount(getShowReplyCount());
        return bean;
    }

    /**
     * Integer division halves the score, so 7 gives 3 stars and 10 gives 5.
     */
    public int getCurStar() {
        return score / 2;
    }

    /**
     * Throws NullPointerException when pics is unset; an empty list gives an empty result.
     */
    public List<String> getFileImages() {
        List<String> fileImages = new ArrayList<>();
        for (ResourceBean bean : pics) {
            fileImages.add(bean.getFile());
        }
        return fileImages;
    }

    public List<String> getThumbImages() {
        List<String> thumbImages = new ArrayList<>();
        for (ResourceBean bean : pics) {
            thumbImages.add(bean.getWxApp());
        }
        return thumbImages;
    }

    /**
     * Any nonzero order, positive or negative, counts as top.
     */
    public boolean isTop() {
        return commentsTopOrder != 0;
    }


}
