/*
 * Binds the three views that OpenDateFragment marks with @BindView by looking each one up by id in
 * the inflated layout, and clears them again on unbind.
 */
package com.elbevik.app.child.modules.videoclass.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OpenDateFragment_ViewBinding implements Unbinder {
    private OpenDateFragment target;

    @UiThread
    public OpenDateFragment_ViewBinding(OpenDateFragment target, View source) {
        this.target = target;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields, so a second unbind throws instead of running twice;
        // nulling the fields stops the fragment holding views after its layout is gone.
        OpenDateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRefreshLayout = null;
        target.recyclerView = null;
        target.mProgressLayout = null;
    }
}
