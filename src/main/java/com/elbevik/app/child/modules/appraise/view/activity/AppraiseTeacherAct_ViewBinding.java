/*
 * Connects an AppraiseTeacherAct to its layout by finding seven views by id and storing them in
 * the activity's fields. Three of them, the title, the back button and the arrow, get debounced
 * listeners that all call target.onClick, and that method tells them apart by view id. Each lookup
 * throws if the view is missing or has the wrong type. unbind nulls every field, then detaches the
 * three listeners, and it can succeed only once.
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class AppraiseTeacherAct_ViewBinding implements Unbinder {
  private AppraiseTeacherAct target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener after the
   * activity's references are gone.
   */
  private View viewHeadTitle;

  private View viewHeadBack;

  private View viewActionArrow;

  @UiThread
  public AppraiseTeacherAct_ViewBinding(AppraiseTeacherAct target) {
    // Looks up views from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppraiseTeacherAct_ViewBinding(final AppraiseTeacherAct target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener. The description string is what the
    // error names if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_head_center_title, "field 'tvHeadTitle' and method 'onClick'");
    target.tvHeadTitle = Utils.castView(view, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    viewHeadTitle = view;
    // A tap on the title reaches onClick, which opens the period picker just as the arrow does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The right-hand button is only stored in a field; no click handler is attached to it.
    target.btnHeadRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    view = Utils.findRequiredView(source, R.id.iv_action_arrow, "field 'headArrow' and method 'onClick'");
    target.headArrow = Utils.castView(view, R.id.iv_action_arrow, "field 'headArrow'", ImageView.class);
    viewActionArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppraiseTeacherAct target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.headArrow = null;
    target.layoutRoot = null;
    target.tabLayout = null;
    target.mViewPager = null;

    // Listeners are detached only after the fields are cleared, using the views saved in this
    // object rather than the activity's fields.
    viewHeadTitle.setOnClickListener(null);
    viewHeadTitle = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewActionArrow.setOnClickListener(null);
    viewActionArrow = null;
  }
}
