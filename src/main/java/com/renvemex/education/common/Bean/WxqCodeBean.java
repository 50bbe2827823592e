/*
 * A response bean that carries a single URL, with Lombok accessors and toString.
 */
package com.renvemex.education.common.Bean;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class WxqCodeBean extends BaseBean {
    private String url;
}
