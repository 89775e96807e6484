/*
 * Wires the personal center screen's views to its activity. The title and chart text fields are
 * assigned into the target. Five clickable views all forward to the single onClick handler, which
 * switches on view id. Each clickable view is kept in a field so unbind can detach its listener.
 * unbind clears the target first and throws if called again, then nulls the activity fields and
 * removes each listener.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class GardenCoursePersonalInfoAct_ViewBinding implements Unbinder {
  public GardenCoursePersonalInfoAct target;

  public View chartView;

  public View headBackView;

  public View myCollectView;

  public View myUploadView;

  public View recentlyBrowseView;

  @UiThread
  public GardenCoursePersonalInfoAct_ViewBinding(GardenCoursePersonalInfoAct target) {
    // Uses the window's decor view as the search root, so this must run after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GardenCoursePersonalInfoAct_ViewBinding(final GardenCoursePersonalInfoAct target,
      View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // tv_chart is both a field and a click target, so it is looked up once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_chart, "field 'tvChart' and method 'onClick'");
    target.tvChart = Utils.castView(view, R.id.tv_chart, "field 'tvChart'", TextView.class);
    chartView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before it calls the activity
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_collect, "method 'onClick'");
    myCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_upload, "method 'onClick'");
    myUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recently_browse, "method 'onClick'");
    recentlyBrowseView = view;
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
    GardenCoursePersonalInfoAct target = this.target;
    // A second unbind finds target already null and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.tvChart = null;

    chartView.setOnClickListener(null);
    chartView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
    myCollectView.setOnClickListener(null);
    myCollectView = null;
    myUploadView.setOnClickListener(null);
    myUploadView = null;
    recentlyBrowseView.setOnClickListener(null);
    recentlyBrowseView = null;
  }
}
