/*
 * Connects LeaveDetailAct's nine view fields and its onClick handler to the views in its layout,
 * and releases them on unbind. The constructor looks up each required view and stores the display
 * views and the cancel button in the activity. It routes clicks on the cancel, back and header
 * right buttons to onClick. unbind clears the fields and all three listeners and may run only
 * once.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class LeaveDetailAct_ViewBinding implements Unbinder {
  private LeaveDetailAct target;

  private View leaveCancelView;

  private View headRightView;

  private View headBackView;

  @UiThread
  public LeaveDetailAct_ViewBinding(LeaveDetailAct target) {
    // Uses the window's decor view as the root, so the activity's content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveDetailAct_ViewBinding(final LeaveDetailAct target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws right away, so the layout must contain every one of
    // these ids, including the header buttons that have no field.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvLeaveDays = Utils.findRequiredViewAsType(source, R.id.tv_leave_days, "field 'tvLeaveDays'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_leave_end_time, "field 'tvEndTime'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_leave_start_time, "field 'tvStartTime'", TextView.class);
    target.tv_HaveLunch = Utils.findRequiredViewAsType(source, R.id.tv_leave_have_lunch, "field 'tv_HaveLunch'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_leave_reason, "field 'tvReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_leave_cancel, "field 'btnLeaveCancel' and method 'onClick'");
    // The cancel button is both a field, whose visibility showLeaveDetail sets, and a click
    // source, so the same view is cast and given a listener.
    target.btnLeaveCancel = Utils.castView(view, R.id.btn_leave_cancel, "field 'btnLeaveCancel'", Button.class);
    leaveCancelView = view;
    // The debouncing listener drops a click that arrives before the main thread re-enables clicks,
    // ahead of the activity's own ClickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The header right button has no field in the activity; this binding keeps it only so that its
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "method 'onClick'");
    headRightView = view;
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
    LeaveDetailAct target = this.target;
    if (target == null) {
      // Throws on a second call, since the first call cleared target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvHeadTitle = null;
    target.tvName = null;
    target.tvClassName = null;
    target.tvLeaveDays = null;
    target.tvEndTime = null;
    target.tvStartTime = null;
    target.tv_HaveLunch = null;
    target.tvReason = null;
    target.btnLeaveCancel = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity, so the views no longer keep it reachable.
    leaveCancelView.setOnClickListener(null);
    leaveCancelView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
