/*
 * Shows a pull-to-refresh, paged list of leave records and lets the user switch class and open a
 * record's detail page. The list covers the account's class, or all leave when
 * AccountPreferences.isIdentityOne is true. The account is loaded while the presenter is built.
 * After that, onRefresh and onLoadMore both call the presenter's saveLeave with the presenter's
 * current class code, and the results come back through view callbacks such as showLoadingGrade,
 * showNoMoreData and finishPage. Picking a class in the title dialog writes the class and grade
 * codes into the presenter before a new refresh, and a detail page that reports a deletion also
 * starts a refresh.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.listener.OnClassASListener;
import com.elbevik.app.child.common.util.AppDialogUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.attendance.presenter.LeaveSaveContract;
import com.elbevik.app.child.modules.attendance.presenter.LeaveSavePresenter;
import com.elbevik.app.child.modules.attendance.model.Leave;
import com.elbevik.app.child.modules.attendance.view.adapter.LeaveListAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 假条列表
 */
public class LeaveListAct extends BaseAppMVPActivity<LeaveSavePresenter> implements
        LeaveSaveContract.LeaveSaveView, OnLoadMoreListener ,OnRefreshListener {

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private LeaveListAdapter adapter;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.iv_action_arrow)
    ImageView ivArrow;
    @BindView(R.id.layout_title_center)
    View llHeadCenter;

    /**
     * Assigned only in buildPresenter, together with schoolCode, so both stay null until the
     * presenter is created; initData and both load handlers dereference account.
     */
    private Account account;
    private String schoolCode;
    /**
     * Decides the title: the all-leave string when true, otherwise the account's class name.
     */
    private boolean allLeave;

    @Override
    public LeaveSavePresenter createPresenter() {
        return buildPresenter();
    }
    /**
     * Loads the saved account before constructing the presenter so that the account fields are
     * already set when initData runs; the same account object is handed to the presenter.
     */
    public LeaveSavePresenter buildPresenter() {
        account = AccountPreferences.loadAccount(mContext);
        schoolCode = account.getScholCode();
        return new LeaveSavePresenter(this, mContext, account);
    }

    /**
     * 启动页面
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LeaveListAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initData(Bundle state) {
        super.initData(state);
        allLeave = AccountPreferences.isIdentityOne(mContext);

        headTitle.setText(allLeave ? getString(R.string.attendance_all_leave_text) : account.getClassName());
        ivArrow.setVisibility(View.VISIBLE);

        // Builds the adapter and shows the empty or content state before any data arrives, then
        // asks AppUtil.autoRefreshUI to start the first load.
        showLoadingGrade();
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // This activity is registered as both listeners; onRefresh and onLoadMore below differ only in the first
        // argument passed to saveLeave.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showLoadingMessage(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline, the refresh indicator is finished and an error page covers the list; its retry
        // button calls autoRefreshUI on the same layout, so the network check runs again.
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });

            return;
        }

        // The first argument is true here and false in onLoadMore. The class code is read from the
        // presenter rather than from the account, so a class picked in the selector takes effect.
        getPresenter().saveLeave(
                true,
                schoolCode,
                account.getUserId(),
                getPresenter().getClassCode(),
                account.getSchoolType(),
                account.getUserAccountType(),account.getFamilyStudentUserId());
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Same offline handling as onRefresh, with a retry that goes through autoRefreshUI.
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }

        getPresenter().saveLeave(
                false,
                schoolCode,
                account.getUserId(),
                getPresenter().getClassCode(),
                account.getSchoolType(),
                account.getUserAccountType(),account.getFamilyStudentUserId());
    }


    @Override
    public void finishPage() {
        // Guards against the binding fields having been cleared by unbind.
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    /**
     * Needs the adapter to exist, which showLoadingGrade ensures before calling it; with zero
     * items the empty image and no-message text replace the list.
     */
    public void refreshEmptyState() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty,
                    getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void showLoadingGrade() {
        // The first call creates a vertical layout manager and an adapter over the presenter's
        // leave list. Later calls only notify the existing adapter, so the RecyclerView keeps the
        // same adapter instance.
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                    this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new LeaveListAdapter(mContext,getPresenter().getLeaves(), true);
            adapter.setOnLeaveClickListener(new LeaveListAdapter.OnLeaveClickListener(){
                @Override
                public void onLeaveClick(int position, Leave leave) {
                    // Opened for a result under the same request code that onActivityResult
                    // checks.
                    LeaveDetailAct.startForResult(LeaveListAct.this, leave,null, 0X127);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        refreshEmptyState();
    }

    @OnClick({R.id.ib_head_back, R.id.layout_title_center,})
    public void onClick(View view) {
        // Drops rapid repeated taps before dispatching on the view id.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.layout_title_center:
                // The selector opens only when the presenter holds at least one grade.
                if(getPresenter().getGradeList().size() > 0){
                    showClassSelector();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setGradeSelection(String gradeCode, boolean showStatu) {
        // An empty grade code leaves the presenter's current grade unchanged.
        if(!StringUtil.isEmpty(gradeCode)){
            getPresenter().setCurrentGradeCode(gradeCode);
        }
        // showStatu sets both the title's clickability and the arrow's visibility, so with false
        // the title can no longer open the selector and the arrow is gone.
        if (ivArrow != null && llHeadCenter != null) {
            llHeadCenter.setClickable(showStatu);
            ivArrow.setVisibility(showStatu ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and results without data; reloads only when the "deleteOk"
        // extra is true.
        if(requestCode == 0X127 && data != null){
            boolean deleteOk = data.getBooleanExtra("deleteOk",false);
            if(deleteOk && mRefreshLayout != null){
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        }
    }

    /**
     * 显示班级分类
     */
    private void showClassSelector(){
        // The dialog receives the grade list plus the presenter's current grade and class codes
        // along with the all-leave label.
        AppDialogUtil.showClassSelecDialog(LeaveListAct.this,
                getPresenter().getGradeList(),
                getPresenter().getCurrentGradeCode(),
                getPresenter().getClassCode(),
                true,getString(R.string.attendance_all_leave_text),
                new OnClassASListener() {
                    @Override
                    public void onClick(String classCode, String gradeCode, String gradeName, String className) {
                        // An empty grade code is rejected with a toast, leaving the title and
                        // presenter state unchanged.
                        if (StringUtil.isEmpty(gradeCode)) {
                            showToast(CommonToast.ToastType.ERROR, "请选择班级");
                            return;
                        }
                        headTitle.setText(gradeName);
                        // The presenter is updated before the refresh because onRefresh reads
                        // getClassCode for the request.
                        getPresenter().setClassCode(classCode);
                        getPresenter().setOldClassCode(className);
                        getPresenter().setCurrentGradeCode(gradeCode);
                        AppUtil.autoRefreshUI(mRefreshLayout);
                    }
                });
    }

}
