/*
 * Uploads images and videos in three steps per file: request an upload token and key from the
 * backend for the file's path, send the file to Qiniu storage with UploadManager, then report the
 * stored key, hash and media metadata back to the backend. For each media type a pending list and
 * a failed list are shared by all uploads in flight. Each finished file is removed from pending
 * and either added to or removed from the failed list. When pending becomes empty, the registered
 * listener receives either an all-success call or the failed list. Backend requests are handed to
 * the caller's presenter through addToRxLife.
 */
package com.renvemex.education.util;

import com.renvemex.basic.core.rxhttp.request.exception.ExceptionHandle;
import com.renvemex.basic.utils.LogUtils;
import com.renvemex.basic.utils.file.FileUtils;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Bean.BmyLocalMediaBean;
import com.renvemex.education.common.Bean.QiniuUploadTokenBean;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicRequest;
import com.renvemex.education.http.BmyResponse;
import com.renvemex.education.http.RequestListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every backend request made here is passed to the given presenter's addToRxLife.
 */
public class UploadHelper<P extends BasePresenter> {
    // region 字段变量
    private ImageUploadListener mImageUploadListener;
    // 待上传的图片集合
    private List<LocalMedia> mNeedUploadImages = new ArrayList<>();
    // 上传失败的图片集合
    private List<LocalMedia> mUploadFailedImages = new ArrayList<>();

    private VideoUploadListener mVideoUploadListener;
    // 待上传的视频集合
    private List<LocalMedia> mNeedUploadVideos = new ArrayList<>();
    // 上传失败的视频集合
    private List<LocalMedia> mUploadFailedVideos = new ArrayList<>();
    // endregion

    // region 图片相关
    public boolean isImageUploading() {
        // True while any image has been queued and has not yet finished, whether that finish is a
        // success or a failure.
        return mNeedUploadImages.size() != 0;
    }

    public boolean isImageUploadSuccess() {
        // Before any upload both lists are empty, so this returns true. With 3 images queued, 2
        // succeeded and 1 failed, it returns false.
        if (isImageUploading()) {
            return false;
        } else {
            return mUploadFailedImages.size() <= 0;
        }
    }

    public List<LocalMedia> getUploadFailedImages() {
        // Returns the live list, not a copy. Later failures add to it, and a retry that succeeds
        // removes from it.
        return mUploadFailedImages;
    }

    public void uploadImagesForLocalMedia(List<LocalMedia> pics, P presenter) {
        for (LocalMedia pic : pics) {
            uploadImage(pic, presenter);
        }
    }

    public void uploadImagesForString(List<String> pics, P presenter) {
        for (String s : pics) {
            // Each path becomes a LocalMedia marked compressed, so both path helpers return the
            // given string. Size, type and dimensions sent later come from the bare LocalMedia.
            LocalMedia media = new LocalMedia();
            media.setCompressed(true);
            media.setCompressPath(s);
            uploadImage(media, presenter);
        }
    }

    public void uploadImage(LocalMedia pic, P presenter) {
        // Queued before the token request, so isImageUploading is already true when this returns.
        // Queuing the same object twice leaves one entry in the list until it has finished twice,
        // because remove drops one occurrence.
        mNeedUploadImages.add(pic);
        // Step one: get a Qiniu token and key for this file. A failure or an error from that
        // request ends this image as failed.
        presenter.addToRxLife(PublicRequest.getQiniuUploadToken(getPicFileName(pic), new RequestListener<QiniuUploadTokenBean, BmyResponse<QiniuUploadTokenBean>>() {
            @Override
            public void onSuccess(int code, QiniuUploadTokenBean bean, BmyResponse<QiniuUploadTokenBean> response) {
                uploadImageToQiniu(bean, pic, presenter);
            }

            @Override
            public void onFailed(int code, String msg) {
                uploadImageFailed(pic);
            }

            @Override
            public void onError(ExceptionHandle e) {
                uploadImageFailed(pic);
            }
        }));
    }

    private void uploadImageToQiniu(final QiniuUploadTokenBean bean, final LocalMedia pic, final P presenter) {
        // Uses UploadManager's default configuration, unlike the video path, which sets HTTPS and
        // a fixed zone.
        UploadManager uploadManager = new UploadManager();
        String filePath = getPicFilePath(pic);
        uploadManager.put(new File(filePath), bean.getKey(), bean.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    // Only a null response counts as failure here; info is not checked. The key
                    // forwarded is the one from the token bean, not the key passed back.
                    if (response != null) {
                        String key2 = bean.getKey();
                        // A response without a hash field throws JSONException, and the image is
                        // marked failed.
                        String hash = response.getString("hash");
                        uploadPicQiniuInfoToBmy(pic, key2, hash, presenter);
                    } else {
                        uploadImageFailed(pic);
                    }
                } catch (JSONException e) {
                    uploadImageFailed(pic);
                    LogUtils.e("===================uploadImageToQiniu", e.getMessage());
                }
            }
        }, null);
    }

    private void uploadPicQiniuInfoToBmy(final LocalMedia pic, String qiniuKey, String qiniuHash, final P presenter) {
        String mimeType = pic.getMimeType();
        int width = pic.getWidth();
        int height = pic.getHeight();
        String fileName = getPicFileName(pic);
        String filePath = getPicFilePath(pic);
        // Step three: registers the stored object with the backend as type image, with its size
        // read from the same local file and a duration of 0.
        presenter.addToRxLife(PublicRequest.uploadQiniuInfoToBmy(qiniuKey, "image", mimeType, qiniuHash, height, width, FileUtils.getSize(new File(filePath)), fileName, 0, new RequestListener<BmyLocalMediaBean, BmyResponse<BmyLocalMediaBean>>() {
            @Override
            public void onSuccess(int code, BmyLocalMediaBean bean, BmyResponse<BmyLocalMediaBean> response) {
                bean.setLocalMedia(pic);
                uploadImageSuccess(bean, pic);
            }

            @Override
            public void onFailed(int code, String msg) {
                uploadImageFailed(pic);
            }

            @Override
            public void onError(ExceptionHandle e) {
                uploadImageFailed(pic);
            }
        }));
    }

    private void uploadImageSuccess(BmyLocalMediaBean bean, LocalMedia pic) {
        bean.setLocalMedia(pic);
        // Clearing the failed entry lets a retry that succeeds undo an earlier failure of the same
        // image.
        mUploadFailedImages.remove(pic);
        mNeedUploadImages.remove(pic);
        // The per-image callback comes first, then the batch check.
        if (mImageUploadListener != null) mImageUploadListener.onImageUploadSuccess(bean);
        finishOneImageIgnoreResult(pic);
    }

    private void uploadImageFailed(LocalMedia pic) {
        BmyLocalMediaBean bean = new BmyLocalMediaBean();
        bean.setLocalMedia(pic);
        // The contains check keeps a failed image listed once, even after several failed retries.
        if (!mUploadFailedImages.contains(pic)) mUploadFailedImages.add(pic);
        mNeedUploadImages.remove(pic);
        if (mImageUploadListener != null) mImageUploadListener.onImageUploadFailed(bean);
        finishOneImageIgnoreResult(pic);
    }

    /**
     * Reports only when the pending list becomes empty. For example, with 3 images where 2 succeed
     * and 1 fails, the last one to finish triggers onAnyImagesUploadFailed with a one-item list.
     * If all 3 succeed, onAllImagesUploadSuccess is called instead.
     */
    private void finishOneImageIgnoreResult(LocalMedia Pic) {
        if (mImageUploadListener == null) return;
        if (mNeedUploadImages.size() == 0) {
            if (mUploadFailedImages.size() == 0) {
                mImageUploadListener.onAllImagesUploadSuccess();
            } else {
                mImageUploadListener.onAnyImagesUploadFailed(mUploadFailedImages);
            }
        }
    }

    private String getPicFileName(LocalMedia media) {
        // Both helpers return the compressed path when the media is compressed, and the original
        // path otherwise. The token is therefore requested for the same string that is then
        // uploaded.
        return media.isCompressed() ? media.getCompressPath() : media.getPath();
    }

    private String getPicFilePath(LocalMedia media) {
        return media.isCompressed() ? media.getCompressPath() : media.getPath();
    }

    public interface ImageUploadListener {
        void onImageUploadSuccess(BmyLocalMediaBean bean);

        void onImageUploadFailed(BmyLocalMediaBean bean);

        void onAllImagesUploadSuccess();

        void onAnyImagesUploadFailed(List<LocalMedia> failedImages);
    }

    public void setImageUploadListener(ImageUploadListener listener) {
        mImageUploadListener = listener;
    }

    // endregion

    // region 视频相关
    public boolean isVideoUploading() {
        return mNeedUploadVideos.size() != 0;
    }

    public boolean isVideoUploadSuccess() {
        if (isVideoUploading()) {
            return false;
        } else {
            return mUploadFailedVideos.size() <= 0;
        }
    }

    public List<LocalMedia> getUploadFailedVideos() {
        return mUploadFailedVideos;
    }

    public void uploadVideosForLocalMedia(List<LocalMedia> videos, P presenter) {
        for (LocalMedia media : videos) {
            uploadVideo(media, presenter);
        }
    }

    public void uploadVideo(LocalMedia video, P presenter) {
        // Same queuing rule as images: the video counts as uploading from this moment until it
        // succeeds or fails.
        mNeedUploadVideos.add(video);
        presenter.addToRxLife(PublicRequest.getQiniuUploadToken(getVideoFileName(video), new RequestListener<QiniuUploadTokenBean, BmyResponse<QiniuUploadTokenBean>>() {
            @Override
            public void onSuccess(int code, QiniuUploadTokenBean bean, BmyResponse<QiniuUploadTokenBean> response) {
                uploadVideoToQiniu(bean, video, presenter);
            }

            @Override
            public void onFailed(int code, String msg) {
                uploadVideoFailed(video);
            }

            @Override
            public void onError(ExceptionHandle e) {
                uploadVideoFailed(video);
                LogUtils.e("===================uploadVideo", e.getMsg());
            }
        }));
    }

    private void uploadVideoToQiniu(final QiniuUploadTokenBean bean, final LocalMedia video, final P presenter) {
        Configuration config = new Configuration.Builder()
                .useHttps(true)
                .zone(FixedZone.zone0) // 设置区域，指定不同区域的上传域名，默认自动识别上传域名
                .build();
        // A fresh manager is built for each video, using the HTTPS and zone settings above.
        UploadManager uploadManager = new UploadManager(config);
        String filePath = getVideoFilePath(video);
        uploadManager.put(new File(filePath), bean.getKey(), bean.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    // Only a null response counts as failure; the early return stops the metadata
                    // step from running.
                    if (response == null) {
                        uploadVideoFailed(video);
                        return;
                    }
                    String key2 = bean.getKey();
                    String hash = response.getString("hash");
                    uploadVideoQiniuInfoToBmy(video, key2, hash, presenter);
                } catch (JSONException e) {
                    uploadVideoFailed(video);
                    e.printStackTrace();
                }
            }
        }, null);
    }

    private void uploadVideoQiniuInfoToBmy(final LocalMedia video, String qiniuKey, String qiniuHash, final P presenter) {
        String mimeType = video.getMimeType();

        int width = video.getWidth();
        int height = video.getHeight();

        String fileName = getVideoFileName(video);

        String filePath = getVideoFilePath(video);

        // Reports type video with the duration divided by 1000 and truncated to an int: 65432
        // becomes 65.
        presenter.addToRxLife(PublicRequest.uploadQiniuInfoToBmy(qiniuKey, "video", mimeType, qiniuHash, height, width, FileUtils.getSize(new File(filePath)), fileName, (int) (video.getDuration() / 1000), new RequestListener<BmyLocalMediaBean, BmyResponse<BmyLocalMediaBean>>() {
            @Override
            public void onSuccess(int code, BmyLocalMediaBean bean, BmyResponse<BmyLocalMediaBean> response) {
                bean.setLocalMedia(video);
                uploadVideoSuccess(bean, video);
            }

            @Override
            public void onFailed(int code, String msg) {
                uploadVideoFailed(video);
            }

            @Override
            public void onError(ExceptionHandle e) {
                uploadVideoFailed(video);
            }
        }));
    }

    private void uploadVideoSuccess(BmyLocalMediaBean bean, LocalMedia video) {
        bean.setLocalMedia(video);
        // A successful retry clears any earlier failure recorded for this video.
        mUploadFailedVideos.remove(video);
        mNeedUploadVideos.remove(video);
        if (mVideoUploadListener != null) mVideoUploadListener.onVideoUploadSuccess(bean);
        finishOneVideoIgnoreResult(video);
    }

    private void uploadVideoFailed(LocalMedia video) {
        BmyLocalMediaBean bean = new BmyLocalMediaBean();
        bean.setLocalMedia(video);
        // The contains check keeps a failed video listed once.
        if (!mUploadFailedVideos.contains(video)) mUploadFailedVideos.add(video);
        mNeedUploadVideos.remove(video);
        if (mVideoUploadListener != null) mVideoUploadListener.onVideoUploadFailed(bean);
        finishOneVideoIgnoreResult(video);
    }

    public static String getVideoFileName(LocalMedia media) {
        // The path is chosen by PublicFunction.isAndroidQ(), and the same string is used both for
        // the token request and for the file that is uploaded.
        return PublicFunction.isAndroidQ() ? media.getAndroidQToPath() : media.getPath();
    }

    public static String getVideoFilePath(LocalMedia media) {
        return PublicFunction.isAndroidQ() ? media.getAndroidQToPath() : media.getPath();
    }

    private void finishOneVideoIgnoreResult(LocalMedia video) {
        // Same batch rule as images: nothing is reported without a listener or while any video is
        // still pending.
        if (mVideoUploadListener == null) return;
        if (mNeedUploadVideos.size() == 0) {
            if (mUploadFailedVideos.size() == 0) {
                mVideoUploadListener.onAllVideosUploadSuccess();
            } else {
                mVideoUploadListener.onAnyVideosUploadFailed(mUploadFailedVideos);
            }
        }
    }

    public interface VideoUploadListener {
        void onVideoUploadSuccess(BmyLocalMediaBean bean);

        void onVideoUploadFailed(BmyLocalMediaBean bean);

        void onAllVideosUploadSuccess();

        void onAnyVideosUploadFailed(List<LocalMedia> failedVideos);
    }

    public void setVideoUploadListener(VideoUploadListener listener) {
        mVideoUploadListener = listener;
    }
    // endregion
}
