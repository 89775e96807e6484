/*
 * Wires ForgotPwdInputPhoneAct to its layout. It fills the activity's view fields and routes
 * clicks on the send-code label, the back button and the next button to the activity's onClick,
 * each through ButterKnife's DebouncingOnClickListener. The three click targets are kept in their
 * own fields, so unbind can detach their listeners after it clears the activity's fields.
 */
package com.elbevik.app.child.modules.account.password.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class ForgotPwdInputPhoneAct_ViewBinding implements Unbinder {
  private ForgotPwdInputPhoneAct target;

  /**
   * sendCodeView, backView and nextView hold the click targets only until unbind removes their
   * listeners.
   */
  private View sendCodeView;

  private View backView;

  private View nextView;

  @UiThread
  public ForgotPwdInputPhoneAct_ViewBinding(ForgotPwdInputPhoneAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPwdInputPhoneAct_ViewBinding(final ForgotPwdInputPhoneAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_account_phone, "field 'etPhone'", EditText.class);
    // The send-code view is both the sendCode field and a click target, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.tv_send_code, "field 'sendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.til_phone, "field 'tilPhone'", TextInputLayout.class);
    // The back and next buttons have no field in the activity; only their clicks are bound.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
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
    ForgotPwdInputPhoneAct target = this.target;
    // A second call to unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.etPhone = null;
    target.sendCode = null;
    target.etCode = null;
    target.tilPhone = null;

    // Removing the listeners drops the references they hold to the activity.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
