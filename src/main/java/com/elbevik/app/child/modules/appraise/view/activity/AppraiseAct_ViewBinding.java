/*
 * Binds AppraiseAct's annotated fields to the views in its layout and routes clicks on the back,
 * last, next and microphone views to AppraiseAct.onClick. The constructor must run before the
 * activity touches those fields. unbind reverses it by nulling every field and removing each
 * listener, and can run only once.
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class AppraiseAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a second unbind call is detected.
   */
  private AppraiseAct target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View viewHeadBack;

  private View viewBtnNext;

  private View viewMicro;

  private View viewBtnLast;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public AppraiseAct_ViewBinding(AppraiseAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppraiseAct_ViewBinding(final AppraiseAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // DebouncingOnClickListener debounces repeated clicks before forwarding to doClick, which
    // passes the view to the activity's shared onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
    target.layoutAnswer = Utils.findRequiredViewAsType(source, R.id.layout_answer, "field 'layoutAnswer'", LinearLayout.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.btn_last, "field 'btnLast' and method 'onClick'");
    target.btnLast = Utils.castView(view, R.id.btn_last, "field 'btnLast'", Button.class);
    viewBtnLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null; otherwise every
   * bound field is nulled and the four click listeners are removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    AppraiseAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.layoutRoot = null;
    target.layoutAnswer = null;
    target.layoutEdit = null;
    target.ivBg = null;
    target.tvNum = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.ratingBar = null;
    target.btnLast = null;
    target.btnNext = null;
    target.etContent = null;
    target.ivMicro = null;
    target.tvContentLength = null;

    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewBtnLast.setOnClickListener(null);
    viewBtnLast = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewMicro.setOnClickListener(null);
    viewMicro = null;
  }
}
