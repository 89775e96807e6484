/*
 * Connects the edit screen's views to the activity's fields and forwards four clickable views to
 * its shared onClick. The constructor finds each required view under the root, checks its type and
 * assigns it to the activity. The back, previous, next and microphone views also get a debouncing
 * click listener, and each listener calls target.onClick with the clicked view. Because onClick
 * switches on the view id, one listener per view is enough. unbind must be called at most once; it
 * nulls all bound fields and removes the four listeners.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.willy.ratingbar.BaseRatingBar;

public class AppraiseEditStudentAct_ViewBinding implements Unbinder {
  private AppraiseEditStudentAct target;

  /**
   * References to the four clickable views, kept apart from the activity's fields so that unbind
   * can remove their listeners.
   */
  private View viewHeadBack;

  private View viewLast;

  private View viewNext;

  private View viewMicro;

  @UiThread
  public AppraiseEditStudentAct_ViewBinding(AppraiseEditStudentAct target) {
    // Looks up views under the window's decor view, so the activity's layout must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppraiseEditStudentAct_ViewBinding(final AppraiseEditStudentAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // Any missing id fails right away with this description, instead of leaving a null field for
    // the activity to hit later.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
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
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", BaseRatingBar.class);
    // btnLast and btnNext share onClick with the other clickable views; the activity's click
    // handler tells them apart by id.
    view = Utils.findRequiredView(source, R.id.btn_last, "field 'btnLast' and method 'onClick'");
    target.btnLast = Utils.castView(view, R.id.btn_last, "field 'btnLast'", Button.class);
    viewLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewNext = view;
    // The debounce here is in addition to the activity's own fast-click check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mEmptyLayout'", ProgressFrameLayout.class);
    target.svComments = Utils.findRequiredViewAsType(source, R.id.sv_comments, "field 'svComments'", ScrollView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // The microphone image is clickable as well and starts voice input through the same onClick.
    view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
    target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    viewMicro = view;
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
    AppraiseEditStudentAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind call fails at the guard instead of touching
    // already-cleared views.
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
    target.mEmptyLayout = null;
    target.svComments = null;
    target.llBottom = null;
    target.etContent = null;
    target.ivMicro = null;

    // The listeners are detached after the fields are cleared. This works because the views are
    // still reachable through these private references.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewLast.setOnClickListener(null);
    viewLast = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewMicro.setOnClickListener(null);
    viewMicro = null;
  }
}
