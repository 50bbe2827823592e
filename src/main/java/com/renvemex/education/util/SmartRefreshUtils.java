/*
 * Wraps one SmartRefreshLayout to switch it between pure-scroll bounce and pull-to-refresh, and to
 * end a refresh with its result. Each call to with creates a new wrapper that holds nothing but
 * the layout.
 */
package com.renvemex.education.util;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * SmartRefreshLayout 的简单封装：下拉刷新、纯滚动（只回弹）模式、结束刷新
 */
public class SmartRefreshUtils {

    public interface RefreshListener {
        void onRefresh();
    }

    private final SmartRefreshLayout mRefreshLayout;

    private SmartRefreshUtils(SmartRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    public static SmartRefreshUtils with(SmartRefreshLayout refreshLayout) {
        return new SmartRefreshUtils(refreshLayout);
    }

    /**
     * 纯滚动模式：只有越界回弹，不触发刷新
     */
    public void setPureScrollMode() {
        mRefreshLayout.setEnablePureScrollMode(true);
    }

    public void setRefreshListener(RefreshListener listener) {
        // Pure-scroll mode is turned off first, so a layout earlier set up by setPureScrollMode
        // can refresh again.
        mRefreshLayout.setEnablePureScrollMode(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> listener.onRefresh());
    }

    public void success() {
        // The boolean tells the layout whether the refresh succeeded. One of success or fail has
        // to be called after onRefresh to end the refresh.
        mRefreshLayout.finishRefresh(true);
    }

    public void fail() {
        mRefreshLayout.finishRefresh(false);
    }
}
