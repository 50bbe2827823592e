/*
 * Section entry for EmojiSectionAdapter: the two-argument constructor makes header rows, the
 * one-argument constructor wraps an EmojiBean.
 */
package com.renvemex.education.common.View.Comment.WriteComment;

import com.renvemex.education.common.Bean.EmojiBean;
import com.chad.library.adapter.base.entity.SectionEntity;

public class EmojiSectionItem extends SectionEntity<EmojiBean> {

    public EmojiSectionItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public EmojiSectionItem(EmojiBean emojiBean) {
        super(emojiBean);
    }
}
