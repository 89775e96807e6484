package com.elbevik.app.child.common.widget.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that scrolls away before the page below scrolls:
 * dragging up collapses the header, dragging down with the page's list at its top opens it again.
 * The rest of the layout is measured one header taller, so the pages fill the screen once it is
 * collapsed.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private boolean disallowIntercept;
    private float lastY;
    private float downY;
    private int maxScrollY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(ScrollableHelper.ScrollableContainer container) {
        helper.setCurrentScrollableContainer(container);
    }

    /**
     * With true the layout leaves every touch to its children (no header scrolling).
     */
    public void requestScrollableLayoutDisallowInterceptTouchEvent(boolean disallow) {
        this.disallowIntercept = disallow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxScrollY = header.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec) + maxScrollY, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disallowIntercept) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0;
                    if ((up && getScrollY() < maxScrollY) || (!up && getScrollY() > 0 && helper.isTop())) {
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int dy = (int) (lastY - event.getY());
            lastY = event.getY();
            scrollTo(0, Math.max(0, Math.min(maxScrollY, getScrollY() + dy)));
        }
        return true;
    }
}
