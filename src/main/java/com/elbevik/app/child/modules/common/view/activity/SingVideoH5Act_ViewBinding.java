/*
 * Binds five ImageView fields of SingVideoH5Act to views looked up by id under a root view, and
 * unbind sets them back to null; a binding can be unbound only once, because a second unbind
 * throws.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class SingVideoH5Act_ViewBinding implements Unbinder {
  private SingVideoH5Act target;

  @UiThread
  public SingVideoH5Act_ViewBinding(SingVideoH5Act target) {
    // Uses the activity window's decor view as the lookup root, so the ids must be in the
    // activity's own layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingVideoH5Act_ViewBinding(SingVideoH5Act target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not an ImageView; the
    // quoted field name labels that failure.
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.player_back, "field 'mBtnBack'", ImageView.class);
    target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.player_action, "field 'mBtnAction'", ImageView.class);
    target.mBtnPrev = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'mBtnPrev'", ImageView.class);
    target.mBtnPause = Utils.findRequiredViewAsType(source, R.id.player_pause, "field 'mBtnPause'", ImageView.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.iv_go_foward, "field 'mBtnNext'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingVideoH5Act target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnAction = null;
    target.mBtnPrev = null;
    target.mBtnPause = null;
    target.mBtnNext = null;
  }
}
