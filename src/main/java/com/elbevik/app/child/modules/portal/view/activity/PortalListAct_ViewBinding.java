/*
 * Binds PortalListAct's view fields to the views in its layout by id, and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches a
 * given root. Each lookup fails at once if an id is missing or has the wrong type. unbind works
 * only once.
 */
package com.elbevik.app.child.modules.portal.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.EmptyLayout;

public class PortalListAct_ViewBinding implements Unbinder {
  private PortalListAct target;

  @UiThread
  public PortalListAct_ViewBinding(PortalListAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortalListAct_ViewBinding(PortalListAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // layoutHead is looked up as a plain View, so no type check applies to it.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.lvData = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvData'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortalListAct target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.layoutHead = null;
    target.lvData = null;
    target.swipeToLoadLayout = null;
    target.emptyLayout = null;
  }
}
