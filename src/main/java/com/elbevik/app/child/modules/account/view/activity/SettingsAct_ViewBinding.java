/*
 * Finds the settings screen's views inside a source view and assigns nine of them to fields of a
 * SettingsAct. It also routes clicks on seven views to the activity's single onClick through
 * debounced listeners. The constructor must finish before the activity touches those fields.
 * unbind reverses the work by nulling the activity's fields and detaching every listener, and it
 * may run only once. Each clickable view is also kept in a field of this class, so unbind can
 * still reach it after the target's fields are cleared.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;

public class SettingsAct_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on null to detect a second call.
   */
  private SettingsAct target;

  /**
   * These seven views are held only so unbind can remove their listeners; four of them (head back,
   * update row, logout, clear cache) have no field on the activity at all.
   */
  private View viewNetworkRemind;

  private View viewXgmm;

  private View viewLinces;

  private View viewHeadBack;

  private View viewSettingUpdate;

  private View viewLogout;

  private View viewClearCache;

  @UiThread
  public SettingsAct_ViewBinding(SettingsAct target) {
    // Binds against the window's decor view, so the activity's content view must already be set,
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsAct_ViewBinding(final SettingsAct target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent from source or the view is not of the given
    // type; the quoted text names the field or method in that error.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_settings_hcdx, "field 'tvCacheSize'", TextView.class);
    // A view that is both a field and a click target is found once, cast into the field, kept for
    // unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.sb_network_remind, "field 'sbNetworkRemind' and method 'onClick'");
    target.sbNetworkRemind = Utils.castView(view, R.id.sb_network_remind, "field 'sbNetworkRemind'", SwitchButton.class);
    viewNetworkRemind = view;
    // Every listener forwards to the same target.onClick, which has to tell the sources apart by
    // view id; the debouncing base class drops a rapid repeat tap, so a double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings_xgmm, "field 'tvXgmm' and method 'onClick'");
    target.tvXgmm = Utils.castView(view, R.id.tv_settings_xgmm, "field 'tvXgmm'", TextView.class);
    viewXgmm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_setting_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_linces, "field 'tvLinces' and method 'onClick'");
    target.tvLinces = Utils.castView(view, R.id.tv_setting_linces, "field 'tvLinces'", TextView.class);
    viewLinces = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUpdateVersion = Utils.findRequiredViewAsType(source, R.id.tv_settings_bbh, "field 'tvUpdateVersion'", TextView.class);
    target.tvUpdateBb = Utils.findRequiredViewAsType(source, R.id.tv_update_bb, "field 'tvUpdateBb'", TextView.class);
    // Click-only views get no activity field; the reference held here is the only one.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_update, "method 'onClick'");
    viewSettingUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting_logout, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_qkhc, "method 'onClick'");
    viewClearCache = view;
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
    SettingsAct target = this.target;
    // A second unbind throws instead of passing silently, because the target has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's references to views of the layout being torn down.
    target.headTitle = null;
    target.tvCacheSize = null;
    target.sbNetworkRemind = null;
    target.tvXgmm = null;
    target.tvCopyright = null;
    target.tvVersion = null;
    target.tvLinces = null;
    target.tvUpdateVersion = null;
    target.tvUpdateBb = null;

    // Listeners are detached before the references go, because each anonymous listener captures
    // the target and would otherwise keep a link from the view back to the activity.
    viewNetworkRemind.setOnClickListener(null);
    viewNetworkRemind = null;
    viewXgmm.setOnClickListener(null);
    viewXgmm = null;
    viewLinces.setOnClickListener(null);
    viewLinces = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewSettingUpdate.setOnClickListener(null);
    viewSettingUpdate = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
  }
}
