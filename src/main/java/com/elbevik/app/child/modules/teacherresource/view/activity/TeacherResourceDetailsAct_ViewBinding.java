/*
 * Wires the views of TeacherResourceDetailsAct's layout into the activity's fields and clears them
 * again, as a ButterKnife Unbinder. Either constructor fills all six fields from one root view,
 * and unbind later sets the same six back to null. The binding can be undone only once: a second
 * unbind throws.
 */
package com.elbevik.app.child.modules.teacherresource.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.child.R;

public class TeacherResourceDetailsAct_ViewBinding implements Unbinder {
  private TeacherResourceDetailsAct target;

  @UiThread
  public TeacherResourceDetailsAct_ViewBinding(TeacherResourceDetailsAct target) {
    // With no root given, ids are looked up in the window's decor view, so every view in the
    // activity's content is reachable; setContentView must already have run or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherResourceDetailsAct_ViewBinding(TeacherResourceDetailsAct target, View source) {
    this.target = target;

    // layoutHead is the only field bound as a plain View with no cast; each required lookup fails
    // with the quoted field name in its message if the id is missing from the layout.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headLeft = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // The web view is bound under swipe_target, the id SwipeToLoadLayout looks for when it finds
    // its content child.
    target.html5WebView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'html5WebView'", HTML5WebView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherResourceDetailsAct target = this.target;
    // The target is cleared before the fields, so a repeated unbind hits this throw, while the
    // local copy still lets this call null every field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headTitle = null;
    target.headLeft = null;
    target.headRight = null;
    target.html5WebView = null;
    target.swipeToLoadLayout = null;
  }
}
