/*
 * Connects an AppraiseParentsAct to its layout by finding five views by id and storing them in the
 * activity's fields. It also sends taps on the back button to the activity's onClick. Each lookup
 * goes through the required-view helpers, which throw if the id is missing or the view has the
 * wrong type. unbind reverses the setup: it clears the fields first, then removes the back
 * button's listener, and it can succeed only once.
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppraiseParentsAct_ViewBinding implements Unbinder {
  private AppraiseParentsAct target;

  /**
   * Holds the back-button view itself, so unbind can still remove its listener after the
   * activity's field has been nulled.
   */
  private View viewHeadBack;

  @UiThread
  public AppraiseParentsAct_ViewBinding(AppraiseParentsAct target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppraiseParentsAct_ViewBinding(final AppraiseParentsAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // The debouncing listener drops quick repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppraiseParentsAct target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    // Removing the listener breaks the link from the view back to the activity through the
    // anonymous listener.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
