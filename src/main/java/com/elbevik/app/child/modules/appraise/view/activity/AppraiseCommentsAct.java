/*
 * Shows a pull-to-refresh, pageable list of comments from which the user picks one to hand back to
 * the calling screen. initViews builds the list adapter through stopRefresh before any data
 * arrives, then asks the presenter for the grade types used by the filter. Pull-to-refresh and
 * load-more both call loadCommentList with the current category: true for a refresh and false for
 * the next page. Choosing a filter type stores its category and reruns a refresh. Tapping a
 * comment sets RESULT_OK with the comment under resultCommentKey and finishes.
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.popup.dialog.AppraiseTypeFilterDialog;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.appraise.model.AppraiseComment;
import com.elbevik.app.child.modules.appraise.model.AppraiseType;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseCommentPresenterImpl;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseContract;
import com.elbevik.app.child.modules.appraise.view.adapter.AppraiseCommentAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * -----------评语库-------------
 *
 */
public class AppraiseCommentsAct extends BaseAppMVPActivity<AppraiseCommentPresenterImpl> implements
        AppraiseContract.AppraiseCommentView, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private AppraiseCommentAdapter adapter;
    /**
     * Category sent with every list request. It stays -1 until the filter dialog reports a
     * selection, and showFilterDialog marks only the type whose category equals it.
     */
    private int selectedCategory = -1;
    /**
     * Extra key under which the picked AppraiseComment is returned to the activity that called
     * start.
     */
    public static final String resultCommentKey = "result_appraise_comment";

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    public AppraiseCommentPresenterImpl createPresenter() {
        return newPresenter();
    }

    /**
     * Uses startActivityForResult, so the caller receives the chosen comment in onActivityResult
     * under requestCode.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, AppraiseCommentsAct.class);
        context.startActivityForResult(intent, requestCode);
    }

    public AppraiseCommentPresenterImpl newPresenter() {
        return new AppraiseCommentPresenterImpl(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        headTitle.setText(getString(R.string.appraise_select_comments));
        headRight.setText(getString(R.string.appraise_screen));
        headRight.setVisibility(View.VISIBLE);
        mRefreshLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Runs before the first load so the adapter and layout manager exist; showLoading and
        // updateEmptyState read the adapter without a null check.
        stopRefresh();
        getPresenter().loadGradeList();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Drops rapid repeat taps; the binding's DebouncingOnClickListener also filters clicks
        // before they reach here.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                showFilterDialog();
                break;
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // When offline, ends the refresh animation and shows an error view whose retry button
        // calls AppUtil.autoRefreshUI on the same layout.
        if (!DeviceUtils.isNetworkAvailable(mContext)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshlayout);
                        }
                    });
            return;
        }
        // The view binding's unbind sets mRefreshLayout to null; no request is made after that.
        if (mRefreshLayout == null) {
            return;
        }
        // true asks for a fresh first page for the current filter category.
        getPresenter().loadCommentList(selectedCategory, true);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshlayout) {
        if (!DeviceUtils.isNetworkAvailable(mContext)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshlayout);
                        }
                    });
            return;
        }
        if (mRefreshLayout == null) {
            return;
        }
        // false asks for the next page of the same category.
        getPresenter().loadCommentList(selectedCategory, false);
    }

    @Override
    public void stopLoadMore() {
        // Only ends the refresh or load animation; list content is redrawn in stopRefresh.
        if (mRefreshLayout != null)
            AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    public void showLoading() {
        // Shows the full-screen loading view only when the list is empty, so a reload over
        // existing rows keeps them visible.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void stopRefresh() {
        // The first call builds the list with a divider, a vertical layout manager and an adapter
        // over the presenter's comment list. Later calls only call notifyDataSetChanged and do not
        // pass a new list.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
            SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(mContext);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new AppraiseCommentAdapter(this, getPresenter().getComments());

            adapter.setOnCommentClickListener(new AppraiseCommentAdapter.OnCommentClickListener() {
                @Override
                public void onCommentClick(AppraiseComment bean) {
                    Intent intent = new Intent();
                    intent.putExtra(resultCommentKey, bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Runs on both paths, so each finished load switches between the content and the empty
        // placeholder.
        updateEmptyState();

    }

    public void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    public void showFilterDialog() {
        // There is nothing to filter until loadGradeList has filled the grade types.
        if (getPresenter().getGradeTypes().size() <= 0) {
            return;
        }
        for (AppraiseType type : getPresenter().getGradeTypes()) {
            // Marks only the type that matches the current category, so the dialog opens on the
            // previous choice. While the category is -1, no type is marked unless one uses that
            // category.
            try {
                type.setSeleceted(type.getCategory() == selectedCategory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppraiseTypeFilterDialog dialogFragment = AppraiseTypeFilterDialog.newInstance(getPresenter()
                .getGradeTypes());
        dialogFragment.setOnItemClickListener(new AppraiseTypeFilterDialog.OnItemClickListener() {
            @Override
            public void onSelect(AppraiseType model) {
                selectedCategory = model.getCategory();
                // Goes through onRefresh so the network check and error view also apply to filter
                // changes.
                onRefresh(mRefreshLayout);
            }
        });
        dialogFragment.show(getSupportFragmentManager());
    }
}
