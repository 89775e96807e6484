/*
 * Wires the activity's annotated view fields. Each field is looked up by its resource id in a
 * source view and assigned, and unbind later clears every one of them. The one-argument
 * constructor uses the window's decor view as the source, so the activity's layout must already be
 * set before it is called.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.library.support.widget.CustomExpandableListView;

public class GardenCourseSelUserAct_ViewBinding implements Unbinder {
  /**
   * Non-null only while the bindings are active; it serves as the already-unbound flag.
   */
  private GardenCourseSelUserAct target;

  @UiThread
  public GardenCourseSelUserAct_ViewBinding(GardenCourseSelUserAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GardenCourseSelUserAct_ViewBinding(GardenCourseSelUserAct target, View source) {
    this.target = target;

    // The lookup is required, so an id missing from the layout, or a view of a different type,
    // fails here with the quoted field name.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.rgVisibleType = Utils.findRequiredViewAsType(source, R.id.rg_course_visible, "field 'rgVisibleType'", RadioGroup.class);
    target.lvClasses = Utils.findRequiredViewAsType(source, R.id.lv_course_select_user, "field 'lvClasses'", CustomExpandableListView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GardenCourseSelUserAct target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so that code running after unbind sees null rather than detached
    // views.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.rgVisibleType = null;
    target.lvClasses = null;
    target.mProgressLayout = null;
  }
}
