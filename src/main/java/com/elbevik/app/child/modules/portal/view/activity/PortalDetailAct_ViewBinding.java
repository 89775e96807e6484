/*
 * Binds the @BindView fields of PortalDetailAct to views found under a source view, and clears
 * them again in unbind. The constructor must run before the activity touches any of those fields,
 * and after unbind they are all null.
 */
package com.elbevik.app.child.modules.portal.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class PortalDetailAct_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private PortalDetailAct target;

  @UiThread
  public PortalDetailAct_ViewBinding(PortalDetailAct target) {
    // With no explicit source, the lookup root is the window's decor view, so ids anywhere in the
    // activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortalDetailAct_ViewBinding(PortalDetailAct target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field when the id is missing or the
    // view is not of the given class. A layout that drops one of these ids therefore fails at bind
    // time, not at first use.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // layoutHead is declared as a plain View, so it is looked up without a type check.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.act_xxtactivitieshomedata_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.act_xxtactivitieshomedata_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.act_xxtactivitieshomedata_time, "field 'tvTime'", TextView.class);
    target.wbContent = Utils.findRequiredViewAsType(source, R.id.act_xxtactivitieshomedata_context, "field 'wbContent'", WebView.class);
    target.layoutTitleAndAuthor = Utils.findRequiredViewAsType(source, R.id.layout_title_and_author, "field 'layoutTitleAndAuthor'", LinearLayout.class);
    target.layoutllTactivitieshomedata = Utils.findRequiredViewAsType(source, R.id.ll_xxtactivitieshomedata, "field 'layoutllTactivitieshomedata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortalDetailAct target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.layoutHead = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvTime = null;
    target.wbContent = null;
    target.layoutTitleAndAuthor = null;
    target.layoutllTactivitieshomedata = null;
  }
}
