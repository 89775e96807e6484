/*
 * Connects the title, list, pull-to-refresh container and progress layout fields of
 * BluetoothTemperatureListAct to the views in its layout, and sends back-button clicks to the
 * activity's onClick. The back button has no field in the activity; only this binding keeps it, so
 * unbind can detach its listener.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BluetoothTemperatureListAct_ViewBinding implements Unbinder {
  public BluetoothTemperatureListAct target;

  public View headBackView;

  @UiThread
  public BluetoothTemperatureListAct_ViewBinding(BluetoothTemperatureListAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothTemperatureListAct_ViewBinding(final BluetoothTemperatureListAct target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so all four fields are
    // non-null once the constructor returns.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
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
    BluetoothTemperatureListAct target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    // Drops the listener so the back button no longer refers to the activity after unbinding.
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
