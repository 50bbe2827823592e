/*
 * Switches a MultiStateView between loading, content, empty and error through static calls, and
 * attaches one click callback to the empty and error views.
 */
package com.renvemex.education.util;

import android.view.View;

import com.kennyc.view.MultiStateView;
import com.renvemex.basic.utils.listener.SimpleListener;

public class MultiStateUtils {

    public static void toLoading(MultiStateView view) {
        view.setViewState(MultiStateView.ViewState.LOADING);
    }

    public static void toContent(MultiStateView view) {
        view.setViewState(MultiStateView.ViewState.CONTENT);
    }

    public static void toEmpty(MultiStateView view) {
        view.setViewState(MultiStateView.ViewState.EMPTY);
    }

    public static void toError(MultiStateView view) {
        view.setViewState(MultiStateView.ViewState.ERROR);
    }

    /**
     * 点击当前的空页面或错误页面时回调（替换过状态视图后需重新设置）
     */
    public static void setEmptyAndErrorClick(MultiStateView view, SimpleListener listener) {
        setClick(view.getView(MultiStateView.ViewState.EMPTY), listener);
        setClick(view.getView(MultiStateView.ViewState.ERROR), listener);
    }

    private static void setClick(View stateView, SimpleListener listener) {
        // A state with no view is skipped, so a layout that defines only one of the two still
        // works.
        if (stateView != null) {
            // The listener receives no state, so it cannot tell a click on the empty view from one
            // on the error view.
            stateView.setOnClickListener(v -> listener.onResult());
        }
    }
}
