package com.renvemex.education.http;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.module.Article.model.AdBean;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Paging data of a list reply: total count, current page, total pages, offset, and the ads to
 * insert into the list.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MetaDataBean extends BaseBean {
    private int count;
    private int currentPage;
    private int totalPages;
    private int offset;
    private List<AdBean> ads;

    /**
     * The first page replaces the list instead of appending to it.
     */
    public boolean isReload() {
        return currentPage <= 1;
    }

    public boolean isLoadMoreEnd() {
        return currentPage >= totalPages;
    }

    public boolean hasAds() {
        return ads != null && !ads.isEmpty();
    }
}
