/*
 * Connects RecipeNutritionEditAct's annotated fields and click handler to its layout. The
 * constructor looks up each view by id, stores it in the matching activity field, and attaches
 * debouncing listeners that forward clicks on the back button, the save button and the add-food
 * text to onClick. unbind reverses this by nulling the activity fields and removing the listeners.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;

public class RecipeNutritionEditAct_ViewBinding implements Unbinder {
  public RecipeNutritionEditAct target;

  public View view2131361955;

  public View view2131362310;

  public View view2131363112;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when binding.
   */
  @UiThread
  public RecipeNutritionEditAct_ViewBinding(RecipeNutritionEditAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipeNutritionEditAct_ViewBinding(final RecipeNutritionEditAct target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when its id is missing from the layout, so binding a layout
    // without these views stops at the first one missing.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    // The save button is both a field and a click target; the view is kept here so unbind can
    // remove its listener.
    view2131362310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutList = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'layoutList'", LinearLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.rvNutritionEdit = Utils.findRequiredViewAsType(source, R.id.rv_nutrition_edit, "field 'rvNutritionEdit'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    view2131361955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_food, "method 'onClick'");
    view2131363112 = view;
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
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    RecipeNutritionEditAct target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvHeadTitle = null;
    target.btnHeadRight = null;
    target.layoutList = null;
    target.mProgressLayout = null;
    target.rvNutritionEdit = null;

    // Removing the listeners stops the views from holding a reference back to the activity.
    view2131362310.setOnClickListener(null);
    view2131362310 = null;
    view2131361955.setOnClickListener(null);
    view2131361955 = null;
    view2131363112.setOnClickListener(null);
    view2131363112 = null;
  }
}
