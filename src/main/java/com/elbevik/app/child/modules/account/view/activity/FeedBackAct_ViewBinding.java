/*
 * Wires FeedBackAct's views and click handlers: it fills headTitle, headRight and etSuggestion,
 * and routes clicks on the right header button to goFinish and on the back button to goBack. Both
 * click listeners are ButterKnife debouncing listeners, and the two clicked views are kept in
 * fields so unbind can detach their listeners. Each lookup fails with an exception if its id is
 * missing from the layout or has another type.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class FeedBackAct_ViewBinding implements Unbinder {
  private FeedBackAct target;

  /**
   * Same view as target.headRight, kept here so its listener can still be removed after the
   * activity field is nulled.
   */
  private View headRightView;

  /**
   * The back button has no field on the activity, so this is the only reference through which
   * unbind can reach it.
   */
  private View headBackView;

  @UiThread
  public FeedBackAct_ViewBinding(FeedBackAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackAct_ViewBinding(final FeedBackAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goFinish'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goFinish(v);
      }
    });
    target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_seggustion, "field 'etSuggestion'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.etSuggestion = null;

    // Removing the listeners leaves the views without the anonymous listeners, which hold the
    // activity.
    headRightView.setOnClickListener(null);
    headRightView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
