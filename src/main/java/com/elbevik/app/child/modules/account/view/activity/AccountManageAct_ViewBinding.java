/*
 * Connects AccountManageAct's view fields and its click handler to the inflated layout, and undoes
 * that on unbind. Each ButterKnife findRequired call looks a view up by id and throws with a
 * message naming the field when it is missing. Both header buttons forward clicks to the
 * activity's single onClick, which switches on the view id. DebouncingOnClickListener drops clicks
 * that arrive too close together.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.EmptyLayout;

public class AccountManageAct_ViewBinding implements Unbinder {
  private AccountManageAct target;

  private View viewHeadRight;

  private View viewHeadBack;

  @UiThread
  public AccountManageAct_ViewBinding(AccountManageAct target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountManageAct_ViewBinding(final AccountManageAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // The right header button is both a bound field and a click source, so its view is kept in
    // viewHeadRight to remove the listener on unbind.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountManageAct target = this.target;
    // A second call throws because the first sets target to null; the views and listeners are then
    // released so the bindings keep no references to them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.recyclerView = null;
    target.swipeToLoadLayout = null;
    target.emptyLayout = null;

    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
