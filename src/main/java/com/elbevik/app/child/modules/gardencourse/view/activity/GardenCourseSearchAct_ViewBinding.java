/*
 * Binds the search screen's views to the activity's public fields and sends clicks on the clear,
 * back and cancel views to its onClick. The constructor looks up each view in a source view and
 * fails if a required id is absent. It keeps the three clickable views so that unbind can detach
 * their listeners. unbind may run only once, and it drops every reference the constructor set.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class GardenCourseSearchAct_ViewBinding implements Unbinder {
  /**
   * This stays non-null from construction until unbind and also serves as the already-unbound
   * flag.
   */
  public GardenCourseSearchAct target;

  /**
   * These views are held only so that unbind can remove their listeners.
   */
  public View backView;

  public View cancelView;

  public View clearView;

  @UiThread
  public GardenCourseSearchAct_ViewBinding(GardenCourseSearchAct target) {
    // Looks up views in the whole window, so it must run after the activity has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GardenCourseSearchAct_ViewBinding(final GardenCourseSearchAct target, View source) {
    this.target = target;

    View view;
    // Each string names the field or method in the error raised when the id is missing.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // tv_clear is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClick'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    clearView = view;
    // The debouncing listener ignores a click that follows another too quickly, before the
    // activity's own fast-click check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.tvHistorySearchEmpty = Utils.findRequiredViewAsType(source, R.id.tv_history_search_empty, "field 'tvHistorySearchEmpty'", TextView.class);
    target.layoutHotRecommend = Utils.findRequiredViewAsType(source, R.id.layout_hot_recommend, "field 'layoutHotRecommend'", LinearLayout.class);
    target.layoutHistorySearch = Utils.findRequiredViewAsType(source, R.id.layout_history_search, "field 'layoutHistorySearch'", RelativeLayout.class);
    target.layoutSearchResult = Utils.findRequiredViewAsType(source, R.id.layout_search_result, "field 'layoutSearchResult'", LinearLayout.class);
    target.rvHotRecommend = Utils.findRequiredViewAsType(source, R.id.rv_hot_recommend, "field 'rvHotRecommend'", RecyclerView.class);
    target.rvHistorySearch = Utils.findRequiredViewAsType(source, R.id.rv_history_search, "field 'rvHistorySearch'", RecyclerView.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.progressFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressFrameLayout'", ProgressFrameLayout.class);
    // Back and cancel have no fields, so they are kept only for removing their listeners later.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    backView = view;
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
    GardenCourseSearchAct target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.tvClear = null;
    target.etSearch = null;
    target.tvHistorySearchEmpty = null;
    target.layoutHotRecommend = null;
    target.layoutHistorySearch = null;
    target.layoutSearchResult = null;
    target.rvHotRecommend = null;
    target.rvHistorySearch = null;
    target.rvSearchResult = null;
    target.progressFrameLayout = null;

    // Removing the listeners stops these views from keeping a reference to the target after
    // unbind.
    clearView.setOnClickListener(null);
    clearView = null;
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
