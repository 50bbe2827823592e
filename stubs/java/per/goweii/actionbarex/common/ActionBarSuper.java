/* Stand-in for ActionBarEx 3.x common module (per.goweii.actionbarex.common.ActionBarSuper): a title bar built in
 * code with a centred title and icon actions on both sides, configured by the abs_* attributes. */
package per.goweii.actionbarex.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.renvemex.education.R;

import per.goweii.actionbarex.ActionBarEx;

public class ActionBarSuper extends ActionBarEx {

    private TextView mTitleTextView;
    private final List<ActionIconView> mLeftActions = new ArrayList<>();
    private final List<ActionIconView> mRightActions = new ArrayList<>();

    public ActionBarSuper(Context context) {
        this(context, null);
    }

    public ActionBarSuper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarSuper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (mTitleBarChild != null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        if (mTitleBar.getLayoutParams().height < 0) {
            mTitleBar.getLayoutParams().height = (int) (48 * density);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionBarSuper);
        RelativeLayout bar = new RelativeLayout(context);
        mTitleTextView = new TextView(context);
        mTitleTextView.setText(ta.getString(R.styleable.ActionBarSuper_abs_titleText));
        mTitleTextView.setTextColor(ta.getColor(R.styleable.ActionBarSuper_abs_titleTextColor, Color.parseColor("#333333")));
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ta.getDimension(R.styleable.ActionBarSuper_abs_titleTextSize, 17 * getResources().getDisplayMetrics().scaledDensity));
        mTitleTextView.setSingleLine();
        mTitleTextView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLp.leftMargin = titleLp.rightMargin = (int) (96 * density);
        bar.addView(mTitleTextView, titleLp);

        LinearLayout left = new LinearLayout(context);
        addAction(left, mLeftActions, ta.getDrawable(R.styleable.ActionBarSuper_abs_leftAction0Icon));
        addAction(left, mLeftActions, ta.getDrawable(R.styleable.ActionBarSuper_abs_leftAction1Icon));
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(left, leftLp);

        LinearLayout right = new LinearLayout(context);
        addAction(right, mRightActions, ta.getDrawable(R.styleable.ActionBarSuper_abs_rightAction0Icon));
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(right, rightLp);
        ta.recycle();

        mTitleBarChild = bar;
        mTitleBar.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 左侧第一个按钮默认关闭页面，调用方设置的点击事件会覆盖它
        if (!mLeftActions.isEmpty()) {
            mLeftActions.get(0).setOnClickListener(v -> {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            });
        }
    }

    private void addAction(LinearLayout parent, List<ActionIconView> actions, Drawable icon) {
        if (icon == null) {
            return;
        }
        ActionIconView view = new ActionIconView(getContext());
        view.setIcon(icon);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actions.add(view);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /**
     * Null when the action at this index was not configured.
     */
    public ActionIconView getLeftActionView(int index) {
        return index < mLeftActions.size() ? mLeftActions.get(index) : null;
    }

    public ActionIconView getRightActionView(int index) {
        return index < mRightActions.size() ? mRightActions.get(index) : null;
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
