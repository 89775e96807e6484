/*
 * Binds LoginCheckCodeAct's views and click handlers from a root view, then releases them through
 * Unbinder. The constructor looks up each required view by id and stores typed references straight
 * into the activity's fields. It routes clicks on the get-code button and the back button to the
 * activity's single onClick(View), which tells them apart by view id. It also keeps its own
 * references to those two clickable views so unbind can detach their listeners. unbind may run
 * only once.
 */
package com.elbevik.app.child.modules.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.verifycodeview.VerificationCodeView;

public class LoginCheckCodeAct_ViewBinding implements Unbinder {
  private LoginCheckCodeAct target;

  private View btnGetCodeView;

  private View ibHeadBackView;

  @UiThread
  public LoginCheckCodeAct_ViewBinding(LoginCheckCodeAct target) {
    // Binds against the window's decor view, so the activity's content view must already be set;
    // otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginCheckCodeAct_ViewBinding(final LoginCheckCodeAct target, View source) {
    this.target = target;

    View view;
    target.tvSendCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_send_code_tip, "field 'tvSendCodeTip'", TextView.class);
    target.verifyCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.verifyCodeInputLayout, "field 'verifyCodeInputLayout'", VerificationCodeView.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    // Kept separately so unbind can still remove the listener after the activity's btnGetCode
    // field has been nulled.
    btnGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDownTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_down_time_tip, "field 'tvDownTimeTip'", TextView.class);
    // The back button is bound only for its click, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    ibHeadBackView = view;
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
    LoginCheckCodeAct target = this.target;
    // A second unbind finds target already null and throws rather than silently repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSendCodeTip = null;
    target.verifyCodeInputLayout = null;
    target.btnGetCode = null;
    target.tvDownTimeTip = null;

    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
  }
}
