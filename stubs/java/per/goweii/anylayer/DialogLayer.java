/* Stand-in for AnyLayer 2.x (per.goweii.anylayer.DialogLayer): adds the content view, over a coloured
 * background, to the activity's decor view; outside taps and the back key dismiss it unless turned off. */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class DialogLayer extends Layer {

    private final Context mContext;
    private final View mTargetView;

    private View mContentView;
    private int mBackgroundColor = Color.TRANSPARENT;
    private int mGravity = Gravity.CENTER;
    private AnimatorCreator mContentAnimator;
    private boolean mCancelableOnTouchOutside = true;
    private boolean mCancelableOnClickKeyBack = true;
    private Alignment.Horizontal mHorizontal;
    private Alignment.Vertical mVertical;
    private boolean mInside;

    private FrameLayout mContainer;
    private View mBackground;
    private boolean mShowing;

    DialogLayer(Context context, View targetView) {
        mContext = context;
        mTargetView = targetView;
    }

    public DialogLayer contentView(View contentView) {
        mContentView = contentView;
        return this;
    }

    public DialogLayer backgroundColorRes(@ColorRes int colorRes) {
        mBackgroundColor = ContextCompat.getColor(mContext, colorRes);
        return this;
    }

    public DialogLayer gravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public DialogLayer contentAnimator(AnimatorCreator creator) {
        mContentAnimator = creator;
        return this;
    }

    /**
     * Only for popup(target). inside keeps the content within the screen.
     */
    public DialogLayer alignment(Alignment.Direction direction, Alignment.Horizontal horizontal, Alignment.Vertical vertical, boolean inside) {
        // The direction argument is ignored in this stub: only horizontal, vertical and inside are
        // kept, and they are applied on each axis by themselves. In AnyLayer, the direction takes
        // part in placing the popup next to its target.
        mHorizontal = horizontal;
        mVertical = vertical;
        mInside = inside;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        mCancelableOnClickKeyBack = cancelable;
        return this;
    }

    @Override
    public void show() {
        if (mShowing) {
            return;
        }
        Activity activity = findActivity(mContext);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mShowing = true;

        mContainer = new FrameLayout(mContext) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // 点到内容以外的区域
                if (event.getAction() == MotionEvent.ACTION_UP && mCancelableOnTouchOutside) {
                    Rect rect = new Rect();
                    mContentView.getHitRect(rect);
                    if (!rect.contains((int) event.getX(), (int) event.getY())) {
                        dismiss();
                    }
                }
                return true;
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP && mCancelableOnClickKeyBack) {
                        dismiss();
                    }
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        mBackground = new View(mContext);
        mBackground.setBackgroundColor(mBackgroundColor);
        mContainer.addView(mBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        FrameLayout.LayoutParams lp;
        if (mContentView.getLayoutParams() != null) {
            lp = new FrameLayout.LayoutParams(mContentView.getLayoutParams());
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = mTargetView == null ? mGravity : Gravity.TOP | Gravity.START;
        mContainer.addView(mContentView, lp);

        mContainer.setFocusableInTouchMode(true);
        decor.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer.requestFocus();

        // 布局完成后才知道内容大小，再定位和开始动画
        mContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                if (mTargetView != null) {
                    placeNextToTarget();
                }
                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(mBackground, "alpha", 0, 1),
                        mContentAnimator != null ? mContentAnimator.createInAnimator(mContentView)
                                : ObjectAnimator.ofFloat(mContentView, "alpha", 0, 1));
                set.start();
                return true;
            }
        });
    }

    private void placeNextToTarget() {
        int[] container = new int[2];
        int[] target = new int[2];
        mContainer.getLocationInWindow(container);
        mTargetView.getLocationInWindow(target);
        int left = target[0] - container[0];
        int top = target[1] - container[1];

        float x = left;
        float y = top;
        if (mHorizontal == Alignment.Horizontal.ALIGN_RIGHT) {
            x = left + mTargetView.getWidth() - mContentView.getWidth();
        }
        if (mVertical == Alignment.Vertical.BELOW) {
            y = top + mTargetView.getHeight();
        }
        if (mInside) {
            x = Math.max(0, Math.min(x, mContainer.getWidth() - mContentView.getWidth()));
            y = Math.max(0, Math.min(y, mContainer.getHeight() - mContentView.getHeight()));
        }
        mContentView.setX(x);
        mContentView.setY(y);
    }

    @Override
    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        final FrameLayout container = mContainer;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(mBackground, "alpha", mBackground.getAlpha(), 0),
                mContentAnimator != null ? mContentAnimator.createOutAnimator(mContentView)
                        : ObjectAnimator.ofFloat(mContentView, "alpha", mContentView.getAlpha(), 0));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeAllViews();
                if (container.getParent() != null) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
            }
        });
        set.start();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
