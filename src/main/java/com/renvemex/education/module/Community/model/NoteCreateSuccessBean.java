/*
 * Carries the id of a newly created note; its only constructor takes that id.
 */
package com.renvemex.education.module.Community.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class NoteCreateSuccessBean extends BaseBean {

    private String id;

    public NoteCreateSuccessBean(String id) {
        this.id = id;
    }
}
