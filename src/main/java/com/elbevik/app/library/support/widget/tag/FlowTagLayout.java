/*
 * Lays adapter-built tags out in wrapping rows and tracks which ones are checked. setAdapter and
 * each data-change notice call reloadTags, which rebuilds one child per position and routes its
 * clicks to onTagClick. checkedTags, keyed by position, holds the selection; onTagClick and
 * setDefaultCheckedTagArray write it and copy it into each child's selected state. It survives
 * reloads, so set the mode before the adapter, because reloadTags reads the mode when restoring
 * it.
 */
package com.elbevik.app.library.support.widget.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局：标签从左到右排列，放不下时换行。
 * 选择模式：0 只点击，1 单选，2 多选；选中的标签 setSelected(true)。
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    private int tagCheckedMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Maps position to checked. Positions never stored read as false.
     */
    private final SparseBooleanArray checkedTags = new SparseBooleanArray();
    private OnTagClickListener onTagClickListener;
    private OnTagSelectListener onTagSelectListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }

        @Override
        public void onInvalidated() {
            reloadTags();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Affects later taps and reloads only; tags already selected stay selected.
     */
    public void setTagCheckedMode(int mode) {
        tagCheckedMode = mode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        onTagSelectListener = listener;
    }

    /** 预先选中的标签，按位置 */
    public void setDefaultCheckedTagArray(SparseBooleanArray array) {
        // Replaces the whole selection and applies it at once to the tags shown, whatever the
        // mode. The stored copy comes back on later reloads only when the mode is not none.
        checkedTags.clear();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                checkedTags.put(array.keyAt(i), array.valueAt(i));
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(checkedTags.get(i));
        }
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reloadTags();
    }

    private void reloadTags() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(i, null, this);
            // In none mode, stored checks are not restored.
            if (tagCheckedMode != FLOW_TAG_CHECKED_NONE && checkedTags.get(i)) {
                tag.setSelected(true);
            }
            // onMeasure and onLayout need margin params. Params of another type are converted by
            // generateLayoutParams(LayoutParams) when the tag is added.
            addView(tag, tag.getLayoutParams() != null ? tag.getLayoutParams()
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(tag, position);
                }
            });
        }
    }

    private void onTagClick(View tag, int position) {
        // Toggles the tapped tag and clears all others. With {2} checked, tapping 4 gives {4}, and
        // tapping 4 again leaves none checked.
        if (tagCheckedMode == FLOW_TAG_CHECKED_SINGLE) {
            boolean checked = !checkedTags.get(position);
            checkedTags.clear();
            checkedTags.put(position, checked);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(checkedTags.get(i));
            }
        } else if (tagCheckedMode == FLOW_TAG_CHECKED_MULTI) {
            boolean checked = !checkedTags.get(position);
            checkedTags.put(position, checked);
            tag.setSelected(checked);
        }
        // Fires in every mode, after the selection has changed.
        if (onTagClickListener != null) {
            onTagClickListener.onItemClick(this, tag, position);
        }
        if (tagCheckedMode != FLOW_TAG_CHECKED_NONE && onTagSelectListener != null) {
            // Collects positions in ascending order and only below the child count, leaving out
            // stored checks with no tag shown.
            List<Integer> selected = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                if (checkedTags.get(i)) {
                    selected.add(i);
                }
            }
            onTagSelectListener.onItemSelect(this, selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width sets no limit, so all tags stay on one row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A tag wraps only if it would overflow and the row already holds a tag, so an
            // over-wide tag gets a row of its own. With a limit of 300 and three tags 120 wide and
            // 40 tall, the rows are 240 and 120, giving 240×80 before padding.
            if (!unbounded && lineWidth + childWidth > maxWidth && lineWidth > 0) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the content size by an AT_MOST limit and uses an EXACTLY size as given.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap limit comes from the width actually laid out, inside the right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x + childWidth > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the tag within its slot, and x then advances by the tag's full width
            // including margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML children get margin params, so their layout_margin values are read.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Margins are copied when present; otherwise only the width and height are kept.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any other params are converted by the method above when a child is added.
        return p instanceof MarginLayoutParams;
    }
}
