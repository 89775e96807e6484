/*
 * Binds PortalMainAct's thirteen view fields to the views in its layout by id, and clears them
 * again. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches a given root. Each lookup fails at once if an id is missing or has the wrong type, so
 * the activity's listeners can rely on every field being set. unbind may run only once and sets
 * every field back to null.
 */
package com.elbevik.app.child.modules.portal.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class PortalMainAct_ViewBinding implements Unbinder {
  private PortalMainAct target;

  @UiThread
  public PortalMainAct_ViewBinding(PortalMainAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortalMainAct_ViewBinding(PortalMainAct target, View source) {
    this.target = target;

    target.lyMenu1 = Utils.findRequiredViewAsType(source, R.id.ly_portal_menu1, "field 'lyMenu1'", LinearLayout.class);
    target.lyMenu2 = Utils.findRequiredViewAsType(source, R.id.ly_portal_menu2, "field 'lyMenu2'", LinearLayout.class);
    target.lyMenu3 = Utils.findRequiredViewAsType(source, R.id.ly_portal_menu3, "field 'lyMenu3'", LinearLayout.class);
    target.lyMenu4 = Utils.findRequiredViewAsType(source, R.id.ly_portal_menu4, "field 'lyMenu4'", LinearLayout.class);
    target.lyArrowRight = Utils.findRequiredViewAsType(source, R.id.ly_portal_arrow_right, "field 'lyArrowRight'", LinearLayout.class);
    // The root act_portal frame is bound so that the activity can attach its swipe-to-close touch
    // listener.
    target.lyFrame = Utils.findRequiredViewAsType(source, R.id.act_portal, "field 'lyFrame'", FrameLayout.class);
    target.tvMenu1 = Utils.findRequiredViewAsType(source, R.id.tv_portal_menu1, "field 'tvMenu1'", TextView.class);
    target.tvMenu2 = Utils.findRequiredViewAsType(source, R.id.tv_portal_menu2, "field 'tvMenu2'", TextView.class);
    target.tvMenu3 = Utils.findRequiredViewAsType(source, R.id.tv_portal_menu3, "field 'tvMenu3'", TextView.class);
    // Both the arrow image and its container are bound, and the activity gives each its own finish
    // click.
    target.ivFinishIcon = Utils.findRequiredViewAsType(source, R.id.iv_portal_arrow_right, "field 'ivFinishIcon'", ImageView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_portal_bg, "field 'ivBackground'", ImageView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_portal_school, "field 'tvSchoolName'", TextView.class);
    target.tvSchoolDecription = Utils.findRequiredViewAsType(source, R.id.tv_portal_desc, "field 'tvSchoolDecription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortalMainAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so any later unbind call throws instead of clearing again.
    this.target = null;

    target.lyMenu1 = null;
    target.lyMenu2 = null;
    target.lyMenu3 = null;
    target.lyMenu4 = null;
    target.lyArrowRight = null;
    target.lyFrame = null;
    target.tvMenu1 = null;
    target.tvMenu2 = null;
    target.tvMenu3 = null;
    target.ivFinishIcon = null;
    target.ivBackground = null;
    // PortalMainAct's showSchoolInfo checks for exactly these nulls before writing text.
    target.tvSchoolName = null;
    target.tvSchoolDecription = null;
  }
}
