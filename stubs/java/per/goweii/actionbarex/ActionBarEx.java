/* Stand-in for ActionBarEx 3.x (per.goweii.actionbarex): a title bar that reserves the status bar height and
 * inflates its title-bar layout from app:ab_titleBarLayout; getView(id) looks ids up in that layout. */
package per.goweii.actionbarex;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import com.renvemex.education.R;

public class ActionBarEx extends LinearLayout {

    protected FrameLayout mTitleBar;
    protected View mTitleBarChild;

    public ActionBarEx(Context context) {
        this(context, null);
    }

    public ActionBarEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionBarEx);
        int layoutId = ta.getResourceId(R.styleable.ActionBarEx_ab_titleBarLayout, 0);
        int height = ta.getDimensionPixelSize(R.styleable.ActionBarEx_ab_titleBarHeight, -1);
        boolean statusBarVisible = ta.getBoolean(R.styleable.ActionBarEx_ab_statusBarVisible, true);
        ta.recycle();

        // 状态栏占位，沉浸式时标题栏背景延伸到状态栏下
        if (statusBarVisible) {
            addView(new View(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        }

        mTitleBar = new FrameLayout(context);
        addView(mTitleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height >= 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        if (layoutId != 0) {
            mTitleBarChild = LayoutInflater.from(context).inflate(layoutId, mTitleBar, false);
            mTitleBar.addView(mTitleBarChild);
        }
    }

    /**
     * Looks the id up in the title-bar layout only, null when there is none.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        return mTitleBarChild == null ? null : (V) mTitleBarChild.findViewById(id);
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
