/*
 * Binds the search screen's views by resource id onto the activity's fields and routes the back
 * and cancel clicks to its onClick through debouncing listeners. The binding constructor must run
 * before the activity touches those fields. unbind nulls the fields and detaches both click
 * listeners, and a second unbind throws IllegalStateException.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RecipeSearchAct_ViewBinding implements Unbinder {
  private RecipeSearchAct target;

  private View headBackView;

  private View cancelView;

  @UiThread
  public RecipeSearchAct_ViewBinding(RecipeSearchAct target) {
    // Uses the window's decor view as the root, so every id must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipeSearchAct_ViewBinding(final RecipeSearchAct target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type fails here, and the quoted
    // name identifies the field in the error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    // The clicked views are kept so unbind can remove their listeners later.
    headBackView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick, which also
    // applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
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
    RecipeSearchAct target = this.target;
    // A null target means unbind already ran, so calling it twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.etSearch = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    headBackView.setOnClickListener(null);
    headBackView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
