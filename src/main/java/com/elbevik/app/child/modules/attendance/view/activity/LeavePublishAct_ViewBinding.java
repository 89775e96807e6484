/*
 * Binds the views of a LeavePublishAct layout to the activity's fields, and sends clicks on four
 * of those views to its onClick. The constructor looks up each required view by resource id in the
 * source tree, casts it, and stores it on the target. For every clickable view it also keeps its
 * own reference, so that unbind can detach the listener later. unbind clears the target fields and
 * those listeners, and may run only once per binding.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class LeavePublishAct_ViewBinding implements Unbinder {
  private LeavePublishAct target;

  /**
   * viewHeadRight, viewStartTime, viewEndTime and viewHeadBack are held only so unbind can remove
   * the click listeners it installs here.
   */
  private View viewHeadRight;

  private View viewStartTime;

  private View viewEndTime;

  private View viewHeadBack;

  @UiThread
  public LeavePublishAct_ViewBinding(LeavePublishAct target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeavePublishAct_ViewBinding(final LeavePublishAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // This view is fetched untyped and then cast separately, because the same view serves both as
    // a field and as a click source.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewHeadRight = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick, which
    // receives the clicked view and switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    // The start-time and end-time rows are clickable LinearLayouts, and they share the single
    // onClick handler with the header buttons.
    view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onClick'");
    target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onClick'");
    target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbDinner = Utils.findRequiredViewAsType(source, R.id.rb_dinner, "field 'rbDinner'", RadioButton.class);
    target.rbNoDinner = Utils.findRequiredViewAsType(source, R.id.rb_no_dinner, "field 'rbNoDinner'", RadioButton.class);
    target.recyclerLeaveReason = Utils.findRequiredViewAsType(source, R.id.recycler_leave_reason, "field 'recyclerLeaveReason'", RecyclerView.class);
    // The back button has no field on the activity, so its view is kept only in viewHeadBack for
    // listener removal.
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
    LeavePublishAct target = this.target;
    // A second unbind would find target already null and throw, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.btnHeadRight = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.layoutStartTime = null;
    target.layoutEndTime = null;
    target.radioGroup = null;
    target.rbDinner = null;
    target.rbNoDinner = null;
    target.recyclerLeaveReason = null;

    // Removing the listeners breaks the path from these views back to the activity through the
    // anonymous listeners' captured target.
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
