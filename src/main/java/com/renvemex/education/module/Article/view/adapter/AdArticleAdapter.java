/*
 * Binds advertisement entries into list rows from the item_ad_article layout. convert hands each
 * row to the static AdArticleConvert together with the divider flag given at construction, so
 * another adapter that inflates the layout from AdArticleAdapterId can bind ad rows the same way.
 * Binding fills the video component, title, avatar and nickname, shows one of two dividers, and
 * makes a container tap open the item's universal link through BmyApp.
 */
package com.renvemex.education.module.Article.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Component.ComponentAdVideo;
import com.renvemex.education.common.View.CustomSeparatorView;
import com.renvemex.education.module.Article.model.AdBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;

public class AdArticleAdapter extends BaseQuickAdapter<AdBean, BaseViewHolder> {

    /**
     * Set only in the constructor; true shows the thin line under each row, false shows the
     * separator view instead.
     */
    private boolean mShowLine = false;

    public AdArticleAdapter(boolean showLine) {
        super(AdArticleAdapterId());

        mShowLine = showLine;
    }

    @Override protected void convert(BaseViewHolder helper, AdBean item) {
        AdArticleConvert(helper, item, mShowLine);
    }

    /**
     * Being static, this can be called from other adapters; the holder must come from the layout
     * returned by AdArticleAdapterId, since every view below is looked up by id in it.
     */
    public static void AdArticleConvert(BaseViewHolder helper, final AdBean item, boolean isLine) {
        LinearLayout ll_container = helper.getView(R.id.ll_container);
        ComponentAdVideo componentAdVideo = helper.getView(R.id.component_ad_video);

        TextView tv_title = helper.getView(R.id.tv_title);
        RCImageView rciv_avatar = helper.getView(R.id.rciv_avatar);
        TextView tv_nickname = helper.getView(R.id.tv_nickname);

        View line = helper.getView(R.id.line);
        CustomSeparatorView separator = helper.getView(R.id.separator);

        // Both dividers are hidden first because holders are recycled; exactly one of them is made
        // visible again below.
        VisibleUtils.setGONE(line, separator);

        componentAdVideo.setData(item);
        tv_title.setText(item.getContent1());

        ResourceBean avatarBean = item.getAvatar();
        // Clearing the drawable when there is no avatar keeps a recycled row from showing the
        // previous item's picture.
        if (avatarBean != null) {
            ImageLoader.userIcon(rciv_avatar, avatarBean.getWxApp());
        } else {
            rciv_avatar.setImageDrawable(null);
        }
        tv_nickname.setText(item.getContent2());

        if (isLine) {
            VisibleUtils.setVISIBLE(line);
        } else {
            VisibleUtils.setVISIBLE(separator);
        }
        // A new listener is set on every bind, replacing the one left from the item this holder
        // showed before.
        ll_container.setOnClickListener(new OnClickListener2() {
            @Override public void onClick2(View v) {
                BmyApp.handleUniversalLink(item.getUniversalLink());
            }
        });
    }

    public static int AdArticleAdapterId() {
        return R.layout.item_ad_article;
    }
}
