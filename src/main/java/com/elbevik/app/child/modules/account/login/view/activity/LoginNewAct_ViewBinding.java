/*
 * Binds LoginNewAct's input fields, buttons and labels from a root view and releases them through
 * Unbinder. The constructor assigns each required view to the matching activity field by id. It
 * wires the login, back, forgot-password and phone-login views to the activity's single
 * onClick(View), which switches on the view id. It keeps its own references to those four
 * clickable views so unbind can detach their listeners after the activity fields are nulled.
 * unbind may run only once.
 */
package com.elbevik.app.child.modules.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.ClearEditText;

public class LoginNewAct_ViewBinding implements Unbinder {
  private LoginNewAct target;

  private View btnLoginView;

  private View ibHeadBackView;

  private View btnForgotPwdView;

  private View tvLoginByPhoneView;

  @UiThread
  public LoginNewAct_ViewBinding(LoginNewAct target) {
    // Binds against the window's decor view, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginNewAct_ViewBinding(final LoginNewAct target, View source) {
    this.target = target;

    View view;
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'etUsername'", ClearEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login_login, "field 'btnLogin'", Button.class);
    // Each clickable view is kept here as well as in the activity, so unbind can reach it after
    // the activity fields are cleared.
    btnLoginView = view;
    // All four clickable views share this pattern: a debounced listener that forwards the clicked
    // view to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_forget_pwd, "field 'btnForgotPwd' and method 'onClick'");
    target.btnForgotPwd = Utils.castView(view, R.id.tv_login_forget_pwd, "field 'btnForgotPwd'", TextView.class);
    btnForgotPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_by_phone, "field 'tvLoginByPhone' and method 'onClick'");
    target.tvLoginByPhone = Utils.castView(view, R.id.tv_login_by_phone, "field 'tvLoginByPhone'", TextView.class);
    tvLoginByPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The heading label is bound only as a field; it gets no click handler.
    target.tvPswLogin = Utils.findRequiredViewAsType(source, R.id.tv_psw_login, "field 'tvPswLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginNewAct target = this.target;
    // A second unbind finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.ibHeadBack = null;
    target.btnForgotPwd = null;
    target.tvLoginByPhone = null;
    target.tvPswLogin = null;

    // Detaching the listeners stops the anonymous listeners, which capture the activity, from
    // keeping it reachable through its views.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnForgotPwdView.setOnClickListener(null);
    btnForgotPwdView = null;
    tvLoginByPhoneView.setOnClickListener(null);
    tvLoginByPhoneView = null;
  }
}
