/*
 * Binds PaySuccessAct's annotated views from a root view and routes clicks on the completion
 * button to goBack through a debouncing listener; unbind clears those fields and the listener, and
 * may run only once.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class PaySuccessAct_ViewBinding implements Unbinder {
  private PaySuccessAct target;

  private View headRightView;

  @UiThread
  public PaySuccessAct_ViewBinding(PaySuccessAct target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessAct_ViewBinding(final PaySuccessAct target, View source) {
    this.target = target;

    View view;
    // Throws, naming the quoted description, if the id is missing or the view has another type.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goBack'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    // Kept so unbind can remove the click listener after the target is cleared.
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
    target.headback = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headback'", ImageButton.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessAct target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.headback = null;
    target.tvTime = null;

    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
