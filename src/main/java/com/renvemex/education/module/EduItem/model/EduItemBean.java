/*
 * Holds one education item as received, with Lombok generating accessors and equality that
 * includes BaseBean's state. Helper getters turn raw fields into display values: a name with a
 * language fallback, intro text, list and share covers, a formatted score and flags decoded from
 * the user's grade state. The nested beans hold the localized name, ranking entries and
 * introduction entries read by those helpers.
 */
package com.renvemex.education.module.EduItem.model;

import android.text.TextUtils;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.TimerUtils;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.RichTextBean;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.module.Article.model.ArticleBean;

import java.text.DecimalFormat;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class EduItemBean extends BaseBean {

    private String id;
    private ResourceBean logo;
    private ResourceBean banner;
    private List<ResourceBean> pics;
    private List<VideoBean> videos;
    private String introductionSummary; // 金句
    private float score; // 评分
    private int scoreShowLevel;
    private int gradeUsersCount;

    private ContentNameBean name;
    private List<ArticleBean.TagBean> tags;
    private List<EduItemRankingBean> eduRankingLists;
    private List<EduItemIntroductionBean> introduction; // html 显示
    private List<ArticleBean> relatedArticles; // 相关推荐文章

    // 用户评分机评论数据
    private int userGrade; // 分数
    /**
     * The four state checks below compare this as a plain int against 11, 1, 5 and 0. Any other
     * value makes all four return false.
     */
    private int userGradeState; // 00：什么都没有，01：只有评分，11：评分和评论都有，5：只有评论
    private String userGradeAt;

    private boolean isLiked; // 是否点赞
    private String noteId;
    private int likesCount; // 点赞数
    private int sharesCount; // 分享数
    private int notesCount; // 笔记数

    private String summary; // [摘要]（仅限图书）
    private String bookAuthor; // [作者]（仅限图书）
    private String press; // [出版社]（仅限图书）

    private int category; // 图书为[10:book]

    /**
     * Only category 10 counts as a book.
     */
    public boolean isBook() {
        return category == 10;
    }

    /**
     * Uses zh_cn when it is non-empty, else en. Returns an empty string when name is null or both
     * are empty.
     */
    public String getNameStr() {
        String nameStr = "";
        if (null != name) {
            if (!TextUtils.isEmpty(name.zh_cn)) {
                nameStr = name.zh_cn;
            } else if (!TextUtils.isEmpty(name.en)) {
                nameStr = name.en;
            }
        }
        return nameStr;
    }

    /**
     * Starts from introductionSummary and replaces it with the first introduction entry's
     * rich-text content when that entry has an item. If the list is empty and the summary is null,
     * null is returned.
     */
    public String getIntroductionRichText() {
        String richTextStr = introductionSummary;
        if (!ArrayAndListUtils.isListEmpty(introduction)) {
            RichTextBean richTextBean = introduction.get(0).getItem();
            if (null != richTextBean) {
                richTextStr = richTextBean.getContent();
            }
        }
        return richTextStr;
    }

    /**
     * A logo with a non-empty id wins over the banner, and the wxApp variant of the chosen
     * resource is returned. With neither, the result is an empty string.
     */
    public String getListCover() {
        String cover = "";
        if (null != logo && !TextUtils.isEmpty(logo.getId())) {
            cover = logo.getWxApp();
        } else if (null != banner && !TextUtils.isEmpty(banner.getId())) {
            cover = banner.getWxApp();
        }
        return cover;
    }

    /**
     * Checks the first picture's share image, then the first video's JPG, then falls back to an
     * empty string.
     */
    public String getShareCover() {
        if (ArrayAndListUtils.isListNotEmpty(pics)) {
            return pics.get(0).getWxShare();
        }

        if (ArrayAndListUtils.isListNotEmpty(videos)) {
            return videos.get(0).getJPG();
        }

        return "";
    }

    /**
     * A zero score is treated as unrated and shows nothing. Otherwise one decimal is kept, so
     * 7.46f becomes "7.5".
     */
    public String getScoreStr() {
        if (score == 0) {
            return "";
        }

        return new DecimalFormat(".0").format(score);
    }

    // 是否隐藏角标
    public boolean isHiddenScore4EduItemDetail() {
        return scoreShowLevel == 2;
    }

    // 既有评分也有评论
    public boolean isGradeAndComment() {
        return userGradeState == 11;
    }

    // 只有评分
    public boolean isOnlyGrade() {
        return userGradeState == 1;
    }

    // 只有评论
    public boolean isOnlyComment() {
        return userGradeState == 5;
    }

    // 什么都没有
    public boolean isNoneOfGradeAndComment() {
        return userGradeState == 0;
    }

    /**
     * Replaces Lombok's getter, so callers get the stored UTC string formatted with "MM-dd" rather
     * than the raw value. The setter still stores the raw string.
     */
    public String getUserGradeAt() {
        return TimerUtils.getStringFromUTCString("MM-dd", userGradeAt);
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class ContentNameBean extends BaseBean {

        private String en;
        private String zh_cn;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class EduItemRankingBean extends BaseBean {

        private String id;
        private String title;
        private int order;
    }

    /**
     * Only the item of the first entry is read, by getIntroductionRichText.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class EduItemIntroductionBean extends BaseBean {

        private String contentType;
        private RichTextBean item;
    }

}
