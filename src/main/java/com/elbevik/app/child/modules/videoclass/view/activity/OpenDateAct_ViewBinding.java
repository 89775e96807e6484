/*
 * Binds OpenDateAct's annotated view fields to views looked up by id under a root view, by default
 * the window's decor view. The back button is bound both as a field and as the trigger for goBack
 * through a debouncing click listener. unbind nulls every field, removes that listener and works
 * only once.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class OpenDateAct_ViewBinding implements Unbinder {
  private OpenDateAct target;

  private View headBackView;

  @UiThread
  public OpenDateAct_ViewBinding(OpenDateAct target) {
    // The decor view must already hold the activity's layout, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenDateAct_ViewBinding(final OpenDateAct target, View source) {
    this.target = target;

    View view;
    // layoutHead is bound as a plain View, so no type cast or check is done.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    // One lookup serves both the field and the click binding, so the description names both.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    headBackView = view;
    // Repeated fast taps are collapsed so goBack is not called several times at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDateAct target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.tabLayout = null;
    target.vpContainer = null;

    // Detaching the listener stops the back button from holding on to the activity after unbind.
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
