/*
 * Data holder for a discovery category with id, name and cover resource; Lombok generates the
 * accessors, and equality also compares BaseBean's fields.
 */
package com.renvemex.education.module.Discovery.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.common.Bean.ResourceBean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DiscoveryKindBean extends BaseBean {
    private String id;
    private String name;

    private ResourceBean cover;
}
