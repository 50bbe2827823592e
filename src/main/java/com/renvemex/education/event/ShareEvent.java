/*
 * Carries the id and type of a shared item so each list holder can patch its own share counts in
 * place. postShareEvent builds the event and hands it to the inherited post(). Receivers pass
 * their list to the update method for their item kind, which does nothing unless the event's type
 * matches that kind. Each update method changes the matching beans directly and returns the same
 * list it was given.
 */
package com.renvemex.education.event;

import com.renvemex.education.enums.ShareTypeEnum;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ShareEvent extends BaseEvent {

    private String shareId;
    private ShareTypeEnum shareType;

    public ShareEvent(String shareId, ShareTypeEnum shareType) {
        this.shareId = shareId;
        this.shareType = shareType;
    }

    public static void postShareEvent(String shareId, ShareTypeEnum shareType) {
        new ShareEvent(shareId, shareType).post();
    }

    public List<ArticleBean> updateArticles(List<ArticleBean> articleBeans) {
        // Only article shares touch article lists; for any other share type the list comes back
        // unchanged.
        if (getShareType() != ShareTypeEnum.EduArticle) {
            return articleBeans;
        }
        for (ArticleBean articleBean : articleBeans) {
            // Every bean whose id equals the share id is bumped, so a duplicated id is counted
            // once per copy. Articles with no statistics object are skipped rather than given one.
            if (getShareId().equals(articleBean.getId()) && articleBean.getStatistics() != null) {
                // Example: a stored count of 4 becomes 5.
                int sharesCount = articleBean.getStatistics().getSharesCount() + 1;
                articleBean.getStatistics().setSharesCount(sharesCount);
            }
        }
        return articleBeans;
    }

    public List<EduItemBean> updateEduItemBeans(List<EduItemBean> eduItemBeans) {
        if (getShareType() != ShareTypeEnum.EduItem) {
            return eduItemBeans;
        }
        for (EduItemBean eduItemBean : eduItemBeans) {
            if (getShareId().equals(eduItemBean.getId())) {
                int sharesCount = eduItemBean.getSharesCount() + 1;
                eduItemBean.setSharesCount(sharesCount);
            }
        }
        return eduItemBeans;
    }

    public List<NoteBean> updateNoteBeans(List<NoteBean> noteBeans) {
        if (getShareType() != ShareTypeEnum.Diary) {
            return noteBeans;
        }
        for (NoteBean noteBean : noteBeans) {
            if (getShareId().equals(noteBean.getId())) {
                int sharesCount = noteBean.getSharesCount() + 1;
                noteBean.setSharesCount(sharesCount);
            }
        }
        return noteBeans;
    }
}
