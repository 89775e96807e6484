/*
 * Connects the detail screen's fields to the views of its layout and releases them again,
 * implementing ButterKnife's Unbinder. The two-argument constructor looks up each view by resource
 * id under a root view and stores it directly into the activity's package-visible fields. The
 * one-argument form uses the window's decor view as that root. unbind clears the stored target,
 * then nulls every field it set, and can succeed only once per binding.
 */
package com.elbevik.app.child.modules.news.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.child.R;

public class ActivitiesDetailAct_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled; it is null once unbind has run, which is how a second
   * unbind call is detected.
   */
  private ActivitiesDetailAct target;

  @UiThread
  public ActivitiesDetailAct_ViewBinding(ActivitiesDetailAct target) {
    // The decor view is the top of the window's hierarchy, so every id below is searched across
    // the whole screen, header included. The content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitiesDetailAct_ViewBinding(ActivitiesDetailAct target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and the view to match the given class.
    // Otherwise it fails with an exception whose text names the field from the description string,
    // so a layout lacking any of these ids cannot be bound.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'tvName'", TextView.class);
    target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_activity_image_count, "field 'tvImageCount'", TextView.class);
    target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_publish_time, "field 'tvPublishTime'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_activity_address, "field 'tvAddress'", TextView.class);
    target.tvActivityTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'tvActivityTime'", TextView.class);
    target.tvApprovalCount = Utils.findRequiredViewAsType(source, R.id.tv_activity_approval_count, "field 'tvApprovalCount'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_activity_comment, "field 'tvComment'", TextView.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_activity_praise, "field 'tvPraise'", TextView.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_activity_content, "field 'wvContent'", WebView.class);
    target.layoutApproval = Utils.findRequiredViewAsType(source, R.id.layout_activity_approval, "field 'layoutApproval'", LinearLayout.class);
    target.layoutCount = Utils.findRequiredViewAsType(source, R.id.layout_activity_count, "field 'layoutCount'", LinearLayout.class);
    target.layoutBottomOperate = Utils.findRequiredViewAsType(source, R.id.layout_activity_bottom, "field 'layoutBottomOperate'", LinearLayout.class);
    target.layoutCover = Utils.findRequiredViewAsType(source, R.id.layout_activity_cover, "field 'layoutCover'", RelativeLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_activity_cover, "field 'ivCover'", ImageView.class);
    // The approval icon id is looked up as a CheckBox, so the layout must declare a CheckBox or a
    // subclass at that id, whatever the field's name suggests.
    target.ivApprovalIcon = Utils.findRequiredViewAsType(source, R.id.iv_activity_approval_icon, "field 'ivApprovalIcon'", CheckBox.class);
    target.lvComment = Utils.findRequiredViewAsType(source, R.id.lv_activity_comments, "field 'lvComment'", CustomListView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesDetailAct target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    // Nulling each field drops the activity's references to its views; activity code that touches
    // these fields after unbind will see null.
    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvImageCount = null;
    target.tvPublishTime = null;
    target.tvAddress = null;
    target.tvActivityTime = null;
    target.tvApprovalCount = null;
    target.tvComment = null;
    target.tvPraise = null;
    target.wvContent = null;
    target.layoutApproval = null;
    target.layoutCount = null;
    target.layoutBottomOperate = null;
    target.layoutCover = null;
    target.ivCover = null;
    target.ivApprovalIcon = null;
    target.lvComment = null;
    target.swipeToLoadLayout = null;
  }
}
