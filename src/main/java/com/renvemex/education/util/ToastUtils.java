/*
 * Shows toast messages in two ways. The showSystem methods build a new Toast on each call, hand it
 * to BmyApp so cancel() can reach it, and can report when its view leaves the window. The builder
 * path, started by make(), edits one shared Toast created in init(). Each chained call only posts
 * a Message to a main-looper Handler, which applies the changes in the order they were sent, so a
 * chain ending in show() displays the toast with every earlier setting. init() must run before
 * make() or any chained call.
 */
package com.renvemex.education.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.base.BmyApp;

import java.lang.reflect.Field;

public class ToastUtils {

    /**
     * Message what codes. Each builder call posts one of them, and the handler built in init()
     * switches on it to pick the Toast setter to run.
     */
    private static final int MAKE = 0;
    private static final int SHOW = 1;
    private static final int DURATION = 2;
    private static final int GRAVITY = 3;
    private static final int VIEW = 4;
    private static final int MARGIN = 5;
    private static final int ANIMATION = 6;
    private static final int TEXT = 7;

    /**
     * The shared builder toast. It is created once in init() and changed only by the handler; the
     * showSystem methods never touch it.
     */
    private static Toast toast;
    private static Handler sHandler;
    /**
     * Application context kept for the showSystem methods and showShort(int), so they can build
     * toasts and read strings without holding an Activity.
     */
    private static Context context;

    /**
     * 初始化Toast
     * Note: Application OnCreate初始化
     *
     * @param context 上下文
     */
    public static void init(final Context context) {
        ToastUtils.context = context.getApplicationContext();
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        // The handler is bound to the context's main looper, so setters and show() on the shared
        // toast run on the main thread even when the builder is called from a background thread.
        sHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (ToastUtils.class) {
                    switch (msg.what) {
                        // MAKE and TEXT both end in setText. MAKE carries any CharSequence from
                        // make(), while TEXT carries a String from text().
                        case MAKE:
                            CharSequence cs = (CharSequence) msg.obj;
                            toast.setText(cs);
                            break;
                        case SHOW:
                            toast.show();
                            break;
                        case DURATION:
                            toast.setDuration(msg.arg1);
                            break;
                        case VIEW:
                            View view = (View) msg.obj;
                            toast.setView(view);
                            break;
                        case GRAVITY:
                            // These keys must match the ones written by gravity(); a missing key
                            // reads as 0.
                            Bundle bundle = msg.getData();
                            toast.setGravity(bundle.getInt("gravity"),
                                    bundle.getInt("xOffset"),
                                    bundle.getInt("yOffset"));
                            break;
                        case MARGIN:
                            Bundle b = msg.getData();
                            toast.setMargin(b.getFloat("horizontalMargin"),
                                    b.getFloat("verticalMargin"));
                            break;
                        case ANIMATION:
                            // A missing or zero resource id leaves the window animation as it was.
                            int animResId = msg.getData().getInt("animResId", 0);
                            if (animResId != 0) {
                                initAnim(animResId);
                            }
                            break;
                        case TEXT:
                            String text = (String) msg.obj;
                            toast.setText(text);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * 系统的短Toast
     */
    public static void showSystemShortMessage(CharSequence text) {
        showSystemShortMessage(text, null);
    }

    /**
     * 系统的短Toast
     * @param text
     */
    public static void showSystemShortMessage(CharSequence text, final SimpleListener dismissListener) {
        // Null or empty text shows nothing, and the dismiss listener is then never called.
        if (!TextUtils.isEmpty(text)) {
            final Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setText(text);
            // The listener fires when the toast's view is detached from its window, which happens
            // as the toast goes away. When getView() returns null, no callback is registered and
            // dismissListener is never called.
            if (toast.getView() != null) toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (dismissListener != null) {
                        dismissListener.onResult();
                    }
                }
            });
            // cancel() reads this toast back through BmyApp.getToast().
            BmyApp.setToast(toast);
            toast.show();
        }
    }

    /**
     * 系统的长Toast
     */
    public static void showSystemLongMessage(CharSequence text) {
        showSystemLongMessage(text, null);
    }

    /**
     * 系统的长Toast
     * @param text
     */
    public static void showSystemLongMessage(CharSequence text, final SimpleListener dismissListener) {
        // Same steps as the short variant, but with Toast.LENGTH_LONG.
        if (!TextUtils.isEmpty(text)) {
            final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            toast.setText(text);
            if (toast.getView() != null) toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (dismissListener != null) {
                        dismissListener.onResult();
                    }
                }
            });
            BmyApp.setToast(toast);
            toast.show();
        }
    }

    /**
     * Only cancels a toast that was stored through BmyApp.setToast, as the showSystem methods do.
     * A null result means there is nothing to cancel.
     */
    public static void cancel() {
        Toast toast = BmyApp.getToast();
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Null or empty text is ignored; otherwise a short toast is shown with no dismiss listener.
     */
    public static void showShort(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            showSystemShortMessage(text);
        }
    }

    public static void showShort(int resId) {
        // The resource is resolved with the application context, and an unknown id makes getString
        // throw.
        showSystemShortMessage(context.getString(resId));
    }

    /**
     * 获取ToastMaker单例
     *
     * @param text 文本
     * @return {@link ToastUtils}
     */
    public static ToastUtils make(CharSequence text) {
        // Fails fast when init() has not run, because the handler is only created there.
        if (sHandler == null) throw new ToastMakerNotInitException("未在Application中初始化");
        // With null text no MAKE message is posted, so the shared toast keeps whatever text it had
        // before.
        if (text != null) {
            Message toastMakeMsg = sHandler.obtainMessage();
            toastMakeMsg.what = MAKE;
            toastMakeMsg.obj = text;
            sHandler.sendMessage(toastMakeMsg);
        }
        // Every call returns the same builder instance, so settings from earlier chains stay on
        // the one shared Toast until they are changed.
        return Holder.INSTANCE;
    }

    /**
     * 内部类
     */
    private static class Holder {
        /**
         * Created the first time Holder is used, which is the first make() call.
         */
        private static ToastUtils INSTANCE = new ToastUtils();
    }

    /**
     * 不初始化运行下面方法崩溃
     */
    private static class ToastMakerNotInitException extends RuntimeException {
        private ToastMakerNotInitException(String message) {
            super(message);
        }
    }

    /**
     * 设置显示时长
     *
     * @param duration {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     * @return {@link ToastUtils}
     */
    public ToastUtils duration(int duration) {
        // The value is not applied here; it reaches toast.setDuration later, on the main looper.
        Message durationMsg = sHandler.obtainMessage();
        durationMsg.what = DURATION;
        durationMsg.arg1 = duration;
        sHandler.sendMessage(durationMsg);
        return this;
    }

    /**
     * 设置View
     *
     * @param view {@link View}
     * @return {@link ToastUtils}
     */
    public ToastUtils view(View view) {
        Message viewMsg = sHandler.obtainMessage();
        viewMsg.what = VIEW;
        viewMsg.obj = view;
        sHandler.sendMessage(viewMsg);
        return this;
    }

    /**
     * 设置文本
     *
     * @param text 文本
     * @return {@link ToastUtils}
     */
    public ToastUtils text(String text) {
        Message textMsg = sHandler.obtainMessage();
        textMsg.what = TEXT;
        textMsg.obj = text;
        sHandler.sendMessage(textMsg);
        return this;
    }

    /**
     * 设置位置
     *
     * @param gravity 位置
     * @param xOffset x偏移
     * @param yOffset y偏移
     * @return {@link ToastUtils}
     */
    public ToastUtils gravity(int gravity, int xOffset, int yOffset) {
        Message gravityMsg = sHandler.obtainMessage();
        gravityMsg.what = GRAVITY;
        // The Bundle holds exactly the three values the GRAVITY case reads back.
        Bundle bundle = new Bundle(3);
        bundle.putInt("gravity", gravity);
        bundle.putInt("xOffset", xOffset);
        bundle.putInt("yOffset", yOffset);
        gravityMsg.setData(bundle);
        sHandler.sendMessage(gravityMsg);
        return this;
    }

    /**
     * 设置外边距
     *
     * @param horizontalMargin 水平外边距
     * @param verticalMargin   垂直外边距
     * @return {@link ToastUtils}
     */
    public ToastUtils margin(float horizontalMargin, float verticalMargin) {
        Message marginMsg = sHandler.obtainMessage();
        marginMsg.what = MARGIN;
        Bundle bundle = new Bundle(2);
        bundle.putFloat("horizontalMargin", horizontalMargin);
        bundle.putFloat("verticalMargin", verticalMargin);
        marginMsg.setData(bundle);
        sHandler.sendMessage(marginMsg);
        return this;
    }

    /**
     * 设置动画
     *
     * @param animResId 动画资源Id
     * @return {@link ToastUtils}
     */
    public ToastUtils animation(int animResId) {
        Message animMsg = sHandler.obtainMessage();
        animMsg.what = ANIMATION;
        Bundle bundle = new Bundle(1);
        // A value of 0 is still posted, but the handler skips it.
        bundle.putInt("animResId", animResId);
        animMsg.setData(bundle);
        sHandler.sendMessage(animMsg);
        return this;
    }

    /**
     * 显示Toast
     */
    public void show() {
        // Messages go through one handler in order, so show() runs after every setter posted
        // before it in the same chain.
        Message showMsg = sHandler.obtainMessage();
        showMsg.what = SHOW;
        sHandler.sendMessage(showMsg);
    }

    /**
     * Sets the window animation through reflection. It reads the Toast's private mTN object,
     * writes animResId into its WindowManager.LayoutParams mParams, then sets mNextView to the
     * toast's current view. Any exception, for example a field that does not exist on the running
     * platform, is swallowed, and the toast keeps its previous animation.
     */
    private static void initAnim(int animResId) {
        try {
            Object mTN;
            Field mTNField = toast.getClass().getDeclaredField("mTN");
            mTNField.setAccessible(true);
            mTN = mTNField.get(toast);
            Field mParamsField = mTN.getClass().getDeclaredField("mParams");
            mParamsField.setAccessible(true);
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) mParamsField.get(mTN);
            mParams.windowAnimations = animResId;
            Field mNextViewField = mTN.getClass().getDeclaredField("mNextView");
            mNextViewField.setAccessible(true);
            mNextViewField.set(mTN, toast.getView());
        } catch (Exception ignored) {
        }
    }
}
