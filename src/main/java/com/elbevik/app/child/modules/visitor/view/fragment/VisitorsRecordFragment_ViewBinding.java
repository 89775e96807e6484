/*
 * Butter Knife binding code for the fragment. The constructor finds the refresh layout, the list
 * and the progress layout under the given root view and stores them in the fragment's fields, and
 * unbind sets them back to null. Unlike the activity binding, it has no decor-view constructor, so
 * the caller must always supply the root view.
 */
package com.elbevik.app.child.modules.visitor.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VisitorsRecordFragment_ViewBinding implements Unbinder {
  private VisitorsRecordFragment target;

  @UiThread
  public VisitorsRecordFragment_ViewBinding(VisitorsRecordFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorsRecordFragment target = this.target;
    // Guards against a second unbind, which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mProgressLayout = null;
  }
}
