/*
 * Binds the WhoLinkMeAct title, list, refresh layout and progress layout to the activity's fields,
 * and forwards debounced clicks on the head back button to its onClick. unbind clears those
 * fields, detaches the listener and throws if it is called a second time.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WhoLinkMeAct_ViewBinding implements Unbinder {
  private WhoLinkMeAct target;

  private View viewHeadBack;

  @UiThread
  public WhoLinkMeAct_ViewBinding(WhoLinkMeAct target) {
    // Uses the decor view, so the content view must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhoLinkMeAct_ViewBinding(final WhoLinkMeAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    // The back button has no activity field; only viewHeadBack holds it so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewHeadBack = view;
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
    WhoLinkMeAct target = this.target;
    // A repeated unbind throws because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
