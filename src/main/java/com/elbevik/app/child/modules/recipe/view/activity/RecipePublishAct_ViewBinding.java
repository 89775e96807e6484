/*
 * Binds the views of RecipePublishAct's layout to the activity's fields and routes clicks on four
 * of them (back button, right header button, timing row, microphone icon) to the activity's single
 * onClick. The constructor must run after the activity's content view is set, because every lookup
 * is required and fails if an id is missing. unbind() reverses the binding: it nulls the
 * activity's fields and detaches the listeners from the four saved views, and it may be called
 * only once.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.GridImageEditView;

/**
 * Holds the bound activity plus raw references to the four clickable views, so their listeners can
 * still be removed after the activity's fields are cleared.
 */
public class RecipePublishAct_ViewBinding implements Unbinder {
  private RecipePublishAct target;

  private View viewIbHeadBack;

  private View viewBtnHeadRight;

  private View viewLayoutTiming;

  private View viewIvMicro;

  @UiThread
  public RecipePublishAct_ViewBinding(RecipePublishAct target) {
    // Searches the whole window decor view, so the ids only need to exist somewhere in the window,
    // not under one particular parent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipePublishAct_ViewBinding(final RecipePublishAct target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted description names the
    // field in that error message.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    // Keeps its own reference because unbind() nulls target.ibHeadBack before it removes this
    // listener.
    viewIbHeadBack = view;
    // The debouncing listener suppresses rapid repeat taps, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views share this one handler, so onClick has to branch on v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewBtnHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow1, "field 'ivArrow'", ImageView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
    target.syncRelativeLayout = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'syncRelativeLayout'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.layoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    view = Utils.findRequiredView(source, R.id.layout_timing, "field 'layoutTiming' and method 'onClick'");
    target.layoutTiming = Utils.castView(view, R.id.layout_timing, "field 'layoutTiming'", RelativeLayout.class);
    viewLayoutTiming = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTiming = Utils.findRequiredViewAsType(source, R.id.tv_timing, "field 'tvTiming'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
    target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    viewIvMicro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipePublishAct target = this.target;
    // A null target marks bindings that are already cleared, so a second unbind() throws instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.ivArrow = null;
    target.etTitle = null;
    target.gridView = null;
    target.tvSendUser = null;
    target.syncRelativeLayout = null;
    target.layoutRoot = null;
    target.layoutTiming = null;
    target.tvTiming = null;
    target.etContent = null;
    target.ivMicro = null;
    target.layoutSms = null;
    target.cbSmsSend = null;

    // Uses the saved view references, because the matching activity fields were set to null just
    // above.
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;
    viewBtnHeadRight.setOnClickListener(null);
    viewBtnHeadRight = null;
    viewLayoutTiming.setOnClickListener(null);
    viewLayoutTiming = null;
    viewIvMicro.setOnClickListener(null);
    viewIvMicro = null;
  }
}
