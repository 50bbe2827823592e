/*
 * Groups emoji into recent, hot and full lists, each starting empty so reads need no null check
 * unless a setter stores null.
 */
package com.renvemex.education.common.Bean;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class EmojiResponseBean extends BaseBean {

    private List<EmojiBean> recentEmoji = new ArrayList<>();
    private List<EmojiBean> hotEmoji = new ArrayList<>();
    private List<EmojiBean> data = new ArrayList<>();

}
