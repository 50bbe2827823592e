/*
 * Holds one liked item from a homepage list; each item carries one of four content kinds: article,
 * item, diary note or ranking list. The static helpers turn a list of these beans into a list of
 * one kind, for adapters that show that kind. Lombok generates the accessors, and equality
 * includes the BaseBean fields.
 */
package com.renvemex.education.module.Mine.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Discovery.model.DiscoveryRankBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HomepageLikeBean extends BaseBean {
    private ArticleBean eduArticle;
    private EduItemBean eduItem;
    private NoteBean eduDiary;
    private DiscoveryRankBean eduRankingList;

    /**
     * The result keeps the input's order and size; a bean with no article adds a null, so 3 beans
     * where one lacks an article give 3 entries, one null. A null list throws
     * NullPointerException.
     */
    public static List<ArticleBean> toArticles(List<HomepageLikeBean> list) {
        List<ArticleBean> articleBeans = new ArrayList<>();
        for (HomepageLikeBean bean : list) {
            articleBeans.add(bean.getEduArticle());
        }

        return articleBeans;
    }

    /**
     * Same mapping as toArticles, using eduItem.
     */
    public static List<EduItemBean> toContents(List<HomepageLikeBean> list) {
        List<EduItemBean> eduItemBeans = new ArrayList<>();
        for (HomepageLikeBean bean : list) {
            eduItemBeans.add(bean.getEduItem());
        }

        return eduItemBeans;
    }

    /**
     * Same mapping as toArticles, using eduDiary.
     */
    public static List<NoteBean> toNotes(List<HomepageLikeBean> list) {
        List<NoteBean> noteBeans = new ArrayList<>();
        for (HomepageLikeBean bean : list) {
            noteBeans.add(bean.getEduDiary());
        }

        return noteBeans;
    }

    /**
     * Same mapping as toArticles, using eduRankingList.
     */
    public static List<DiscoveryRankBean> toRanks(List<HomepageLikeBean> list) {
        List<DiscoveryRankBean> discoveryRankBeans = new ArrayList<>();
        for (HomepageLikeBean bean : list) {
            discoveryRankBeans.add(bean.getEduRankingList());
        }

        return discoveryRankBeans;
    }
}
