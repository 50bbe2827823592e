/*
 * Data holder for a discovery ranking whose entries each wrap one education item; getContents
 * unwraps them into a flat list, and isBook tests the category code.
 */
package com.renvemex.education.module.Discovery.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DiscoveryRankBean extends BaseBean {
    private String id;
    // 分类，10 为书籍
    private int category;
    private String title;
    private ResourceBean banner;
    private List<DiscoveryEduItem> eduItems;

    public boolean isBook() {
        return category == 10;
    }

    /**
     * Builds a fresh list on every call, keeping entry order, and returns an empty list rather
     * than null when eduItems is null or empty; an entry whose eduItem is null adds a null
     * element.
     */
    public List<EduItemBean> getContents() {
        List<EduItemBean> list = new ArrayList<>();
        if (ArrayAndListUtils.isListNotEmpty(eduItems)) {
            for (DiscoveryEduItem discoveryEduItem : eduItems) {
                list.add(discoveryEduItem.getEduItem());
            }
        }
        return list;
    }

    /**
     * Wrapper shape for each entry in eduItems, with the item nested one level down.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class DiscoveryEduItem extends BaseBean {
        private EduItemBean eduItem;
    }
}
