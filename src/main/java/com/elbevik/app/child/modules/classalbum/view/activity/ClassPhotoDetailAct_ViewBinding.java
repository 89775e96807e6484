/*
 * Binds ClassPhotoDetailAct's annotated view fields from a root view and sends clicks on the queue
 * icon, the send button and the back button to its onClick. The one-argument constructor uses the
 * window's decor view as that root. unbind clears the fields and listeners again and may run only
 * once per binding.
 */
package com.elbevik.app.child.modules.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.ExpandableTextView2;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.library.support.widget.CustomListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassPhotoDetailAct_ViewBinding implements Unbinder {
  private ClassPhotoDetailAct target;

  /**
   * The three View fields keep the views that received click listeners, so unbind can detach those
   * listeners later.
   */
  private View view2131296589;

  private View view2131297391;

  private View view2131296690;

  @UiThread
  public ClassPhotoDetailAct_ViewBinding(ClassPhotoDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassPhotoDetailAct_ViewBinding(final ClassPhotoDetailAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // This view serves both as the ivQueueUpload field and as a click source, so it is looked up
    // once and then cast. Its lookup description mentions both uses.
    view = Utils.findRequiredView(source, R.id.iv_queue_upload, "field 'ivQueueUpload' and method 'onClick'");
    target.ivQueueUpload = Utils.castView(view, R.id.iv_queue_upload, "field 'ivQueueUpload'", ImageView.class);
    view2131297391 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before target.onClick, and onClick has
    // its own fast-click guard on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", ExpandableTextView2.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131296690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.photo_recycler, "field 'recyclerView'", CustomListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    // The back button has no field on the activity. It is looked up only to attach its click
    // listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    view2131296589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassPhotoDetailAct target = this.target;
    // A second unbind fails here because target was cleared to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ivQueueUpload = null;
    target.tvContent = null;
    target.tvSend = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    // The listeners are detached so these views no longer reference the activity after unbinding.
    view2131297391.setOnClickListener(null);
    view2131297391 = null;
    view2131296690.setOnClickListener(null);
    view2131296690 = null;
    view2131296589.setOnClickListener(null);
    view2131296589 = null;
  }
}
