/* Stand-in for SwipeToLoadLayout 1.0.x (no registry serves it): a FrameLayout around its target view (the child
 * with id swipe_target, else the first child). Pulling the target down at its top, or setRefreshing(true), starts
 * a refresh; pulling it up at its end, or setLoadingMore(true), starts a load-more; the listener is told, and
 * setRefreshing(false)/setLoadingMore(false) bring the layout back to rest. */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float triggerDistance;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private int dragDirection;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefreshing(boolean refresh) {
        if (!refresh) {
            refreshing = false;
        } else if (!refreshing && !loadingMore && refreshEnabled) {
            refreshing = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (refreshing && refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
        }
    }

    public void setLoadingMore(boolean loadMore) {
        if (!loadMore) {
            loadingMore = false;
        } else if (!refreshing && !loadingMore && loadMoreEnabled) {
            loadingMore = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingMore && loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            try {
                if (child.getId() != NO_ID && "swipe_target".equals(getResources().getResourceEntryName(child.getId()))) {
                    return child;
                }
            } catch (Exception ignored) {
                // an id made in code has no resource name
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 1 for a pull down that may refresh, -1 for a pull up that may load more, 0 for neither. */
    private int pullDirection(float dy) {
        if (refreshing || loadingMore) {
            return 0;
        }
        if (dy > touchSlop && refreshEnabled && !canScroll(target(), -1)) {
            return 1;
        }
        if (dy < -touchSlop && loadMoreEnabled && !canScroll(target(), 1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDirection == 0) {
            dragDirection = pullDirection(ev.getY() - downY);
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = pullDirection(dy);
                }
                if (dragDirection != 0) {
                    // The target only moves by half the finger's travel, and nothing else is
                    // drawn. This stub has no refresh header or load-more footer, unlike
                    // SwipeToLoadLayout, which lays out the swipe_refresh_header and
                    // swipe_load_more_footer views and scrolls them together with the target.
                    target().setTranslationY(dragDirection > 0 ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = target().getTranslationY();
                target().setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragDirection > 0 && pulled >= triggerDistance) {
                    setRefreshing(true);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragDirection < 0 && -pulled >= triggerDistance) {
                    setLoadingMore(true);
                }
                dragDirection = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
