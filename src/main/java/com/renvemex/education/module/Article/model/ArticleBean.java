/*
 * Lombok data holder for an article whose helper methods turn raw codes and lists into
 * list-display choices. The layout checks read listShowBig codes 0, 10 and 20, and isVideoArticle
 * reads type code 20. That type decides whether the cover helpers draw from cover and videos or
 * from pics. Nested beans hold tags and counters, and equality includes the BaseBean state.
 */
package com.renvemex.education.module.Article.model;

import android.text.TextUtils;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.User.model.UserBean;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ArticleBean extends BaseBean{

    private String id;
    private String title;
    private UserBean author;
    private ResourceBean cover;
    private List<VideoBean> videos;
    private List<ResourceBean> pics;
    private List<TagBean> tags;
    private String guide;
    private int editorChoice;
    private String publishedAt;
    private String pubBeforeText;
    private String componentSummary;
    private StatisticsBean statistics;
    private int noBoarderDisplay;
    private int listShowBig;
    /**
     * Lombok strips the "is" prefix for a boolean field named this way, so the accessors are
     * isLiked() and setLiked().
     */
    private boolean isLiked;

    private int type;
    private List<ContentComponentBean> contentComponents;

    private List<EduItemBean> eduItems;

    /**
     * Falls back to text layout whenever no cover URL can be derived. For example, a non-video
     * article with listShowBig 10 and no pics gets "" from getListCoverUrl, so this returns true
     * even though isModelImgBig is also true.
     */
    public boolean isModelText() {
        return listShowBig == 0 || TextUtils.isEmpty(getListCoverUrl());
    }

    public boolean isModelImgSmall() {
        return listShowBig == 20;
    }

    public boolean isModelImgBig() {
        return listShowBig == 10;
    }

    public boolean isVideoArticle() {
        return type == 20;
    }

    public boolean hasPics() {
        return ArrayAndListUtils.isListNotEmpty(pics);
    }

    public boolean hasVideo() {
        return ArrayAndListUtils.isListNotEmpty(videos);
    }

    /**
     * For video articles this returns cover as is, even when it is null, and does not fall back to
     * videos the way getListCoverUrl does; other articles use their first pic.
     */
    public ResourceBean getListCover() {
        if (isVideoArticle()) {
            return cover;
        } else {
            if (ArrayAndListUtils.isListNotEmpty(pics)) {
                return pics.get(0);
            }
        }
        return null;
    }

    /**
     * Returns the first video, or null when videos is null or empty.
     */
    public VideoBean getVideo() {
        if (hasVideo()) {
            return videos.get(0);
        }
        return null;
    }


    /**
     * Video articles prefer the cover's medium URL and use the first video's JPG only when cover
     * is null. Other articles use the first pic's medium URL. The result is "" when nothing
     * matches, which isModelText reads as having no cover.
     */
    public String getListCoverUrl() {
        if (isVideoArticle()) {
            if (cover != null) {
                return cover.getMedium();
            } else {
                if (ArrayAndListUtils.isListNotEmpty(videos)) {
                    return videos.get(0).getJPG();
                }
            }
        } else {
            if (ArrayAndListUtils.isListNotEmpty(pics)) {
                return pics.get(0).getMedium();
            }
        }
        return "";
    }

    /**
     * componentSummary takes precedence over guide. The result is never null, because "" is
     * returned when both are null or empty.
     */
    public String getListDesc() {
        if (!TextUtils.isEmpty(componentSummary)) {
            return componentSummary;
        } else if (!TextUtils.isEmpty(guide)) {
            return guide;
        } else {
            return "";
        }
    }

    public boolean hasEduItems() {
        return ArrayAndListUtils.isListNotEmpty(eduItems);
    }

    @EqualsAndHashCode(callSuper = true)
    @Data
    public static class TagBean extends BaseBean {
        private String id;
        private String name;
        private String mark;

        /**
         * A tag is shown only when its mark is non-null and non-empty.
         */
        public boolean isNeedShow() {
            return !TextUtils.isEmpty(mark);
        }
    }

    @EqualsAndHashCode(callSuper = true)
    @Data
    public static class StatisticsBean extends BaseBean {
        private int viewsCount;
        private int commentsCount;
        private int likesCount;
        private int sharesCount;
    }

}
