/*
 * Connects NoticeDetailAct's annotated fields and click handler to the views of its layout, and
 * later undoes that connection. The constructor finds each required view under the given root and
 * casts it into the activity field. For the four clickable views it also installs a debouncing
 * listener that forwards to the activity's onClick, and keeps the view so unbind can detach it.
 * unbind clears every bound field and listener, and it may run only once.
 */
package com.elbevik.app.child.modules.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.popup.inputbox.CommentView;
import com.elbevik.app.child.common.widget.MultiImageView;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NoticeDetailAct_ViewBinding implements Unbinder {
  private NoticeDetailAct target;

  private View viewNoticeSign;

  private View viewNoticeViewedNumber;

  private View viewHeadBack;

  private View viewNoticeContent;

  @UiThread
  public NoticeDetailAct_ViewBinding(NoticeDetailAct target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeDetailAct_ViewBinding(final NoticeDetailAct target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, and the quoted text names the field in that
    // error.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // This view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_notice_sign, "field 'tvNoticeSign' and method 'onClick'");
    target.tvNoticeSign = Utils.castView(view, R.id.tv_notice_sign, "field 'tvNoticeSign'", TextView.class);
    viewNoticeSign = view;
    // The debouncing listener drops further clicks until the previous one has been released,
    // before the activity's own fast-click check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSenderAvatar = Utils.findRequiredViewAsType(source, R.id.iv_notice_avatar, "field 'ivSenderAvatar'", ImageView.class);
    target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_notice_sender, "field 'tvSenderName'", TextView.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvSendTime'", TextView.class);
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_notice_viewed_number, "field 'tvNoticeViewedNum' and method 'onClick'");
    target.tvNoticeViewedNum = Utils.castView(view, R.id.tv_notice_viewed_number, "field 'tvNoticeViewedNum'", TextView.class);
    viewNoticeViewedNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layoutPic'", RelativeLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.mivPic = Utils.findRequiredViewAsType(source, R.id.miv_pic, "field 'mivPic'", MultiImageView.class);
    target.layoutInputBox = Utils.findRequiredView(source, R.id.layout_input_box, "field 'layoutInputBox'");
    target.layoutComment = Utils.findRequiredView(source, R.id.ll_comment, "field 'layoutComment'");
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.compose, "field 'mCommentView'", CommentView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    // The back button and the notice body have no field; only their clicks are bound, and each
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notice_content, "method 'onClick'");
    viewNoticeContent = view;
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
    NoticeDetailAct target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the annotated fields are cleared; listComment, which initData finds, stays set.
    target.headTitle = null;
    target.tvNoticeSign = null;
    target.ivSenderAvatar = null;
    target.tvSenderName = null;
    target.tvSendTime = null;
    target.tvNoticeContent = null;
    target.tvNoticeViewedNum = null;
    target.layoutPic = null;
    target.ivPic = null;
    target.mivPic = null;
    target.layoutInputBox = null;
    target.layoutComment = null;
    target.mCommentView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    // Removing the listeners stops these views from reaching the activity through target.onClick.
    viewNoticeSign.setOnClickListener(null);
    viewNoticeSign = null;
    viewNoticeViewedNumber.setOnClickListener(null);
    viewNoticeViewedNumber = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewNoticeContent.setOnClickListener(null);
    viewNoticeContent = null;
  }
}
