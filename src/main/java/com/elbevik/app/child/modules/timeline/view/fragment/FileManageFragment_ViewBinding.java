/*
 * Binds the list, the refresh layout and the progress layout of a FileManageFragment to views
 * under a source root, and clears them on unbind. No click listeners are set, so unbind only nulls
 * the three fields. It throws IllegalStateException on a second call because target is set to null
 * first.
 */
package com.elbevik.app.child.modules.timeline.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FileManageFragment_ViewBinding implements Unbinder {
  private FileManageFragment target;

  @UiThread
  public FileManageFragment_ViewBinding(FileManageFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the stated class.
    target.mRefreshListview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRefreshListview'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListview = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
