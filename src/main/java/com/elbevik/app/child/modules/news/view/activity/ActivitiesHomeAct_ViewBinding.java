/*
 * Fills the list screen's header, swipe container, RecyclerView and empty-state fields from its
 * layout by resource id, and nulls them again in unbind, which can succeed only once per binding.
 */
package com.elbevik.app.child.modules.news.view.activity;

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

public class ActivitiesHomeAct_ViewBinding implements Unbinder {
  private ActivitiesHomeAct target;

  @UiThread
  public ActivitiesHomeAct_ViewBinding(ActivitiesHomeAct target) {
    // Uses the window's decor view as the search root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitiesHomeAct_ViewBinding(ActivitiesHomeAct target, View source) {
    this.target = target;

    target.headTitile = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitile'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // layoutHead is stored as a plain View, so any view type at that id is accepted.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The list is found by the swipe_target id and must be a RecyclerView; a missing or mismatched
    // view makes binding fail with this field's name in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesHomeAct target = this.target;
    // A repeated unbind throws; target is cleared first so that this check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitile = null;
    target.headBack = null;
    target.headRight = null;
    target.layoutHead = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;
  }
}
