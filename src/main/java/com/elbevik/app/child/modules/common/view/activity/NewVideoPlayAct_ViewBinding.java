/*
 * Binds NewVideoPlayAct's videoPlayer field to the R.id.video_player view, looked up in a source
 * view that defaults to the window's decor view, and clears that field in unbind. unbind throws if
 * called twice, because the first call nulls target.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.CustomVideoPlayer;

public class NewVideoPlayAct_ViewBinding implements Unbinder {
  private NewVideoPlayAct target;

  @UiThread
  public NewVideoPlayAct_ViewBinding(NewVideoPlayAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewVideoPlayAct_ViewBinding(NewVideoPlayAct target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not a CustomVideoPlayer.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", CustomVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVideoPlayAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
