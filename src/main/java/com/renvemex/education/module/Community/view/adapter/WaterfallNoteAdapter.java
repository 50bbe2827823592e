/*
 * Binds notes as cards in a two-column list, each with a cover image, a title, the author's avatar
 * and name, and a tag driven by isUserBigV. The cover's aspect ratio comes from the video cover or
 * picture cover and is clamped into a range. Search style fixes that ratio, allows a two-line
 * title and hides the relation link. Two item decorations give the columns their side spacing, one
 * for a grid and one for a staggered layout, and each picks left or right offsets from the span
 * index.
 */
package com.renvemex.education.module.Community.view.adapter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.view.other.NoteLinkView;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;

public class WaterfallNoteAdapter extends BaseQuickAdapter<NoteBean, BaseViewHolder> {
    /**
     * Fixed at construction; switches cards to the search layout.
     */
    private boolean mIsSearchStyle = false;

    public WaterfallNoteAdapter(boolean isSearchStyle) {
        super(R.layout.item_note_waterfall);
        mIsSearchStyle = isSearchStyle;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteBean item) {
        CustomRatioImageView criv = helper.getView(R.id.criv_cover);
        RCImageView rcivCover = helper.getView(R.id.rciv_cover);
        ImageView ivVideoTag = helper.getView(R.id.iv_video_tag);
        NoteLinkView noteLinkView = helper.getView(R.id.view_note_link);
        TextView tvTitle = helper.getView(R.id.tv_title);

        RCImageView rcivAvatar = helper.getView(R.id.rciv_avatar);
        TextView tvNickname = helper.getView(R.id.tv_nickname);
        ImageView ivTalentTag = helper.getView(R.id.iv_talent_tag);

        // Only search style sets the line count; other cards keep the layout's setting.
        if (mIsSearchStyle) {
            tvTitle.setLines(2);
        }

        if (mIsSearchStyle || TextUtils.isEmpty(item.getRelationName())) {
            VisibleUtils.setGONE(noteLinkView);
        } else {
            VisibleUtils.setVISIBLE(noteLinkView);
            noteLinkView.setData(item);
        }

        tvTitle.setText(item.getContent());
        tvNickname.setText(item.getNickname());
        ImageLoader.userIcon(rcivAvatar, item.getAvatarCover());
        // The tag is shown when isUserBigV is true and gone otherwise.
        ivTalentTag.setVisibility(VisibleUtils.getVisibleOrGone(item.isUserBigV()));

        String imgUrl;
        float imageWidth;
        float imageHeight;
        // Defaults to 1:1, used when there is no media or its size is not positive.
        float width = 1f;
        float height = 1f;

        // A video cover wins over pictures when a note has both.
        if (item.hasVideos()) {
            VisibleUtils.setVISIBLE(ivVideoTag);
            VideoBean videoBean = item.getVideoCover();
            imgUrl = videoBean.getJPG();
            if (videoBean.getWidth() > 0 && videoBean.getHeight() > 0) {
                imageWidth = videoBean.getWidth();
                imageHeight = videoBean.getHeight();

                height = imageHeight;
                width = imageWidth;
            }
        } else if (item.hasPics()) {
            VisibleUtils.setINVISIBLE(ivVideoTag);
            ResourceBean resourceBean = item.getPicCover();
            imgUrl = resourceBean.getLarge();

            if (resourceBean.getWidth() > 0 && resourceBean.getHeight() > 0) {
                imageWidth = resourceBean.getWidth();
                imageHeight = resourceBean.getHeight();

                height = imageHeight;
                width = imageWidth;
            }
        } else {
            VisibleUtils.setINVISIBLE(ivVideoTag);
            // With no media the loader gets an empty URL.
            imgUrl = "";
        }

        // Example: a 1080x1920 video gives 1.78 and is clamped to 10:15. A 1920x1080 one gives
        // 0.56 and is raised to 1:1. A 1000x1200 picture gives 1.2 and keeps weights 1000 and
        // 1200.
        float ratio = height / width;

        // 长图 设上限
        if (ratio > 1.5) {
            width = 10f;
            height = 15f;
        // 扁图 设下限
        } else if (ratio < 1.0) {
            width = 1f;
            height = 1f;
        }

        // Search cards always use weights 350:320 whatever the media size. Other cards use the
        // clamped values truncated to int.
        if (mIsSearchStyle) {
            criv.setHorizontalWeight(350);
            criv.setVerticalWeight(320);
        } else {
            criv.setHorizontalWeight((int) width);
            criv.setVerticalWeight((int) height);
        }
        ImageLoader.imageNoPlaceholder(rcivCover, imgUrl);
    }

    /**
     * 网格布局间距处理
     */
    public static class GridNoteSpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // -1 means the view has no adapter position, so no offsets are set.
            int position = parent.getChildAdapterPosition(view);
            if (position == -1) return;

            // The cast needs the list to use a GridLayoutManager.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int index = lp.getSpanIndex();

            outRect.left = 0;

            // Even span indexes get the left column's offsets and odd ones the right's. With two
            // columns, index 0 gets left dp_10 and right dp_m_2_5.
            int reminder = index % 2;
            if (reminder == 0) { // 左侧图
                outRect.left = (int) ResUtils.getDimens(R.dimen.dp_10);
                outRect.right = (int) ResUtils.getDimens(R.dimen.dp_m_2_5);
            } else if (reminder == 1) { // 右侧图
                outRect.left = (int) ResUtils.getDimens(R.dimen.dp_2_5);;
                outRect.right = (int) ResUtils.getDimens(R.dimen.dp_5);
            }
        }
    }

    /**
     * 瀑布流布局间距处理
     */
    public static class WaterfallNoteSpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mHeaderCount = 0;

        /**
         * headerCount is the number of adapter items before the first note.
         */
        public WaterfallNoteSpaceItemDecoration(int headerCount) {
            mHeaderCount = headerCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Positions are shifted by the header count, so with one header, the header at
            // position 0 becomes -1 and gets no offsets.
            int position = parent.getChildAdapterPosition(view);
            position = position - mHeaderCount;

            if (position == -1) return;

            // The cast needs a StaggeredGridLayoutManager. The span index is the column the item
            // was laid out in.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int index = lp.getSpanIndex();

            outRect.left = 0;

            // Same parity split as the grid decoration: even columns get dp_10 and dp_m_2_5, odd
            // ones dp_2_5 and dp_5.
            int reminder = index % 2;
            if (reminder == 0) { // 左侧图
                outRect.left = (int) ResUtils.getDimens(R.dimen.dp_10);
                outRect.right = (int) ResUtils.getDimens(R.dimen.dp_m_2_5);
            } else if (reminder == 1) { // 右侧图
                outRect.left = (int) ResUtils.getDimens(R.dimen.dp_2_5);;
                outRect.right = (int) ResUtils.getDimens(R.dimen.dp_5);
            }
        }
    }
}
