/*
 * Connects the annotated fields of BluetoothTemperatureDetailAct to the views in its layout and
 * routes clicks on the back button and the two count rows to the activity's onClick. The
 * one-argument constructor looks the views up in the activity's window decor view. unbind clears
 * every field and listener it set and may be called only once.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.elbevik.app.child.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BluetoothTemperatureDetailAct_ViewBinding implements Unbinder {
  public BluetoothTemperatureDetailAct target;

  public View headBackView;

  public View allCountView;

  public View errorCountView;

  @UiThread
  public BluetoothTemperatureDetailAct_ViewBinding(BluetoothTemperatureDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothTemperatureDetailAct_ViewBinding(final BluetoothTemperatureDetailAct target,
      View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the id is missing or the view has the wrong type, so a
    // layout change that drops one of these views fails at bind time instead of later.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'onClick'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // Kept so unbind can remove the listener; the two count rows are kept the same way even though
    // they have no field in the activity.
    headBackView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the next pass of the main
    // thread's message loop, then forwards the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivBluetoothState = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth_state, "field 'ivBluetoothState'", ImageView.class);
    target.tvBluetoothState = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth_state, "field 'tvBluetoothState'", TextView.class);
    target.layoutBluetoothState = Utils.findRequiredViewAsType(source, R.id.layout_bluetooth_state, "field 'layoutBluetoothState'", LinearLayout.class);
    target.tvAllCount = Utils.findRequiredViewAsType(source, R.id.tv_all_count, "field 'tvAllCount'", TextView.class);
    target.tvErrorCount = Utils.findRequiredViewAsType(source, R.id.tv_error_count, "field 'tvErrorCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_all_count, "method 'onClick'");
    allCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_error_count, "method 'onClick'");
    errorCountView = view;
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
    BluetoothTemperatureDetailAct target = this.target;
    // A second call throws IllegalStateException, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.headBack = null;
    target.ivBluetoothState = null;
    target.tvBluetoothState = null;
    target.layoutBluetoothState = null;
    target.tvAllCount = null;
    target.tvErrorCount = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which refer to
    // the activity.
    headBackView.setOnClickListener(null);
    headBackView = null;
    allCountView.setOnClickListener(null);
    allCountView = null;
    errorCountView.setOnClickListener(null);
    errorCountView = null;
  }
}
