/*
 * Connects ForgotPwdInputPhoneAct's views to its fields and click handling. The constructor looks
 * up four required views by id, stores them in the activity's fields, and attaches debouncing
 * listeners to the send-code, back and next views. Each of those listeners forwards to the
 * activity's single onClick, which switches on the view id. unbind undoes this once, clearing the
 * fields and detaching the listeners.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
   * The three click-target views are kept so unbind can detach their listeners.
   */
  private View sendCodeView;

  private View headBackView;

  private View nextView;

  @UiThread
  public ForgotPwdInputPhoneAct_ViewBinding(ForgotPwdInputPhoneAct target) {
    // Uses the window's decor view as the lookup root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPwdInputPhoneAct_ViewBinding(final ForgotPwdInputPhoneAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_account_phone, "field 'etPhone'", EditText.class);
    // sendCode is both a field and a click target, so it is found once, cast for the field and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.tv_send_code, "field 'sendCode'", TextView.class);
    sendCodeView = view;
    // Rapid repeat clicks are suppressed by the debouncing listener before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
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
    ForgotPwdInputPhoneAct target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.etPhone = null;
    target.sendCode = null;
    target.etCode = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
