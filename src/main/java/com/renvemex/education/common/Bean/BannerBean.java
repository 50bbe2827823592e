/*
 * Banner item with id, title, image and a universal link. Lombok generates accessors, and its
 * equality includes the BaseBean fields.
 */
package com.renvemex.education.common.Bean;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 首页轮播（actions 接口）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BannerBean extends BaseBean {
    private String id;
    private String title;
    private ResourceBean image;
    private UniversalLinkBean universalLink;
}
