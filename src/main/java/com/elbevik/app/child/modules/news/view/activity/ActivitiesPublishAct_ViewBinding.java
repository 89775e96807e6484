/*
 * Binds ActivitiesPublishAct's thirteen annotated view fields to views found by id, in
 * ButterKnife's generated form. The single-argument constructor searches the activity's decor
 * view, while the two-argument one searches a given root. Each lookup is a required one, so a
 * missing id or a wrong view type fails while binding rather than later. unbind nulls every field
 * and refuses to run twice.
 */
package com.elbevik.app.child.modules.news.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.GridImageEditView;

public class ActivitiesPublishAct_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to tell whether the bindings
   * were already cleared.
   */
  private ActivitiesPublishAct target;

  @UiThread
  public ActivitiesPublishAct_ViewBinding(ActivitiesPublishAct target) {
    // Uses the window's decor view as the search root, so it must run after the layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitiesPublishAct_ViewBinding(ActivitiesPublishAct target, View source) {
    this.target = target;

    // Each string names its field so that a failure message identifies which binding could not be
    // made.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
    target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_begin_time, "field 'tvBeginTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_end_time, "field 'tvEndTime'", TextView.class);
    target.tvContentCount = Utils.findRequiredViewAsType(source, R.id.tv_activity_content_count, "field 'tvContentCount'", TextView.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_activity_preview, "field 'tvPreview'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_activity_title, "field 'etTitle'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_activity_address, "field 'etAddress'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_activity_content, "field 'etContent'", EditText.class);
    target.layoutBeginTime = Utils.findRequiredViewAsType(source, R.id.layout_activity_begin_time, "field 'layoutBeginTime'", LinearLayout.class);
    target.layoutEndTime = Utils.findRequiredViewAsType(source, R.id.layout_activity_end_time, "field 'layoutEndTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesPublishAct target = this.target;
    // A second unbind throws instead of silently doing nothing, because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbound.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.gvImages = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.tvContentCount = null;
    target.tvPreview = null;
    target.etTitle = null;
    target.etAddress = null;
    target.etContent = null;
    target.layoutBeginTime = null;
    target.layoutEndTime = null;
  }
}
