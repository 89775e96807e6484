/*
 * Binds ResignAct's header, list, refresh and progress containers, footer and sign-bar views to
 * its fields, and routes taps on back, the sign area and the select-all area to its onClick. Every
 * view is required, so a missing id fails while the binding is being built. Three clickable views
 * are also kept here so that unbind can remove their listeners. After unbind clears the target,
 * calling it again throws.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ResignAct_ViewBinding implements Unbinder {
  private ResignAct target;

  /**
   * viewHeadBack, viewSign and viewCheck exist only so unbind can detach the debouncing listeners
   * set on them.
   */
  private View viewHeadBack;

  private View viewSign;

  private View viewCheck;

  @UiThread
  public ResignAct_ViewBinding(ResignAct target) {
    // The decor view serves as the root, so ids are looked up across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResignAct_ViewBinding(final ResignAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // The back button is both a field and a click source, so it is found untyped, then cast to
    // ImageButton.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'onClick'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    viewHeadBack = view;
    // Taps pass through the debouncing listener and then reach onClick, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    // footer is bound as a plain View, so no cast is needed.
    target.footer = Utils.findRequiredView(source, R.id.footer, "field 'footer'");
    target.checkAll = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkAll'", CheckBox.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvSignNum = Utils.findRequiredViewAsType(source, R.id.tv_sign_num, "field 'tvSignNum'", TextView.class);
    // layoutSign is stored directly as a View, so updateSignState can toggle its clickability
    // while the click still reaches onClick.
    view = Utils.findRequiredView(source, R.id.layout_sign, "field 'layoutSign' and method 'onClick'");
    target.layoutSign = view;
    viewSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layout_check has no activity field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.layout_check, "method 'onClick'");
    viewCheck = view;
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
    ResignAct target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.footer = null;
    target.checkAll = null;
    target.tvSign = null;
    target.tvSignNum = null;
    target.layoutSign = null;

    // Detaching the listeners drops the references these views hold to the activity through the
    // captured target.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewSign.setOnClickListener(null);
    viewSign = null;
    viewCheck.setOnClickListener(null);
    viewCheck = null;
  }
}
