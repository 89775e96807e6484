/*
 * ButterKnife view binding for NoticeListAct. The constructor looks up five required views and
 * writes them into the activity's package-visible fields. unbind nulls those fields again and
 * refuses a second call.
 */
package com.elbevik.app.child.modules.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class NoticeListAct_ViewBinding implements Unbinder {
  private NoticeListAct target;

  @UiThread
  public NoticeListAct_ViewBinding(NoticeListAct target) {
    // Uses the window's decor view as the search root, so any view in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeListAct_ViewBinding(NoticeListAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class. The quoted field name appears in that error message.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'headTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.vpNotice = Utils.findRequiredViewAsType(source, R.id.vp_notice_list, "field 'vpNotice'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeListAct target = this.target;
    // target doubles as the bound-or-not flag; clearing it first makes a second unbind fail
    // instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.tabLayout = null;
    target.vpNotice = null;
  }
}
