/*
 * Binds the detail screen's views to the activity's fields and routes header clicks to the
 * activity. The constructor looks up each required view under the given root, casts it and stores
 * it on the activity. It also attaches a debouncing click listener to the back and right header
 * buttons, and both call the activity's single onClick. unbind may run only once: it clears every
 * bound field and detaches both listeners, and a second call throws.
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.CustomListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppraiseDetailAct_ViewBinding implements Unbinder {
  private AppraiseDetailAct target;

  /**
   * The two clickable views are kept here so that unbind can still detach their listeners after
   * the activity's fields have been nulled.
   */
  private View viewHeadBack;

  private View viewHeadRight;

  @UiThread
  public AppraiseDetailAct_ViewBinding(AppraiseDetailAct target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppraiseDetailAct_ViewBinding(final AppraiseDetailAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // findRequiredView fails with the description string if the id is absent, and castView fails
    // if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks before forwarding to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_head_right, "field 'btnRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.rgListType = Utils.findRequiredViewAsType(source, R.id.rg_list_type, "field 'rgListType'", RadioGroup.class);
    target.tvAppraise = Utils.findRequiredViewAsType(source, R.id.tv_appraise, "field 'tvAppraise'", TextView.class);
    target.tvPieEmpty = Utils.findRequiredViewAsType(source, R.id.tv_pie_empty, "field 'tvPieEmpty'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'pieChart'", PieChart.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", CustomListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppraiseDetailAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind call hit the guard above.
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnRight = null;
    target.tvUserName = null;
    target.rgListType = null;
    target.tvAppraise = null;
    target.tvPieEmpty = null;
    target.pieChart = null;
    target.tvEmpty = null;
    target.mRefreshLayout = null;
    target.listView = null;

    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
  }
}
