/*
 * Wires the views of a HomeFragment layout into the fragment's fields and routes clicks on four of
 * them to its onClick. The constructor looks up each required id under source, casts the view
 * where the field needs a specific class, and attaches a DebouncingOnClickListener that forwards
 * to target.onClick. The four clickable views are also kept in fields here. unbind reverses this
 * once: it clears the fragment's fields, detaches the four listeners and drops the kept views, and
 * a second call throws.
 */
package com.elbevik.app.child.modules.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.WaterWaveActionButton;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the three other View
   * fields below.
   */
  private View headLeftView;

  private View llHeadCenterView;

  private View ivQueueUploadView;

  private View headRightView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headLeft' and method 'onClick'");
    target.headLeft = Utils.castView(view, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    headLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_trends_head_center, "field 'headTitle'", TextView.class);
    target.rgHeadCenter = Utils.findRequiredViewAsType(source, R.id.rg_trends_head_type, "field 'rgHeadCenter'", RadioGroup.class);
    target.rbHeadSchool = Utils.findRequiredViewAsType(source, R.id.rb_trends_head_school, "field 'rbHeadSchool'", RadioButton.class);
    target.headArrow = Utils.findRequiredViewAsType(source, R.id.iv_trends_action_arrow, "field 'headArrow'", ImageView.class);
    // llHeadCenter takes the plain View with no cast, so any view class is accepted for this id.
    view = Utils.findRequiredView(source, R.id.ll_trends_center, "field 'llHeadCenter' and method 'onClick'");
    target.llHeadCenter = view;
    llHeadCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_queue_upload, "field 'ivQueueUpload' and method 'onClick'");
    target.ivQueueUpload = Utils.castView(view, R.id.iv_queue_upload, "field 'ivQueueUpload'", ImageView.class);
    ivQueueUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fabPublish = Utils.findRequiredViewAsType(source, R.id.fab_publish, "field 'fabPublish'", WaterWaveActionButton.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    // This id feeds no field; the view is looked up only to attach the click listener and remember
    // it for unbind.
    view = Utils.findRequiredView(source, R.id.iv_trends_head_right, "method 'onClick'");
    headRightView = view;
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
    // The target is read into a local and the field is cleared before the work, so a repeated
    // unbind finds null and throws instead of touching the views twice.
    HomeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.headLeft = null;
    target.headTitle = null;
    target.rgHeadCenter = null;
    target.rbHeadSchool = null;
    target.headArrow = null;
    target.llHeadCenter = null;
    target.ivQueueUpload = null;
    target.fabPublish = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;
    target.frameLayout = null;

    // Removing each listener drops the anonymous class that captures target, so the views no
    // longer keep the fragment reachable after unbind.
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    llHeadCenterView.setOnClickListener(null);
    llHeadCenterView = null;
    ivQueueUploadView.setOnClickListener(null);
    ivQueueUploadView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
