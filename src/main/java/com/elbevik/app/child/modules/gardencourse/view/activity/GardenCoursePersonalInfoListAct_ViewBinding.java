/*
 * Connects the personal list screen's layout to its activity. Six view fields are assigned into
 * the target, and the select, delete and back buttons each forward clicks to the activity's
 * onClick. The select and delete buttons are both fields and click targets, so each is found once
 * and cast for its field. Views with listeners are kept here so unbind can detach them after
 * clearing the activity's fields. Calling unbind twice throws.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GardenCoursePersonalInfoListAct_ViewBinding implements Unbinder {
  public GardenCoursePersonalInfoListAct target;

  public View headRightView;

  public View delView;

  public View headBackView;

  @UiThread
  public GardenCoursePersonalInfoListAct_ViewBinding(GardenCoursePersonalInfoListAct target) {
    // Searches the window's decor view, so this must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GardenCoursePersonalInfoListAct_ViewBinding(final GardenCoursePersonalInfoListAct target,
      View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // The description names both the field and the method, so a missing id reports both in the
    // exception.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onClick'");
    target.btnDel = Utils.castView(view, R.id.btn_del, "field 'btnDel'", Button.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are plain fields with no listener, so unbind only nulls them.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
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
    GardenCoursePersonalInfoListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest of the cleanup, so a repeated call fails at the null check
    // above.
    this.target = null;

    target.tvHeadTitle = null;
    target.btnHeadRight = null;
    target.btnDel = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    // Listeners are detached before the references are dropped, so the buttons no longer call into
    // the activity.
    headRightView.setOnClickListener(null);
    headRightView = null;
    delView.setOnClickListener(null);
    delView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
