/*
 * Binds RecipeParentsListAct's annotated fields to views under a root view, routes the back
 * button's clicks to the activity's onClick, and undoes both in unbind. The one-argument
 * constructor uses the window's decor view as the root. Each lookup is required, so a missing id
 * or a view of the wrong type fails construction with a message naming the field.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.EmptyLayout;

public class RecipeParentsListAct_ViewBinding implements Unbinder {
  private RecipeParentsListAct target;

  /**
   * Kept so that unbind can detach the click listener after the activity's field has been nulled.
   */
  private View ibHeadBackView;

  @UiThread
  public RecipeParentsListAct_ViewBinding(RecipeParentsListAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipeParentsListAct_ViewBinding(final RecipeParentsListAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // One lookup serves both the field and the click handler, so the same view gets the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // Clicks are debounced here before they reach the activity's own isFastClick check.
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
    RecipeParentsListAct target = this.target;
    // unbind works once: target is nulled first, so a second call throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
  }
}
