/*
 * Shows a class's photo albums in a pull-to-refresh list and routes album actions to other
 * screens. createPresenter reads the launch extras and builds the presenter, which loads pages of
 * albums and calls back into this view through refreshAlbumList, showEmpty, showNoMoreData and
 * hideRefresh. initView relies on userCode having been read already; it derives permissions from
 * AccountPreferences, sets up the header and listeners, and triggers the first load. Create, edit
 * and detail screens are started for a result, and a successful return reruns onRefresh. canManage
 * gates the create button, the upload-queue icon and the empty-state text.
 */
package com.elbevik.app.child.modules.classalbum.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.classalbum.presenter.AlbumListContract;
import com.elbevik.app.child.modules.classalbum.presenter.AlbumListPresenterImpl;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoList;
import com.elbevik.app.child.modules.classalbum.view.adapter.ClassPhotoListAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.queue.view.activity.UploadQueueListAct;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ClassPhotoListAct extends BaseAppMVPActivity<AlbumListPresenterImpl>
    implements AlbumListContract.AlbumListView, OnLoadMoreListener, OnRefreshListener {

  @BindView(R.id.progress_layout) ProgressFrameLayout mProgressLayout;
  @BindView(R.id.refresh_layout) SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.recyclerview) RecyclerView recyclerView;
  @BindView(R.id.ib_head_back) ImageButton ibHeadBack;
  @BindView(R.id.tv_head_center_title) TextView tvHeadTitle;
  @BindView(R.id.btn_head_right) Button btnHeadRight;
  @BindView(R.id.iv_queue_upload) ImageView ivQueueUpload;

  private ClassPhotoListAdapter adapter;
  /**
   * Read from the intent in createPresenter; an empty value makes initView close the screen.
   */
  private String userCode;
  private String schoolCode;
  private String oldClassCode;
  private String classCode;
  private String albumId; //需要删除的相册的id
  private boolean showAll;

  private boolean canManage;
  private AnimationDrawable uploadAnimation;

  @Override
  protected int getLayoutResId() {
    return R.layout.layout_common_toolbar_refresh_recyclerview;
  }

  @Override
  public AlbumListPresenterImpl createPresenter() {
    // Extras are read here rather than in initView because the presenter needs userCode when it is
    // built; the keys match those written by start.
    userCode = getIntent().getStringExtra("userCode");
    oldClassCode = getIntent().getStringExtra("oldClassCode");
    classCode = getIntent().getStringExtra("classCode");
    return new AlbumListPresenterImpl(this, mAppContext, userCode);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    // Without a userCode no album request can be made, so the screen reports a parameter error and
    // closes.
    if (StringUtil.isEmpty(userCode)) {
      showToast(CommonToast.ToastType.ERROR, getString(R.string.common_parameter_error_text));
      finish();
    } else {
      canManage = AccountPreferences.canManageAlbum(mAppContext, userCode);
      schoolCode = AccountPreferences.getSchoolCode(mAppContext);
      showAll = AccountPreferences.isIdentityOne(mAppContext);

      tvHeadTitle.setText(getString(R.string.class_photo_title));
      // The create button needs both album-management rights for this user and the separate create
      // switch.
      if (canManage && AccountPreferences.isAlbumCreateEnabled(mAppContext)) {
        btnHeadRight.setText(getString(R.string.class_photo_create));
        btnHeadRight.setVisibility(View.VISIBLE);
      } else {
        btnHeadRight.setVisibility(View.GONE);
      }

      mRefreshLayout.setOnRefreshListener(this);
      mRefreshLayout.setOnLoadMoreListener(this);

      // Builds the adapter over the presenter's current, possibly empty, list before the automatic
      // refresh starts the first load.
      refreshAlbumList();
      AppUtil.autoRefreshUI(mRefreshLayout);
    }
  }

  @Override
  protected void initEvent() {
    super.initEvent();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (uploadAnimation != null) {
      uploadAnimation.stop();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The stored upload queue is rechecked on every resume, so the icon updates after the user
    // returns from another screen.
    setUploadQueueVisible(AppSpUtil.getUploadQueueListHasData(mAppContext, userCode));
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @OnClick({
      R.id.ib_head_back,
      R.id.btn_head_right,
      R.id.iv_queue_upload
  })
  public void onClick(View view) {
    // A second guard against double taps, on top of the binding's debouncing listener.
    if (ClickUtil.isFastClick()) {
      return;
    }

    switch (view.getId()) {
      case R.id.ib_head_back:
        this.finish();
        break;
      case R.id.btn_head_right:
        // 86: create album
        ClassPhotoEditAct.startForResult(this, null, oldClassCode, 86);
        break;
      case R.id.iv_queue_upload:
        UploadQueueListAct.start(this);
        break;
      default:
        break;
    }
  }

  @Override
  public void hideRefresh() {
    // The presenter may answer after the screen has closed or its views were released; the UI work
    // is skipped then.
    if (isFinishing() || mRefreshLayout == null) {
      return;
    }
    AppUtil.onRefreshComplete(mRefreshLayout);
  }

  @Override
  public void refreshAlbumList() {
    // On the first call this creates the adapter with the presenter's album list and attaches it
    // to the list view. Later calls only notify the adapter, relying on it seeing the presenter's
    // updated data.
    if (adapter == null) {
      adapter = new ClassPhotoListAdapter(this, getPresenter().getAlbums(), showAll);

      adapter.setOnAlbumActionListener(new ClassPhotoListAdapter.OnAlbumActionListener() {
        @Override
        public void onAlbumClick(ClassPhotoList albumList, int position) {
          // 40: view album detail
          ClassPhotoDetailAct.startForResult(ClassPhotoListAct.this, false, albumList, userCode, classCode,
              oldClassCode, 40);
        }

        @Override
        public void onAlbumUpdate(ClassPhotoList albumList, int position) {
          // 87: edit album
          ClassPhotoEditAct.startForResult(ClassPhotoListAct.this, albumList, oldClassCode, 87);
        }

        @Override
        public void onAlbumDelete(ClassPhotoList albumList, int position) {
          // The id is remembered in albumId before the presenter deletes the album.
          albumId = albumList.getAlbumId();
          getPresenter().deleteAlbum(schoolCode, userCode, albumId);
        }
      });

      recyclerView.setAdapter(adapter);
      recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
      recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
    } else {
      adapter.notifyDataSetChanged();
    }
    updateContentState();
  }

  @Override
  public void setUploadQueueVisible(boolean hasData) {
    if (ivQueueUpload != null) {
      if (hasData && canManage) {
        ivQueueUpload.setVisibility(View.VISIBLE);
        // The icon's drawable must be an AnimationDrawable or this cast throws; onDestroy stops
        // the running animation.
        uploadAnimation = (AnimationDrawable) ivQueueUpload.getDrawable();
        uploadAnimation.start();
      } else {
        ivQueueUpload.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void showNoMoreData() {
    mRefreshLayout.finishLoadMoreWithNoMoreData();
  }

  @Override
  public void showEmpty() {
    // Only an empty first page changes the screen; an empty later page leaves the albums already
    // shown.
    if (getPresenter().getCurrentPage() <= 1) {
      updateContentState();
    }
  }

  @Override
  public void onLoadMore(final RefreshLayout refreshLayout) {
    // When offline, this ends the load-more spinner and shows a network error whose retry button
    // starts an automatic refresh on the same layout.
    if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
      AppUtil.onRefreshComplete(refreshLayout);
      mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected),
          null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              AppUtil.autoRefreshUI(refreshLayout);
            }
          });
      return;
    }
    // false asks the presenter for the next page, while onRefresh passes true to start again from
    // the first page.
    getPresenter().loadAlbums(false, schoolCode, userCode, oldClassCode);
  }

  @Override
  public void onRefresh(final RefreshLayout refreshLayout) {
    if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
      AppUtil.onRefreshComplete(refreshLayout);
      mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected),
          null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              AppUtil.autoRefreshUI(refreshLayout);
            }
          });
      return;
    }
    getPresenter().loadAlbums(true, schoolCode, userCode, oldClassCode);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // After creating (86) or editing (87) an album, onRefresh always runs. Returning from detail (40)
    // reruns it only if the detail flagged a change.
    if (resultCode == RESULT_OK) {
      if (requestCode == 87) {
        onRefresh(mRefreshLayout);
      } else if (requestCode == 86) {
        onRefresh(mRefreshLayout);
      } else if (requestCode == 40 && data != null) {
        // The detail screen reports changes through this extra; a missing extra counts as no
        // change.
        if (data.getBooleanExtra("extra_classPhoto_detail_data_isChange", false)) {
          onRefresh(mRefreshLayout);
        }
      }
    }
  }

  @Override
  public void onUploadQueueRefresh() {
    if (mRefreshLayout != null) {
      AppUtil.autoRefreshUI(mRefreshLayout);
    }
  }

  private void updateContentState() {
    // Also reached from presenter callbacks, so it has to cope with a closing screen or released
    // views.
    if (isFinishing() || mProgressLayout == null || recyclerView == null) {
      return;
    }

    // Example: with zero albums, canManage true and isMainRole true, the screen shows
    // class_photo_empty; any other combination shows class_photo_teacher_no_upload_photo.
    if (adapter.getItemCount() > 0) {
      mProgressLayout.showContent();
    } else {
      recyclerView.setVisibility(View.GONE);
      int emptyResId = (canManage && AccountPreferences.isMainRole(mAppContext))
          ? R.string.class_photo_empty
          : R.string.class_photo_teacher_no_upload_photo;
      mProgressLayout.showEmpty(R.mipmap.img_empty, getString(emptyResId), null);
    }
  }

  /**
   * userCode is required by initView, oldClassCode drives loading and editing, and classCode is
   * only forwarded to the detail screen.
   */
  public static void start(Context context, String userCode, String oldClassCode, String classCode) {
    Intent intent = new Intent(context, ClassPhotoListAct.class);
    intent.putExtra("userCode", userCode);
    intent.putExtra("oldClassCode", oldClassCode);
    intent.putExtra("classCode", classCode);
    context.startActivity(intent);
  }
}
