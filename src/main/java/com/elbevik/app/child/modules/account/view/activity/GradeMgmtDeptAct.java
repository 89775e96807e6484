/*
 * Screen listing a school's departments for the stored account, with a header row that opens a
 * second copy of this screen for internal contacts. A refresh chooses what to load from
 * reqListType: type 0 makes a single ranged request (stage 2), while any other type loads the
 * plain list (stage 1) and, once showDepartments runs for that stage, follows up with a ranged
 * refresh (stage 3). loadStage and hasRefreshed are shared by onRefresh, loadDepartments and
 * showDepartments and carry that sequence. The adapter wraps the presenter's department list and
 * is built once; later results only notify it, and tapping a department opens GradeMgmtEmpAct.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.account.contract.DepartmentContract;
import com.elbevik.app.child.modules.account.contract.DepartmentPresenter;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.child.modules.account.view.adapter.GradeDeptAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.base.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class GradeMgmtDeptAct extends BaseAppMVPActivity implements DepartmentContract.DepartmentView, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private GradeDeptAdapter deptAdapter;

    private Account account;
    private TextView gradeNameView;
    private ImageView gradeIconView;
    private LinearLayout internalContactLayout;
    private String title;
    /**
     * Read from the start intent with default 0; 0 shows the internal contacts header and uses the
     * ranged load, any other value hides it and uses the plain list.
     */
    private int reqListType;
    /**
     * Selects the presenter request in loadDepartments: 1 plain list, 2 ranged load, 3 ranged
     * refresh; any other value loads nothing.
     */
    private int loadStage = 1;
    /**
     * True for the request started by a refresh; reset to false before the stage 3 follow-up.
     */
    private boolean hasRefreshed = false;

    @Override
    public MvpContract.Presenter createPresenter() {
        return createGradeDeptPresenter();
    }

    /**
     * title may be null or empty, in which case the default class management title is shown.
     */
    public static void start(Activity activity, String title, int reqListType) {
        Intent intent = new Intent(activity, GradeMgmtDeptAct.class);
        intent.putExtra("title", title);
        intent.putExtra("reqListType", reqListType);
        activity.startActivity(intent);
    }

    /**
     * Also reads the account and both intent extras here, so they are ready before initData, which
     * depends on title and reqListType.
     */
    public DepartmentPresenter createGradeDeptPresenter() {
        account = AccountPreferences.loadAccount(mContext);
        title = getIntent().getStringExtra("title");
        reqListType = getIntent().getIntExtra("reqListType", 0);
        return new DepartmentPresenter(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (!StringUtil.isEmpty(title)) {
            headTitle.setText(title);
        } else {
            headTitle.setText(getString(R.string.grademgmt_class_manage));
        }

        // The adapter and header must exist before the first refresh, because onRefresh uses
        // internalContactLayout and deptAdapter.
        initAdapter();
        mRefreshLayout.setEnableLoadMore(false);
        // The retry button on the no-network view makes this same call to start loading again.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_grade_mgmt_dept;
    }

    /**
     * Each stage sends different account fields: stage 2 sends the user id, stage 3 the mail
     * number, stage 1 neither.
     */
    private void loadDepartments() {
        if (loadStage == 1) {
            ((DepartmentPresenter) getPresenter()).loadDepartments(loadStage, hasRefreshed, account.getSchoolCode(),
                    account.getSchoolType(), account.getUserAccountType(),
                    account.getFamilyStudentUserId());
        } else if (loadStage == 2) {
            ((DepartmentPresenter) getPresenter())
                    .loadDepartmentsWithRange(loadStage, hasRefreshed, account.getUserId(),
                            account.getSchoolCode(), account.getUserType(),
                            account.getSchoolType(), account.getUserAccountType()
                            , account.getFamilyStudentUserId());
        } else if (loadStage == 3) {
            ((DepartmentPresenter) getPresenter())
                    .refreshDepartmentsWithRange(loadStage, hasRefreshed,
                            account.getMailNum(), account.getSchoolCode(), account.getUserType(),
                            account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId());
        }
    }


    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // With no network the refresh indicator is stopped and an error view with a retry button
        // replaces the list; loadStage and hasRefreshed stay unchanged.
        if (DeviceUtils.isNetworkConnected(mContext)) {
            hasRefreshed = true;
            if (reqListType == 0) {
                internalContactLayout.setVisibility(View.VISIBLE);
                loadStage = 2;
                loadDepartments();
            } else {
                internalContactLayout.setVisibility(View.GONE);
                // Replaces the HeaderAndFooterRecyclerViewAdapter wrapper from initAdapter with
                // the bare department adapter on every refresh of this type.
                recyclerView.setAdapter(deptAdapter);
                loadStage = 1;
                loadDepartments();
            }
        } else {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        }
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    @Override
    public void onDepartmentsLoaded() {
        // View fields are nulled on unbind, so a callback arriving after the screen is torn down
        // skips this.
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void showDepartments() {
        mProgressLayout.showContent();
        initAdapter();
        // Chains a stage 1 result into a stage 3 request; stage 2 and stage 3 results stop here.
        // Trace for reqListType 1: the refresh sets stage 1, its result sets stage 3 and reloads,
        // and that second result ends the chain.
        if (loadStage == 1) {
            hasRefreshed = false;
            loadStage = 3;
            loadDepartments();
        }
    }

    private void initAdapter() {
        if (deptAdapter == null) {
            // The adapter holds the presenter's list instance; later results reach the screen only
            // through notifyDataSetChanged, so the presenter must update that same list.
            deptAdapter = new GradeDeptAdapter(mContext, ((DepartmentPresenter) getPresenter()).getDepartments());
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(deptAdapter));
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            // The header is added once, together with the wrapper adapter.
            initHeader();

            deptAdapter.setListener(new GradeDeptAdapter.GradeDeptClickListener() {
                @Override
                public void onDeptClick(View view, Department object) {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    GradeMgmtEmpAct.start(GradeMgmtDeptAct.this, object.getContactType(),
                            object.getCode(), object.getName());
                }
            });

        } else {
            deptAdapter.notifyDataSetChanged();
        }
    }

    private void initHeader() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.act_grade_mgmt_dept_header,
                recyclerView, false);
        internalContactLayout = (LinearLayout) headerView
                .findViewById(R.id.layout_internal_contact);
        gradeNameView = (TextView) headerView.findViewById(R.id.tv_grade_name);
        gradeIconView = (ImageView) headerView.findViewById(R.id.icon_grade_bj);
        gradeNameView.setText(getString(R.string.grademgmt_inner_contacts));
        gradeIconView.setImageResource(R.mipmap.icon_menu1);
        // The internal contacts row shows only for reqListType 0; tapping it opens this screen
        // again with type 1 and the row's text as title, so the new screen hides the row.
        internalContactLayout.setVisibility(reqListType == 0 ? View.VISIBLE : View.GONE);
        internalContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                GradeMgmtDeptAct.start(GradeMgmtDeptAct.this,
                        gradeNameView.getText().toString().trim(), 1);
            }
        });
        RecyclerViewUtils.setHeaderView(recyclerView, headerView);
    }

}
