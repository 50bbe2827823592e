/*
 * Shows a grid of chosen media for a diary post, backed by a list of path strings whose last entry
 * is a placeholder drawn as an add tile. Each other entry is loaded with Glide, and when the video
 * flag is set the first entry gets a video badge. Once the list holds one more entry than the
 * select limit, the item count drops the placeholder so no add tile shows. The getters walk every
 * entry but the last and turn the paths into Uri objects, plain strings or a map of the image
 * views now on screen.
 */
package com.renvemex.education.module.Community.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.ui.CustomSquareImageView;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class DiaryPictureSelectAdapter extends RecyclerView.Adapter<DiaryPictureSelectAdapter.PictureViewHolder> {

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private static final int TYPE_VIDEO = 3;

    private LayoutInflater mInflater;
    private List<String> mList = new ArrayList<>();
    private boolean mIsFirstVideo = false;

    private List<PictureViewHolder> mViewHolders = new ArrayList<>();
    /**
     * Highest number of media entries. With the default of 9, a list of 10 entries (9 media plus
     * the placeholder) hides the add tile.
     */
    private int mSelectMax = 9;

    public void setSelectMax(int selectMax) {
        mSelectMax = selectMax;
    }

    public DiaryPictureSelectAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and the video flag without notifying, so the caller must refresh the
     * adapter for the change to show. The list's last entry is taken as the placeholder.
     */
    public void setList(List<String> list, boolean isFirstVideo) {
        mList = list;
        mIsFirstVideo = isFirstVideo;
    }

    /**
     * Only holders currently attached to the RecyclerView are found, so entries scrolled off
     * screen are left out of the map. With the video flag set, each key is shifted down by one, so
     * entry 1 is stored under key 0.
     */
    public SparseArray<ImageView> getSparseImageViews(RecyclerView recyclerView) {
        SparseArray<ImageView> sparseArray = new SparseArray<>();

        for (int i = 0; i < mList.size() - 1; i++) {
            PictureViewHolder viewHolder = (PictureViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                // 如果是第一个视频 省去加号和封面
                int realBigPhotoIndex = mIsFirstVideo ? i - 1 : i;
                sparseArray.put(realBigPhotoIndex, viewHolder.mImg);
            }
        }
        return sparseArray;
    }

    /**
     * Entries containing "http" anywhere are parsed as they are. The rest are treated as local
     * file paths and become file Uris.
     */
    public List<Uri> getUriList() {
        List<Uri> uriList = new ArrayList<>();
        for (int i = 0; i < mList.size() - 1; i++) {
            String path = mList.get(i);
            if (path.contains("http")) {
                uriList.add(Uri.parse(path));
            } else {
                File file = new File(path);
                Uri pathUri = Uri.fromFile(file);
                uriList.add(pathUri);
            }
        }
        return uriList;
    }

    /**
     * Local paths go through File.toURI and back to its path, giving an absolute path string
     * instead of a file Uri.
     */
    public List<String> getUrlList() {
        List<String> uriList = new ArrayList<>();
        for (int i = 0; i < mList.size() - 1; i++) {
            String path = mList.get(i);
            if (path.contains("http")) {
                uriList.add(path);
            } else {
                File file = new File(path);
                URI pathUri = file.toURI();
                uriList.add(pathUri.getPath());
            }
        }
        return uriList;
    }

    /**
     * Example: with a limit of 9, a list of 10 gives 9 items, so the trailing placeholder at index
     * 9 is never bound. A list of 4 gives 4 items with the add tile last.
     */
    @Override
    public int getItemCount() {
        // 已达到最大图片数量 去除+的Item
        if (mList.size() == mSelectMax + 1) {
            return mList.size() - 1;
        } else {
            return mList.size();
        }
    }

    /**
     * The last list index gives the add type before the video check runs. Index 0 counts as a
     * video only when the flag is set.
     */
    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return position == 0 && mIsFirstVideo ? TYPE_VIDEO : TYPE_PICTURE;
        }
    }

    /**
     * Every view type inflates the same layout; only binding tells them apart.
     */
    @NonNull
    @Override
    public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_diary_picture_select, parent, false);
        PictureViewHolder pictureViewHolder = new PictureViewHolder(itemView);
        // Each created holder is also appended to an internal list.
        mViewHolders.add(pictureViewHolder);
        return pictureViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // The video badge is set on every bind, shown or hidden, because recycled holders keep the
        // state of their previous entry.
        if (viewType == TYPE_CAMERA) {
            VisibleUtils.setINVISIBLE(holder.mIvVideoTag);
            holder.mImg.setImageResource(R.drawable.ic_photo_video_select_add);
        } else {
            String path = mList.get(position);

            if (getItemViewType(position) == TYPE_VIDEO) {
                VisibleUtils.setVISIBLE(holder.mIvVideoTag);
            } else {
                VisibleUtils.setINVISIBLE(holder.mIvVideoTag);
            }

            // Images are cropped to the centre, a small placeholder shows while loading, and both
            // source and transformed images are kept in Glide's disk cache.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions
                    .centerCrop()
                    .placeholder(R.drawable.image_holder_small)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(holder.itemView.getContext())
                    .load(path)
                    .apply(requestOptions)
                    .into(holder.mImg);
        }
    }

    /**
     * 判断是否是最后一个position
     */
    private boolean isShowAddItem(int position) {
        int size = mList.size();
        return position == size - 1;
    }

    class PictureViewHolder extends RecyclerView.ViewHolder {
        CustomSquareImageView mImg;
        ImageView mIvVideoTag;

        PictureViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.csiv_pic);
            mIvVideoTag = itemView.findViewById(R.id.iv_video_tag);
        }
    }
}
