/*
 * Binds the class-choosing screen's views to fields of a GardenCourseSelClassAct and forwards
 * clicks on its back and confirm buttons to the activity's onClick(View). The constructor fills
 * each field from the root view and fails on a missing id or a wrong view class. unbind() must
 * then be called once; it nulls those fields and removes both listeners.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GardenCourseSelClassAct_ViewBinding implements Unbinder {
    /**
     * Null after unbind(), which makes a second call throw an IllegalStateException.
     */
    private GardenCourseSelClassAct target;

    @UiThread
    public GardenCourseSelClassAct_ViewBinding(GardenCourseSelClassAct target) {
        // Searches the whole window through its decor view, so the content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GardenCourseSelClassAct_ViewBinding(final GardenCourseSelClassAct target, View source) {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // The back and confirm buttons are looked up once and used both as fields and as click
        // sources. Their listeners forward to the activity's onClick, which picks the action by
        // id.
        View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        headBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        headRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The refresh layout, progress layout and list get fields only. Their listeners are set by
        // the activity itself, in initViews and hideLoading.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", CustomExpandableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GardenCourseSelClassAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.expandableListView = null;

        // Listeners are removed because each one holds the activity.
        headBackView.setOnClickListener(null);
        headBackView = null;
        headRightView.setOnClickListener(null);
        headRightView = null;
    }

    /**
     * Kept only so unbind() can reach the two clickable views.
     */
    private View headBackView;
    private View headRightView;
}
