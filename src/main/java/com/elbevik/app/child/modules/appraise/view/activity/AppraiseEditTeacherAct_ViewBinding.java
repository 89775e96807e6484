/*
 * Connects AppraiseEditTeacherAct's annotated fields to views found under a source view and sends
 * taps on the back, full-number and confirm views to the activity's onClick. The constructor does
 * all lookups at once, and unbind() reverses them and may run only once. The header views such as
 * etContent are not touched here, because the activity finds them itself in
 * applyRecognizerParams().
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class AppraiseEditTeacherAct_ViewBinding implements Unbinder {
  private AppraiseEditTeacherAct target;

  /**
   * Kept so unbind() can detach the click listeners set on these views.
   */
  private View headBackView;

  private View fullNumberView;

  private View confirmView;

  @UiThread
  public AppraiseEditTeacherAct_ViewBinding(AppraiseEditTeacherAct target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppraiseEditTeacherAct_ViewBinding(final AppraiseEditTeacherAct target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the id is missing from the layout, so a renamed id fails
    // at bind time.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // The debouncing listener ignores rapid repeat taps before forwarding to the activity's
    // onClick, which does its own fast-click check too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_full_number, "field 'btnFullNumber' and method 'onClick'");
    target.btnFullNumber = Utils.castView(view, R.id.btn_full_number, "field 'btnFullNumber'", TextView.class);
    fullNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View, with no listener.
    target.layoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AppraiseEditTeacherAct target = this.target;
    // A second unbind() throws instead of running on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.mRecyclerview = null;
    target.btnFullNumber = null;
    target.btnConfirm = null;
    target.layoutBottom = null;

    // Detaching the listeners drops their reference to the activity held through target.
    headBackView.setOnClickListener(null);
    headBackView = null;
    fullNumberView.setOnClickListener(null);
    fullNumberView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
