package com.renvemex.education.module.login.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Result of a login. It is stored as JSON by LoginUtils, so the snake_case field names are also
 * the stored keys.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LoginBean extends BaseBean {
    private String access_token; // 登录凭证
    private String juno_token; // 商城token, 登录后单独获取
}
