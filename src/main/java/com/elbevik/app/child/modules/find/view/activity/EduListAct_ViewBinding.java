/*
 * Connects EduListAct's annotated fields to the views found under a root view and wires only the
 * back button to the activity's onClick, through a debouncing listener. unbind clears the fields
 * and that one listener, and throws if it is called twice.
 */
package com.elbevik.app.child.modules.find.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EduListAct_ViewBinding implements Unbinder {
    private EduListAct target;

    private View ibHeadBackView;

    @UiThread
    public EduListAct_ViewBinding(EduListAct target) {
        // The window's decor view is the root, so lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EduListAct_ViewBinding(final EduListAct target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing or the view has the wrong type, and the
        // quoted text names the field in that error.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View viewib_head_back = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(viewib_head_back, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        ibHeadBackView = viewib_head_back;
        viewib_head_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The right-hand button is bound with no click listener, since the activity's onClick only
        // handles the back button.
        target.btnHeadRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EduListAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;

        // The only listener set in the constructor is removed here, so the view stops referencing
        // the activity.
        ibHeadBackView.setOnClickListener(null);
        ibHeadBackView = null;
    }
}
