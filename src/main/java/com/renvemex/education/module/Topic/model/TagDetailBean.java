/*
 * A tag detail model holding an id, a name and several counts, with Lombok setters, toString and
 * an equals/hashCode that includes BaseBean; the getters are hand-written.
 */
package com.renvemex.education.module.Topic.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class TagDetailBean extends BaseBean {

    private String id;
    private String name;
    /**
     * The counts are plain ints, so any count never set reads as 0 rather than null.
     */
    private int contentsCount;
    private int viewsCount;
    private int eduArticlesCount;
    private int eduNotesCount;
    private int eduItemsCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getContentsCount() {
        return contentsCount;
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public int getEduArticlesCount() {
        return eduArticlesCount;
    }

    public int getEduNotesCount() {
        return eduNotesCount;
    }

    public int getEduItemsCount() {
        return eduItemsCount;
    }
}
