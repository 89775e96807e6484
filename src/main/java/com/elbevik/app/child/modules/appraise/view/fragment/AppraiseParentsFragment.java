/*
 * Shows an appraisal date's students in two grids, pending and done, whose lists belong to
 * AppraiseStudentListPresenterImpl. The arguments carry the date and the current and old class
 * codes. Pull-to-refresh and reload ask the presenter to load the lists, and the presenter reports
 * back through showList, hideEmpty, showMessage, showCount and finishRefresh. Tapping a pending
 * student in the current month whose remind status is 1 offers a single reminder. The invite label
 * reminds every pending student, and tapping a done student opens the detail activity.
 */
package com.elbevik.app.child.modules.appraise.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.appraise.model.AppraiseDate;
import com.elbevik.app.child.modules.appraise.model.AppraiseList;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseStudentListContract;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseStudentListPresenterImpl;
import com.elbevik.app.child.modules.appraise.view.activity.AppraiseDetailAct;
import com.elbevik.app.child.modules.appraise.view.adapter.AppraiseListAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class AppraiseParentsFragment extends MvpFragment<AppraiseStudentListPresenterImpl> implements AppraiseStudentListContract.AppraiseStudentListView, OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_no_finish)
    TextView tvNoFinsih;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.tv_appraise)
    TextView tvAppraise;
    @BindView(R.id.tv_no_finish_empty)
    TextView tvNoFinishEmpty;
    @BindView(R.id.tv_finish_empty)
    TextView tvFinishEmpty;
    @BindView(R.id.gv_no_finsih)
    CustomGridView gvNoFinish;
    @BindView(R.id.gv_finsih)
    CustomGridView gvFinish;

    /**
     * Argument keys, written by newInstance and read in createPresenter and initView.
     */
    private static final String KEY_APPRAISE_DATE = "appraiseDate";
    private static final String KEY_CLASS_CODE = "classCode";
    private static final String KEY_OLD_CLASS_CODE = "oldClassCode";

    /**
     * Null when the arguments lack a date. initView then returns early, so no adapters or refresh
     * listener are set.
     */
    private AppraiseDate appraiseDate;
    /**
     * Created on the first refresh from the presenter's pending list. Later refreshes only call
     * notifyDataSetChanged and never pass a new list.
     */
    private AppraiseListAdapter noFinishAdapter;
    private AppraiseListAdapter finishAdapter;
    private String classCode;
    private String oldClassCode;
    /**
     * Cached when the presenter is created and used for single-student reminders.
     */
    private String schoolCode;


    /**
     * The date must be Serializable, since it travels in the argument bundle.
     */
    public static Fragment newInstance(AppraiseDate appraiseDate, String classCode, String oldClassCode) {
        AppraiseParentsFragment fragment = new AppraiseParentsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_APPRAISE_DATE, appraiseDate);
        bundle.putString(KEY_CLASS_CODE, classCode);
        bundle.putString(KEY_OLD_CLASS_CODE, oldClassCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_appraise_list;
    }

    @Override
    public AppraiseStudentListPresenterImpl createPresenter() {
        // The codes are read from the arguments here as well as in initView. schoolCode is the
        // cached one.
        classCode = getArguments().getString(KEY_CLASS_CODE);
        oldClassCode = getArguments().getString(KEY_OLD_CLASS_CODE);
        schoolCode = AccountPreferences.getSchoolCode(context);
        return new AppraiseStudentListPresenterImpl(this, context);
    }

    @Override
    public boolean isActive() {
        // Lets the presenter check that the fragment is still attached before it calls back.
        return isAdded();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showList() {
        // Skips view updates once the fragment is detached.
        if (!isAdded()) return;
        updateEmptyViews();
        tvAppraise.setVisibility(View.GONE);

    }

    @Override
    public void onRequestError(int errorCode) {
        // Only error code 128 produces a toast. Every other code is ignored here.
        if (errorCode == 128) {
            showToast(CommonToast.ToastType.ERROR, getResources().getString(R.string.remind_failure));
        }
    }

    @Override
    public void showMessage(String message) {
        // The message text is not shown. The method only ends the refresh animation, attaches the
        // empty views and hides the appraise label.
        AppUtil.onRefreshComplete(mRefreshLayout);
        gvNoFinish.setEmptyView(tvNoFinishEmpty);
        gvFinish.setEmptyView(tvFinishEmpty);
        tvAppraise.setVisibility(View.GONE);
        gvNoFinish.setEmptyView(tvNoFinishEmpty);
        gvFinish.setEmptyView(tvFinishEmpty);
    }

    public void refreshNoFinishAdapter() {
        // The first call builds the adapter around the presenter's list. Later calls just redraw
        // it.
        if (noFinishAdapter == null) {
            noFinishAdapter = new AppraiseListAdapter(context, getPresenter().getPendingList());
            gvNoFinish.setAdapter(noFinishAdapter);
        } else {
            noFinishAdapter.notifyDataSetChanged();
        }
    }

    public void refreshFinishAdapter() {
        if (finishAdapter == null) {
            finishAdapter = new AppraiseListAdapter(context, getPresenter().getDoneList());
            gvFinish.setAdapter(finishAdapter);
        } else {
            finishAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideEmpty() {
        // Runs in this order: empty views, then both grids, then the invite label. If the pending
        // list is null or empty, the invite label keeps its current visibility.
        updateEmptyViews();
        refreshFinishAdapter();
        refreshNoFinishAdapter();
        List<AppraiseList> pendingList = getPresenter().getPendingList();
        if (pendingList != null && pendingList.size() > 0) {
            // Only the first pending item is checked. Zero means the date is not the current
            // month, so inviting is hidden; any other value shows it.
            if (pendingList.get(0).getIsCurrentMonth() == 0) {
                tvInvite.setVisibility(View.GONE);
            } else {
                tvInvite.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showCount(Integer count) {
        // The count must not be null, because unboxing a null Integer throws. Zero gives an error
        // toast, and any other count gives a success toast.
        if (count == 0) {
            showToast(CommonToast.ToastType.ERROR, getResources().getString(R.string.remind_success_yet));
        } else {
            showToast(CommonToast.ToastType.SUCCESS, getResources().getString(R.string.remind_success));
        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The class codes are read again here, so they match the arguments even when
        // createPresenter ran earlier.
        appraiseDate = (AppraiseDate) getArguments().getSerializable(KEY_APPRAISE_DATE);
        classCode = getArguments().getString(KEY_CLASS_CODE);
        oldClassCode = getArguments().getString(KEY_OLD_CLASS_CODE);
        // Without a date there is nothing to load, so the grids and the refresh listener stay
        // unset.
        if (appraiseDate == null) {
            return;
        }
        tvNoFinsih.setFocusable(true);
        tvNoFinsih.setFocusableInTouchMode(true);
        // Selection and appraising are not offered in this screen.
        tvSelectAll.setVisibility(View.GONE);
        tvAppraise.setVisibility(View.GONE);
        refreshNoFinishAdapter();
        refreshFinishAdapter();
        mRefreshLayout.setOnRefreshListener(this);
        // The lists load in one request, so only pull-to-refresh is enabled.
        mRefreshLayout.setEnableLoadMore(false);
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        gvNoFinish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from noFinishAdapter, so this needs refreshNoFinishAdapter to
                // have run.
                AppraiseList appraiseList = noFinishAdapter.getItem(position);
                // Past months cannot be reminded. Only a remind status of 1 opens the dialog, and
                // any other status does nothing.
                if (appraiseList.getIsCurrentMonth() == 0) {
                    return;
                }
                if (appraiseList.getRemindStatus() == 1) {
                    showRemindDialog(false, appraiseList);
                }
            }
        });

        gvFinish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the presenter's done list directly, which is the same list the done grid
                // was built from.
                AppraiseList appraiseList = getPresenter().getDoneList().get(position);
                AppraiseDetailAct.startWithDate(context, appraiseDate, appraiseList.getTrueName(),
                        appraiseList.getUserId(), appraiseList.getUserAccountType(), appraiseList.getStudentUserId(),
                        classCode, oldClassCode);
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With no network the refresh is ended at once and a toast is shown, and no request is
        // sent.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            showToast(CommonToast.ToastType.NETWORK, getString(R.string.network_not_connected));
            return;
        }
        // The date must be non-null here. That holds because the refresh listener is only set
        // after initView has seen a date.
        getPresenter().loadStudentListByType(appraiseDate.getUnix(), "2", classCode, oldClassCode,appraiseDate.getTitleType());
    }

    @OnClick({R.id.tv_invite})
    public void onClick(View view) {
        // Repeated fast taps are ignored before the dialog is shown.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_invite:
                showRemindDialog(true, null);
                break;
        }
    }

    /**
     * Empty views are only attached, never removed. Once a list has items the grid shows them, and
     * the empty view stays hidden.
     */
    private void updateEmptyViews() {
        if (getPresenter().getPendingList().size() == 0) {
            gvNoFinish.setEmptyView(tvNoFinishEmpty);
        }
        if (getPresenter().getDoneList().size() == 0) {
            gvFinish.setEmptyView(tvFinishEmpty);
        }
    }

    /**
     * A null argument reloads the date already held, so that date must have been set before.
     */
    public void reload(AppraiseDate appraiseDate) {
        if (!isAdded()) return;
        // A non-null date replaces the held one, and later refreshes use it too.
        if (appraiseDate != null) this.appraiseDate = appraiseDate;
        getPresenter().loadStudentListByType(this.appraiseDate.getUnix(), "2", classCode, oldClassCode,this.appraiseDate.getTitleType());
    }

    /**
     * When allStudents is true the item is ignored and every pending student is reminded. When it
     * is false, only the given item is reminded, and nothing happens if it is null.
     */
    private void showRemindDialog(final boolean allStudents, final AppraiseList appraiseList) {
        View headView = new DialogView(context).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = new DialogView(context).getContentView(getString(allStudents ? R.string.appraise_nofinish_allstudent_tip
                : R.string.appraise_nofinish_student_tip), false);
        View footerView = new DialogView(context).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                if (allStudents) {
                                    // Joins the pending user ids with "|" and puts no separator
                                    // after the last one, e.g. ids a, b, c become "a|b|c". Each
                                    // student's remind status is set to 0 locally before the
                                    // request is sent.
                                    StringBuilder builder = new StringBuilder();
                                    List<AppraiseList> pendingList = getPresenter().getPendingList();
                                    for (AppraiseList list : pendingList) {
                                        builder.append(list.getUserId());
                                        list.setRemindStatus(0);
                                        if (pendingList.indexOf(list) != pendingList.size() - 1) {
                                            builder.append("|");
                                        }
                                    }
                                    // The all-students request takes its school code from
                                    // AccountPreferences and its class codes from this fragment's arguments.
                                    getPresenter().remindParents(builder.toString(), AccountPreferences.getSchoolCode(context),
                                            classCode, oldClassCode);
                                } else {
                                    if (appraiseList != null) {
                                        // A single reminder uses the school code cached in
                                        // createPresenter. The local remind status is cleared so
                                        // the cell no longer offers a reminder.
                                        getPresenter().remindParents(appraiseList.getUserId(), schoolCode, classCode, oldClassCode);
                                        appraiseList.setRemindStatus(0);
                                    }
                                }
                                // Redraws the pending grid so the cleared remind statuses show.
                                refreshNoFinishAdapter();
                                break;
                        }
                    }
                })
                .show(getFragmentManager());
    }

}
