/*
 * Binds a department screen's views to its activity's fields. It finds the title text, list,
 * refresh layout and progress layout by id under a root view, and sends back-button clicks to the
 * activity's onClick. unbind undoes this by clearing each field and the click listener, and it may
 * run only once per binding.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GradeMgmtDeptAct_ViewBinding implements Unbinder {
    private GradeMgmtDeptAct target;

    private View viewHeadBack;

    @UiThread
    public GradeMgmtDeptAct_ViewBinding(GradeMgmtDeptAct target) {
        // Uses the window's decor view as the search root, so every id must exist somewhere in the
        // activity's content; if one is missing, the required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GradeMgmtDeptAct_ViewBinding(final GradeMgmtDeptAct target, View source) {
        this.target = target;

        View view;
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        // Kept in a field so unbind can detach the listener later.
        viewHeadBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GradeMgmtDeptAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else means a second unbind call fails the check above
        // and throws, instead of running twice.
        this.target = null;

        target.headTitle = null;
        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;

        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
    }
}
