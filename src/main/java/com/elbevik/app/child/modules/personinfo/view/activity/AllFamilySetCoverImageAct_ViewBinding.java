/*
 * Binds the cover-image activity's views and click handlers with ButterKnife. The constructor
 * looks up each required view under the source view, stores it on the activity's fields, and wires
 * the back button to finish the activity and the header's right button to cropAndSave. It keeps
 * both clickable views so that unbind can detach their listeners. unbind may run only once; after
 * it, every field it bound on the activity is null.
 */
package com.elbevik.app.child.modules.personinfo.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.elbevik.app.child.R;
import com.yalantis.ucrop.view.UCropView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AllFamilySetCoverImageAct_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  public AllFamilySetCoverImageAct target;

  /**
   * Kept only so unbind can remove the click listener attached to this view.
   */
  public View headBackView;

  public View headRightView;

  @UiThread
  public AllFamilySetCoverImageAct_ViewBinding(AllFamilySetCoverImageAct target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout; the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllFamilySetCoverImageAct_ViewBinding(final AllFamilySetCoverImageAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string only appears in that
    // exception's message.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageView.class);
    headBackView = view;
    // The debouncing listener ignores a repeated tap that arrives before the previous click is
    // handled, so a quick double tap does not finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.confirmButton = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", TextView.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cropAndSave();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.cropView = Utils.findRequiredViewAsType(source, R.id.ucrop, "field 'cropImageView'", UCropView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.bottom_progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFamilySetCoverImageAct target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.confirmButton = null;
    target.titleText = null;
    target.cropView = null;
    target.progressBar = null;

    // Clearing the listeners drops the anonymous listeners' references to the activity.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
