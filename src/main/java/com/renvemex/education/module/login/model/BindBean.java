/*
 * Response bean for binding, rebinding and unbinding WeChat or mobile. Each predicate compares the
 * server's result field with a fixed code, and the failure check accepts either of two codes.
 * Lombok generates the accessors, and equals and hashCode include BaseBean's fields because
 * callSuper is true.
 */
package com.renvemex.education.module.login.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class BindBean extends BaseBean {
    private String token;
    private int result;
    private String message;

    public boolean isBindWxOrMobileSuccess() {
        return result == 10210;
    }

    public boolean isChangeBindWxOrMobileSuccess() {
        return result == 10208;
    }

    public boolean isUnBindWxOrMobileSuccess() {
        return result == 10220;
    }

    public boolean isBindWxOrMobileFailed() {
        return result == 10202 || result == 10204;
    }

    public boolean isNeedPopBindWxConfirm() {
        return result == 10201;
    }

    public boolean isNeedPopBindMobileConfirm() {
        return result == 10203;
    }

    public boolean isNeedChangeToken() {
        return result == 10207;
    }
}
