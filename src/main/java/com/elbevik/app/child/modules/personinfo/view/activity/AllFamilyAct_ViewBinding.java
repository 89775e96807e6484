/*
 * Binds AllFamilyAct's views and click handlers. The constructor looks up each required view in
 * the given root, assigns it to the activity's field and routes taps on the upload and back
 * buttons to the activity's onClick through debounced listeners; unbind reverses all of this.
 */
package com.elbevik.app.child.modules.personinfo.view.activity;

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

public class AllFamilyAct_ViewBinding implements Unbinder {
  private AllFamilyAct target;

  private View viewHeadRight;

  private View viewHeadBack;

  @UiThread
  public AllFamilyAct_ViewBinding(AllFamilyAct target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllFamilyAct_ViewBinding(final AllFamilyAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // The upload button is both stored in a field and wired to onClick, so its lookup message
    // names both; a missing required view makes the lookup throw with that message.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    // Kept so that unbind can remove the listener.
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    // The back button is wired for clicks only and has no field on the activity.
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
    AllFamilyAct target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    // Removing the listeners stops later taps from reaching the released activity.
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
