/*
 * ButterKnife view binding for NoticePublishAct. The constructor finds seven required views and
 * assigns them to the activity's fields. It then attaches a debouncing click listener to the
 * complete button, the back button, the microphone and the receiver row, and each listener
 * forwards to the activity's onClick. It keeps those four views so that unbind can detach their
 * listeners after nulling the activity fields.
 */
package com.elbevik.app.child.modules.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.GridImageEditView;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;

public class NoticePublishAct_ViewBinding implements Unbinder {
  private NoticePublishAct target;

  /**
   * Kept only so unbind can detach the listener; the activity reaches this view through headRight.
   */
  private View headRightView;

  private View backView;

  private View microView;

  private View receiverView;

  @UiThread
  public NoticePublishAct_ViewBinding(NoticePublishAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticePublishAct_ViewBinding(final NoticePublishAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // The complete button is both a bound field and a click target, so it is found once, then cast
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, before the
    // activity's own fast-click check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_notice_arrow, "field 'ivArrow'", ImageView.class);
    // The id is bound as a TextView; castView fails with the quoted field name if the layout holds
    // a different type.
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.iv_notice_receiver, "field 'tvReceiver'", TextView.class);
    target.sbNoticeSign = Utils.findRequiredViewAsType(source, R.id.sb_notice_sign, "field 'sbNoticeSign'", SwitchButton.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_notice_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_micro, "method 'onClick'");
    microView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_notice_receiver, "method 'onClick'");
    receiverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticePublishAct target = this.target;
    // The target doubles as the bound flag; clearing it first makes a second unbind throw instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.gvImages = null;
    target.ivArrow = null;
    target.tvReceiver = null;
    target.sbNoticeSign = null;
    target.etContent = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    headRightView.setOnClickListener(null);
    headRightView = null;
    backView.setOnClickListener(null);
    backView = null;
    microView.setOnClickListener(null);
    microView = null;
    receiverView.setOnClickListener(null);
    receiverView = null;
  }
}
