/*
 * Butter Knife binding for AccountManageAct. It finds the five bound views under the given root,
 * casts each to its field type, and routes clicks on both header buttons to the activity's onClick
 * through debouncing listeners. unbind clears the fields and listeners and may run only once.
 */
package com.elbevik.app.child.modules.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AccountManageAct_ViewBinding implements Unbinder {
  private AccountManageAct target;

  private View ibHeadBackView;

  private View btnHeadRightView;

  @UiThread
  public AccountManageAct_ViewBinding(AccountManageAct target) {
    // This activity overload binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountManageAct_ViewBinding(final AccountManageAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // btn_head_right is both a field and a click target, so it is looked up once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    btnHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    // The back button has no field; only its view is kept so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    ibHeadBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountManageAct target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    // Removing the listeners drops the references they hold to the activity.
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
  }
}
