/*
 * Static helpers shared across screens: number-to-text formatting, clipboard access, scroll and
 * visibility geometry, inline icons in text, a full-screen image viewer, comment and reply
 * dialogs, error-state views and WeChat authorization. The class keeps no state of its own. Many
 * helpers look up the foreground activity through BmyApp.getCurrentBaseActivity() and quietly do
 * nothing when it is null. The comment helpers pass user actions on to PublicPresenter, and they
 * keep unfinished draft text in BmyApp, keyed by comment id for replies and by item id for new
 * comments.
 */
package com.renvemex.education.common.Other;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renvemex.basic.core.rxhttp.request.exception.ExceptionHandle;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.common.Dialog.BottomChooseDialogView;
import com.renvemex.education.common.View.CancelOrOkDialogView;
import com.renvemex.education.common.View.Comment.CommentList.CommentListDialogView;
import com.renvemex.education.common.View.Comment.WriteComment.CommentDialogView;
import com.renvemex.education.common.View.Comment.WriteComment.OnShowReplyDialogListener;
import com.renvemex.education.common.View.PicturesView.ImageViewerDataProvider;
import com.renvemex.education.common.View.PicturesView.ImageViewerGlideLoader;
import com.renvemex.education.common.View.PicturesView.ImageViewerIndicator;
import com.renvemex.education.common.View.PicturesView.ImageViewerTransformer;
import com.renvemex.education.common.View.PicturesView.ImageViewerVHCustomizer;
import com.renvemex.education.enums.CommentToType;
import com.renvemex.education.enums.CommentableType;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ToastUtils;
import com.github.iielse.imageviewer.ImageViewerBuilder;
import com.kennyc.view.MultiStateView;
import com.kongzue.dialog.v3.TipDialog;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class PublicFunction {
    /**
     * True on any SDK level above P, so Q and every later release count.
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * Rounds to two decimals and drops trailing zeros. For example, 1.999f gives newValue 200 and
     * returns "2", 1.5f gives 150 and returns "1.5", and 1.25f gives 125 and returns "1.25".
     */
    public static String floatToStr(float value) {
        // 五入获取数字结果
        int newValue = (int) (value * 100 + 0.5);
        // Only the choice of pattern uses the rounded integer; the two DecimalFormat branches
        // format the original value.
        String r;

        if(newValue % 100 == 0) {
            // 结果是整数
            r = String.valueOf(newValue / 100);
        } else if (newValue % 10 == 0) {
            // 结果是1位小数
            r = new DecimalFormat("#.0").format(value);
        } else {
            r = new DecimalFormat("#.00").format(value);
        }

        // The "#.0" and "#.00" patterns print no leading zero, so 0.5f would come out as ".5";
        // this turns it into "0.5".
        if (r.startsWith(".")) {
            r = "0" + r;
        }
        return r;
    }

    /**
     * Zero gives an empty string. Any other value is always given one decimal place, with no
     * leading zero forced: 3f gives "3.0" and 0.5f gives ".5".
     */
    public static String floatToStrWithOneZero(float value) {
        if (value == 0) return "";
        return new DecimalFormat(".0").format(value);
    }

    /**
     * Values below 10000 are returned as plain digits. Larger values are divided by 10000 and
     * formatted by floatToStr, and prefix is appended after the number: 12345 becomes "1.23" +
     * prefix, and 10000 becomes "1" + prefix.
     */
    public static String intToWanStr(int value, String prefix) {
        if (value < 10000) {
            return value + "";
        } else {
            return floatToStr(value / 10000f) + prefix;
        }
    }

    /**
     * Returns the text of the first item in the primary clip. Returns null when there is no
     * current activity, no clipboard service, no clip, an empty clip, or empty text.
     */
    public static String getClipboardString() {
        BaseActivity ba = BmyApp.getCurrentBaseActivity();
        if (ba == null) return null;

        ClipboardManager clipboard = (ClipboardManager) ba.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = clipboard.getPrimaryClip();
            if(clip != null && clip.getItemCount() > 0) {
                ClipData.Item item = clip.getItemAt(0);
                if (item != null && !TextUtils.isEmpty(item.getText())) {
                    return item.getText().toString();
                }
            }
        }
        return null;
    }

    /**
     * Replaces the primary clip with content as plain text under the fixed label "Label". The
     * manager is used without a null check, unlike the other clipboard helpers here.
     */
    public static void copyToClipboard(Context c, String content) {
        // 获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager)c.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", content);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    /**
     * Clears the clipboard by storing an empty plain-text clip, so getClipboardString will then
     * return null.
     */
    public static void clearClipboard() {
        BaseActivity ba = BmyApp.getCurrentBaseActivity();
        if (ba == null) return;

        ClipboardManager clipboard = (ClipboardManager) ba.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData data = ClipData.newPlainText(null, "");
            clipboard.setPrimaryClip(data);
        }
    }

    /**
     * Estimates the vertical scroll distance on the assumption that every row above has the same
     * height as the first visible one. With first index 3, height 200 and top -50, the result is
     * 3*200 - (-50) = 650.
     */
    public static int getRecyclerViewOffsetY(LinearLayoutManager layoutManager) {
        // 获取第一个可见的ItemPosition
        int firstItemIndex = layoutManager.findFirstVisibleItemPosition();
        // 获取当前第一个可见ItemView
        View itemView = layoutManager.findViewByPosition(firstItemIndex);
        // No view can be found when nothing is laid out yet, so 0 is reported instead of a bogus
        // offset.
        if (itemView == null) {
            return 0;
        }
        // 获取到当前第一个可见Item的高度
        int itemHeight = itemView.getHeight();
        // 算出RecyclerView的偏移量
        // 首先用第一个可见Item的高度乘RecyclerView第一个可见Item的Position即RecyclerView滑动过的距离
        // 然后减去根据每一个可见Item的top来算出RecyclerView向上划过的距离即中间布局占据部分的距离
        return firstItemIndex * itemHeight - itemView.getTop();
    }

    /**
     * Same estimate for a staggered grid, but it uses only the first span's first visible
     * position, so rows in other spans with different heights are not taken into account.
     */
    public static int getRecyclerViewOffsetY(StaggeredGridLayoutManager layoutManager) {
        // Passing null lets the layout manager allocate an array sized to its span count.
        int p[] = layoutManager.findFirstVisibleItemPositions(null);
        // Guards against the manager returning no positions at all.
        if(null == p || p.length < 1) return 0;

        int firstItemIndex = p[0]; // 获取第一个可见的ItemPosition
        View itemView = layoutManager.findViewByPosition(firstItemIndex); // 获取当前第一个可见ItemView
        if (itemView == null) {
            return 0;
        }
        // 获取到当前第一个可见Item的高度
        int itemHeight = itemView.getHeight();
        // 算出RecyclerView的偏移量
        // 首先用第一个可见Item的高度乘RecyclerView第一个可见Item的Position即RecyclerView滑动过的距离
        // 然后减去根据每一个可见Item的top来算出RecyclerView向上划过的距离即中间布局占据部分的距离
        return firstItemIndex * itemHeight - itemView.getTop();
    }

    /**
     * x and y must be screen coordinates, because the bounds come from getLocationOnScreen. The
     * measured size closes the rectangle, and all four edges count as inside.
     */
    public static boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) return false;
        int[] location = new int[2];

        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    /**
     * Fraction of the view's height that is on screen. A view 400 px tall whose visible rect runs
     * from 100 to 400 gives 300 / 400 = 0.75.
     */
    public static float getViewVisiblePercent(View view) {
        if (view == null) return 0;
        float height = view.getHeight();
        Rect rect = new Rect();
        boolean localVisibleRect = view.getLocalVisibleRect(rect);
        // getLocalVisibleRect returns false when no part of the view is visible, and the rect is
        // then not meaningful.
        if (!localVisibleRect) {
            // 不可见
            return 0f;
        }
        return (rect.bottom - rect.top) / height;
    }

    /**
     * Posting defers the scroll until pending layout on the view's queue has run, so it acts on
     * the final content height.
     */
    public static void scrollToTop(ScrollView scrollView) {
        scrollView.post(() ->
                scrollView.smoothScrollTo(0, 0)
        );
    }

    /**
     * Action bar height plus status bar height, minus a fixed 12 px, giving the pixel offset just
     * below the top bar.
     */
    public static int getNavBottom() {
        return (int) ResUtils.getDimens(R.dimen.actionbar_height) + DisplayInfoUtils.getInstance().getStatusBarHeight() -12;
    }

    /**
     * Builds a full-width strip filled with the given color resource, with its height converted
     * from dp to px. It is suitable as a list header or divider.
     */
    public static View getHeaderView(Context context, int colorId, int dpHeight) {
        // 显示Top Line
        LinearLayout topLineLl = new LinearLayout(context);
        topLineLl.setBackgroundColor(ResUtils.getColor(colorId));
        Integer height = (int) DisplayInfoUtils.getInstance().dp2px(dpHeight);
        LinearLayout.LayoutParams topLineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        topLineLl.setLayoutParams(topLineLp);
        return topLineLl;
    }

    /**
     * Maps up to the first three drawables to left, middle and right; extra entries are ignored.
     * An empty list leaves all three null.
     */
    public static void setTextWithDrawables(List<Drawable> drawables, TextView tv, String text) {
        Drawable left = null;
        Drawable middle = null;
        Drawable right = null;
        if (drawables.size() >= 1) {
            left = drawables.get(0);
        }
        if (drawables.size() >= 2) {
            middle = drawables.get(1);
        }
        if (drawables.size() >= 3) {
            right = drawables.get(2);
        }
        setTextWithDrawables(left, middle, right, tv, text);
    }

    /**
     * Puts icons into the text by prefixing blanks and covering single blank characters with
     * ImageSpans. With all three icons the spans sit at 0, 2 and 4. With left and right only, they
     * sit at 0 and 2, leaving a blank between them. With left only, the two-blank prefix holds one
     * icon at 0 followed by a space.
     */
    public static void setTextWithDrawables(Drawable left, Drawable middle, Drawable right, TextView tv, String text) {
        SpannableString spannableString = null;
        final String blank = "    ";
        // The text is only wrapped in a SpannableString when left is non-null. The four-blank
        // prefix is used whenever a second icon follows, and the two-blank prefix when left stands
        // alone.
        if (left != null && middle != null && right != null) {
            spannableString = new SpannableString(blank + text);
        } else if (left != null && (middle != null || right != null)) {
            spannableString = new SpannableString(blank + text);
        } else if (left != null) {
            spannableString = new SpannableString("  " + text);
        }
        // Each span covers one character; SPAN_INCLUSIVE_EXCLUSIVE fixes it to that index.
        if (left != null) {
            ImageSpan imageSpan = new ImageSpan(left, ImageSpan.ALIGN_CENTER);
            int firstStart = 0;
            int firstEnd = 1;
            spannableString.setSpan(imageSpan, firstStart, firstEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (middle != null && spannableString != null) {
            ImageSpan imageSpan = new ImageSpan(middle, ImageSpan.ALIGN_CENTER);
            int secondStart = 2;
            int secondEnd = 3;
            spannableString.setSpan(imageSpan, secondStart, secondEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (right != null) {
            ImageSpan imageSpan = new ImageSpan(right, ImageSpan.ALIGN_CENTER);
            // Without a middle icon, the right icon moves into the slot at 2.
            int thirdStart = middle != null ? 4 : 2;
            int thirdEnd = thirdStart + 1;
            spannableString.setSpan(imageSpan, thirdStart, thirdEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // When no left icon is given and no string was built, the TextView receives null.
        tv.setText(spannableString);
    }

    /**
     * Opens the viewer for a single image, registering the view under key 0 so the zoom transition
     * starts from it.
     */
    public static void showPics(ImageView iv, String imageUrl) {
        SparseArray<ImageView> imageViews = new SparseArray<>();
        imageViews.append(0, iv);
        showPics(0, imageViews, Collections.singletonList(imageUrl));
    }

    /**
     * The sparse array maps each image position to its thumbnail view, which the transformer uses
     * to animate from and back to that thumbnail.
     */
    public static void showPics(int index, SparseArray<ImageView> imageViews, List<String> images) {
        showBasicPics(index, imageViews, null, images);
    }

    public static void showPics(int index, ImageView imageView, List<String> images) {
        showBasicPics(index, null, imageView, images);
    }

    /**
     * Exactly one of imageViews or imageView is expected. If both are given, the sparse array wins
     * because it is checked last. If neither yields a view, nothing is shown.
     */
    private static void showBasicPics(int index, SparseArray<ImageView> imageViews, ImageView imageView, List<String> images) {
        BaseActivity ba = BmyApp.getCurrentBaseActivity();
        if (ba == null) return;

        ImageViewerTransformer imageViewerTransformer = null;
        int allVisibleViewCount = 0;
        if (imageView != null) {
            // A single source view means the indicator counts one visible view.
            allVisibleViewCount = 1;
            imageViewerTransformer = new ImageViewerTransformer(imageView);
        }
        if (null != imageViews && imageViews.size() > 0) {
            allVisibleViewCount = imageViews.size();
            imageViewerTransformer = new ImageViewerTransformer(imageViews);
        }
        if (null == imageViewerTransformer) return;

        // index selects which entry of images opens first.
        ImageViewerBuilder builder = new ImageViewerBuilder(
                ba,
                new ImageViewerGlideLoader(),
                new ImageViewerDataProvider(images),
                imageViewerTransformer,
                index);

        // Indicator
        ImageViewerIndicator indicator = new ImageViewerIndicator(ba, allVisibleViewCount);
        // The indicator serves as both overlay and page-change callback, so it stays in step with
        // the page shown, sized by allVisibleViewCount.
        builder.setOverlayCustomizer(indicator);
        builder.setViewerCallback(indicator);

        // VHCustomizer
        ImageViewerVHCustomizer vhCustomizer = new ImageViewerVHCustomizer(ba);
        builder.setVHCustomizer(vhCustomizer);
        builder.show();
    }

    /**
     * Deletes the picture selector's cache directory for mimeType, but only after
     * WRITE_EXTERNAL_STORAGE is granted. A denial or an error leaves the cache in place.
     */
    public static void removePicturesCache(int mimeType) {
        BaseActivity ac = BmyApp.getCurrentBaseActivity();
        if (ac == null) return;

        RxPermissions rxPermissions = new RxPermissions(ac);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean granted) {
                        // RxPermissions emits one Boolean for the single requested permission.
                        if (granted) PictureFileUtils.deleteCacheDirFile(ac, mimeType);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Bottom sheet for a comment the user may pin or delete. The first option toggles pinning
     * according to the comment's current isTop. The second option asks for confirmation before
     * deleting.
     */
    public static void showTopAndDeleteCommentDialog(BasePresenter p, CommentBean commentBean) {
        boolean isTop = commentBean.isTop();
        BaseActivity ba = BmyApp.getCurrentBaseActivity();
        if (ba == null) return;

        // A pinned comment offers unpinning, and an unpinned one offers pinning; the delete path
        // is the same in both branches.
        if (isTop) {

            BottomChooseDialogView bcdv = new BottomChooseDialogView(ba);
            bcdv.setListener(null
                    , "取消置顶", "删除评论"
                    , new BottomChooseDialogView.OnBottomChooseDialogTwoChoose() {
                        @Override
                        public void onClickChoose1() {
                            PublicPresenter.topCommentCancel(p, commentBean);
                        }

                        @Override
                        public void onClickChoose2() {
                            showConfirmDialog(ba, "删除评论后，评论下所有的回复都会被删除", "取消", "确认", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // false marks this as a top-level comment deletion;
                                            // showDeleteReplyDialog passes true for replies.
                                            PublicPresenter.deleteComment(p, commentBean, false);
                                        }
                                    }, null
                                    , false);
                        }
                    }
            );
            bcdv.show();
        } else {
            BottomChooseDialogView bcdv = new BottomChooseDialogView(BmyApp.getCurrentBaseActivity());
            bcdv.setListener(null
                    , "置顶评论", "删除评论"
                    , new BottomChooseDialogView.OnBottomChooseDialogTwoChoose() {
                        @Override
                        public void onClickChoose1() {
                            PublicPresenter.topComment(p, commentBean);
                        }

                        @Override
                        public void onClickChoose2() {
                            showConfirmDialog(ba, "删除评论后，评论下所有的回复都会被删除", "取消", "确认", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            PublicPresenter.deleteComment(p, commentBean, false);
                                        }
                                    }, null
                                    , false);
                        }
                    });
            bcdv.show();
        }
    }

    /**
     * Single-option sheet whose description warns that replies go too. Choosing the option deletes
     * right away, with no second confirmation.
     */
    public static void showDeleteCommentDialog(BasePresenter p, CommentBean commentBean) {
        if (BmyApp.getCurrentBaseActivity() == null) return;

        BottomChooseDialogView bcdv = new BottomChooseDialogView(BmyApp.getCurrentBaseActivity());
        bcdv.setListener("删除评论后，评论下所有的回复都会被删除"
                , "删除评论"
                , () ->
                        PublicPresenter.deleteComment(p, commentBean, false)
        );
        bcdv.show();
    }

    /**
     * Reply deletion: no description text, and deleteComment gets true to mark a reply.
     */
    public static void showDeleteReplyDialog(BasePresenter p, CommentBean commentBean) {
        if (BmyApp.getCurrentBaseActivity() == null) return;

        BottomChooseDialogView bcdv = new BottomChooseDialogView(BmyApp.getCurrentBaseActivity());
        bcdv.setListener(null
                , "删除回复"
                , () ->
                        PublicPresenter.deleteComment(p, commentBean, true)
        );
        bcdv.show();
    }

    /**
     * Convenience overload: not auto-shown, with no titleRank or amountId.
     */
    public static CommentDialogView showReplyDialog(CommentDialogView commentDialogView, BasePresenter p, CommentToType commentToType, String itemId, @Nullable CommentBean commentBean, String hint) {
        return showReplyDialog(commentDialogView, p, commentToType, itemId, commentBean, hint, false, null, null);
    }

    /**
     * Opens or reuses the write dialog. A non-null commentBean makes it a reply to that comment;
     * otherwise it is a new comment on itemId. Draft text is restored from and saved to BmyApp
     * under the matching key. The returned dialog should be kept and passed back on later calls so
     * it is reused.
     */
    public static CommentDialogView showReplyDialog(CommentDialogView commentDialogView, BasePresenter p, CommentToType commentToType, String itemId, @Nullable CommentBean commentBean, String hint, boolean autoShow, String titleRank, String amountId) {
        if (BmyApp.getCurrentBaseActivity() == null) return commentDialogView;

        // Only EduArticle maps to its own commentable type; every other CommentToType falls back
        // to Diary.
        CommentableType type = CommentableType.Diary;
        if (commentToType == CommentToType.Diary) {
            type = CommentableType.Diary;
        } else if (commentToType == CommentToType.EduArticle) {
            type = CommentableType.EduArticle;
        }

        CommentToType finalCommentToType = commentToType;
        if (commentBean != null) {
            finalCommentToType = CommentToType.Comment;
        }
        CommentDialogView cdv = commentDialogView;
        // finalCommentToType, autoShow and p only take effect when a new dialog is created; a
        // reused dialog keeps the values it was built with.
        if (cdv == null) {
            cdv = new CommentDialogView(BmyApp.getCurrentBaseActivity(), finalCommentToType, autoShow, p);
        }

        cdv.setHint(hint);
        // commentBean is non-null exactly when finalCommentToType is Comment, so getId() is safe
        // here.
        cdv.setContent(finalCommentToType == CommentToType.Comment ? BmyApp.getReplyCache(commentBean.getId()) : BmyApp.getCommentCache(itemId));
        CommentableType finalType = type;
        // Replaces any listener set on a reused dialog, so the submit target always matches this
        // call's arguments. Replies pass no images, anonymity flag, titleRank or amountId.
        cdv.setOnCommentDialogViewListener((content, images, isAnonymously) -> {
            if (commentBean == null) {
                PublicPresenter.postComment(p, itemId, finalType, content, isAnonymously, images, titleRank, amountId, null);
            } else {
                PublicPresenter.replyComment(p, itemId, finalType, content, commentBean.getId(), commentBean.getCommenter());
            }
        });
        // Captured so the cache callbacks use the same reply-or-comment key chosen above for
        // restoring the draft.
        CommentToType cacheCommentToType = finalCommentToType;
        cdv.setOnCommentCacheListener(new CommentDialogView.OnCommentCacheListener() {
            @Override
            public void onSaveCache(String cache) {
                if (cacheCommentToType == CommentToType.Comment) {
                    if (commentBean != null) {
                        BmyApp.setReplyCache(commentBean.getId(), cache);
                    }
                } else {
                    BmyApp.setCommentCache(itemId, cache);
                }
            }

            @Override
            public void onClearCache() {
                if (cacheCommentToType == CommentToType.Comment) {
                    if (commentBean != null) {
                        BmyApp.clearReplyCache(commentBean.getId());
                    }
                } else {
                    BmyApp.clearCommentCache(itemId);
                }
            }
        });
        cdv.show();
        return cdv;
    }

    /**
     * Builds a new comment list dialog on each call and shows it; nothing is kept or reused.
     */
    public static void showCommentListDialog(Context c, String targetId, int commentAmount, boolean needReply, CommentableType type, BasePresenter p, OnShowReplyDialogListener onShowReplyDialogListener) {
        new CommentListDialogView(c, targetId, commentAmount, needReply, type, p, onShowReplyDialogListener).show();
    }

    /**
     * objectId is handed to the dialog along with the listener so the callback can tell which
     * object was acted on.
     */
    public static void showCancelOrOkDialog(Context context, String title, String desc, String defaultText, String highlightText, int objectId, CancelOrOkDialogView.OnCancelOrOkDialogViewListener listener) {
        CancelOrOkDialogView cdv = new CancelOrOkDialogView(context);
        cdv.setListener(title, desc, defaultText, highlightText, objectId, listener);
        cdv.show();
    }

    /**
     * Same confirm dialog without a title.
     */
    public static void showConfirmDialog(Context context, String content, String cancel, String confirm, OnConfirmListener onConfirmListener, OnCancelListener onCancelListener, boolean isAutoDismiss) {
        showConfirmDialog(context, null, content, cancel, confirm, onConfirmListener, onCancelListener, isAutoDismiss);
    }

    /**
     * isAutoDismiss is passed as the last argument of XPopup's asConfirm. A null listener leaves
     * that button without a callback.
     */
    public static void showConfirmDialog(Context context, String title, String content, String cancel, String confirm, OnConfirmListener onConfirmListener, OnCancelListener onCancelListener, boolean isAutoDismiss) {
        new XPopup.Builder(context)
                .asConfirm(title, content, cancel, confirm,
                        onConfirmListener, onCancelListener, isAutoDismiss)
                .show();
    }

    /**
     * The first choice calls the camera listener and the second the album listener. Both must be
     * non-null, because they are called without a check.
     */
    public static void showChooseImageDialog(Context context, SimpleListener onClickCameraListener, SimpleListener onClickAlbumListener) {
        BottomChooseDialogView bcdv = new BottomChooseDialogView(context);
        bcdv.setListener(null
                , "拍照", "从手机相册选择"
                , new BottomChooseDialogView.OnBottomChooseDialogTwoChoose() {
                    @Override
                    public void onClickChoose1() {
                        onClickCameraListener.onResult();
                    }

                    @Override
                    public void onClickChoose2() {
                        onClickAlbumListener.onResult();
                    }
                }
        );
        bcdv.show();
    }

    /**
     * Shows the success tip only when msg is non-empty and metaDataBean is null. Any metadata
     * suppresses the tip, and so does an empty message.
     */
    public static void showSuccessTip(String msg, MetaDataBean metaDataBean) {
        BaseActivity ba = BmyApp.getCurrentBaseActivity();
        if (ba == null) return;

        if (!TextUtils.isEmpty(msg) && metaDataBean == null) {
            TipDialog.show(ba, msg, TipDialog.TYPE.SUCCESS);
        }
    }

    /**
     * Shows msg as a short system toast.
     */
    public static void showCancelTip(String msg) {
        ToastUtils.showSystemShortMessage(msg);
    }

    public static boolean isErrorByNetOrTimeout(ExceptionHandle handle) {
        return isErrorByNetOrTimeout(handle.getCode());
    }

    /**
     * Returns true only for codes 0 and 1; any other code counts as a non-network error.
     */
    public static boolean isErrorByNetOrTimeout(int code) {
        return code == 0 || code == 1;
    }

    /**
     * Chooses the network-error layout or the generic error layout, then switches the view to its
     * error state.
     */
    public static void showErrorOrErrorNetView(MultiStateView multiStateView, boolean isNetError, boolean isBlueBg, SimpleListener listener) {
        if(isNetError) {
            showErrorNetView(multiStateView, isBlueBg, listener);
        } else {
            showErrorView(multiStateView, listener);
        }
    }

    public static void showErrorNetView(MultiStateView multiStateView, boolean isBlueBg, SimpleListener listener) {
        // The blue-background flag picks between two network-error layouts.
        if (isBlueBg) {
            // false keeps the current state; the actual switch to the error state happens in
            // toError below.
            multiStateView.setViewForState(R.layout.state_error_network_blackblue, MultiStateView.ViewState.ERROR, false);
        } else {
            multiStateView.setViewForState(R.layout.state_error_network_white, MultiStateView.ViewState.ERROR, false);
        }

        // The retry click is wired only when a listener is given; otherwise the error view keeps
        // whatever click handling it already had.
        if(null != listener) {
            MultiStateUtils.setEmptyAndErrorClick(multiStateView, listener);
        }
        MultiStateUtils.toError(multiStateView);
    }

    public static void showErrorView(MultiStateView multiStateView, SimpleListener listener) {
        multiStateView.setViewForState(R.layout.state_error, MultiStateView.ViewState.ERROR, false);

        if(null != listener) {
            MultiStateUtils.setEmptyAndErrorClick(multiStateView, listener);
        }
        MultiStateUtils.toError(multiStateView);
    }

    /**
     * Toast priority: a network error always wins with the fixed message; otherwise msg is shown
     * if non-empty, otherwise defaultMsg.
     */
    public static void showError(boolean isNetError, String msg, String defaultMsg) {
        if(isNetError) {
            ToastUtils.showSystemShortMessage("网络不给力，请稍后再试");
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showSystemShortMessage(msg);
        } else {
            ToastUtils.showSystemShortMessage(defaultMsg);
        }
    }

    /**
     * 微信登录绑定
     * 用Authorize Token获取User Info
     */
    public static void wxLoginOrBind(Context context) {
        final String appId = "YOUR_WECHAT_APP_ID";  //需要你自己到指定开放平台申请appid
        // The true argument asks the SDK to check the app signature when registering.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);

        // snsapi_userinfo requests a code that can be exchanged for the user's profile. sendReq
        // only hands the request to WeChat, so no result comes back through this method.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope   = "snsapi_userinfo";
        req.state   = "wechat_sdk_demo_test";
        api.sendReq(req);
    }
}
