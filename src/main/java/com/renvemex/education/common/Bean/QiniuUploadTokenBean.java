/*
 * Holds an upload key and token pair with Lombok-generated accessors.
 */
package com.renvemex.education.common.Bean;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import lombok.Data;

@Data
public class QiniuUploadTokenBean extends BaseBean {
    private String key;
    private String token;
}
