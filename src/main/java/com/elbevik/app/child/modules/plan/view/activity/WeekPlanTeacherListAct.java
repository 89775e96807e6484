/*
 * Shows the week plan list with a publish button and removal of a deleted plan on return. Loading
 * starts only after the storage permission request (code 8): a full grant loads at once, a first
 * denial asks again, and a second denial loads anyway. The presenter, built from account codes,
 * owns the plan list and drives this screen through the WeekPlanView callbacks, and the adapter
 * wraps that same list. onResume reacts to two stored flags, one asking for a full refresh and one
 * meaning the plan opened from clickedPosition was deleted, and clears each after acting on it.
 */
package com.elbevik.app.child.modules.plan.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.PackageUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.widget.EmptyLayout;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.plan.presenter.WeekPlanContract;
import com.elbevik.app.child.modules.plan.presenter.WeekPlanPresenter;
import com.elbevik.app.child.modules.plan.model.WeekPlan;
import com.elbevik.app.child.modules.plan.view.adapter.WeekPlanAdapter;

import java.util.List;

public class WeekPlanTeacherListAct extends BaseAppMVPActivity implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener, WeekPlanContract.WeekPlanView {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Read from AccountPreferences in initPresenter; classId is also passed to the publish screen.
     */
    private String schoolId;
    private String classId;
    private String teacherId;
    private int userRole;

    /**
     * Null until the first refreshPlanList; showPlans and the deletion branch of onResume use it
     * directly.
     */
    private WeekPlanAdapter adapter;
    /**
     * Starts at 0 and changes only on a row tap; onResume uses it as the index to drop after a
     * deletion.
     */
    private int clickedPosition;//单击的位置
    /**
     * Set once the storage permission has been asked a second time after a denial.
     */
    private boolean storagePermissionAskedAgain;

    @Override
    public BaseContract.Presenter createPresenter() {
        return initPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WeekPlanTeacherListAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pull_refreshistview;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新列表
        if (AppSpUtil.getWeekPlanListNeedRefresh(mContext)) {
            // The flag is cleared after starting the refresh, so each time it is set triggers one
            // refresh.
            ViewUtils.startRefresh(swipeToLoadLayout);
            AppSpUtil.setWeekPlanListRefreshState(mContext, false);
        }
        //删除某条数据后刷新列表
        if (AppSpUtil.getWeekPlanDelNeedRefresh(mContext)) {
            ((WeekPlanPresenter) getPresenter()).getPlans().remove(clickedPosition);
            // The presenter's list loses this index first, then the adapter; e.g. a tap on row 2
            // followed by deletion drops index 2 from both.
            adapter.removeItem(clickedPosition);
            // Passes the removed position and the adapter's new count to updateItem.
            adapter.updateItem(clickedPosition, adapter.getCount());
            // Shows the empty image when the removed plan was the last one.
            updateEmptyView();
            // Cleared last so the removal runs once per deletion.
            AppSpUtil.setWeekPlanDelRefreshState(mContext, false);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.week_plan_list_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        // The publish button shows only for accounts allowed to send week plans.
        btnHeadRight.setVisibility(AccountPreferences.isSendWeekPlan(mContext) ? View.VISIBLE : View.GONE);
        requestStoragePermission();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        // Quick repeat taps are dropped, so a double tap opens the publish screen once.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // Publishes to the class stored in classId at presenter creation, with the class
                // name read now.
                WeekPlanPublishAct.start(mContext, classId, AccountPreferences.getClassName(mContext));
                break;
            default:
                break;
        }
    }

    @Override
    public void hideRefreshing() {
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void refreshPlanList() {
        if (adapter == null) {
            adapter = new WeekPlanAdapter(mContext, ((WeekPlanPresenter) getPresenter()).getPlans());
            adapter.setOnItemClickListener(new WeekPlanAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(WeekPlan plan, int position) {
                    // Saved before leaving so onResume can remove this row if the plan is deleted.
                    clickedPosition = position;
                    WeekPlanDetailAct.start(WeekPlanTeacherListAct.this, plan, plan.getId());
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            // Later calls only tell the existing adapter to redraw.
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void showPlans(List<WeekPlan> planList) {
        // Clear then add, so the adapter ends up holding exactly planList.
        adapter.clearData();
        adapter.addData(planList);
    }

    @Override
    public void showLoading() {
        // The blocking dialog shows only while the list is empty, e.g. on first load, not over
        // existing rows.
        if (((WeekPlanPresenter) getPresenter()).getPlans().size() <= 0) {
            showLoadingDialog(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showNoData() {
        showPromptTip(R.mipmap.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void updateEmptyView() {
        if (((WeekPlanPresenter) getPresenter()).getPlans().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.mipmap.img_empty);
        }
    }

    @Override
    public void showNoMoreData() {
        showPromptTip(R.mipmap.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    public WeekPlanPresenter initPresenter() {
        schoolId = AccountPreferences.getSchoolCode(mContext);
        classId = AccountPreferences.getClassCode(mContext);
        teacherId = AccountPreferences.getUserCode(mContext);
        userRole = AccountPreferences.getUserType(mContext);
        // The last argument tells the presenter whether the app client is the teacher one.
        return new WeekPlanPresenter(this, schoolId, classId, teacherId, userRole, AppSpUtil.isAppClientTeacher(mContext));
    }

    @Override
    public void onLoadMore() {
        // Offline, the presenter is not called and the indicator is stopped here, since no load
        // would end it.
        if (!PackageUtils.isNetworkAvailable(mContext)) {
            showPromptTip(R.mipmap.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            ((WeekPlanPresenter) getPresenter()).loadPlans(false);
        }
    }

    /**
     * Same as onLoadMore(), but calls loadPlans(true).
     */
    @Override
    public void onRefresh() {
        if (!PackageUtils.isNetworkAvailable(mContext)) {
            showPromptTip(R.mipmap.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            ((WeekPlanPresenter) getPresenter()).loadPlans(true);
        }
    }

    /**
     * 请求存储空间权限
     */
    public void requestStoragePermission() {
        // 8: storage permission request code
        requestPermissions(getString(R.string.permission_app_storage), 8, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List list) {
        super.onPermissionsGranted(requestCode, list);
        switch (requestCode) {
            case 8:
                // A partial grant loads nothing; only a grant of every requested storage
                // permission starts the load here.
                if (CommonConst.PERMISSION_STORAGE.length == list.size()) {
                    ((WeekPlanPresenter) getPresenter()).loadData();
                    ViewUtils.startRefresh(swipeToLoadLayout);
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        super.onPermissionsDenied(requestCode, list);
        switch (requestCode) {
            case 8:
                // The first denial asks once more; after that the list loads without the grant.
                if (!storagePermissionAskedAgain) {
                    storagePermissionAskedAgain = true;
                    requestStoragePermission();
                } else {
                    ((WeekPlanPresenter) getPresenter()).loadData();
                    // Second denial: load anyway and show the indicator, as for a grant.
                    ViewUtils.startRefresh(swipeToLoadLayout);
                }
                break;
        }
    }
}
