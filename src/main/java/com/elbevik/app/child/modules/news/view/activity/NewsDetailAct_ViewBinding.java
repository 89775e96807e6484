/*
 * Butter Knife binder for NewsDetailAct: it looks up each id in a root view, casts it to the
 * field's type and assigns it to the activity's field. unbind nulls every field and the target,
 * and a second unbind call throws. Because the lookups are required, any missing id or wrong view
 * type fails during binding rather than later in the activity.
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

/**
 * Keeps the activity only until unbind, which is how a repeat call is detected.
 */
public class NewsDetailAct_ViewBinding implements Unbinder {
  private NewsDetailAct target;

  @UiThread
  public NewsDetailAct_ViewBinding(NewsDetailAct target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailAct_ViewBinding(NewsDetailAct target, View source) {
    // Each lookup below throws if its id is absent in the root view or the view is not of the
    // stated type; the quoted field name appears in that error.
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // layoutHead is the only field bound as a plain View, so no cast is needed.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_journalism_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_journalism_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_journalism_publish_time, "field 'tvTime'", TextView.class);
    target.tvApprovalCount = Utils.findRequiredViewAsType(source, R.id.tv_journalism_approval_count, "field 'tvApprovalCount'", TextView.class);
    target.tvImageNum = Utils.findRequiredViewAsType(source, R.id.tv_journalism_image_count, "field 'tvImageNum'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_journalism_comment, "field 'tvComment'", TextView.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_journalism_praise, "field 'tvPraise'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb_journalism_content, "field 'webView'", WebView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_journalism_cover, "field 'ivCover'", ImageView.class);
    target.ivApprovalIcon = Utils.findRequiredViewAsType(source, R.id.iv_journalism_approval_icon, "field 'ivApprovalIcon'", CheckBox.class);
    target.layoutApproval = Utils.findRequiredViewAsType(source, R.id.layout_activity_approval, "field 'layoutApproval'", LinearLayout.class);
    target.layoutCount = Utils.findRequiredViewAsType(source, R.id.layout_journalism_count, "field 'layoutCount'", LinearLayout.class);
    target.layoutBottomOperate = Utils.findRequiredViewAsType(source, R.id.layout_journalism_bottom, "field 'layoutBottomOperate'", LinearLayout.class);
    target.layoutCover = Utils.findRequiredViewAsType(source, R.id.layout_journalism_cover, "field 'layoutCover'", RelativeLayout.class);
    target.lvComment = Utils.findRequiredViewAsType(source, R.id.lv_journalism_comments, "field 'lvComment'", CustomListView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailAct target = this.target;
    // Calling unbind twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    // Every bound field is set back to null, including the WebView and the swipe layout.
    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.layoutHead = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvApprovalCount = null;
    target.tvImageNum = null;
    target.tvComment = null;
    target.tvPraise = null;
    target.webView = null;
    target.ivCover = null;
    target.ivApprovalIcon = null;
    target.layoutApproval = null;
    target.layoutCount = null;
    target.layoutBottomOperate = null;
    target.layoutCover = null;
    target.lvComment = null;
    target.swipeToLoadLayout = null;
  }
}
