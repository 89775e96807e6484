/*
 * Connects a ClassPhotoListAct to its layout by looking up the header controls, the upload-queue
 * icon, the list, the refresh layout and the progress layout by id, then storing each in the
 * activity's matching field. The back button, the right header button and the upload-queue icon
 * forward clicks to the activity's onClick through debouncing listeners. The binding keeps these
 * three views so that unbind can remove their listeners. Every lookup is required, so a layout
 * lacking one of these ids fails while the activity is being bound.
 */
package com.elbevik.app.child.modules.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassPhotoListAct_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null target means the bindings are gone.
   */
  private ClassPhotoListAct target;

  private View headBackView;

  private View headRightView;

  private View uploadQueueView;

  @UiThread
  public ClassPhotoListAct_ViewBinding(ClassPhotoListAct target) {
    // Searches the activity's whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassPhotoListAct_ViewBinding(final ClassPhotoListAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is missing; castView then
    // checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_queue_upload, "field 'ivQueueUpload' and method 'onClick'");
    target.ivQueueUpload = Utils.castView(view, R.id.iv_queue_upload, "field 'ivQueueUpload'", ImageView.class);
    uploadQueueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views have no click handler, so only the activity field is set.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassPhotoListAct target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibHeadBack = null;
    target.tvHeadTitle = null;
    target.btnHeadRight = null;
    target.ivQueueUpload = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    // The anonymous listeners reference the activity; clearing them stops the views from keeping
    // it reachable after unbind.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
    uploadQueueView.setOnClickListener(null);
    uploadQueueView = null;
  }
}
