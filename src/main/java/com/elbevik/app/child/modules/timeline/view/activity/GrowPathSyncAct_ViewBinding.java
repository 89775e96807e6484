/*
 * Binds GrowPathSyncAct's header, empty-state text, list and the school, class and personal rows
 * with their checkboxes into the activity's fields. It also routes clicks on the back and right
 * header buttons to the activity's onClick. The constructors do every lookup and listener hookup
 * at once, and unbind reverses them. unbind may run only once: the second call finds target
 * already cleared and throws.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class GrowPathSyncAct_ViewBinding implements Unbinder {
  private GrowPathSyncAct target;

  /**
   * The two views that got click listeners, kept so unbind can detach those listeners after the
   * target's fields have been nulled.
   */
  private View ibHeadBackView;
  private View btnHeadRightView;

  @UiThread
  public GrowPathSyncAct_ViewBinding(GrowPathSyncAct target) {
    // Uses the window's decor view as the lookup root, so any view inside the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrowPathSyncAct_ViewBinding(final GrowPathSyncAct target, View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // One view serves as both field and click source, so it is looked up once as a plain View and
    // then cast to its field type.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // Each click is forwarded to the single target.onClick, which tells the buttons apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDataEmpty = Utils.findRequiredViewAsType(source, R.id.tv_data_empty, "field 'tvDataEmpty'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.layoutSchool = Utils.findRequiredViewAsType(source, R.id.layout_school, "field 'layoutSchool'", RelativeLayout.class);
    target.cbSchool = Utils.findRequiredViewAsType(source, R.id.cbSchool, "field 'cbSchool'", CheckBox.class);
    target.layoutClass = Utils.findRequiredViewAsType(source, R.id.layout_class, "field 'layoutClass'", RelativeLayout.class);
    target.cbClass = Utils.findRequiredViewAsType(source, R.id.cbClass, "field 'cbClass'", CheckBox.class);
    target.layoutPersonal = Utils.findRequiredViewAsType(source, R.id.layout_personal, "field 'layoutPersonal'", RelativeLayout.class);
    target.cbPersonal = Utils.findRequiredViewAsType(source, R.id.cbPersonal, "field 'cbPersonal'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowPathSyncAct target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later unbind call hits the exception above instead of
    // running twice.
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.tvDataEmpty = null;
    target.listView = null;
    target.layoutSchool = null;
    target.cbSchool = null;
    target.layoutClass = null;
    target.cbClass = null;
    target.layoutPersonal = null;
    target.cbPersonal = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
  }
}
