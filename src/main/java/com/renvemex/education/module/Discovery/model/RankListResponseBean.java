/*
 * Data holder for a ranking list response with its entries and counters; two getters pick image
 * URLs, trying the cover first and falling back to the banner.
 */
package com.renvemex.education.module.Discovery.model;

import android.text.TextUtils;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.common.Bean.ResourceBean;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class RankListResponseBean extends BaseBean {
    private String id;
    private String title;
    private ResourceBean cover;
    private ResourceBean banner;
    private String introduction;
    private List<RankBean> eduItems;
    private String userUpdatedAt;

    private int eduItemsCount;      // 包含多少条
    private int collectsCount;      // 收藏了多少次
    private boolean isLiked;
    private int likesCount;         // 喜欢多少

    /**
     * Takes cover's large URL, and switches to banner's when that is null or empty; gives "" when
     * both are null, but can give null, e.g. when cover's URL is empty and banner's is null.
     */
    public String getCoverUrl() {
        String cUrl = cover != null ? cover.getLarge() : "";
        if (TextUtils.isEmpty(cUrl)) {
            if (banner != null) {
                cUrl = banner.getLarge();
            }
        }
        return cUrl;
    }

    /**
     * Same cover-then-banner fallback as getCoverUrl, using getWxShare instead of getLarge.
     */
    public String getShareCover() {
        String url = cover != null ? cover.getWxShare() : "";
        if (TextUtils.isEmpty(url)) {
            if (banner != null) {
                url = banner.getWxShare();
            }
        }
        return url;
    }
}
