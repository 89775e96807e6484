/*
 * Binds the six views that InviteFamilyAct marks with @BindView to its fields by resource id, and
 * clears them on unbind. The one-argument constructor searches the activity's decor view, while
 * the two-argument one searches any given root view.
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

public class InviteFamilyAct_ViewBinding implements Unbinder {
  private InviteFamilyAct target;

  @UiThread
  public InviteFamilyAct_ViewBinding(InviteFamilyAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFamilyAct_ViewBinding(InviteFamilyAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, and the quoted field name is used in the error message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFamilyAct target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity no longer refers to the views.
    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
