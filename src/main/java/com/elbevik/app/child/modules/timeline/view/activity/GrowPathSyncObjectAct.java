/*
 * Lets the user choose who a growth-path sync is visible to: either the whole class, through a
 * checkbox header above the list, or individual people loaded by SingleClassPresenter. The choice
 * goes back to the caller through setResult. start launches the screen for result, and
 * initPresenter reads the launch extras. Loading waits for the storage permission: once it is
 * granted, the presenter's local load runs and a refresh is triggered, whose onRefresh requests
 * the class list. The presenter then calls refreshClassList, which builds or updates the adapter.
 * The class checkbox and the person selections exclude each other: checking the class clears every
 * person, and selecting a person unchecks the class.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.SingleClassPersonal;
import com.elbevik.app.child.modules.timeline.presenter.SingleClassContract;
import com.elbevik.app.child.modules.timeline.presenter.SingleClassPresenter;
import com.elbevik.app.child.modules.timeline.view.adapter.SyncObjectAdapter;
import com.elbevik.app.library.support.base.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 成长历程同步，选择可见范围
 */
public class GrowPathSyncObjectAct extends BaseAppMVPActivity<SingleClassPresenter> implements SingleClassContract.SingleClassView, OnRefreshListener {

  /**
   * Class name and code are inputs only. The sync object code is both an input (the preselection)
   * and an output. Name, count and the class flag are returned only in the result intent.
   */
  private static final String EXTRA_CLASS_NAME           = "extra.class.name";
  private static final String EXTRA_CLASS_CODE           = "extra.class.code";
  public static final String EXTRA_SYNC_OBJECT_CODE      = "extra.sync.object.code";
  public static final String EXTRA_SYNC_OBJECT_NAME      = "extra.sync.object.name";
  public static final String EXTRA_SYNC_OBJECT_NUM       = "extra.sync.object.num";
  public static final String EXTRA_IS_CLASS_CHECKED      = "extra.is.class.checked";

  @BindView(R.id.tv_head_center_title)    TextView tvHeadTitle;
  @BindView(R.id.ib_head_back)    ImageButton ibHeadBack;
  @BindView(R.id.btn_head_right)  Button      btnHeadRight;

  @BindView(R.id.refresh_layout)    SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.progress_layout)   ProgressFrameLayout mProgressLayout;
  @BindView(R.id.recyclerview)      RecyclerView mRecyclerView;

  /**
   * Stays null until the first refreshClassList, so click handlers test it before use.
   */
  private SyncObjectAdapter adapter;
  private String classCode;
  private String className;
  private String syncObjectCode;
  private String schoolCode;
  /**
   * Lives in the list header inflated by addTopView, not in the bound layout, so ButterKnife does
   * not bind it.
   */
  private CheckBox cbClass;


  /**
   * Opens the screen for result with request code 48. The caller then reads the
   * EXTRA_SYNC_OBJECT_* and EXTRA_IS_CLASS_CHECKED extras from the returned intent.
   */
  public static void start(Activity activity, String syncObjectCode, String syncObjectName,String classCode, String className) {
    Intent starter = new Intent(activity, GrowPathSyncObjectAct.class);
    starter.putExtra(EXTRA_SYNC_OBJECT_CODE, syncObjectCode);
    starter.putExtra(EXTRA_CLASS_CODE, classCode);
    starter.putExtra(EXTRA_CLASS_NAME, className);
    activity.startActivityForResult(starter, 48);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.layout_common_toolbar_refresh_recyclerview;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    tvHeadTitle.setText(getString(R.string.time_line_publish_object));
    btnHeadRight.setText(getString(R.string.common_sure_text));
    btnHeadRight.setVisibility(View.VISIBLE);
    // addTopView reads className, classCode and syncObjectCode, so those fields must already be
    // set when this runs.
    addTopView();
    // No data is requested here; loading starts from onPermissionsGranted.
    requestStoragePermission();
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    mRefreshLayout.setOnRefreshListener(this);
    // Only pull-to-refresh is used, because the whole list comes back in one load.
    mRefreshLayout.setEnableLoadMore(false);
  }

  private void addTopView() {
    View view = LayoutInflater.from(this).inflate(R.layout.layout_sync_object_top, mRecyclerView, false);
    cbClass = (CheckBox) view.findViewById(R.id.cb_class);
    cbClass.setText(className);
    // The class starts checked only when the preselected code equals the class code, for example
    // "C1" against "C1". A code such as "U5" leaves it unchecked. If either code is empty, the
    // class defaults to checked.
    if (!StringUtil.isEmpty(classCode) && !StringUtil.isEmpty(syncObjectCode)) {
      cbClass.setChecked(syncObjectCode.equals(classCode));
    }else{
      cbClass.setChecked(true);
    }
    cbClass.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        // Checking the class deselects every person, since class and persons exclude each other.
        // Unchecking the class leaves the people as they are.
        if (cb.isChecked()) {
          for (SingleClassPersonal singleClass : getPresenter().getSingleClasses()) {
            if (singleClass.isSelect()) {
              singleClass.setSelect(!singleClass.isSelect());
            }
          }
        }
        // The header can be clicked before the list has loaded, when no adapter exists yet.
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    });
    // The header is attached through RecyclerViewUtils, which works with the
    // HeaderAndFooterRecyclerViewAdapter wrapper that refreshClassList installs.
    RecyclerViewUtils.setHeaderView(mRecyclerView, view);
  }

  @OnClick({R.id.ib_head_back, R.id.btn_head_right})
  public void onClick(View v) {
    // Drops rapid repeat clicks on top of the binding's own debounce.
    if (ClickUtil.isFastClick()) {
      return;
    }
    switch (v.getId()) {
      case R.id.ib_head_back:// 返回
        finish();
        break;
      case R.id.btn_head_right: // 确定

        // Confirming needs the class checked or at least one person selected; otherwise an error
        // toast shows and the screen stays open.
        if((adapter == null || adapter.getSelectedCount() == 0) && !cbClass.isChecked()){
          showToast(CommonToast.ToastType.ERROR, getString(R.string.time_line_select_publish_object_tip));
          return;
        }

        Intent intent = new Intent();
        // With the class checked, the class code and name are returned. Otherwise the adapter's
        // selected codes and names are returned. Reaching this line with the class unchecked means
        // the guard found a non-null adapter with a selection.
        intent.putExtra(EXTRA_SYNC_OBJECT_CODE, cbClass.isChecked() ? classCode : adapter.getSelectedUserCodes());
        intent.putExtra(EXTRA_SYNC_OBJECT_NAME, cbClass.isChecked() ? className : adapter.getSelectedNames());
        // The count is the number of selected people even when the class is checked, and 0 when no
        // adapter exists.
        intent.putExtra(EXTRA_SYNC_OBJECT_NUM, adapter == null ? 0 : adapter.getSelectedCount());
        intent.putExtra(EXTRA_IS_CLASS_CHECKED, cbClass.isChecked());
        setResult(Activity.RESULT_OK, intent);
        finish();
        break;
    }
  }

  @Override
  public void showContent() {
    AppUtil.onRefreshComplete(mRefreshLayout);
  }

  @Override
  public void refreshClassList() {
    // The first call creates the adapter inside a header/footer wrapper so the class header stays
    // above the rows. Every call applies syncObjectCode to the list.
    if(adapter == null){
      adapter = new SyncObjectAdapter(this, getPresenter().getSingleClasses());
      mRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
      mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
      // Reapplies the preselection from the launch intent on the first build; the else branch
      // repeats it after each reload.
      adapter.selectByCodes(syncObjectCode);

      adapter.setOnItemSelectListener(new SyncObjectAdapter.OnItemSelectListener() {
        @Override
        public void onItemSelect(SingleClassPersonal item, int position) {
          if (null == item || StringUtil.isEmpty(getPresenter().getSingleClasses())) {
            return;
          }
          // Toggles the tapped person. If any person is now selected, the class is unchecked.
          // Deselecting the last person does not re-check the class.
          item.setSelect(!item.isSelect());

          for (int i = 0; i < getPresenter().getSingleClasses().size(); i++) {
            if (getPresenter().getSingleClasses().get(i).isSelect()) {
              cbClass.setChecked(false);
              break;
            }
          }
          adapter.notifyItemChanged(position);
        }
      });
    }else{
      adapter.selectByCodes(syncObjectCode);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void showProgress() {
    // The loading view appears only while there are no rows, so a refresh over existing data keeps
    // the rows visible.
    if(adapter.getItemCount() <= 0){
      mProgressLayout.showLoading();
    }
  }

  @Override
  public void showEmptyState() {
    AppUtil.onRefreshComplete(mRefreshLayout);
  }

  @Override
  public void hideProgress() {
    // Skips callbacks that arrive after the activity started finishing or after its views were
    // unbound.
    if (isFinishing() || mRefreshLayout == null || mRecyclerView == null) {
      return;
    }

    // Chooses between the content view and the empty placeholder by the adapter's row count.
    if(adapter.getItemCount() > 0){
      mProgressLayout.showContent();
    }else{
      mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
    }
  }

  @Override
  public void showNoMoreData() {
    super.showNoMoreData();

    // Marks the refresh layout as having no more data to load.
    mRefreshLayout.finishLoadMoreWithNoMoreData();
  }

  /**
   * Reads the launch extras and the stored school code into fields that addTopView and onRefresh
   * use, then creates the presenter. createPresenter delegates here.
   */
  public SingleClassPresenter initPresenter() {
    classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
    className = getIntent().getStringExtra(EXTRA_CLASS_NAME);
    syncObjectCode = getIntent().getStringExtra(EXTRA_SYNC_OBJECT_CODE);
    schoolCode = AccountPreferences.getSchoolCode(mAppContext);
    return new SingleClassPresenter(this, mAppContext);
  }

  @Override
  public void onRefresh(final RefreshLayout refreshLayout) {
    // When offline, the spinner stops and an error view appears whose retry button re-triggers the
    // refresh, which comes back into this method.
    if (!DeviceUtils.isNetworkConnected(mAppContext)) {
      AppUtil.onRefreshComplete(refreshLayout);

      mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null,getString(R.string.empty_btn_click_retry),  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AppUtil.autoRefreshUI(refreshLayout);
        }
      });
      return;
    }

    // The result arrives through the view callbacks, such as refreshClassList and hideProgress.
    getPresenter().loadSingleClass(schoolCode, classCode);
  }

  @Override
  public SingleClassPresenter createPresenter() {
    return initPresenter();
  }

  public void requestStoragePermission() {
    // Request code 8 ties this request to the checks in the granted and denied callbacks.
    checkAndRequestPermissions(getString(R.string.permission_app_storage),
            8, CommonConst.PERMISSION_STORAGE);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    super.onPermissionsGranted(requestCode, perms);

    // Proceeds only when the granted list is as long as the requested storage permission array, so
    // a partial grant loads nothing. It then calls loadLocalClasses and starts a refresh that
    // leads into onRefresh.
    if (requestCode == 8 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
      getPresenter().loadLocalClasses();
      AppUtil.autoRefreshUI(mRefreshLayout);
    }
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    super.onPermissionsDenied(requestCode, perms);
    // A denial tells the user the storage permission is needed; it does not ask again.
    if(requestCode == 8){
      showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
    }
  }
}
