/*
 * Binds the four views of GrowthArchivesManageAct by id to its fields and clears them again on
 * unbind. Each lookup fails if its id is missing or points to a view of a different type. unbind
 * works once: it nulls the stored target before clearing the fields, so a second call throws
 * IllegalStateException.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class GrowthArchivesManageAct_ViewBinding implements Unbinder {
  private GrowthArchivesManageAct target;

  @UiThread
  public GrowthArchivesManageAct_ViewBinding(GrowthArchivesManageAct target) {
    // Uses the activity's whole window decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrowthArchivesManageAct_ViewBinding(GrowthArchivesManageAct target, View source) {
    this.target = target;

    target.headback = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headback'", ImageButton.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.btnOnekeyInvite = Utils.findRequiredViewAsType(source, R.id.btn_onekey_invite, "field 'btnOnekeyInvite'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowthArchivesManageAct target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headback = null;
    target.vpContainer = null;
    target.tabLayout = null;
    target.btnOnekeyInvite = null;
  }
}
