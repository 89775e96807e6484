/*
 * Binds the activity's view fields by id, and sends taps on the publish button, the add-food and
 * modify links, and the back button to the activity's onClick through debouncing listeners. Every
 * lookup is required, so the layout must be set before construction. unbind clears the fields and
 * listeners and may run only once.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.MultiImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RecipePreviewAct_ViewBinding implements Unbinder {
  public RecipePreviewAct target;

  /**
   * Clickable views are kept only so that unbind can detach their listeners.
   */
  public View btnHeadRightView;

  public View tvAddFoodView;

  public View tvModifyView;

  public View ibHeadBackView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public RecipePreviewAct_ViewBinding(RecipePreviewAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipePreviewAct_ViewBinding(final RecipePreviewAct target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing or the view has another type, and the
    // message names the field.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // The publish button is both a field and a click target, so it is looked up once, cast,
    // stored, and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
    // The debouncing listener drops repeated taps that come close together before they reach
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.mivPic = Utils.findRequiredViewAsType(source, R.id.miv_pic, "field 'mivPic'", MultiImageView.class);
    target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layoutPic'", RelativeLayout.class);
    target.layoutNutritionInfo = Utils.findRequiredViewAsType(source, R.id.layout_nutrition_info, "field 'layoutNutritionInfo'", RelativeLayout.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.layoutList = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'layoutList'", LinearLayout.class);
    target.tvNutritionTip = Utils.findRequiredViewAsType(source, R.id.tv_nutrition_tip, "field 'tvNutritionTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_food, "field 'tvAddFood' and method 'onClick'");
    target.tvAddFood = Utils.castView(view, R.id.tv_add_food, "field 'tvAddFood'", TextView.class);
    tvAddFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify, "field 'tvModify' and method 'onClick'");
    target.tvModify = Utils.castView(view, R.id.tv_modify, "field 'tvModify'", TextView.class);
    tvModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rv_info, "field 'rvInfo'", RecyclerView.class);
    // The back button has no field on the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    ibHeadBackView = view;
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
    RecipePreviewAct target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity stop holding the views once it is unbound.
    target.tvHeadTitle = null;
    target.btnHeadRight = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvContent = null;
    target.ivPic = null;
    target.mivPic = null;
    target.layoutPic = null;
    target.layoutNutritionInfo = null;
    target.layoutEmpty = null;
    target.layoutList = null;
    target.tvNutritionTip = null;
    target.tvAddFood = null;
    target.tvModify = null;
    target.rvInfo = null;

    // Removing each listener drops the view's reference to the activity held by the anonymous
    // listener.
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    tvAddFoodView.setOnClickListener(null);
    tvAddFoodView = null;
    tvModifyView.setOnClickListener(null);
    tvModifyView = null;
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
  }
}
