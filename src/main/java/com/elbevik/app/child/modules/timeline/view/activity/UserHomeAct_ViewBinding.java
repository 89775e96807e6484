/*
 * Binds sixteen view fields of a UserHomeAct to views found by id under a root view, and sends
 * clicks on nine of them to the activity's single onClick method. The constructor looks up each
 * required view, casts it to the field's type and stores it on the target. For clickable views it
 * also keeps the view in a private field and attaches a ButterKnife debouncing listener. unbind
 * reverses this: it clears every target field, detaches those nine listeners and drops the stored
 * views, and it may be called only once per binding.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.scrollablelayout.ScrollableLayout;
import com.elbevik.app.library.support.widget.CircleImageView;

public class UserHomeAct_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a second unbind
   * is detected.
   */
  private UserHomeAct target;

  /**
   * Clickable views are kept in fields like this one rather than read back from the target, so
   * unbind can still detach their listeners after it has already cleared the target's fields.
   */
  private View viewHeadBack;

  private View viewHeadBtnRight;

  private View viewHeadLeft;

  private View viewQueueUpload;

  private View viewUserHead;

  private View viewUserIntegral;

  private View viewUserMessage;

  private View viewGenerate;

  private View viewPhysicalBook;

  /**
   * Uses the window's decor view as the root, so ids are searched across the activity's whole view
   * hierarchy.
   */
  @UiThread
  public UserHomeAct_ViewBinding(UserHomeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception carrying the quoted description if the id is missing under
   * source or the view is not of the stated class, so the layout must contain all sixteen ids with
   * matching types.
   */
  @UiThread
  public UserHomeAct_ViewBinding(final UserHomeAct target, View source) {
    this.target = target;

    // One local is reused for every clickable view, and each view is copied into its own field
    // right after lookup, before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'onClick'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    viewHeadBack = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after a previous one, so a fast double tap does not run onClick twice. All nine
    // listeners call the same target.onClick(v), so the activity must tell the views apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views use findRequiredViewAsType, which looks up and casts in one step and
    // attaches no listener.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headBtnRight' and method 'onClick'");
    target.headBtnRight = Utils.castView(view, R.id.btn_head_right, "field 'headBtnRight'", Button.class);
    viewHeadBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_left, "field 'headLeft' and method 'onClick'");
    target.headLeft = Utils.castView(view, R.id.btn_head_left, "field 'headLeft'", Button.class);
    viewHeadLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_queue_upload, "field 'ivQueueUpload' and method 'onClick'");
    target.ivQueueUpload = Utils.castView(view, R.id.iv_queue_upload, "field 'ivQueueUpload'", ImageView.class);
    viewQueueUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flHomeSpaceTop = Utils.findRequiredViewAsType(source, R.id.fl_home_space_top, "field 'flHomeSpaceTop'", FrameLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_user_img, "field 'civUserHead' and method 'onClick'");
    target.civUserHead = Utils.castView(view, R.id.iv_user_img, "field 'civUserHead'", CircleImageView.class);
    viewUserHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUsername'", TextView.class);
    target.tvUserSchool = Utils.findRequiredViewAsType(source, R.id.tv_user_school, "field 'tvUserSchool'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_integral, "field 'tvUserIntegral' and method 'onClick'");
    target.tvUserIntegral = Utils.castView(view, R.id.tv_user_integral, "field 'tvUserIntegral'", TextView.class);
    viewUserIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_message, "field 'tvUserMessage' and method 'onClick'");
    target.tvUserMessage = Utils.castView(view, R.id.tv_user_message, "field 'tvUserMessage'", TextView.class);
    viewUserMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_trends_generate, "field 'btnGenerate' and method 'onClick'");
    target.btnGenerate = Utils.castView(view, R.id.btn_trends_generate, "field 'btnGenerate'", Button.class);
    viewGenerate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_physical_book, "field 'btnPhysicalBook' and method 'onClick'");
    target.btnPhysicalBook = Utils.castView(view, R.id.btn_physical_book, "field 'btnPhysicalBook'", Button.class);
    viewPhysicalBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * target is cleared before anything else, so a repeated call throws IllegalStateException
   * instead of reaching views that were already set to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserHomeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitle = null;
    target.headBtnRight = null;
    target.headLeft = null;
    target.ivQueueUpload = null;
    target.flHomeSpaceTop = null;
    target.scrollableLayout = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.civUserHead = null;
    target.tvUsername = null;
    target.tvUserSchool = null;
    target.tvUserIntegral = null;
    target.tvUserMessage = null;
    target.btnGenerate = null;
    target.btnPhysicalBook = null;

    // Clearing the listener drops the anonymous object, which holds the target activity through
    // the captured final parameter.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadBtnRight.setOnClickListener(null);
    viewHeadBtnRight = null;
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewQueueUpload.setOnClickListener(null);
    viewQueueUpload = null;
    viewUserHead.setOnClickListener(null);
    viewUserHead = null;
    viewUserIntegral.setOnClickListener(null);
    viewUserIntegral = null;
    viewUserMessage.setOnClickListener(null);
    viewUserMessage = null;
    viewGenerate.setOnClickListener(null);
    viewGenerate = null;
    viewPhysicalBook.setOnClickListener(null);
    viewPhysicalBook = null;
  }
}
