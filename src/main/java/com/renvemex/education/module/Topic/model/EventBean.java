/*
 * A model for an event, holding its name, summary, banner pictures and counts of views, entries
 * and participants. Lombok generates the setters, toString, and an equals/hashCode that also
 * compares BaseBean's fields; the getters are written by hand and return the stored values as they
 * are.
 */
package com.renvemex.education.module.Topic.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.common.Bean.ResourceBean;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class EventBean extends BaseBean {

    /**
     * 活動id
     */
    private String id;
    /**
     * 活動名稱
     */
    private String name;
    /**
     * 活動簡介
     */
    private String summary;
    /**
     * 活動圖片
     */
    private List<ResourceBean> bannerPics;
    /**
     * 瀏覽次數
     */
    private int viewsCounts;
    /**
     * 參賽作品數
     */
    private int contentsCount;
    /**
     * 參與人數
     */
    private int joinUserCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean; it is null if
     * never set.
     */
    public List<ResourceBean> getBannerPics() {
        return bannerPics;
    }

    public int getViewsCounts() {
        return viewsCounts;
    }

    public int getContentsCount() {
        return contentsCount;
    }

    public int getJoinUserCount() {
        return joinUserCount;
    }
}
