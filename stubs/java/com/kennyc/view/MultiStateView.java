/* Stand-in for MultiStateView 2.x (com.kennyc.view.MultiStateView): a FrameLayout holding a content view (the
 * child declared in XML) and loading / error / empty views, showing only the view of the current ViewState.
 * The state views and the start state come from the XML attributes msv_loadingView, msv_errorView,
 * msv_emptyView (layouts) and msv_viewState (content=0, error=1, empty=2, loading=3), read by name. */
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, ERROR, EMPTY
    }

    private View contentView;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs == null) return;
        // Only these four attributes are read; msv_animateViewChanges, which the library uses to
        // fade between state views, is ignored here.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("msv_loadingView".equals(name)) {
                setViewForState(attrs.getAttributeResourceValue(i, 0), ViewState.LOADING, false);
            } else if ("msv_errorView".equals(name)) {
                setViewForState(attrs.getAttributeResourceValue(i, 0), ViewState.ERROR, false);
            } else if ("msv_emptyView".equals(name)) {
                setViewForState(attrs.getAttributeResourceValue(i, 0), ViewState.EMPTY, false);
            } else if ("msv_viewState".equals(name)) {
                // 与 2.x 的 attrs 枚举值一致：content=0, error=1, empty=2, loading=3
                ViewState[] states = {ViewState.CONTENT, ViewState.ERROR, ViewState.EMPTY, ViewState.LOADING};
                viewState = states[attrs.getAttributeIntValue(i, 0)];
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setView();
    }

    /**
     * XML 中声明的（不是状态视图的）第一个子视图就是内容视图
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (contentView == null && child != loadingView && child != errorView && child != emptyView) {
            contentView = child;
        }
        super.addView(child, index, params);
    }

    @Nullable
    public View getView(ViewState state) {
        switch (state) {
            case LOADING:
                return loadingView;
            case ERROR:
                return errorView;
            case EMPTY:
                return emptyView;
            default:
                return contentView;
        }
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        viewState = state;
        setView();
    }

    public void setViewForState(@LayoutRes int layoutRes, ViewState state, boolean switchToState) {
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        setViewForState(view, state, switchToState);
    }

    public void setViewForState(View view, ViewState state, boolean switchToState) {
        View old = getView(state);
        if (old != null) {
            removeView(old);
        }
        switch (state) {
            case LOADING:
                loadingView = view;
                break;
            case ERROR:
                errorView = view;
                break;
            case EMPTY:
                emptyView = view;
                break;
            default:
                contentView = view;
        }
        addView(view);
        if (switchToState) {
            viewState = state;
        }
        setView();
    }

    /**
     * 只显示当前状态的视图
     */
    private void setView() {
        View current = getView(viewState);
        for (View view : new View[]{contentView, loadingView, errorView, emptyView}) {
            if (view != null) {
                view.setVisibility(view == current ? View.VISIBLE : View.GONE);
            }
        }
    }
}
