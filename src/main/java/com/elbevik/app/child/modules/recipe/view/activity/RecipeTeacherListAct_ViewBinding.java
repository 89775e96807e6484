/*
 * Binds RecipeTeacherListAct's annotated fields to views under a root view and routes clicks on
 * the back and publish buttons to the activity's single onClick, which tells them apart by view
 * id. The one-argument constructor uses the window's decor view as the root. Every lookup is
 * required, so a missing id or a mistyped view fails construction with a message naming the field.
 * unbind nulls the activity's fields, detaches both listeners, and throws if it is called again.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.EmptyLayout;

public class RecipeTeacherListAct_ViewBinding implements Unbinder {
  private RecipeTeacherListAct target;

  /**
   * Both clickable views are kept so that unbind can detach their listeners after the activity's
   * fields have been nulled.
   */
  private View ibHeadBackView;

  private View btnHeadRightView;

  @UiThread
  public RecipeTeacherListAct_ViewBinding(RecipeTeacherListAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipeTeacherListAct_ViewBinding(final RecipeTeacherListAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // The local view variable is reused for each clickable view: it is looked up once, cast into
    // the field and given its listener before moving on to the next.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
    // The publish button shares the debounced path, so it reaches the same onClick as the back
    // button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeTeacherListAct target = this.target;
    // Nulling target before the fields makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    // Both listeners are detached, so later clicks on either view no longer reach the activity.
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
  }
}
