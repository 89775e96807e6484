/*
 * Wires the swipe layout and the web view from the fragment's root view into
 * GrowFootManageFragment's fields and clears them again, as a ButterKnife Unbinder. Each lookup
 * fails with the named field in its message if the id is missing. unbind nulls both fields once
 * and throws on a second call.
 */
package com.elbevik.app.child.modules.timeline.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.child.R;

public class GrowFootManageFragment_ViewBinding implements Unbinder {
  private GrowFootManageFragment target;

  @UiThread
  public GrowFootManageFragment_ViewBinding(GrowFootManageFragment target, View source) {
    this.target = target;

    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The web view is the swipe layout's content child, found under swipe_target.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mWebView'", HTML5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowFootManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind throws above, while the local copy still
    // lets both fields be nulled.
    this.target = null;

    target.swipeToLoadLayout = null;
    target.mWebView = null;
  }
}
