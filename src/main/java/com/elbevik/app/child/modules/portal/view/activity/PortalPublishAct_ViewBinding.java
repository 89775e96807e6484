/*
 * Connects PortalPublishAct's annotated view fields to its inflated layout. The two-argument
 * constructor looks up each required view by id under the given root and assigns it straight to
 * the activity's package-visible field. The one-argument form uses the window's decor view as that
 * root. unbind nulls every field and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.elbevik.app.child.modules.portal.view.activity;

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
import com.elbevik.app.child.common.widget.GridImageEditView;

public class PortalPublishAct_ViewBinding implements Unbinder {
  private PortalPublishAct target;

  @UiThread
  public PortalPublishAct_ViewBinding(PortalPublishAct target) {
    // Searches the whole window, so the activity's content view must already be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortalPublishAct_ViewBinding(PortalPublishAct target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the layout or the view has another
    // type. The quoted field name is used in that error message.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // layoutHead is bound as a plain View, so no type cast is checked for it.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortalPublishAct target = this.target;
    // The target doubles as the bound flag: it is non-null only between construction and the first
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views once bindings are
    // cleared.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutHead = null;
    target.gvImages = null;
    target.etTitle = null;
    target.etContent = null;
  }
}
