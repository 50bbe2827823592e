/*
 * Pairs a server-side id and file address with the locally picked LocalMedia. Lombok generates
 * accessors, a no-argument constructor, and equality that includes BaseBean's fields.
 */
package com.renvemex.education.common.Bean;

import com.luck.picture.lib.entity.LocalMedia;
import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 上传到七牛后的资源：服务端返回 id、file，客户端记录对应的本地文件
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class BmyLocalMediaBean extends BaseBean {
    private String id;
    private String file; // 服务端地址
    private LocalMedia localMedia; // 本地选择的文件

    /**
     * Leaves localMedia null until it is set separately.
     */
    public BmyLocalMediaBean(String id, String file) {
        this.id = id;
        this.file = file;
    }
}
