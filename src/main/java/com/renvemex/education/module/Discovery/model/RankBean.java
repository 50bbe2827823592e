/*
 * Data holder for one ranking entry, pairing an education item with its order, selection reason
 * and cover; the tag and score getters read through to that item.
 */
package com.renvemex.education.module.Discovery.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class RankBean extends BaseBean {
    private EduItemBean eduItem;
    private int eduRankListOrder;
    private String selectionReason;
    private ResourceBean selectionCover;

    public List<ArticleBean.TagBean> getTags() {
        if (eduItem == null) return null;
        return eduItem.getTags();
    }

    /**
     * Returns 0 when no item is attached, whereas getTags returns null in the same case, so
     * callers must handle the two differently.
     */
    public float getScore() {
        if (eduItem == null) {
            return 0;
        }
        return eduItem.getScore();
    }
}
