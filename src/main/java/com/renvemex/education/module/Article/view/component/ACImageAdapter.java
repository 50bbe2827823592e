/*
 * Loads a VideoBean's picture into a ratio image view. When component styles are given, it also
 * aligns and sizes the image. Taps report the image view and its URL to an optional listener.
 * ArticleComponentMultiItemAdapter calls the static convert with styles for type 6 rows, and this
 * adapter calls it without styles.
 */
package com.renvemex.education.module.Article.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.module.Article.model.ContentComponentBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCRelativeLayout;

public class ACImageAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    /**
     * May be null; taps are then ignored.
     */
    private OnACImageAdapterListener mListener;



    public ACImageAdapter() {
        super(ACImageAdapterId());
    }

    @Override
    protected void convert(final BaseViewHolder holder, final VideoBean item) {
        // Styles are null here, so this adapter's rows keep the gravity and size from the layout.
        ACImageConvert(holder, item, null, mContext, mListener);
    }

    public static void ACImageConvert(final BaseViewHolder holder, final VideoBean item, final ContentComponentBean.ContentComponentStyle styles, Context mContext, final OnACImageAdapterListener listener) {
        RCRelativeLayout rcrl_image = holder.getView(R.id.rcrl_image);
        final CustomRatioImageView criv_imgview = holder.getView(R.id.criv_imgview);
        //加载图片
        if (!TextUtils.isEmpty(item.getSource())) {
            // The source URL is preferred over the file. When both are empty, no image load is
            // started.
            ImageLoader.imageSmall(criv_imgview, item.getSource());
        } else if (!TextUtils.isEmpty(item.getFile())) {
            ImageLoader.imageSmall(criv_imgview, item.getFile());
        }

        //按样式设置对齐方式和尺寸
        if (styles != null) {
            // The cast requires rcrl_image to sit directly inside a LinearLayout in the layout.
            LinearLayout.LayoutParams rcrlLayoutParams = (LinearLayout.LayoutParams) rcrl_image.getLayoutParams();
            rcrlLayoutParams.gravity = styles.getGravity();

            // Size is applied only when both dimensions are non-zero. For example, take a 1080 px
            // screen where dp_20 is 60 px: maxWidth is 960 px, or 320 dp at density 3. A width of
            // 300 (dp) gives 900 px, and a width of 500 gives 960.
            if (item.getWidth() != 0 && item.getHeight() != 0) {
                int maxWidth = DisplayInfoUtils.getInstance().getWidthPixels() - (int) ResUtils.getDimens(R.dimen.dp_20) * 2;
                int maxWidthDp = (int) DisplayInfoUtils.getInstance().px2dp(maxWidth);
                // The item's width is compared in dp, so it is treated as a dp value and not as
                // pixels.
                if (item.getWidth() <= maxWidthDp) {
                    rcrlLayoutParams.width = (int) DisplayInfoUtils.getInstance().dp2px(item.getWidth());
                } else {
                    rcrlLayoutParams.width = maxWidth;
                }

                //注意这里一定要重置
                criv_imgview.setHorizontalWeight(item.getWidth());
                criv_imgview.setVerticalWeight(item.getHeight());
            }
            // Runs even when width or height is zero, so the gravity from the styles still takes
            // effect.
            rcrl_image.setLayoutParams(rcrlLayoutParams);
        }

        criv_imgview.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (listener != null) {
                    // Uses the same source-then-file order as the load, so the reported URL is the
                    // one that was shown.
                    listener.onClickImage(criv_imgview, !TextUtils.isEmpty(item.getSource()) ? item.getSource() : item.getFile());
                }
            }
        });
    }




    /**
     * Gives the tapped view along with the URL, so a caller can, for example, animate from that
     * image.
     */
    public interface OnACImageAdapterListener {
        void onClickImage(ImageView imageView, String url);
    }

    public void setOnACImageAdapterListener(OnACImageAdapterListener listener) {
        this.mListener = listener;
    }

    public static int ACImageAdapterId() {
        return R.layout.item_article_component_image;
    }
}
