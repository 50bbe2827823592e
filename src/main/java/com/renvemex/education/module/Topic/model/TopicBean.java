/*
 * Holds a topic's data (name, images, colours, selections, modules, statistics, tags) in
 * Lombok-generated beans built on BaseBean, and derives image URLs from the nullable resource
 * fields. Selections and the topic itself each carry lists of ModuleBean. A ModuleBean's integer
 * type is read through predicate methods, and each module item exposes its own cover URL. Where
 * the resource object is null, these getters return an empty string instead.
 */
package com.renvemex.education.module.Topic.model;

import android.text.TextUtils;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.UniversalLinkBean;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TopicBean extends BaseBean {
    private String id;
    private String name;
    private ResourceBean cover;
    private ResourceBean banner; // 用作封面，优先级高于 cover
    private ResourceBean poster;
    private ResourceBean bottomPic;
    private ResourceBean commentModulePic;
    private String backgroundColor;
    private String fontColor;
    private List<SelectionBean> selections;
    private List<ModuleBean> modules;
    private TopicStatistics statistics;
    private List<String> tags;

    /**
     * Takes the banner's large image first. It falls back to cover's large image when banner is
     * null or that URL is null or empty. If cover is also null, the banner result is returned
     * unchanged.
     */
    public String getCoverUrl() {
        String url = banner != null ? banner.getLarge() : "";
        if (TextUtils.isEmpty(url)) {
            if (cover != null) url = cover.getLarge();
        }
        return url;
    }

    /**
     * Unlike getCoverUrl, this uses the banner's file rather than its large image and never falls
     * back to cover.
     */
    public String getTopCoverUrl() {
        if (banner != null) return banner.getFile();
        return "";
    }

    /**
     * Same pattern as getTopCoverUrl, reading the file of bottomPic.
     */
    public String getBottomCoverUrl() {
        if (bottomPic != null) return bottomPic.getFile();
        return "";
    }

    /**
     * Being primitive ints, the counters read 0 until set.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class TopicStatistics extends BaseBean {
        private int articlesCount; //文章
        private int notesCount;
        private int itemsCount;
        private int coursesCount;//课程
        private int totalContentsCount;
        private int totalViewsCount;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class SelectionBean extends BaseBean {
        private String id;
        private String itemCategory;
        private int order;
        private UniversalLinkBean universalLink;
        private ResourceBean cover;
        private String selectionItemId;
        /**
         * A selection can nest its own modules, using the same ModuleBean type as the topic-level
         * list.
         */
        private List<ModuleBean> modules;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class ModuleBean extends BaseBean {
        private String moduleName;
        private int moduleType; //20:头条视频, 30:文章, 40:视频, 50:banner
        private ResourceBean moduleTitlePic;
        private String backgroundColor;
        private List<ModuleItemBean> data;

        @Data
        @EqualsAndHashCode(callSuper = true)
        public static class ModuleItemBean extends BaseBean {
            private String id;
            private String type;
            private String title;
            private ResourceBean cover;
            private String videoDuration;
            private UniversalLinkBean universalLink;

            /**
             * Yields the large image, or "" when the item has no cover.
             */
            public String getCoverUrl() {
                return cover != null ? cover.getLarge() : "";
            }
        }

        public boolean isTypeTopVideo() {
            return moduleType == 20;
        }

        public boolean isTypeBanner() {
            return moduleType == 50;
        }

        public boolean isTypeArticle() {
            return moduleType == 30;
        }

        /**
         * Code 20 counts as a video here as well as a top video, so callers that must tell them
         * apart should test isTypeTopVideo first.
         */
        public boolean isTypeVideo() {
            return moduleType == 40 || moduleType == 20;
        }

        /**
         * False for both a null list and an empty one.
         */
        public boolean hasItems() {
            return ArrayAndListUtils.isListNotEmpty(data);
        }

    }
}
