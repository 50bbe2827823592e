/*
 * Carries a like or unlike of an id and LikeType over the event bus. Receivers apply it to the
 * comments, notes, education items, ranking lists and articles they hold. Four of the six update
 * methods first filter on likeType. Every update except updateArticles moves likesCount only when
 * the stored liked state differs, so for those a repeated event changes nothing. Objects are
 * changed in place and returned.
 */
package com.renvemex.education.event;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.enums.LikeType;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Discovery.model.RankListResponseBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;

import java.util.List;

public class LikeEvent extends BaseEvent {

    private LikeType likeType;
    private String id;
    private boolean isLike;

    public LikeEvent(LikeType likeType, String id, boolean isLike) {
        this.likeType = likeType;
        this.id = id;
        this.isLike = isLike;
    }
    // ----------- 构造函数 + 拓展部分 -------------- //


    public static void postLikeEvent(LikeType likeType, String id) {
        // The static helpers build the event with the flag set and post it right away.
        new LikeEvent(likeType, id, true).post();
    }

    public static void postUnLikeEvent(LikeType likeType, String id) {
        new LikeEvent(likeType, id, false).post();
    }



    /**
     * Only Comment-type events apply. The first comment with this id is updated and the loop
     * stops, so later duplicates are untouched; for example likesCount 7, not liked, becomes 8 and
     * liked.
     */
    public List<CommentBean> updateComments(List<CommentBean> comments) {
        if (getLikeType() != LikeType.Comment) {
            return comments;
        }

        for (CommentBean comment : comments) {
            if (comment.getId().equals(getId())) {

                // mIsLike 变成 true ： +1
                // mIsLike 变成 false : -1
                int diffCount = isLike() ? 1 : -1;
                if (comment.isLiked() != isLike()) {
                    int count = comment.getLikesCount() + diffCount;
                    comment.setLiked(isLike());
                    comment.setLikesCount(count);
                }

                break;
            }
        }

        return comments;
    }

    /**
     * Matches by id only, without checking likeType, so callers must pass notes of the kind the
     * event targets; updateNotes does that filtering.
     */
    public NoteBean updateNote(NoteBean noteBean) {
        if (noteBean.getId().equals(getId())) {
            // mIsLike 变成 true ： +1
            // mIsLike 变成 false : -1
            int diffCount = isLike() ? 1 : -1;
            if (noteBean.isLiked() != isLike()) {
                int count = noteBean.getLikesCount() + diffCount;
                noteBean.setLiked(isLike());
                noteBean.setLikesCount(count);
            }
        }

        return noteBean;
    }

    // 点赞 notes 只有 笔记类型的（Diary）
    public List<NoteBean> updateNotes(List<NoteBean> noteBeans) {
        if (getLikeType() != LikeType.Diary) {
            return noteBeans;
        }

        if (ArrayAndListUtils.isListEmpty(noteBeans)) {
            return noteBeans;
        }

        for (NoteBean note : noteBeans) {
            updateNote(note);
        }

        return noteBeans;
    }

    /**
     * Like updateNote, this checks only the id, not likeType; a liked item with a count of 12
     * drops to 11 on an unlike event.
     */
    public EduItemBean updateEduItem(EduItemBean eduItem) {
        if (eduItem.getId().equals(getId())) {
            // mIsLike 变成 true ： +1
            // mIsLike 变成 false : -1
            int diffCount = isLike() ? 1 : -1;
            if (eduItem.isLiked() != isLike()) {
                int count = eduItem.getLikesCount() + diffCount;
                eduItem.setLiked(isLike());
                eduItem.setLikesCount(count);
            }
        }

        return eduItem;
    }

    public RankListResponseBean updateRankListResponse(RankListResponseBean response) {
        // A null response comes back as null before the type check, so callers can pass a response
        // that has not loaded yet.
        if (response == null) {
            return null;
        }

        if (getLikeType() != LikeType.EduRankingList) {
            return response;
        }

        if (response.getId().equals(getId())) {
            // mIsLike 变成 true ： +1
            // mIsLike 变成 false : -1
            int diffCount = isLike() ? 1 : -1;
            if (response.isLiked() != isLike()) {
                int count = response.getLikesCount() + diffCount;
                response.setLiked(isLike());
                response.setLikesCount(count);
            }
        }

        return response;
    }

    public List<ArticleBean> updateArticles(List<ArticleBean> articles) {
        if (getLikeType() != LikeType.EduArticle) {
            return articles;
        }

        for (ArticleBean article : articles) {
            if (article.getId().equals(getId())) {

                // mIsLike 变成 true ： +1
                // mIsLike 变成 false : -1
                int diffCount = isLike() ? 1 : -1;

                // The count lives in a statistics object that may be null. The liked flag is set
                // even without it, and it is set without comparing the old state, so each call
                // moves the count.
                if (article.getStatistics() != null) {
                    int count = article.getStatistics().getLikesCount() + diffCount;
                    article.getStatistics().setLikesCount(count);
                }
                article.setLiked(isLike());

                break;
            }
        }

        return articles;
    }


    // ----------- get set 部分 -------------- //

    public LikeType getLikeType() {
        return likeType;
    }

    public void setLikeType(LikeType likeType) {
        this.likeType = likeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }
}
