/*
 * Butter Knife binding for MyFeatureAct. The two-argument constructor finds the title, back
 * button, save button, tag flow layout and custom-feature edit box by id and assigns them into the
 * activity's fields. unbind sets all five back to null and works only once. The one-argument
 * constructor searches the window's decor view.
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
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;

public class MyFeatureAct_ViewBinding implements Unbinder {
  private MyFeatureAct target;

  @UiThread
  public MyFeatureAct_ViewBinding(MyFeatureAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFeatureAct_ViewBinding(MyFeatureAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has another type;
    // the quoted name appears in the error.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.defaultFeature = Utils.findRequiredViewAsType(source, R.id.default_feature, "field 'defaultFeature'", FlowTagLayout.class);
    target.tvMyFeature = Utils.findRequiredViewAsType(source, R.id.tv_my_feature, "field 'tvMyFeature'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFeatureAct target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.defaultFeature = null;
    target.tvMyFeature = null;
  }
}
