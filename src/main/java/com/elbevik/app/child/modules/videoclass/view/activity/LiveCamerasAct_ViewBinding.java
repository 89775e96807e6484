/*
 * Binds LiveCamerasAct's annotated view fields to views looked up by id under a root view. It
 * sends back-button clicks to goBack through a debouncing listener. unbind nulls every bound field
 * and detaches that listener. Once unbind has run, a second call throws.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiveCamerasAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and unbind uses this to detect a repeated call.
   */
  private LiveCamerasAct target;

  /**
   * Kept only so unbind can remove the click listener from the back button.
   */
  private View headBackView;

  @UiThread
  public LiveCamerasAct_ViewBinding(LiveCamerasAct target) {
    // Uses the window's decor view as the root, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCamerasAct_ViewBinding(final LiveCamerasAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description names both the field and
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    headBackView = view;
    // The debouncing listener stops rapid repeated taps from calling goBack several times in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    // Each required lookup also checks the view's type against the given class.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCamerasAct target = this.target;
    // A second call throws instead of clearing bindings that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mProgressLayout = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
