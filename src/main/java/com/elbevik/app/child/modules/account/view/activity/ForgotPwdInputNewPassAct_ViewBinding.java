/*
 * Looks up ForgotPwdInputNewPassAct's six views by id and stores them in its fields; ButterKnife's
 * findRequiredViewAsType throws if one is missing or of the wrong type. No click listeners are set
 * here, since the activity attaches its own in initListener.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class ForgotPwdInputNewPassAct_ViewBinding implements Unbinder {
  private ForgotPwdInputNewPassAct target;

  @UiThread
  public ForgotPwdInputNewPassAct_ViewBinding(ForgotPwdInputNewPassAct target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPwdInputNewPassAct_ViewBinding(ForgotPwdInputNewPassAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'etPass'", EditText.class);
    target.etRepeatPass = Utils.findRequiredViewAsType(source, R.id.et_repeat_new_pass, "field 'etRepeatPass'", EditText.class);
    target.btn_update_pwd = Utils.findRequiredViewAsType(source, R.id.btn_update_pwd, "field 'btn_update_pwd'", Button.class);
    target.tvPsdNotice = Utils.findRequiredViewAsType(source, R.id.tv_psd_notice, "field 'tvPsdNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPwdInputNewPassAct target = this.target;
    // Throws on a second call; the first clears target and nulls each bound field so the bindings
    // keep no view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.etPass = null;
    target.etRepeatPass = null;
    target.btn_update_pwd = null;
    target.tvPsdNotice = null;
  }
}
