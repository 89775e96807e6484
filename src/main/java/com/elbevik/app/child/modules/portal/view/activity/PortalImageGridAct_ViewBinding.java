/*
 * Binds the @BindView fields of PortalImageGridAct to views found under a source view, and clears
 * them in unbind. The seven fields bound here are the seven nulled on unbind, and the constructor
 * must run before the activity reads any of them.
 */
package com.elbevik.app.child.modules.portal.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.EmptyLayout;

public class PortalImageGridAct_ViewBinding implements Unbinder {
  private PortalImageGridAct target;

  @UiThread
  public PortalImageGridAct_ViewBinding(PortalImageGridAct target) {
    // The decor view is used as the lookup root when no source is given, covering the activity's
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortalImageGridAct_ViewBinding(PortalImageGridAct target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes each lookup throw, with the quoted field
    // name in the message.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRefreshGridView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRefreshGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortalImageGridAct target = this.target;
    // Clearing the target first makes a repeated unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutHead = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.mRefreshGridView = null;
  }
}
