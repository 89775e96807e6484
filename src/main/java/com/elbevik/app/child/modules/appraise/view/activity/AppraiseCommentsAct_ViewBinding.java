/*
 * View binder for AppraiseCommentsAct. The constructor looks up the header title, right button,
 * list, refresh layout and progress layout under a root view, assigns them to the activity's
 * fields, and routes clicks on the right and back buttons to the activity's onClick. unbind
 * reverses all of this and can run only once.
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppraiseCommentsAct_ViewBinding implements Unbinder {
    private AppraiseCommentsAct target;

    private View headRightView;
    private View backButtonView;


    @UiThread
    public AppraiseCommentsAct_ViewBinding(AppraiseCommentsAct target) {
        // Binds against the activity's decor view, so the layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppraiseCommentsAct_ViewBinding(final AppraiseCommentsAct target, View source) {
        this.target = target;

        // ButterKnife's findRequiredView lookups throw when an id is absent, so the layout must
        // contain every bound id.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        View headRightButton = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
        target.headRight = Utils.castView(headRightButton, R.id.btn_head_right, "field 'headRight'", Button.class);
        headRightView = headRightButton;
        // The debounced listener forwards to onClick, which switches on the view id.
        headRightButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);


        backButtonView = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppraiseCommentsAct target = this.target;
        // A second unbind fails fast instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, AppraiseCommentsAct's null checks on mRefreshLayout make late
        // refresh callbacks return without loading.
        target.headTitle = null;
        target.headRight = null;
        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;

        // Detaching the listeners drops their references to the activity.
        headRightView.setOnClickListener(null);
        headRightView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
