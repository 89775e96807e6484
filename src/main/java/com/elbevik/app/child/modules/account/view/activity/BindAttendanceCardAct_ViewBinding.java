/*
 * Connects BindAttendanceCardAct's header title, back button, recycler view, refresh layout and
 * progress layout to their layout ids, and nulls those fields on unbind. The one-argument
 * constructor searches the activity window's decor view; each lookup fails with an exception when
 * a view is missing or has another type.
 */
package com.elbevik.app.child.modules.account.view.activity;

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

public class BindAttendanceCardAct_ViewBinding implements Unbinder {
  private BindAttendanceCardAct target;

  @UiThread
  public BindAttendanceCardAct_ViewBinding(BindAttendanceCardAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAttendanceCardAct_ViewBinding(BindAttendanceCardAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAttendanceCardAct target = this.target;
    // Unbinding twice throws, because the first call already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, activity code touching these fields sees null.
    target.headTitle = null;
    target.headBack = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
