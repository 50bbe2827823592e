/* Stand-in for iielse ImageViewer 2.1.x (com.github.iielse.imageviewer.ImageViewerBuilder): shows the photos in a full-screen dialog with a ViewPager, starting at initKey. */
package com.github.iielse.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.core.DataProvider;
import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.OverlayCustomizer;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.core.Transformer;
import com.github.iielse.imageviewer.core.VHCustomizer;
import com.github.iielse.imageviewer.core.ViewerCallback;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;
import com.renvemex.education.R;

import java.util.List;

/**
 * 原库的拖拽关闭与从缩略图（Transformer）放大的过渡动画未实现，onDrag/onRelease/onRestore 不会回调
 */
public class ImageViewerBuilder {
    private final Context mContext;
    private final ImageLoader mImageLoader;
    private final DataProvider mDataProvider;
    private final long mInitKey;
    private OverlayCustomizer mOverlayCustomizer;
    private ViewerCallback mViewerCallback;
    private VHCustomizer mVHCustomizer;

    public ImageViewerBuilder(Context context, ImageLoader imageLoader, DataProvider dataProvider, Transformer transformer, long initKey) {
        mContext = context;
        mImageLoader = imageLoader;
        mDataProvider = dataProvider;
        mInitKey = initKey;
    }

    public ImageViewerBuilder setOverlayCustomizer(OverlayCustomizer overlayCustomizer) {
        mOverlayCustomizer = overlayCustomizer;
        return this;
    }

    public ImageViewerBuilder setViewerCallback(ViewerCallback viewerCallback) {
        mViewerCallback = viewerCallback;
        return this;
    }

    public ImageViewerBuilder setVHCustomizer(VHCustomizer vhCustomizer) {
        mVHCustomizer = vhCustomizer;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Only loadInitial is used, so the pager keeps this first list for as long as it is shown.
        // The library, by contrast, asks the DataProvider for more photos through loadAfter and
        // loadBefore when the user reaches either end.
        final List<Photo> photos = mDataProvider.loadInitial();
        int start = 0;
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).id() == mInitKey) start = i;
        }
        final int startPosition = start;
        final SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();

        FrameLayout root = new FrameLayout(mContext);
        ViewPager pager = new ViewPager(mContext);
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        if (mOverlayCustomizer != null) {
            root.addView(mOverlayCustomizer.provideView(root));
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return ((RecyclerView.ViewHolder) object).itemView == view;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Photo photo = photos.get(position);
                int type = photo.itemType();
                FrameLayout item = new FrameLayout(mContext);
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item) {
                };
                View view;
                if (type == 2) {
                    view = new SubsamplingScaleImageView(mContext);
                    view.setId(R.id.subsamplingView);
                } else if (type == 3) {
                    view = new ExoVideoView2(mContext);
                } else {
                    view = new ImageView(mContext);
                    view.setId(R.id.photoView);
                }
                item.addView(view, new FrameLayout.LayoutParams(-1, -1));
                if (mVHCustomizer != null) mVHCustomizer.initialize(type, holder);
                if (type == 2) {
                    mImageLoader.load((SubsamplingScaleImageView) view, photo, holder);
                } else if (type == 3) {
                    mImageLoader.load((ExoVideoView2) view, photo, holder);
                } else {
                    mImageLoader.load((ImageView) view, photo, holder);
                }
                if (mVHCustomizer != null) mVHCustomizer.bind(type, photo, holder);
                container.addView(item);
                holders.put(position, holder);
                // 首次显示起始页时回调，之后由翻页回调 onPageSelected
                if (position == startPosition && mViewerCallback != null && holders.size() == 1) {
                    mViewerCallback.onInit(holder);
                    mViewerCallback.onPageSelected(position, holder);
                }
                return holder;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(((RecyclerView.ViewHolder) object).itemView);
                holders.remove(position);
            }
        });
        pager.setCurrentItem(startPosition, false);
        if (mViewerCallback != null) {
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mViewerCallback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    mViewerCallback.onPageSelected(position, holders.get(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    mViewerCallback.onPageScrollStateChanged(state);
                }
            });
        }
        dialog.setContentView(root);

        // 页面里通过 ImageViewerActionViewModel.dismiss() 关闭
        if (mContext instanceof ViewModelStoreOwner) {
            final ImageViewerActionViewModel viewModel = new ViewModelProvider(((ViewModelStoreOwner) mContext).getViewModelStore(),
                    new ViewModelProvider.NewInstanceFactory()).get(ImageViewerActionViewModel.class);
            viewModel.mViewer = dialog;
            dialog.setOnDismissListener(d -> viewModel.mViewer = null);
        }
        dialog.show();
    }
}
