/*
 * Wraps a single image resource with Lombok-generated accessors.
 */
package com.renvemex.education.common.Bean;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import lombok.Data;

@Data
public class URLToSnapshotBean extends BaseBean {
    private ResourceBean img;
}
