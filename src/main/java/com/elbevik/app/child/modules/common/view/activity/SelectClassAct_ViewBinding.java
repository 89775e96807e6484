/*
 * Connects SelectClassAct's header, refresh, progress and list views from a source view, which
 * defaults to the decor view, and routes clicks on the right header button and the back button to
 * the activity's onClick. The click listeners are DebouncingOnClickListener instances, which drop
 * rapid repeat clicks. unbind nulls the fields, removes both listeners and throws if called a
 * second time.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectClassAct_ViewBinding implements Unbinder {
  private SelectClassAct target;

  /**
   * Kept so unbind can remove the listener set on the right button.
   */
  private View headRightView;

  private View backView;

  @UiThread
  public SelectClassAct_ViewBinding(SelectClassAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectClassAct_ViewBinding(final SelectClassAct target, View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // Found as a plain View first, because the same view serves as the btnHeadRight field and as a
    // click target; castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The back button is bound only for its click, so no activity field holds it.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectClassAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.btnHeadRight = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    // Removing the listeners stops the views from holding the target activity through the
    // anonymous listeners that capture it.
    headRightView.setOnClickListener(null);
    headRightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
