/*
 * Connects MineAttenFragment's annotated fields to views found by id in the inflated layout, and
 * routes clicks on both month arrows to its onClick. Each required view must exist with the
 * expected type, or Butter Knife throws while binding. unbind reverses this by nulling the fields
 * and listeners, and may run only once.
 */
package com.elbevik.app.child.modules.attendance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class MineAttenFragment_ViewBinding implements Unbinder {
  private MineAttenFragment target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View nextMonthView;

  private View preMonthView;

  @UiThread
  public MineAttenFragment_ViewBinding(final MineAttenFragment target, View source) {
    this.target = target;

    View view;
    target.flipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'flipper'", ViewFlipper.class);
    target.showDate = Utils.findRequiredViewAsType(source, R.id.show_date, "field 'showDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_month, "field 'nextMonth' and method 'onClick'");
    target.nextMonth = Utils.castView(view, R.id.next_month, "field 'nextMonth'", ImageView.class);
    nextMonthView = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks before onClick applies its
    // own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvState1 = Utils.findRequiredViewAsType(source, R.id.tv_state1, "field 'tvState1'", TextView.class);
    target.layoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pre_month, "method 'onClick'");
    preMonthView = view;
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
    MineAttenFragment target = this.target;
    // A second call throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flipper = null;
    target.showDate = null;
    target.nextMonth = null;
    target.tvState1 = null;
    target.layoutBottom = null;
    target.tvTip = null;

    // Listeners are removed so the arrow views no longer reference the fragment.
    nextMonthView.setOnClickListener(null);
    nextMonthView = null;
    preMonthView.setOnClickListener(null);
    preMonthView = null;
  }
}
