/*
 * Shows a parent's appraisal list with pull-to-refresh and opens an edit or a detail screen for
 * the tapped entry. initView() reads the class codes and starts a refresh, and onRefresh() checks
 * the network before asking the presenter to load. The presenter's callbacks then drive the views:
 * onRequestStart shows full-screen progress for an empty list, showLoading ends the refresh
 * animation, and hideLoading builds or refreshes the adapter over the presenter's lists. A
 * RESULT_OK return under request code 273 reloads the list.
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseParentsPresenter;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseRemindContract;
import com.elbevik.app.child.modules.appraise.view.adapter.AppraiseParentsAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

public class AppraiseParentsAct extends BaseAppMVPActivity<AppraiseParentsPresenter> implements
        AppraiseRemindContract.AppraiseRemindView, OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private AppraiseParentsAdapter adapter;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Extra keys used by start() and read back in initView().
     */
    private static final String EXTRA_CLASS_CODE = "extra.classCode";
    private static final String EXTRA_OLD_CLASS_CODE = "extra.old.classCode";
    private String classCode, oldClassCode;

    public static void start(Context context, String classCode, String oldClassCode) {
        Intent intent = new Intent(context, AppraiseParentsAct.class);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        intent.putExtra(EXTRA_OLD_CLASS_CODE, oldClassCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        oldClassCode = getIntent().getStringExtra(EXTRA_OLD_CLASS_CODE);
        tvHeadTitle.setText(getString(R.string.appraise_family));

        // Set before the auto refresh below so that a refresh it starts reaches onRefresh();
        // load-more stays off, so the list only reloads as a whole.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @OnClick(R.id.ib_head_back)
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return under request code 273 reloads the list, and any other result
        // leaves it as is.
        if (resultCode == RESULT_OK && requestCode == 273) {
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public AppraiseParentsPresenter createPresenter() {
        return new AppraiseParentsPresenter(this, mContext);
    }

    @Override
    public void showLoading() {
        // Here showLoading only ends the refresh animation, while hideLoading() fills the list.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void hideLoading() {
        if (adapter == null) {
            // The adapter reads the presenter's data and status lists directly, so later loads
            // only need to notify it.
            adapter = new AppraiseParentsAdapter(this, getPresenter().getDataList(), getPresenter().getStatusList());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter.setOnAppraiseSelectListener(new AppraiseParentsAdapter.OnAppraiseSelectListener() {
                @Override
                public void onSelected(HashMap<String, String> statusMap) {
                    String dateTime = statusMap.get("dateTime");
                    String status = statusMap.get("status");
                    String month = statusMap.get("month");
                    String type = statusMap.get("type");
                    String gradeCodeGBK = statusMap.get("gradeCodeGBK");
                    // A missing or empty titleType gives page type 0; otherwise the string is
                    // parsed.
                    int pageType = TextUtils.isEmpty(statusMap.get("titleType")) ? 0 : StringUtil.toInt(statusMap.get("titleType"));
                    // Status "-1" entries do not open. "0" opens the edit screen for the current
                    // user, and any other status opens the detail screen.
                    if (status.equals("-1")) {
                        return;
                    }
                    if (status.equals("0")) {
                        // dateTime is turned into milliseconds, divided by 1000 and passed as a
                        // string, along with the current user's code from AccountPreferences.
                        AppraiseEditStudentAct.start(AppraiseParentsAct.this, "AppraiseParentsAct", DateUtil.toMillis(dateTime) / 1000 + "", classCode, oldClassCode, AccountPreferences.getUserCode(mContext), month, gradeCodeGBK, null, null, pageType);
                    } else {
                        AppraiseDetailAct.start(AppraiseParentsAct.this, DateUtil.toMillis(dateTime) / 1000 + "", AccountPreferences.getSchoolCode(mContext), AccountPreferences.getUserCode(mContext), AccountPreferences.getUserType(mContext) + "", AccountPreferences.getTrueName(mContext), classCode, oldClassCode, pageType);
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        // Runs after every load to switch between the content and empty states.
        showRemindDone();
    }

    @Override
    public void onRequestStart(int requestCode) {
        // Full-screen progress only shows when nothing is listed yet, so reloads over an existing
        // list rely on the refresh header.
        if (requestCode == 41 && (adapter == null || adapter.getItemCount() <= 0)) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void onRequestError(int requestCode) {
        // Only the load request (41) is handled, and it ends the refresh animation but leaves the
        // current content or empty state shown.
        if (requestCode == 41) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void showRemindDone() {
        // Needs the adapter, which hideLoading() creates before calling this.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // When offline, the refresh ends and an error view appears, and its retry button starts a
        // new auto refresh on the same layout.
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshlayout);
                }
            });
            return;
        }

        // Both class codes go to the presenter, whose callbacks above update the views.
        getPresenter().loadData(classCode, oldClassCode);
    }
}
