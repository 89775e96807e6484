/*
 * Connects GrowPathMessageAct's annotated fields and click method to its layout views. The
 * constructor finds each required view by ID, assigns the five fields, and sends clicks on the two
 * header buttons to target.onClick through debouncing listeners. unbind reverses this by nulling
 * the fields and removing both listeners, so it may run only once.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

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

public class GrowPathMessageAct_ViewBinding implements Unbinder {
  private GrowPathMessageAct target;

  private View viewHeadRight;

  private View viewHeadBack;

  @UiThread
  public GrowPathMessageAct_ViewBinding(GrowPathMessageAct target) {
    // Binds against the window's decor view, so every ID is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrowPathMessageAct_ViewBinding(final GrowPathMessageAct target, View source) {
    this.target = target;

    View view;
    // A missing ID or wrong view type throws at bind time, naming the field in the message.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewHeadRight = view;
    // DebouncingOnClickListener drops rapid repeat clicks before onClick runs its own ClickUtil
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The back button has no field, so its view is kept here only so unbind can remove its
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
    GrowPathMessageAct target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.btnHeadRight = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    // Removing the listeners drops their references to the activity.
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
