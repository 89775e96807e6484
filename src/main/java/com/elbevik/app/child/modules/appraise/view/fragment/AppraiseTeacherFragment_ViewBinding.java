/*
 * Butter Knife binding for the teacher appraisal fragment. The constructor looks up each view by
 * id and stores it in the fragment's fields, throwing if a view is missing or of the wrong type.
 * It also routes clicks on tv_select_all and tv_appraise to the fragment's onClick through
 * debouncing listeners. unbind clears those fields and listeners and can run only once.
 */
package com.elbevik.app.child.modules.appraise.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppraiseTeacherFragment_ViewBinding implements Unbinder {
  private AppraiseTeacherFragment target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners.
   */
  private View viewSelectAll;

  private View viewAppraise;

  @UiThread
  public AppraiseTeacherFragment_ViewBinding(final AppraiseTeacherFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tvNoFinsih = Utils.findRequiredViewAsType(source, R.id.tv_no_finish, "field 'tvNoFinsih'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onClick'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    viewSelectAll = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // dispatched, on top of the fragment's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_appraise, "field 'tvAppraise' and method 'onClick'");
    target.tvAppraise = Utils.castView(view, R.id.tv_appraise, "field 'tvAppraise'", TextView.class);
    viewAppraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNoFinishEmpty = Utils.findRequiredViewAsType(source, R.id.tv_no_finish_empty, "field 'tvNoFinishEmpty'", TextView.class);
    target.tvFinishEmpty = Utils.findRequiredViewAsType(source, R.id.tv_finish_empty, "field 'tvFinishEmpty'", TextView.class);
    target.gvNoFinish = Utils.findRequiredViewAsType(source, R.id.gv_no_finsih, "field 'gvNoFinish'", CustomGridView.class);
    target.gvFinish = Utils.findRequiredViewAsType(source, R.id.gv_finsih, "field 'gvFinish'", CustomGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppraiseTeacherFragment target = this.target;
    // A second unbind fails here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.tvNoFinsih = null;
    target.tvSelectAll = null;
    target.tvInvite = null;
    target.tvAppraise = null;
    target.tvNoFinishEmpty = null;
    target.tvFinishEmpty = null;
    target.gvNoFinish = null;
    target.gvFinish = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewAppraise.setOnClickListener(null);
    viewAppraise = null;
  }
}
