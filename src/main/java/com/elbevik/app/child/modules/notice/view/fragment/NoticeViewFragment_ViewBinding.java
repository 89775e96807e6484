/*
 * Binds the viewer fragment's views by id through ButterKnife and wires the one-key button to
 * onekeyInvite through a DebouncingOnClickListener, which ignores rapid repeat taps. Each required
 * lookup throws if its view is missing or has the wrong type. unbind clears every bound field,
 * detaches the click listener and drops the target, so the fragment must be bound again before
 * these fields are used.
 */
package com.elbevik.app.child.modules.notice.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NoticeViewFragment_ViewBinding implements Unbinder {
  private NoticeViewFragment target;

  /**
   * Keeps the button view so unbind can remove its click listener.
   */
  private View view2131297346;

  @UiThread
  public NoticeViewFragment_ViewBinding(final NoticeViewFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.lyNoticeViewer = Utils.findRequiredView(source, R.id.layout_notice_viewer, "field 'lyNoticeViewer'");
    target.gvItems = Utils.findRequiredViewAsType(source, R.id.gv_data_list, "field 'gvItems'", CustomGridView.class);
    target.tvViewer = Utils.findRequiredViewAsType(source, R.id.tv_notice_viewer, "field 'tvViewer'", TextView.class);
    // The button is looked up once and serves both as the tvOnekyInvite field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite' and method 'onekeyInvite'");
    target.tvOnekyInvite = Utils.castView(view, R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite'", TextView.class);
    view2131297346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onekeyInvite(p0);
      }
    });
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeViewFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.lyNoticeViewer = null;
    target.gvItems = null;
    target.tvViewer = null;
    target.tvOnekyInvite = null;
    target.mProgressLayout = null;

    // Removing the listener means the view no longer holds the fragment through it.
    view2131297346.setOnClickListener(null);
    view2131297346 = null;
  }
}
