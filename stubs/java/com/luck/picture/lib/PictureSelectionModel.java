/* Stand-in for PictureSelector 2.5.x (com.luck.picture.lib.PictureSelectionModel): the picker options and the pick intent. */
package com.luck.picture.lib;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择交给系统相册/相机完成，原库自绘界面的设置（主题、列数、预览、音效等）在这里不起作用
 */
public class PictureSelectionModel {
    private PictureSelector mSelector;
    private final Context mContext;
    private final int mMimeType;
    private final boolean mCamera;
    private int mMaxSelectNum = 9;
    private boolean mCompress;
    private int mQuality = 80;
    private int mMinimumCompressSize = 100; // KB
    private int mVideoMaxSecond;
    private int mVideoMinSecond;
    private float mMaxFileSizeMb;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        mSelector = selector;
        mContext = selector.mActivity.getApplicationContext();
        mMimeType = mimeType;
        mCamera = camera;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * Unlike the library, which will not confirm a pick with fewer items than this minimum, this
     * stub ignores the value and returns however many items were picked.
     */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        mCompress = compress;
        return this;
    }

    /**
     * The library uses this value as the quality of cropped output, but this stub uses it as the
     * JPEG quality of the compressed copy written in toLocalMedia.
     */
    public PictureSelectionModel cutOutQuality(int quality) {
        mQuality = quality;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        mMinimumCompressSize = size;
        return this;
    }

    /**
     * Ignored here: copying and compressing run synchronously inside obtainMultipleResult, on
     * whatever thread calls it.
     */
    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int second) {
        mVideoMaxSecond = second;
        return this;
    }

    public PictureSelectionModel videoMinSecond(int second) {
        mVideoMinSecond = second;
        return this;
    }

    public PictureSelectionModel queryMaxFileSize(float sizeMb) {
        mMaxFileSizeMb = sizeMb;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean previewVideo) {
        return this;
    }

    public void forResult(int requestCode) {
        boolean video = mMimeType == PictureMimeType.ofVideo();
        Intent intent;
        if (mCamera) {
            // 不传 EXTRA_OUTPUT：拍照结果以 "data" 里的 Bitmap 返回，录像结果以 data uri 返回
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(video ? "video/*" : "image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectNum > 1);
        }
        PictureSelector.sLastModel = this;
        if (mSelector.mFragment != null) {
            mSelector.mFragment.startActivityForResult(intent, requestCode);
        } else {
            mSelector.mActivity.startActivityForResult(intent, requestCode);
        }
        mSelector = null;
    }

    List<LocalMedia> obtainResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) return list;
        File dir = PictureFileUtils.getCacheDir(mContext, mMimeType);
        dir.mkdirs();
        String name = String.valueOf(System.currentTimeMillis());
        try {
            List<Uri> uris = new ArrayList<>();
            Bitmap shot = data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            } else if (shot != null) {
                // Without EXTRA_OUTPUT, the system camera returns only a small thumbnail Bitmap,
                // so the saved photo is low resolution, unlike the library, which keeps the full
                // camera image.
                File file = new File(dir, name + ".jpg");
                OutputStream out = new FileOutputStream(file);
                shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                uris.add(Uri.fromFile(file));
            }
            // The system picker has no limit, so any items past mMaxSelectNum are silently dropped
            // here; the library's own grid stops the user from selecting more than the maximum.
            for (int i = 0; i < uris.size() && list.size() < mMaxSelectNum; i++) {
                LocalMedia media = toLocalMedia(uris.get(i), dir, name + "_" + i, data.getType());
                if (media != null) list.add(media);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    private LocalMedia toLocalMedia(Uri uri, File dir, String name, String intentType) throws IOException {
        ContentResolver resolver = mContext.getContentResolver();
        String mimeType = resolver.getType(uri);
        if (mimeType == null) mimeType = intentType;
        if (mimeType == null) mimeType = mMimeType == PictureMimeType.ofVideo() ? "video/mp4" : "image/jpeg";

        // content:// 的选择结果先复制到缓存目录，之后按文件路径读取和上传
        String path = uri.getPath();
        if (!ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            File copy = new File(dir, ext == null ? name : name + "." + ext);
            InputStream in = resolver.openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            in.close();
            out.close();
            path = copy.getPath();
        }

        if (PictureMimeType.getMimeType(mimeType) == PictureMimeType.ofVideo()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            int width = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long duration = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            // Limits are checked only after the pick, by dropping the video and showing a toast,
            // whereas the library's grid leaves such videos out of the list.
            if (duration < mVideoMinSecond * 1000L || (mVideoMaxSecond > 0 && duration > mVideoMaxSecond * 1000L)
                    || (mMaxFileSizeMb > 0 && new File(path).length() > mMaxFileSizeMb * 1024 * 1024)) {
                Toast.makeText(mContext, "视频时长或大小不符合要求", Toast.LENGTH_SHORT).show();
                return null;
            }
            return new LocalMedia(path, mimeType, width, height, duration);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        LocalMedia media = new LocalMedia(path, mimeType, options.outWidth, options.outHeight, 0);
        if (mCompress) {
            // 小于 minimumCompressSize(KB) 的图片不压缩，压缩路径即原图
            String compressPath = path;
            if (new File(path).length() > mMinimumCompressSize * 1024L) {
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) options.inSampleSize *= 2;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                File out = new File(dir, name + "_compress.jpg");
                OutputStream os = new FileOutputStream(out);
                bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, os);
                os.close();
                compressPath = out.getPath();
            }
            media.setCompressPath(compressPath);
            media.setCompressed(true);
        }
        return media;
    }

    private static int toInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
