/*
 * Binds the week-plan publish screen's views onto fields of a WeekPlanPublishAct and sends clicks
 * on four of them to the activity's single onClick method. Those four are the back button, the
 * header right button, the recipient row and the microphone icon. The two-argument constructor
 * does every lookup against a given root view, and the one-argument form uses the activity's
 * window decor view as that root. unbind reverses the work: it nulls every bound field, detaches
 * the four click listeners and drops its own references. It may run only once.
 */
package com.elbevik.app.child.modules.plan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.GridImageEditView;

public class WeekPlanPublishAct_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private WeekPlanPublishAct target;

  /**
   * Each clickable view is kept in its own field so unbind can detach its listener after the
   * activity's fields are already null.
   */
  private View viewIbHeadBack;

  private View viewBtnHeadRight;

  private View viewSendUserRelativeLayout;

  private View viewIvMicro;

  @UiThread
  public WeekPlanPublishAct_ViewBinding(WeekPlanPublishAct target) {
    // Searching the decor view covers the whole window, so the activity must have set its content
    // view before this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeekPlanPublishAct_ViewBinding(final WeekPlanPublishAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // description is only used in that error message.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // Looked up and cast in two steps because the same View object is also stored in
    // viewIbHeadBack for listener removal.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewIbHeadBack = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views share target.onClick, so that method must tell them apart by
        // the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewBtnHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.syncRelativeLayout = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'syncRelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'sendUserRelativeLayout' and method 'onClick'");
    target.sendUserRelativeLayout = Utils.castView(view, R.id.sendUserRelativeLayout, "field 'sendUserRelativeLayout'", RelativeLayout.class);
    viewSendUserRelativeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field is ivArrow but the layout id is ivArrow1; the lookup fails if the layout renames
    // that id.
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow1, "field 'ivArrow'", ImageView.class);
    target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
    target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    viewIvMicro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekPlanPublishAct target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.etTitle = null;
    target.gridView = null;
    target.syncRelativeLayout = null;
    target.sendUserRelativeLayout = null;
    target.ivArrow = null;
    target.tvSendUser = null;
    target.etContent = null;
    target.ivMicro = null;
    target.layoutSms = null;
    target.cbSmsSend = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable after unbind.
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;
    viewBtnHeadRight.setOnClickListener(null);
    viewBtnHeadRight = null;
    viewSendUserRelativeLayout.setOnClickListener(null);
    viewSendUserRelativeLayout = null;
    viewIvMicro.setOnClickListener(null);
    viewIvMicro = null;
  }
}
