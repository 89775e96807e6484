/*
 * Binds the six view fields of AddressAct to views looked up by id, and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view. The
 * required-view lookups fail with the quoted field description when an id is missing or has the
 * wrong type.
 */
package com.elbevik.app.child.modules.personinfo.view.activity;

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

public class AddressAct_ViewBinding implements Unbinder {
  private AddressAct target;

  @UiThread
  public AddressAct_ViewBinding(AddressAct target) {
    // The decor view covers the whole window, so ids anywhere in the content view are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressAct_ViewBinding(AddressAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAct target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that the check above catches any later call; each field is then
    // nulled so the activity stops referencing its views.
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.rootView = null;
    target.tvCity = null;
    target.tvDetail = null;
  }
}
