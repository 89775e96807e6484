/*
 * Butter Knife binding for the week plan list screen: looks up its title, back button, empty
 * layout, swipe layout and RecyclerView by id, stores them in the activity's fields, routes
 * back-button clicks to the activity's onClick, and clears all of it in unbind. Every lookup is
 * required, so the views must exist when the constructor runs.
 */
package com.elbevik.app.child.modules.plan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.EmptyLayout;

public class WeekPlanParentsListAct_ViewBinding implements Unbinder {
  private WeekPlanParentsListAct target;

  private View headBackView;

  @UiThread
  public WeekPlanParentsListAct_ViewBinding(WeekPlanParentsListAct target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeekPlanParentsListAct_ViewBinding(final WeekPlanParentsListAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    // Kept so unbind can detach this listener.
    headBackView = view;
    // The debouncing wrapper drops a click that follows another too closely, on top of the
    // activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekPlanParentsListAct target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    // The listener is removed before the reference is dropped, so the button no longer holds the
    // activity.
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
