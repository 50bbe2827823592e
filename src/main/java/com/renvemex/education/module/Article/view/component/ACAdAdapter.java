/*
 * Puts an AdBean into the ad row by handing it to the row's ComponentAdVideo. The static convert
 * and layout-id methods let ArticleComponentMultiItemAdapter bind its type 4 rows the same way
 * this single-type adapter does.
 */
package com.renvemex.education.module.Article.view.component;

import android.content.Context;

import com.renvemex.education.R;
import com.renvemex.education.common.Component.ComponentAdVideo;
import com.renvemex.education.module.Article.model.AdBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ACAdAdapter extends BaseQuickAdapter<AdBean, BaseViewHolder> {

    public ACAdAdapter() {
        super(ACAdAdapterId());
    }

    @Override
    protected void convert(BaseViewHolder helper, AdBean item) {
        ACAdConvert(helper, item, mContext);
    }

    public static void ACAdConvert(BaseViewHolder holder, AdBean item, Context mContext) {
        // The cast only works with the layout from ACAdAdapterId, which must hold a
        // ComponentAdVideo under this id.
        final ComponentAdVideo component_ad_video = (ComponentAdVideo) holder.getView(R.id.component_ad_video);
        component_ad_video.setData(item);
    }

    public static int ACAdAdapterId() {
        return R.layout.item_article_component_ad;
    }
}
