/*
 * Describes a navigation target as a page name plus an options map, along with a
 * referenced-document map and nested counters. The counter getters read through RefStatistics and
 * return 0 when it is null. The id constructor builds options holding only an id entry. getOptions
 * hands back a new empty map when options is null, so changes to that returned map are not kept.
 */
package com.renvemex.education.common.Bean;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
public class UniversalLinkBean extends BaseBean {
    private String page;
    private Map<String, Object> options;
    private Map<String, Object> refDoc;
    private RefStatistics refStatistics;

    public int getContentsCount() {
        if (refStatistics != null)
            return refStatistics.getContentsCount();
        return 0;
    }

    public int getViewsCount() {
        if (refStatistics != null)
            return refStatistics.getViewsCount();
        return 0;
    }

    public UniversalLinkBean(String page, String uniqueId) {
        this.page = page;
        // A null or empty id leaves options null, which getOptions turns into an empty map.
        if (uniqueId != null && !TextUtils.isEmpty(uniqueId)) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("id", uniqueId);
            this.options = map;
        }
    }

    public UniversalLinkBean(String page, Map<String, Object> params) {
        this.page = page;
        // The caller's map is stored as given, so later changes to it show through here.
        this.options = params;
    }

    public Map<String, Object> getOptions() {
        return options == null ? new ArrayMap<>() : options;
    }

    /**
     * Both counts are ints, so they default to 0.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class RefStatistics extends BaseBean {
        private int contentsCount;
        private int viewsCount;
    }
}
