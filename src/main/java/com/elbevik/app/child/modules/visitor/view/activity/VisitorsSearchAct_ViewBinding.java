/*
 * Butter Knife binding code that fills the activity's annotated view fields by id and clears them
 * again on unbind. The one-argument constructor searches the window's decor view; the two-argument
 * one searches any given root. Every lookup is required, so a missing id, or a view of the wrong
 * type, throws at bind time with a message naming the field.
 */
package com.elbevik.app.child.modules.visitor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;

public class VisitorsSearchAct_ViewBinding implements Unbinder {
  private VisitorsSearchAct target;

  @UiThread
  public VisitorsSearchAct_ViewBinding(VisitorsSearchAct target) {
    // The lookup starts at the decor view, the top of the window, so the activity's content view
    // must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorsSearchAct_ViewBinding(VisitorsSearchAct target, View source) {
    this.target = target;

    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
    target.keyWord = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'keyWord'", EditText.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'search'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_search_visit, "field 'recyclerView'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorsSearchAct target = this.target;
    // A second unbind throws instead of passing silently, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.keyWord = null;
    target.search = null;
    target.recyclerView = null;
    target.mProgressLayout = null;
  }
}
