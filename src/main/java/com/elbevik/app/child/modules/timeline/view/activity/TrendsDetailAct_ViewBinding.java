/*
 * Binds the views of a TrendsDetailAct layout onto the activity's fields, then clears them again.
 * The one-argument constructor searches under the activity window's decor view, and the
 * two-argument one searches under any root it is given; both fill the same fields. Each lookup
 * throws at once if its id is absent or its view has the wrong type, so the layout must contain
 * every listed id. unbind() drops the target before it nulls the fields, so a second call throws
 * instead of doing nothing.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.favortview.FavortListView;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.willy.ratingbar.BaseRatingBar;

public class TrendsDetailAct_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding writes. It is set to null by unbind(), which marks the
   * binding as used up.
   */
  private TrendsDetailAct target;

  @UiThread
  public TrendsDetailAct_ViewBinding(TrendsDetailAct target) {
    // Searches under the decor view, so the activity's content view must already be set; otherwise
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrendsDetailAct_ViewBinding(TrendsDetailAct target, View source) {
    this.target = target;

    // Each call finds the id under source and checks it against the given class. The quoted text
    // names the field in the exception thrown when the view is missing or has another type.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.civUserHead = Utils.findRequiredViewAsType(source, R.id.iv_trends_usericon, "field 'civUserHead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_trends_username, "field 'tvUserName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_trends_content, "field 'tvContent'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_trends_createtime, "field 'tvCreateTime'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_trends_category, "field 'tvCategory'", TextView.class);
    target.tvComeFromText = Utils.findRequiredViewAsType(source, R.id.tv_trends_comefrom_txt, "field 'tvComeFromText'", TextView.class);
    target.tvComeFrom = Utils.findRequiredViewAsType(source, R.id.tv_trends_comefrom, "field 'tvComeFrom'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_trends_comment, "field 'tvCommentNum'", TextView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_trends_like, "field 'tvLikeNum'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_trends_state, "field 'tvState'", TextView.class);
    // The stub is looked up as a ViewStub, so this binding has to run while the stub is still in
    // the hierarchy, before it is inflated.
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewstub_difference, "field 'viewStub'", ViewStub.class);
    target.rbStar = Utils.findRequiredViewAsType(source, R.id.rb_trends_star, "field 'rbStar'", BaseRatingBar.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_trends_more, "field 'ivMore'", ImageView.class);
    target.tpLike = Utils.findRequiredViewAsType(source, R.id.tp_trends_like, "field 'tpLike'", ThumbUpView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_trends_like, "field 'llLike'", LinearLayout.class);
    target.flvLike = Utils.findRequiredViewAsType(source, R.id.flv_trends_like, "field 'flvLike'", FavortListView.class);
    target.lvComment = Utils.findRequiredViewAsType(source, R.id.lv_trends_comment, "field 'lvComment'", CustomListView.class);
    // These four are found as plain View with no type check, so their layout type can change
    // without touching this code.
    target.lyContainer = Utils.findRequiredView(source, R.id.ll_trends_container, "field 'lyContainer'");
    target.lyLike = Utils.findRequiredView(source, R.id.ll_like_root, "field 'lyLike'");
    target.lyOperate = Utils.findRequiredView(source, R.id.ll_trends_operate, "field 'lyOperate'");
    target.lyState = Utils.findRequiredView(source, R.id.ll_trends_state, "field 'lyState'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so the field can be cleared first. Because the field is
    // cleared, a repeated unbind() reaches the null check and fails loudly.
    TrendsDetailAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code that reads these fields on the activity gets null, so callers must not
    // touch them once unbind() has run.
    target.headBack = null;
    target.headTitle = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.civUserHead = null;
    target.tvUserName = null;
    target.tvContent = null;
    target.tvCreateTime = null;
    target.tvCategory = null;
    target.tvComeFromText = null;
    target.tvComeFrom = null;
    target.tvCommentNum = null;
    target.tvLikeNum = null;
    target.tvState = null;
    target.viewStub = null;
    target.rbStar = null;
    target.ivMore = null;
    target.tpLike = null;
    target.llLike = null;
    target.flvLike = null;
    target.lvComment = null;
    target.lyContainer = null;
    target.lyLike = null;
    target.lyOperate = null;
    target.lyState = null;
  }
}
