/*
 * Data holder for one home navigation tab: an id, a name, a content type and a list of tags.
 */
package com.renvemex.education.module.Home.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates the accessors, equals, hashCode and toString methods, and callSuper makes
 * equals and hashCode include BaseBean's state.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HomeNavTapBean extends BaseBean {
    private String _id;
    private String name;
    private String contentType;
    private ArrayList<String> tags;
}
