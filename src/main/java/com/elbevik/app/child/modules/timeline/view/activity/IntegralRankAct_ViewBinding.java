/*
 * Fills IntegralRankAct's six view fields from a view tree by id and clears them again on unbind.
 * The activity-only constructor searches the window's decor view. findRequiredViewAsType throws
 * with a message naming the field when an id is missing or has the wrong type, so the layout must
 * contain all six ids.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IntegralRankAct_ViewBinding implements Unbinder {
    private IntegralRankAct target;

    @UiThread
    public IntegralRankAct_ViewBinding(IntegralRankAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IntegralRankAct_ViewBinding(IntegralRankAct target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'btnBack'", ImageButton.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRefreshListview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRefreshListview'", RecyclerView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        IntegralRankAct target = this.target;
        // A second unbind throws. The target reference is cleared before the fields, so the
        // binding keeps no reference to the activity afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.tabLayout = null;
        target.mRefreshLayout = null;
        target.mRefreshListview = null;
        target.mProgressLayout = null;
        target.vpContainer = null;
    }
}
