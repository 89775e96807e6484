/*
 * Lets the user search recipe items by keyword and pick one to hand back to the calling screen.
 * The calling screen passes in a RecipePreview whose list holds the items it already has. Typing a
 * non-empty keyword triggers a fresh search at once. Pull-to-refresh and load-more call the same
 * presenter search, and the presenter fills the list the adapter displays. Tapping a result either
 * warns that it is already in the caller's list, or marks it manual, returns it as the activity
 * result and closes.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.child.modules.recipe.presenter.RecipeSearchContract;
import com.elbevik.app.child.modules.recipe.presenter.RecipeSearchPresenter;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.recipe.model.RecipeInfo;
import com.elbevik.app.child.modules.recipe.model.RecipePreview;
import com.elbevik.app.child.modules.recipe.view.adapter.RecipeSearchAdapter;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RecipeSearchAct extends BaseAppMVPActivity<RecipeSearchPresenter> implements RecipeSearchContract.View, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private RecipeSearchAdapter adapter;
    private RecipePreview preview;

    private String keyword;
    private boolean searched;
    private List<RecipeInfo> recipes = new ArrayList<>();


    /**
     * Opens this screen for a result with request code 327, passing the preview under
     * "extra.data"; the chosen RecipeInfo comes back under the same key.
     */
    public static void start(Activity context, RecipePreview preview) {
        Intent intent = new Intent(context, RecipeSearchAct.class);
        intent.putExtra("extra.data", preview);
        context.startActivityForResult(intent, 327);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recipe_search;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When offline, the refresh spinner is stopped and an error page is shown whose retry
        // button re-triggers an automatic refresh rather than calling search directly.
        if (!DeviceUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
            return;
        }
        // Load-more passes false to the presenter's search while refresh passes true, with the
        // same current keyword.
        getPresenter().search(false, keyword);
    }

    @Override
    public void onDataLoadStart() {
        super.onDataLoadStart();
        // Marks load-more as having no more data each time a data load starts, after the base
        // class handling.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
            return;
        }
        // Same offline handling as load-more; a connected refresh asks the presenter for a search
        // with true and the current keyword.
        getPresenter().search(true, keyword);
    }

    @Override
    public void initViews() {
        super.initViews();
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Runs on every edit, so each keystroke with non-empty trimmed text starts a new
                // search with true.
                keyword = s.toString().trim();
                if (!StringUtil.isEmpty(keyword)) {
                    mRefreshLayout.setEnableRefresh(true);
                    mRefreshLayout.setEnableLoadMore(true);
                    // Clearing searched while typing keeps updateViewState from showing the empty
                    // page for live results; only an explicit keyboard search sets it.
                    searched = false;
                    // The adapter needs the keyword before rows rebind so it can highlight
                    // matches.
                    adapter.setKeyword(keyword);
                    getPresenter().search(true, keyword);
                } else {
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.setEnableLoadMore(false);
                    // With an empty keyword, refresh and load-more are disabled and the shown list
                    // is emptied instead of searching.
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                // Search is triggered by the keyboard's done or search action
                if (arg1 == EditorInfo.IME_ACTION_DONE || arg1 == EditorInfo.IME_ACTION_SEARCH) {
                    searched = true;
                    DeviceUtils.hideSoftInput(RecipeSearchAct.this, etSearch);
                    keyword = etSearch.getText().toString().trim();
                    adapter.setKeyword(keyword);
                    getPresenter().search(true, keyword);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);

        tvHeadTitle.setText(getString(R.string.recipe_search_title));

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Refresh and load-more stay disabled until a non-empty keyword is typed.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        initAdapter();

        DeviceUtils.showSoftInput(this, etSearch);

        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
    }

    @Override
    public RecipeSearchPresenter createPresenter() {
        // Reads the preview passed by start; its data list becomes recipes, the set of items the
        // caller already has that containsId checks against.
        preview = (RecipePreview) getIntent().getSerializableExtra("extra.data");
        if (preview == null) {
            showToast(CommonToast.ToastType.WARNING, getString(R.string.parameter_error));
            finish();
        }

        recipes = preview.getDataList();
        return new RecipeSearchPresenter(this, context);
    }

    @Override
    public void initAdapter() {
        if (null == adapter) {
            // The adapter is built on the presenter's search list, so the presenter fills the
            // displayed data and item clicks index into that same list.
            adapter = new RecipeSearchAdapter(context, getPresenter().getSearchList());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    RecipeInfo info = getPresenter().getSearchList().get(position);
                    // An item whose id is already among the caller's recipes is refused with a
                    // warning, so the caller never gets a duplicate back.
                    if (containsId(info.getId())) {
                        showToast(CommonToast.ToastType.WARNING, getString(R.string.recipe_nutrition_added));
                    } else {
                        // A newly picked item is flagged manual before being returned as the
                        // activity result.
                        info.setManual(true);

                        Intent intent = new Intent();
                        intent.putExtra("extra.data", info);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        updateViewState();
    }

    /**
     * Linear scan comparing ids with equals; each recipe in the list needs a non-null id, and an
     * empty list returns false.
     */
    private boolean containsId(String id) {
        for (RecipeInfo recipe : recipes) {
            if (recipe.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateViewState() {
        if (isFinishing()) {
            return;
        }
        // The empty page appears only when there are no rows and the last search came from the
        // keyboard action; otherwise the content is shown, even if it is empty.
        if (adapter.getItemCount() <= 0 && searched) {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.common_search_empty_message),null);
        } else {
            mProgressLayout.showContent();
        }
    }

    @Override
    public void finishRefreshing() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public boolean isPageFinishing() {
        return isFinishing();
    }

    @OnClick({R.id.ib_head_back, R.id.tv_cancel})
    public void onClick(View view) {
        // Taps arriving too quickly after a previous one are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ib_head_back || id == R.id.tv_cancel) {
            DeviceUtils.hideSoftInput(this, etSearch);
            finish();
        }
    }
}
