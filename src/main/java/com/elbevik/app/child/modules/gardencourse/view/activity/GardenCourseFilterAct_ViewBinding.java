/*
 * Binds the filter activity's views to its public fields and routes the back button to its
 * onClick, then undoes both in unbind. The one-argument constructor searches the window's decor
 * view; the two-argument one searches any given root. Each lookup is required, so a missing id or
 * a view of the wrong type fails at construction instead of leaving a null field.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.VerticalViewPager;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class GardenCourseFilterAct_ViewBinding implements Unbinder {
    public GardenCourseFilterAct target;

    public View viewHeadBack;

    @UiThread
    public GardenCourseFilterAct_ViewBinding(GardenCourseFilterAct target) {
        // Uses the whole window as the search root, so every id must be present in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GardenCourseFilterAct_ViewBinding(final GardenCourseFilterAct target, View source) {
        this.target = target;

        View view;
        // The string names the field so that a failed lookup reports which binding broke.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", VerticalTabLayout.class);
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", VerticalViewPager.class);
        target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", ProgressFrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        // Kept so that unbind can detach the listener later.
        viewHeadBack = view;
        // Clicks pass through a debouncing listener before reaching target.onClick, which also has
        // its own fast-click check.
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
        GardenCourseFilterAct target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.layoutCategory = null;
        target.vpContainer = null;
        target.layoutProgress = null;

        // Removing the listener drops the anonymous class that captured target, so the view no
        // longer references the activity.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;

    }
}
