/*
 * Links VisualRecordAct's six annotated view fields to the views with matching ids, then clears
 * them on unbind. The single-argument constructor searches the window's decor view. A second
 * unbind throws.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VisualRecordAct_ViewBinding implements Unbinder {
  private VisualRecordAct target;

  @UiThread
  public VisualRecordAct_ViewBinding(VisualRecordAct target) {
    // The window's decor view is used as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisualRecordAct_ViewBinding(VisualRecordAct target, View source) {
    this.target = target;

    // Each lookup names its field, so the error for a missing view or a view of the wrong type
    // says which field failed.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisualRecordAct target = this.target;
    // The target is cleared first, so a repeated unbind fails with this exception and does not
    // touch the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mProgressLayout = null;
  }
}
