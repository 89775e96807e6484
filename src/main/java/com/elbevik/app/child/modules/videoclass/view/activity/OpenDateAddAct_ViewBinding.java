/*
 * Connects OpenDateAddAct's @BindView fields to views under a given root and routes the back and
 * complete buttons to goBack and goSubmit; unbind undoes both. Each lookup fails when its id is
 * missing from the layout, and the quoted field text names what was expected. The other click and
 * check listeners are set by the activity itself in initListeners, not here.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

/**
 * Keeps the activity and the two clickable views, so unbind can clear the fields and detach
 * exactly the listeners set in the constructor.
 */
public class OpenDateAddAct_ViewBinding implements Unbinder {
  private OpenDateAddAct target;

  private View view2131296589;

  private View view2131296345;

  @UiThread
  public OpenDateAddAct_ViewBinding(OpenDateAddAct target) {
    // Binds against the window's decor view, so the layout must already be set on the window or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenDateAddAct_ViewBinding(final OpenDateAddAct target, View source) {
    this.target = target;

    View view;
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // Kept so unbind can remove the goBack listener from this same view.
    view2131296589 = view;
    // DebouncingOnClickListener drops repeat clicks arriving in quick succession before calling
    // goBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goSubmit'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    view2131296345 = view;
    // Same debounced wiring for goSubmit, on top of goSubmit disabling the button itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSubmit(p0);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.className_layout, "field 'nameLayout'", LinearLayout.class);
    target.classNameTv = Utils.findRequiredViewAsType(source, R.id.tv_className, "field 'classNameTv'", TextView.class);
    target.cameraLayout = Utils.findRequiredViewAsType(source, R.id.camera_layout, "field 'cameraLayout'", LinearLayout.class);
    target.cameraName = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'cameraName'", TextView.class);
    target.startTimeLayout = Utils.findRequiredViewAsType(source, R.id.startTime_layout, "field 'startTimeLayout'", LinearLayout.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'startTime'", TextView.class);
    target.endTimeLayout = Utils.findRequiredViewAsType(source, R.id.endTime_layout, "field 'endTimeLayout'", LinearLayout.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'endTime'", TextView.class);
    target.cbSound = Utils.findRequiredViewAsType(source, R.id.cb_sound, "field 'cbSound'", CheckBox.class);
    target.cbRecord = Utils.findRequiredViewAsType(source, R.id.cb_record, "field 'cbRecord'", CheckBox.class);
    target.cbOpen = Utils.findRequiredViewAsType(source, R.id.cb_open, "field 'cbOpen'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDateAddAct target = this.target;
    // A second unbind throws, because the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutRoot = null;
    target.nameLayout = null;
    target.classNameTv = null;
    target.cameraLayout = null;
    target.cameraName = null;
    target.startTimeLayout = null;
    target.startTime = null;
    target.endTimeLayout = null;
    target.endTime = null;
    target.cbSound = null;
    target.cbRecord = null;
    target.cbOpen = null;

    // Only the two listeners set in the constructor are detached; the listeners the activity set
    // on other views stay in place.
    view2131296589.setOnClickListener(null);
    view2131296589 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
  }
}
