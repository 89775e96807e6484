/*
 * Connects MineAttendanceFragment to its layout: the constructor looks up each view by id, stores
 * it in the fragment's field, and wires the next and previous month buttons to the fragment's
 * onClick. unbind reverses this, clearing the fields and both click listeners, and may be called
 * only once.
 */
package com.elbevik.app.child.modules.attendance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineAttendanceFragment_ViewBinding implements Unbinder {
  private MineAttendanceFragment target;

  /**
   * Holds the next-month button so unbind can detach its listener.
   */
  private View view2131296969;

  /**
   * Holds the previous-month button for the same reason.
   */
  private View view2131296924;

  @UiThread
  public MineAttendanceFragment_ViewBinding(final MineAttendanceFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has another type, so
    // layout and fields must stay in step.
    target.flipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'flipper'", ViewFlipper.class);
    target.showDate = Utils.findRequiredViewAsType(source, R.id.show_date, "field 'showDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_month, "field 'nextMonth' and method 'onClick'");
    target.nextMonth = Utils.castView(view, R.id.next_month, "field 'nextMonth'", ImageView.class);
    view2131296969 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, then forwards to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvKQTip = Utils.findRequiredViewAsType(source, R.id.tv_kq_tip, "field 'tvKQTip'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The previous-month button has no field in the fragment, only the click binding.
    view = Utils.findRequiredView(source, R.id.pre_month, "method 'onClick'");
    view2131296924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineAttendanceFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flipper = null;
    target.showDate = null;
    target.nextMonth = null;
    target.tvTip = null;
    target.tvKQTip = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    // Listeners are removed so the buttons no longer refer to the fragment.
    view2131296969.setOnClickListener(null);
    view2131296969 = null;
    view2131296924.setOnClickListener(null);
    view2131296924 = null;
  }
}
