/*
 * Shows a teacher's appraisal screen with two grids: students not yet appraised, which can be
 * selected, and students already appraised, which open a detail screen. The presenter owns both
 * lists; this fragment reads them through getNoFinishList and getFinishList, flips selection and
 * mask flags on the items, then has the adapters redraw. Every load uses the fields buildPresenter
 * fills from the arguments, so createPresenter must already have run. Loads start from initViews,
 * pull-to-refresh and updateDate, and the presenter answers through resetState, onNoData,
 * showLoadFailed and finishRefresh. While any unfinished student is selected, the appraise button
 * is enabled and the finished grid is masked, which blocks opening details.
 */
package com.elbevik.app.child.modules.appraise.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.appraise.model.AppraiseDate;
import com.elbevik.app.child.modules.appraise.model.AppraiseList;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseContract2;
import com.elbevik.app.child.modules.appraise.presenter.AppraisePresenter;
import com.elbevik.app.child.modules.appraise.view.activity.AppraiseDetailAct;
import com.elbevik.app.child.modules.appraise.view.activity.AppraiseEditTeacherAct;
import com.elbevik.app.child.modules.appraise.view.adapter.AppraiseListAdapter2;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 类描述：教师身份列表fragment
 **/

public class AppraiseTeacherFragment extends MvpFragment<AppraisePresenter> implements AppraiseContract2.AppraiseView, OnRefreshListener {

    /**
     * Bundle keys written by newInstance and read back by buildPresenter.
     */
    private final static String DATE_KEY = "selectAppraiseDate";
    private final static String CLASS_CODE_KEY = "classCode";
    private final static String OLD_CLASS_CODE_KEY = "oldClassCode";
    private AppraiseListAdapter2 noFinishAdapter;
    private AppraiseListAdapter2 finishAdapter;
    private AppraiseDate appraiseDate;
    /**
     * Number of unfinished items currently selected; compared with the list size to switch the
     * select-all label.
     */
    private int selectedCount = 0;
    /**
     * Rebuilt on every appraise click as selected user ids, each followed by a pipe.
     */
    private StringBuilder selectedIds;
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

    private String oldClassCode;
    private String classCode;

    @Override
    public AppraisePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Use this factory: buildPresenter calls getArguments() without a null check, so a fragment
     * made any other way fails there.
     */
    public static Fragment newInstance(AppraiseDate date, String classCode, String oldClassCode) {
        AppraiseTeacherFragment fragment = new AppraiseTeacherFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATE_KEY, date);
        args.putString(CLASS_CODE_KEY, classCode);
        args.putString(OLD_CLASS_CODE_KEY, oldClassCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_appraise_list;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        tvNoFinsih.setFocusable(true);
        tvNoFinsih.setFocusableInTouchMode(true);

        // Teacher mode hides the invite button and shows the appraise button.
        tvInvite.setVisibility(View.GONE);
        tvAppraise.setVisibility(View.VISIBLE);

        // The adapters keep the list objects returned by the presenter at creation, so later
        // updates only call notifyDataSetChanged.
        updateNoFinishList();
        updateFinishList();

        getPresenter().loadAppraiseList(appraiseDate.getUnix(), "1", classCode, oldClassCode, appraiseDate.getTitleType());
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; each load fetches both lists in full.
        mRefreshLayout.setEnableLoadMore(false);
        gvNoFinish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<AppraiseList> dataList = getPresenter().getNoFinishList();

                // A click toggles selection; the count is then adjusted and floored at zero.
                dataList.get(position).setSelect(!dataList.get(position).isSelect());
                updateNoFinishList();

                if (dataList.get(position).isSelect()) {
                    selectedCount = selectedCount + 1;
                } else {
                    selectedCount = selectedCount > 0 ? selectedCount - 1 : 0;
                }

                // Example: with 3 unfinished students, selecting the third makes the count 3,
                // equal to the size, so the label offers to cancel select-all.
                tvSelectAll.setText(selectedCount == getPresenter().getNoFinishList().size() ?
                        getString(R.string.appraise_cancel_choose_all) : getString(R.string.appraise_choose_all));

                // The loop stops at the first selected item and enables the button and mask; if
                // none is selected, every pass applies the disabled state, so that state is what
                // remains.
                for (AppraiseList appraiseList : dataList) {
                    if (appraiseList.isSelect()) {
                        tvAppraise.setClickable(true);
                        tvAppraise.setText(getString(R.string.appraise_start_appraise));
                        tvAppraise.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_color_ffa200));
                        setMaskVisible(true);
                        break;
                    } else {
                        tvAppraise.setClickable(false);
                        tvAppraise.setText(getString(R.string.appraise_choose_student_appraise));
                        tvSelectAll.setText(getString(R.string.appraise_choose_all));
                        tvAppraise.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_color_e0e0e0));
                        setMaskVisible(false);
                    }
                }
            }
        });
        gvFinish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Masked finished items are refused while an unfinished selection is active.
                if (((AppraiseList) getPresenter().getFinishList().get(position)).isShowMask()) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.appraise_finish_first));
                    return;
                }

                final AppraiseList appraiseList = (AppraiseList) getPresenter().getFinishList().get(position);
                AppraiseDetailAct.startWithDate(mContext, appraiseDate, appraiseList.getTrueName(),
                        appraiseList.getUserId(), appraiseList.getUserAccountType(), appraiseList.getStudentUserId(),
                        classCode, oldClassCode);
            }
        });
    }

    @OnClick({R.id.tv_select_all, R.id.tv_appraise})
    public void onClick(View v) {
        // Repeated taps within the short interval that ClickUtil.isFastClick checks are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_select_all:
                // The action is chosen by the current label text; a label matching neither string
                // changes nothing but still triggers a redraw.
                String txtValue = tvSelectAll.getText().toString();

                if (txtValue.equals(getString(R.string.appraise_choose_all))) {
                    selectedCount = getPresenter().getNoFinishList().size();
                    for (AppraiseList appraiseList : getPresenter().getNoFinishList()) {
                        appraiseList.setSelect(true);
                    }
                    tvSelectAll.setText(getString(R.string.appraise_cancel_choose_all));
                    tvAppraise.setClickable(true);
                    tvAppraise.setText(getString(R.string.appraise_start_appraise));
                    tvAppraise.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_color_ffa200));
                    setMaskVisible(true);
                } else if (txtValue.equals(getString(R.string.appraise_cancel_choose_all))) {
                    selectedCount = 0;
                    for (AppraiseList appraiseList : getPresenter().getNoFinishList()) {
                        appraiseList.setSelect(false);
                    }
                    tvSelectAll.setText(getString(R.string.appraise_choose_all));
                    tvAppraise.setClickable(false);
                    tvAppraise.setText(getString(R.string.appraise_choose_student_appraise));
                    tvAppraise.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_color_e0e0e0));
                    setMaskVisible(false);
                }
                updateNoFinishList();
                break;
            case R.id.tv_appraise:
                // The button is treated as disabled when its text still holds the prompt to choose
                // students.
                if (tvAppraise.getText().toString().contains(getString(R.string.appraise_choose_student_appraise))) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.appraise_select_correct_student_appraise));
                    return;
                }

                String gradeCode = "";
                // The grade code comes from the last selected item, so one grade is assumed for
                // the whole selection.
                selectedIds = new StringBuilder();
                for (AppraiseList appraiseList : getPresenter().getNoFinishList()) {
                    if (appraiseList.isSelect()) {
                        selectedIds.append(appraiseList.getUserId()).append("|");
                        gradeCode = appraiseList.getGradeCodeGBK();
                    }
                }

                // The trailing pipe is cut off, e.g. "12|34|" becomes "12|34"; with nothing
                // selected no screen opens.
                if (!StringUtil.isEmpty(selectedIds.toString())) {
                    AppraiseEditTeacherAct.start(
                            mActivity,
                            appraiseDate,
                            classCode, oldClassCode, selectedIds.toString().substring(0, selectedIds.toString().lastIndexOf("|")),
                            gradeCode, null, null, ""
                    );
                }
                break;
        }
    }

    public AppraisePresenter buildPresenter() {
        // Fills the fields the load calls depend on before the presenter exists.
        classCode = getArguments().getString(CLASS_CODE_KEY);
        oldClassCode = getArguments().getString(OLD_CLASS_CODE_KEY);
        appraiseDate = (AppraiseDate) getArguments().getSerializable(DATE_KEY);
        return new AppraisePresenter(this, mContext);
    }

    @Override
    public boolean isActive() {
        // The presenter can check this before touching views of a detached fragment.
        return isAdded();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onNoData() {
        // Views may already be gone when the callback arrives after detachment.
        if (!isAdded()) {
            return;
        }

        checkEmptyViews();
        // With no data there is nothing to select or appraise.
        tvAppraise.setVisibility(View.GONE);
        tvSelectAll.setVisibility(View.GONE);
    }

    @Override
    public void showLoadFailed(String errMsg) {
        AppUtil.onRefreshComplete(mRefreshLayout);
        // An AdapterView shows its empty view while its adapter has no items.
        gvNoFinish.setEmptyView(tvNoFinishEmpty);
        gvFinish.setEmptyView(tvFinishEmpty);
        tvAppraise.setVisibility(View.GONE);
    }

    /**
     * Creates the adapter once; later calls only redraw the same list object.
     */
    private void updateNoFinishList() {
        if (noFinishAdapter == null) {
            noFinishAdapter = new AppraiseListAdapter2(mContext, getPresenter().getNoFinishList(), true);
            gvNoFinish.setAdapter(noFinishAdapter);
        } else {
            noFinishAdapter.notifyDataSetChanged();
        }
    }

    private void updateFinishList() {
        if (finishAdapter == null) {
            finishAdapter = new AppraiseListAdapter2(mContext, getPresenter().getFinishList(), false);
            gvFinish.setAdapter(finishAdapter);
        } else {
            finishAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void resetState() {
        // Called after a load; it always returns the appraise button to its disabled prompt state.
        checkEmptyViews();

        updateFinishList();
        updateNoFinishList();
        tvAppraise.setVisibility(View.VISIBLE);
        tvAppraise.setClickable(false);
        tvAppraise.setText(getString(R.string.appraise_choose_student_appraise));
        tvAppraise.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_color_e0e0e0));
        // Select-all is hidden when there are no unfinished students.
        tvSelectAll.setVisibility(noFinishAdapter.getCount() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline the spinner is stopped and no request is sent.
        if (!DeviceUtils.isNetworkAvailable(mContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            showToast(CommonToast.ToastType.NETWORK, getString(R.string.network_not_connected));
            return;
        }

        getPresenter().loadAppraiseList(appraiseDate.getUnix(), "1", classCode, oldClassCode, appraiseDate.getTitleType());
    }

    /**
     * Sets the mask flag on every finished item, which the finished grid's click handler checks.
     */
    private void setMaskVisible(boolean isVisible) {
        for (AppraiseList appraiseList :
                getPresenter().getFinishList()) {
            appraiseList.setShowMask(isVisible);
        }

        updateFinishList();
    }

    public void updateDate(AppraiseDate date) {
        if (!isAdded()) {
            return;
        }

        // A null date keeps the previous one; the controls are reset before reloading.
        if (date != null) {
            appraiseDate = date;
        }

        tvSelectAll.setText(getString(R.string.appraise_choose_all));
        tvAppraise.setClickable(false);
        tvAppraise.setText(getString(R.string.appraise_choose_student_appraise));
        tvAppraise.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_color_e0e0e0));

        getPresenter().loadAppraiseList(appraiseDate.getUnix(), "1", classCode, oldClassCode, appraiseDate.getTitleType());
    }

    private void checkEmptyViews() {
        // The empty views are set only when a list is empty, and nothing here removes them once
        // set.
        if (getPresenter().getNoFinishList().size() == 0) {
            gvNoFinish.setEmptyView(tvNoFinishEmpty);
        }

        if (getPresenter().getFinishList().size() == 0) {
            gvFinish.setEmptyView(tvFinishEmpty);
        }
    }
}
