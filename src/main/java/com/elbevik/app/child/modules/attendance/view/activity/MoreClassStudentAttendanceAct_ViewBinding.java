/*
 * Binds the header title of MoreClassStudentAttendanceAct and routes taps on the back button to
 * the activity's onClick. It also keeps that button's view so that unbind can detach the listener.
 * unbind throws if it runs a second time.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class MoreClassStudentAttendanceAct_ViewBinding implements Unbinder {
  private MoreClassStudentAttendanceAct target;

  private View viewHeadBack;

  @UiThread
  public MoreClassStudentAttendanceAct_ViewBinding(MoreClassStudentAttendanceAct target) {
    // Searching from the decor view lets the ids resolve anywhere in the window's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreClassStudentAttendanceAct_ViewBinding(final MoreClassStudentAttendanceAct target,
      View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // The back button is bound for its click only, so the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewHeadBack = view;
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
    MoreClassStudentAttendanceAct target = this.target;
    // The target is nulled before the fields are cleared, so any later unbind call hits this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;

    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
