/*
 * Fills ChildActivitiesPublishAct's annotated view fields from views found in a root view. Taps on
 * six of those views are routed to the activity's onClick through debouncing listeners. Those six
 * views are also kept here so unbind can detach their listeners. Unbind then nulls every bound
 * field on the activity.
 */
package com.elbevik.app.child.modules.find.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.GridImageEditView;

public class ChildActivitiesPublishAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already cleared.
   */
  private ChildActivitiesPublishAct target;

  /**
   * This and the following view fields exist only so unbind can remove the click listeners.
   */
  private View viewHeadBack;

  private View viewHeadRight;

  private View viewVideo;

  private View viewVideoAdd;

  private View viewVideoDel;

  private View viewMicro;

  @UiThread
  public ChildActivitiesPublishAct_ViewBinding(ChildActivitiesPublishAct target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildActivitiesPublishAct_ViewBinding(final ChildActivitiesPublishAct target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is not in the layout.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // The debouncing listener suppresses a click that arrives before the previous one has been
    // handled, adding to the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener(){
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are only looked up and cast.
    target.layoutPhoto = Utils.findRequiredViewAsType(source, R.id.layout_photo, "field 'layoutPhoto'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.layoutVideoRoot = Utils.findRequiredViewAsType(source, R.id.layout_video_root, "field 'layoutVideoRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_video, "field 'layoutVideo' and method 'onClick'");
    target.layoutVideo = Utils.castView(view, R.id.layout_video, "field 'layoutVideo'", RelativeLayout.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvVideoLength'", TextView.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_add, "field 'ivVideoAdd' and method 'onClick'");
    target.ivVideoAdd = Utils.castView(view, R.id.iv_video_add, "field 'ivVideoAdd'", ImageView.class);
    viewVideoAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_del, "field 'ivVideoDel' and method 'onClick'");
    target.ivVideoDel = Utils.castView(view, R.id.iv_video_del, "field 'ivVideoDel'", ImageView.class);
    viewVideoDel = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
    target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    viewMicro = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildActivitiesPublishAct target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.layoutPhoto = null;
    target.gridView = null;
    target.layoutVideoRoot = null;
    target.layoutVideo = null;
    target.tvVideoLength = null;
    target.ivVideoCover = null;
    target.ivVideoAdd = null;
    target.ivVideoDel = null;
    target.etContent = null;
    target.ivMicro = null;

    // Removing each listener stops the views from keeping a reference to the activity after
    // unbinding.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewVideoAdd.setOnClickListener(null);
    viewVideoAdd = null;
    viewVideoDel.setOnClickListener(null);
    viewVideoDel = null;
    viewMicro.setOnClickListener(null);
    viewMicro = null;
  }
}
