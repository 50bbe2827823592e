/*
 * Holds one emoji's id and unicode text, with Lombok accessors.
 */
package com.renvemex.education.common.Bean;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import lombok.Data;

@Data
public class EmojiBean extends BaseBean {

    private String id;
    private String unicode;

}
