/*
 * Finds the activity's five views by id inside a root view and assigns them to its fields. unbind
 * later sets those fields back to null. The one-argument constructor searches the window's decor
 * view, so it must be called after the activity's content view is set.
 */
package com.elbevik.app.child.modules.frame.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MoudleMoreAct_ViewBinding implements Unbinder {
  private MoudleMoreAct target;

  @UiThread
  public MoudleMoreAct_ViewBinding(MoudleMoreAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoudleMoreAct_ViewBinding(MoudleMoreAct target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has the wrong type, and the quoted
    // field name appears in that error.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoudleMoreAct target = this.target;
    // A second unbind throws. The target is cleared before the fields are nulled, so the binding
    // keeps no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;
  }
}
