/*
 * Static helpers for click debouncing and for setting up RecyclerView lists and SwipeToLoadLayout
 * refresh and load-more state. Each debounce check keeps its own last-accepted time in a static
 * field shared by every caller, so an accepted click in one place blocks clicks anywhere else
 * within the window. The refresh helpers are thin wrappers: several names lead to autoRefresh or
 * stopRefresh, and finishSwipeLoad clears both refreshing and loading-more.
 */
package com.elbevik.android.common.util;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * 点击防抖与刷新控件操作
 */
public class ViewUtils {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static final long FAST_DOUBLE_CLICK_INTERVAL = 1000;

    /**
     * Holds the time of the last accepted click, not of the last call. A rejected click leaves it
     * unchanged, so taps every 400 ms pass only every other time: 0 passes, 400 is rejected, 800
     * passes.
     */
    private static long lastClickTime;
    private static long lastDoubleClickTime;

    /**
     * 500毫秒内的重复点击返回true
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The field starts at zero, so the first call passes. If the clock moves back, the
        // difference goes negative and clicks are rejected until it catches up.
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 1秒内的重复点击返回true
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastDoubleClickTime < FAST_DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }

    public static void initRecyclerView(RecyclerView recyclerView) {
        // setHasFixedSize tells RecyclerView that item changes do not change its own size, so it
        // can skip measuring itself again.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
    }

    public static void initSwipeLayout(SwipeToLoadLayout layout) {
        layout.setRefreshEnabled(true);
        layout.setLoadMoreEnabled(true);
    }

    /**
     * 界面布局完成后开始下拉刷新
     */
    public static void autoRefresh(final SwipeToLoadLayout layout) {
        // Unlike the stop helpers, this one needs a non-null layout.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(true);
            }
        });
    }

    /**
     * Aliases of autoRefresh, so the refresh starts later, not within this call.
     */
    public static void startRefresh(SwipeToLoadLayout layout) {
        autoRefresh(layout);
    }

    public static void startRefreshing(SwipeToLoadLayout layout) {
        autoRefresh(layout);
    }

    /**
     * Null-safe: a null layout is ignored.
     */
    public static void stopRefresh(SwipeToLoadLayout layout) {
        if (layout != null) {
            layout.setRefreshing(false);
        }
    }

    public static void stopRefreshing(SwipeToLoadLayout layout) {
        stopRefresh(layout);
    }

    public static void stopLoading(SwipeToLoadLayout layout) {
        if (layout != null) {
            layout.setLoadingMore(false);
        }
    }

    /**
     * Stops refresh first, then load-more; both steps are null-safe.
     */
    public static void stopRefreshAndLoad(SwipeToLoadLayout layout) {
        stopRefresh(layout);
        stopLoading(layout);
    }

    public static void finishSwipeLoad(SwipeToLoadLayout layout) {
        stopRefreshAndLoad(layout);
    }
}
