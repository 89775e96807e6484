/*
 * Connects AddAccountAct's five view fields to the views in its layout by id and clears them again
 * on unbind. The one-argument constructor looks the views up in the activity window's decor view,
 * and each lookup fails with an exception if the id is missing or the view has another type.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.ClearEditText;

public class AddAccountAct_ViewBinding implements Unbinder {
  private AddAccountAct target;

  @UiThread
  public AddAccountAct_ViewBinding(AddAccountAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAccountAct_ViewBinding(AddAccountAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", ClearEditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAccountAct target = this.target;
    // unbind may run only once per binding; a second call throws because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that reads these fields sees null.
    target.headTitle = null;
    target.headBack = null;
    target.etAccount = null;
    target.etPass = null;
    target.btnLogin = null;
  }
}
