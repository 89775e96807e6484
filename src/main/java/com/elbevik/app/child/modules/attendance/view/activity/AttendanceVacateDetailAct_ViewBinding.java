/*
 * Connects AttendanceVacateDetailAct's view fields and click handler to the views in its layout,
 * and releases them again. The constructor looks up each required view by id and stores it in the
 * activity. It also routes clicks on the header right button and the back button to the activity's
 * onClick, and unbind reverses all of this. Because unbind nulls the target, it may run only once.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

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

public class AttendanceVacateDetailAct_ViewBinding implements Unbinder {
  private AttendanceVacateDetailAct target;

  private View headRightView;

  private View headBackView;

  @UiThread
  public AttendanceVacateDetailAct_ViewBinding(AttendanceVacateDetailAct target) {
    // Uses the window's decor view as the search root, so the content layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceVacateDetailAct_ViewBinding(final AttendanceVacateDetailAct target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw with the field named in the
    // message, rather than leaving a null field.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", TextView.class);
    headRightView = view;
    // The debouncing listener ignores a click that arrives before the main thread re-enables
    // clicks, and this check comes before the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    // The back button has no field in the activity, so this binding keeps the only reference, used
    // to remove its listener later.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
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
    AttendanceVacateDetailAct target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvHeadTitle = null;
    target.headRight = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity.
    headRightView.setOnClickListener(null);
    headRightView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
