/*
 * Butter Knife binding for DreamEditAct. The two-argument constructor finds the title, back
 * button, complete button and edit box by id in the source view and stores them in the activity's
 * fields; unbind sets those fields back to null. The one-argument constructor uses the window's
 * decor view as the source.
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

public class DreamEditAct_ViewBinding implements Unbinder {
  private DreamEditAct target;

  @UiThread
  public DreamEditAct_ViewBinding(DreamEditAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DreamEditAct_ViewBinding(DreamEditAct target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view has another type; the
    // quoted field name goes into the error message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.etDreamContent = Utils.findRequiredViewAsType(source, R.id.et_dream_content, "field 'etDreamContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DreamEditAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call hits the null check and throws.
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.etDreamContent = null;
  }
}
