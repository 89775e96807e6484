/*
 * Binds the views of an OpenDateDetailsAct screen to that activity's fields using ButterKnife, and
 * sends clicks on the header back and right buttons to goBack and goAudit. The constructor looks
 * up every view by id and fails if a required one is missing. unbind undoes this by clearing the
 * fields and detaching both click listeners. unbind may run only once per binding.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class OpenDateDetailsAct_ViewBinding implements Unbinder {
  /**
   * This is the activity being bound. unbind sets it to null, and that is how a second unbind call
   * is detected.
   */
  private OpenDateDetailsAct target;

  /**
   * This keeps its own reference to the back button, so unbind can remove the listener after the
   * target's headBack field has already been cleared.
   */
  private View headBackView;

  private View headRightView;

  @UiThread
  public OpenDateDetailsAct_ViewBinding(OpenDateDetailsAct target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenDateDetailsAct_ViewBinding(final OpenDateDetailsAct target, View source) {
    this.target = target;

    // Each findRequired call throws when the id is absent from source. The quoted text names the
    // field and method in that error.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    View view;
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    // One lookup serves both the field and the click binding, so the view is fetched once and then
    // cast to ImageButton.
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    headBackView = view;
    // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so a burst of
    // taps calls goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goAudit'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAudit(p0);
      }
    });
    target.className = Utils.findRequiredViewAsType(source, R.id.tv_className, "field 'className'", TextView.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'camera'", TextView.class);
    target.liveVideo = Utils.findRequiredView(source, R.id.live_video, "field 'liveVideo'");
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", LinearLayout.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'videoName'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'endTime'", TextView.class);
    target.soundState = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'soundState'", TextView.class);
    target.recordState = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'recordState'", TextView.class);
    target.openState = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'openState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDateDetailsAct target = this.target;
    // The first call nulls target, so calling unbind a second time fails fast here instead of
    // clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.className = null;
    target.camera = null;
    target.liveVideo = null;
    target.videoLayout = null;
    target.videoName = null;
    target.startTime = null;
    target.endTime = null;
    target.soundState = null;
    target.recordState = null;
    target.openState = null;

    // Detaching the listeners stops the views from keeping the anonymous listeners alive, since
    // those listeners capture target.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
