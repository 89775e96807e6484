/*
 * Butter Knife binding for BXHPhotoViewAct: the constructor finds the back button, right button,
 * title and pager by id under the given root (the window's decor view by default) and assigns them
 * to the activity's fields. It fails if a view is missing or has the wrong type, and unbind sets
 * those fields back to null.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.HackyViewPager;

public class BXHPhotoViewAct_ViewBinding implements Unbinder {
  private BXHPhotoViewAct target;

  @UiThread
  public BXHPhotoViewAct_ViewBinding(BXHPhotoViewAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BXHPhotoViewAct_ViewBinding(BXHPhotoViewAct target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BXHPhotoViewAct target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.mViewPager = null;
  }
}
