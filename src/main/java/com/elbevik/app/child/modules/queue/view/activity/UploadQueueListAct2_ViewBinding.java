/*
 * Connects UploadQueueListAct2's annotated view fields to its layout and wires the back button to
 * the activity's onClick. The constructor finds each required view by id under the given root and
 * assigns it to the activity's package-visible fields. It keeps the back button in headBackView so
 * that unbind can remove the listener it installed. unbind nulls the fields, detaches that
 * listener and clears the target, so a second call throws IllegalStateException.
 */
package com.elbevik.app.child.modules.queue.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.EmptyLayout;

public class UploadQueueListAct2_ViewBinding implements Unbinder {
  private UploadQueueListAct2 target;

  private View headBackView;

  @UiThread
  public UploadQueueListAct2_ViewBinding(UploadQueueListAct2 target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadQueueListAct2_ViewBinding(final UploadQueueListAct2 target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when its id is missing or the view has a different type. The quoted name
    // identifies the field in that error.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.layoutList = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'layoutList'", LinearLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_quque_tip, "field 'tvTip'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_queue_list, "field 'mRecyclerView'", RecyclerView.class);
    // The back button has no field in the activity. It is looked up only to attach a click
    // handler, and the quoted method name is used in any lookup error.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    // Keeping the reference lets unbind clear the listener. Without it, that listener would keep
    // holding the activity.
    headBackView = view;
    // The debouncing listener ignores clicks that arrive too soon after one it handled, then
    // passes the clicked view on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadQueueListAct2 target = this.target;
    // The target is non-null only until the first unbind, so it serves as the bound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.emptyLayout = null;
    target.layoutList = null;
    target.tvTip = null;
    target.mRecyclerView = null;

    // The listener is detached before the reference is dropped, so the button no longer calls back
    // into the unbound activity.
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
