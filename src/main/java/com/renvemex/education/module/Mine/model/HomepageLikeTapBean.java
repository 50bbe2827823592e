/*
 * Holds a tab's label, whether it is selected, its position and a count, with Lombok-generated
 * accessors and equality that includes BaseBean fields.
 */
package com.renvemex.education.module.Mine.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HomepageLikeTapBean extends BaseBean {
    private String name;
    private boolean selected;
    private int index;
    private int count;

    public HomepageLikeTapBean(String name, boolean selected, int index, int count) {
        this.name = name;
        this.selected = selected;
        this.index = index;
        this.count = count;
    }

    /**
     * Leaves name null, selected false and both numbers at zero.
     */
    public HomepageLikeTapBean() {

    }
}
