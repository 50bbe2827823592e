/*
 * Shares app content to WeChat as a mini-program chat card and records the share. Each public
 * share method builds a page path from a page name and an id, then passes a title and either a
 * cover image URL or a screen square. A URL cover is loaded asynchronously with Glide into the
 * static mBitmap and flattened onto white. Only then is it sent through the WeChat SDK, with a
 * thumbnail compressed toward 128 KB. recordShare runs as soon as the send has been started, so
 * with a URL cover it runs before the image has loaded.
 */
package com.renvemex.education.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.enums.ShareTypeEnum;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Discovery.model.RankListResponseBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.User.model.UserBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.kongzue.dialog.v3.WaitDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareUtils {
    public static void shareArticle(ArticleBean articleBean) {
        if (articleBean != null) {
            String articleId = articleBean.getId();
            // The path has the form
            // /pages/home/index?type=share&pageName=ArticleDetail&id=<id>&source=android, so an id
            // of "7" ends in &id=7&source=android. The other share methods change only the
            // pageName.
            String path = "/pages/home/index?" + "type=share&pageName=" + "ArticleDetail" + "&id=" + articleId + "&source=android";
            String title = articleBean.getTitle();
            // Without a list cover, a square capture of the current screen is used as the
            // thumbnail.
            if (articleBean.getListCover() != null) {
                shareToMiniProgream(title, articleBean.getListCover().getWxShare(), path);
            } else {
                shareToMiniProgream(title, getSquareScreenBitmap(), path);
            }
            recordShare(ShareTypeEnum.EduArticle, articleId);
        } else {
            ToastUtils.showShort("分享失败");
        }
    }

    public static void shareEduItem(EduItemBean eduItemBean) {
        if (eduItemBean != null) {
            String eduItemId = eduItemBean.getId();
            String path = "/pages/home/index?" + "type=share&pageName=" + "EduItemDetail" + "&id=" + eduItemId + "&source=android";
            String title = eduItemBean.getNameStr();
            if (!TextUtils.isEmpty(eduItemBean.getShareCover())) {
                shareToMiniProgream(title, eduItemBean.getShareCover(), path);
            } else {
                shareToMiniProgream(title, getSquareScreenBitmap(), path);
            }
            recordShare(ShareTypeEnum.EduItem, eduItemId);
        } else {
            ToastUtils.showShort("分享失败");
        }
    }

    public static void shareBook(EduItemBean eduItemBean) {
        if (eduItemBean != null) {
            String eduItemId = eduItemBean.getId();
            String path = "/pages/home/index?" + "type=share&pageName=" + "EduBookDetail" + "&id=" + eduItemId + "&source=android";
            String title = eduItemBean.getNameStr();
            if (!TextUtils.isEmpty(eduItemBean.getShareCover())) {
                shareToMiniProgream(title, eduItemBean.getShareCover(), path);
            } else {
                shareToMiniProgream(title, getSquareScreenBitmap(), path);
            }
            // Books are recorded with the same share type as edu items; only the page name
            // differs.
            recordShare(ShareTypeEnum.EduItem, eduItemId);
        } else {
            ToastUtils.showShort("分享失败");
        }
    }

    public static void shareNote(NoteBean diaryBean) {
        if (diaryBean != null) {
            String diaryId = diaryBean.getId();
            String path = "/pages/home/index?" + "type=share&pageName=" + "NoteDetail" + "&id=" + diaryId + "&source=android";
            // Notes get a title built from the author's nickname plus fixed text, not a stored
            // title.
            String title = "@" + diaryBean.getNickname() + " 发了一篇超赞的点评, " + "快来看看吧...";
            if (!TextUtils.isEmpty(diaryBean.getShareCover())) {
                shareToMiniProgream(title, diaryBean.getShareCover(), path);
            } else {
                shareToMiniProgream(title, getSquareScreenBitmap(), path);
            }
            recordShare(ShareTypeEnum.Diary, diaryId);
        } else {
            ToastUtils.showShort("分享失败");
        }
    }

    public static void shareRank(RankListResponseBean rankBean) {
        if (rankBean != null) {
            String rankId = rankBean.getId();
            String path = "/pages/home/index?" + "type=share&pageName=" + "RankingDetail" + "&id=" + rankId + "&source=android";
            String title = rankBean.getTitle();
            if (!TextUtils.isEmpty(rankBean.getShareCover())) {
                shareToMiniProgream(title, rankBean.getShareCover(), path);
            } else {
                shareToMiniProgream(title, getSquareScreenBitmap(), path);
            }
            // Rankings are recorded with the Topic share type.
            recordShare(ShareTypeEnum.Topic, rankId);
        } else {
            ToastUtils.showShort("分享失败");
        }
    }

    public static void shareRankBook(RankListResponseBean rankBean) {
        if (rankBean != null) {
            String rankId = rankBean.getId();
            String path = "/pages/home/index?" + "type=share&pageName=" + "EduBookList" + "&id=" + rankId + "&source=android";
            String title = rankBean.getTitle();
            if (!TextUtils.isEmpty(rankBean.getShareCover())) {
                shareToMiniProgream(title, rankBean.getShareCover(), path);
            } else {
                shareToMiniProgream(title, getSquareScreenBitmap(), path);
            }
            recordShare(ShareTypeEnum.Topic, rankId);
        } else {
            ToastUtils.showShort("分享失败");
        }
    }

    /**
     * An empty cover URL falls back to the screen square. Otherwise a cancellable wait dialog is
     * shown while the image loads, and the listener dismisses it, then sends whatever getBitmap
     * left in mBitmap. With no current activity getBitmap never calls back, so the share is never
     * sent.
     */
    private static void shareToMiniProgream(String title, String cover, String path) {
        if (TextUtils.isEmpty(cover)) {
            shareToMiniProgream(title, getSquareScreenBitmap(), path);
        } else {
            if (BmyApp.getCurrentBaseActivity() != null) {
                WaitDialog.show(BmyApp.getCurrentBaseActivity(), "请稍后...").setCancelable(true);
            }
            getBitmap(cover, new SimpleListener() {
                @Override
                public void onResult() {
                    WaitDialog.dismiss();
                    shareToMiniProgreamByWX(title, mBitmap, path);
                }
            });
        }
    }

    /**
     * The Bitmap overload sends at once, with no loading step.
     */
    private static void shareToMiniProgream(String title, Bitmap bitmap, String path) {
        shareToMiniProgreamByWX(title, bitmap, path);
    }

    /**
     * Holds the loaded cover between getBitmap and its listener, which reads it when the load
     * ends.
     */
    private static Bitmap mBitmap;
    /**
     * Does nothing when there is no current activity. The title doubles as the description, and
     * the thumbnail goes through bitmap2Bytes with a 128 KB cap.
     */
    private static void shareToMiniProgreamByWX(String title, Bitmap bitmap, String path) {
        if (BmyApp.getCurrentActivity() != null) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = "https://www.sample-site.example/";// 低版本微信打开链接
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";// 小程序原始id
            miniProgramObj.path = path; //小程序页面路径

            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = title;                    // 小程序消息title
            msg.description = title;               // 小程序消息desc

            msg.thumbData = bitmap2Bytes(bitmap, 128);  // 小程序消息封面图片，小于128k

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags the request as its transaction.
            req.transaction = String.valueOf(System.currentTimeMillis());// transaction字段用与唯一标示一个请求
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话

            // A new API object is created from the current activity for each share.
            IWXAPI api = WXAPIFactory.createWXAPI(BmyApp.getCurrentActivity(), "YOUR_WX_APP_ID");
            api.sendReq(req);
        }
    }

    /**
     * Falls back to a fixed literal when no user info is stored.
     */
    private static String getShareNickname() {
        UserBean userBean = UserInfoUtils.getInstance().getUserBean();
        if (userBean != null) {
            return userBean.getNickname();
        }
        return "我";
    }

    /**
     * Returns null when no user info is stored.
     */
    private static String getShareUserId() {
        UserBean userBean = UserInfoUtils.getInstance().getUserBean();
        if (userBean != null) {
            return userBean.getId();
        }
        return null;
    }

    /**
     * Captures the window's decor view and crops a square whose side is the screen width. A
     * current activity is required. With a width of 1080 px, an action bar of 168 px and a status
     * bar of 72 px, a non-fullscreen crop takes rows 240 to 1319. The crop must fit inside the
     * capture, or createBitmap throws.
     */
    public static Bitmap getSquareScreenBitmap(boolean fullscreen) {
        View view = BmyApp.getCurrentActivity().getWindow().getDecorView();

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap screenBitmap = view.getDrawingCache();

        int screenWidthPixels = DisplayInfoUtils.getInstance().getWidthPixels();

        // 正方形图片，宽和高都为屏幕的宽度
        int dY = DisplayInfoUtils.getInstance().getWidthPixels();
        int yOffset = 0;
        if (!fullscreen) {
            // 消除顶部title高度，消除顶部状态栏高度
            yOffset = (int) ResUtils.getDimens(R.dimen.actionbar_height) + DisplayInfoUtils.getInstance().getStatusBarHeight();
        }
        // The crop is taken before destroyDrawingCache, which releases the cached capture this
        // bitmap is cut from.
        Bitmap squareBitmap = Bitmap.createBitmap(screenBitmap, 0, yOffset, screenWidthPixels, dY);
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return squareBitmap;
    }

    public static Bitmap getSquareScreenBitmap() {
        return getSquareScreenBitmap(false);
    }

    /**
     * Decodes a drawable resource synchronously on the calling thread.
     */
    private static Bitmap getBitmap(int drawableId) {
        Bitmap bitmap;
        bitmap = BitmapFactory.decodeResource(ResUtils.getResources(), drawableId);
        return bitmap;
    }

    /**
     * On a failed load the screen square stands in for the cover, as it does for a missing one.
     * Without a current activity the listener is never called.
     */
    public static void getBitmap(String cover, SimpleListener listener) {
        // Cleared first, so an image from an earlier load is not left in place.
        mBitmap = null;
        Activity activity = BmyApp.getCurrentActivity();
        if (activity != null) {
            // Glide.with(activity) ties the load to that activity's lifecycle. A successful result
            // is flattened onto white before the listener runs.
            Glide.with(activity).asBitmap().load(cover).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mBitmap = resource;
                    mBitmap = ShareUtils.tingBitmapBgWhite(mBitmap);
                    listener.onResult();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    mBitmap = getSquareScreenBitmap();
                    listener.onResult();
                }
            });
        }
    }

    /**
     * 图片限制大小 maxKB kb
     * @param bitmap
     * @return
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxKB) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG comes first; it is lossless and ignores quality. If the result is over maxKB*1024
        // bytes (131072 for 128), the loop encodes again as JPEG at quality 100, then 90, and so
        // on. It stops once the size fits or quality reaches 10, so the lowest quality tried is
        // 20, and the result can still be over the limit.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        while (baos.toByteArray().length > maxKB*1024 && quality != 10) {
            //清空baos
            baos.reset();
            //按quality压缩，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        return baos.toByteArray();
    }

    /**
     * Returns a new ARGB_8888 copy in which transparent areas become white. An opaque rectangle is
     * drawn first (roundPx 0 gives square corners), and SRC_IN then paints the bitmap with its own
     * alpha. DST_ATOP with white then fills in behind it, so every pixel ends up opaque.
     */
    public static Bitmap tingBitmapBgWhite(Bitmap bitmap) {
        // 首先对透明图片进行处理
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = 0;

        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        // 再对图片添加白色背景
        paint.setColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        canvas.drawRect(rectF, paint);

        return outBitmap;
    }

    /**
     * Skipped silently unless a user is logged in and the current BaseActivity has a presenter,
     * which is cast to BasePresenter for the call.
     */
    private static void recordShare(ShareTypeEnum shareTypeEnum, String id) {
        if (!LoginUtils.getInstance().isLogined()) return;
        BaseActivity baseActivity = BmyApp.getCurrentBaseActivity();
        if (baseActivity == null) return;
        BasePresenter basePresenter = (BasePresenter) baseActivity.presenter;
        if (basePresenter == null) return;
        PublicPresenter.share(basePresenter, shareTypeEnum, id);
    }

}
