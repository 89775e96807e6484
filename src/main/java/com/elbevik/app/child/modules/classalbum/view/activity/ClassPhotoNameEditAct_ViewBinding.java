/*
 * Connects a ClassPhotoNameEditAct to its layout. It stores the title text, back button, right
 * header button and editable text field in the activity's fields, and sends clicks on the two
 * buttons to the activity's onClick through debouncing listeners. The two clickable views are kept
 * so unbind can remove their listeners; unbind throws if run a second time.
 */
package com.elbevik.app.child.modules.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.ClearEditText;

public class ClassPhotoNameEditAct_ViewBinding implements Unbinder {
  private ClassPhotoNameEditAct target;

  private View headBackView;

  private View headRightView;

  @UiThread
  public ClassPhotoNameEditAct_ViewBinding(ClassPhotoNameEditAct target) {
    // Uses the window's decor view, so the ids are searched across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassPhotoNameEditAct_ViewBinding(final ClassPhotoNameEditAct target, View source) {
    this.target = target;

    View view;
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
    // A missing view, or one that is not a ClearEditText, makes binding throw with this
    // description.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassPhotoNameEditAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.editText = null;

    // Clears the listeners that hold the activity before dropping the view references.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
