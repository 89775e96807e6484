/*
 * Connects GardenCourseChartAct's annotated fields and click method to the views of a layout. The
 * constructor looks up each required view by id, casts it and stores it on the activity. It also
 * attaches debouncing click listeners that forward the back button and the title area to the
 * activity's onClick. unbind reverses this: it clears the fields, detaches both listeners and
 * drops its own references, and it may run only once.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class GardenCourseChartAct_ViewBinding implements Unbinder {
    private GardenCourseChartAct target;

    private View viewHeadBack;
    private View viewTitleCenter;

    @UiThread
    public GardenCourseChartAct_ViewBinding(GardenCourseChartAct target) {
        // Without an explicit source, the activity window's decor view is searched, which covers
        // the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GardenCourseChartAct_ViewBinding(final GardenCourseChartAct target, View source) {
        this.target = target;

        View view;
        // Each lookup finds the view by id and casts it to the field's type. The quoted text names
        // the field in the error raised when the view is absent or has the wrong type.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title,
                "field 'tvHeadTitle'", TextView.class);
        target.ivActionArrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow,
                "field 'ivActionArrow'", ImageView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout,
                "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout,
                "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview,
                "field 'mRecyclerView'", RecyclerView.class);
        // Both click targets forward to the same onClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        // Kept so unbind can remove the listener from this exact view.
        viewHeadBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_title_center, "method 'onClick'");
        viewTitleCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GardenCourseChartAct target = this.target;
        // A cleared target means unbind already ran, so a second call throws instead of touching
        // null views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so the check above catches any repeated call.
        this.target = null;

        target.tvHeadTitle = null;
        target.ivActionArrow = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;

        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewTitleCenter.setOnClickListener(null);
        viewTitleCenter = null;
    }
}
