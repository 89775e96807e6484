/*
 * Connects a GrowPathPublishAct to the views of its layout using ButterKnife. The constructor
 * looks up each required view by id and stores it in the matching activity field. For nine
 * clickable views it also installs a debouncing listener that forwards the click to the activity's
 * single onClick(View). Those nine views are kept in this object's own fields so that unbind() can
 * remove their listeners later. unbind() may run only once; a second call throws.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.GridImageEditView;
import com.willy.ratingbar.BaseRatingBar;

/**
 * Holds the bound activity until unbind(), which uses a null target as its marker that the
 * bindings are already cleared.
 */
public class GrowPathPublishAct_ViewBinding implements Unbinder {
  private GrowPathPublishAct target;
  /**
   * These are the views whose click listeners this binding installed, kept only so unbind() can
   * detach them. The last three have no matching activity field because the activity only handles
   * their clicks.
   */
  private View viewHeadBack;
  private View viewHeadRight;
  private View viewMicro;
  private View viewSendUser;
  private View viewSync;
  private View viewSendType;
  private View viewVideoData;
  private View viewVideoDel;
  private View viewVideoAdd;

  @UiThread
  public GrowPathPublishAct_ViewBinding(GrowPathPublishAct target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrowPathPublishAct_ViewBinding(final GrowPathPublishAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from the layout or the view has another type, so a layout change shows up here rather than
    // as a later NullPointerException.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // Clickable views are first found as a plain View and then cast, so the same instance both
    // fills the activity field and receives the listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // The debouncing listener drops clicks that arrive in quick succession and passes one to
    // target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layout_view, "field 'layoutView'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
    target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    viewMicro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutExtra = Utils.findRequiredViewAsType(source, R.id.layout_extra, "field 'layoutExtra'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'layoutSendUser' and method 'onClick'");
    target.layoutSendUser = Utils.castView(view, R.id.sendUserRelativeLayout, "field 'layoutSendUser'", RelativeLayout.class);
    viewSendUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
    target.ivSyncArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow2, "field 'ivSyncArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.syncRelativeLayout, "field 'layoutSync' and method 'onClick'");
    target.layoutSync = Utils.castView(view, R.id.syncRelativeLayout, "field 'layoutSync'", RelativeLayout.class);
    viewSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSyncUser = Utils.findRequiredViewAsType(source, R.id.tvSyncUser, "field 'tvSyncUser'", TextView.class);
    target.layoutType = Utils.findRequiredViewAsType(source, R.id.typeRelativeLayout, "field 'layoutType'", RelativeLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
    // Bound as a plain View, so no cast or type check is done.
    target.viewSquare = Utils.findRequiredView(source, R.id.view_square, "field 'viewSquare'");
    view = Utils.findRequiredView(source, R.id.layout_send_type, "field 'layoutSendType' and method 'onClick'");
    target.layoutSendType = Utils.castView(view, R.id.layout_send_type, "field 'layoutSendType'", RelativeLayout.class);
    viewSendType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSendType = Utils.findRequiredViewAsType(source, R.id.tv_send_type, "field 'tvSendType'", TextView.class);
    target.layoutScore = Utils.findRequiredViewAsType(source, R.id.layout_score, "field 'layoutScore'", RelativeLayout.class);
    target.layouPrompt = Utils.findRequiredViewAsType(source, R.id.layout_prompt, "field 'layouPrompt'", LinearLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", BaseRatingBar.class);
    // These three ids only get a click handler and the activity keeps no reference to them, which
    // is why the description mentions only the method.
    view = Utils.findRequiredView(source, R.id.layout_video_data, "method 'onClick'");
    viewVideoData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_del, "method 'onClick'");
    viewVideoDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_add, "method 'onClick'");
    viewVideoAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears the target first, so a repeated call sees null and throws instead of
    // touching the views twice.
    GrowPathPublishAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's references means the activity no longer holds the view hierarchy
    // through these fields.
    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.layoutView = null;
    target.gridView = null;
    target.etContent = null;
    target.ivMicro = null;
    target.layoutExtra = null;
    target.layoutSendUser = null;
    target.tvSendUser = null;
    target.ivSyncArrow = null;
    target.layoutSync = null;
    target.tvSyncUser = null;
    target.layoutType = null;
    target.tvType = null;
    target.layoutSms = null;
    target.cbSmsSend = null;
    target.viewSquare = null;
    target.layoutSendType = null;
    target.tvSendType = null;
    target.layoutScore = null;
    target.layouPrompt = null;
    target.ratingBar = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener; the field is nulled afterwards so this binding holds no view either.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewMicro.setOnClickListener(null);
    viewMicro = null;
    viewSendUser.setOnClickListener(null);
    viewSendUser = null;
    viewSync.setOnClickListener(null);
    viewSync = null;
    viewSendType.setOnClickListener(null);
    viewSendType = null;
    viewVideoData.setOnClickListener(null);
    viewVideoData = null;
    viewVideoDel.setOnClickListener(null);
    viewVideoDel = null;
    viewVideoAdd.setOnClickListener(null);
    viewVideoAdd = null;
  }
}
