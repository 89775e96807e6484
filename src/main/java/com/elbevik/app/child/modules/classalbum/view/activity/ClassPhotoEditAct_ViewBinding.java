/*
 * Connects a ClassPhotoEditAct to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and routes clicks on the back button, the right header
 * button and the photo-name row to the activity's single onClick. It keeps its own references to
 * those three clickable views so that unbind can detach their listeners later.
 */
package com.elbevik.app.child.modules.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class ClassPhotoEditAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here marks the binding as already cleared.
   */
  private ClassPhotoEditAct target;

  private View headBackView;

  private View headRightView;

  private View photoNameView;

  @UiThread
  public ClassPhotoEditAct_ViewBinding(ClassPhotoEditAct target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassPhotoEditAct_ViewBinding(final ClassPhotoEditAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // text names the field in that error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPhotoName = Utils.findRequiredViewAsType(source, R.id.tv_photo_name, "field 'tvPhotoName'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // The photo-name row is only a click target, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.layout_photo_name, "method 'onClick'");
    photoNameView = view;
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
    ClassPhotoEditAct target = this.target;
    // A second unbind fails here instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.tvPhotoName = null;
    target.etContent = null;

    // The anonymous listeners hold the activity, so removing them stops these views from keeping
    // it reachable after unbind.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
    photoNameView.setOnClickListener(null);
    photoNameView = null;
  }
}
