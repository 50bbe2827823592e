/*
 * Turns one content component into a list entry whose item type selects one of six layouts. The
 * constructor asks the component's type checks in a fixed order, and the first one that matches
 * sets mType and copies that component's converted payload into its own field. Every other payload
 * field stays null. When the component is null or no check matches, mType keeps its default of 0,
 * so getItemType returns 0 for that entry.
 */
package com.renvemex.education.module.Article.model;

import com.renvemex.education.common.Bean.RichTextBean;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.Topic.model.ProductBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

@Data
public class ArticleComponentMultiItem implements MultiItemEntity {
    public static final int ARTICLE_COMPONENT_TYPE_RICHTEXT = 1;
    public static final int ARTICLE_COMPONENT_TYPE_EDUITEM = 2;
    public static final int ARTICLE_COMPONENT_TYPE_VIDEO = 3;
    public static final int ARTICLE_COMPONENT_TYPE_AD = 4;
    public static final int ARTICLE_COMPONENT_TYPE_PRODUCT = 5;
    public static final int ARTICLE_COMPONENT_TYPE_IMAGE = 6;

    private int mType;
    private RichTextBean mRichText;
    private EduItemBean mEduItem;
    private VideoBean mVideo;
    private AdBean mAd;
    private ProductBean mProduct;
    /**
     * Image payloads are parsed into the same VideoBean shape as videos, because the component's
     * getImageBean delegates to getVideoBean.
     */
    private VideoBean mImage;

    @Override
    public int getItemType(){
        // Returns one of the ARTICLE_COMPONENT_TYPE constants, or 0 when the constructor matched
        // nothing.
        return mType;
    }

    private ContentComponentBean mContentComponentBean;

    public ArticleComponentMultiItem(ContentComponentBean contentComponentBean) {
        this.mContentComponentBean = contentComponentBean;

        if (contentComponentBean != null) {
            // Order matters only if several checks could be true at once: the first true check
            // wins, so a resource counted as both video and image would become VIDEO.
            if (contentComponentBean.isRichText()) {
                mType = ARTICLE_COMPONENT_TYPE_RICHTEXT;
                mRichText = contentComponentBean.getRichText();
            } else if (contentComponentBean.isEduItem()) {
                mType = ARTICLE_COMPONENT_TYPE_EDUITEM;
                mEduItem = contentComponentBean.getEduItem();
            } else if (contentComponentBean.isVideo()) {
                mType = ARTICLE_COMPONENT_TYPE_VIDEO;
                mVideo = contentComponentBean.getVideoBean();
            } else if (contentComponentBean.isAd()) {
                mType = ARTICLE_COMPONENT_TYPE_AD;
                mAd = contentComponentBean.getAd();
            } else if (contentComponentBean.isProduct()) {
                mType = ARTICLE_COMPONENT_TYPE_PRODUCT;
                mProduct = contentComponentBean.getProduct();
            }else if (contentComponentBean.isImage()) {
                mType = ARTICLE_COMPONENT_TYPE_IMAGE;
                mImage = contentComponentBean.getImageBean();
            }
        }
    }
}
