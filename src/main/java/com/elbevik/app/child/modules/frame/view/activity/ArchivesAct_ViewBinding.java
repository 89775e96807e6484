/*
 * Binds ArchivesAct's views by id and sends clicks on the header-right, album and back buttons to
 * its single onClick, then undoes all of it in unbind. The constructor fills the activity's fields
 * and keeps its own references to the three clickable views, so that unbind can later detach their
 * listeners. unbind may run only once, because target is cleared on the first call.
 */
package com.elbevik.app.child.modules.frame.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class ArchivesAct_ViewBinding implements Unbinder {
  private ArchivesAct target;

  private View headRightView;

  private View physicalBookView;

  private View headBackView;

  @UiThread
  public ArchivesAct_ViewBinding(ArchivesAct target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesAct_ViewBinding(final ArchivesAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // Fails when the id is missing, and the description names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    // Each listener is ButterKnife's debouncing wrapper, and all three forward to the same
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_physical_book, "field 'btnPhysicalBook' and method 'onClick'");
    target.btnPhysicalBook = Utils.castView(view, R.id.btn_physical_book, "field 'btnPhysicalBook'", Button.class);
    physicalBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button has no field on the activity, so only this binding's own reference keeps it
    // for unbind.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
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
    ArchivesAct target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.btnPhysicalBook = null;

    // Clearing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    headRightView.setOnClickListener(null);
    headRightView = null;
    physicalBookView.setOnClickListener(null);
    physicalBookView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
