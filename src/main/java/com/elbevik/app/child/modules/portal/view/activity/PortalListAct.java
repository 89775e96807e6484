/*
 * Shows a paged list of one portal module's posts, with pull-to-refresh and load-more, and lets
 * non-parent clients open a publish screen. newPresenter builds the presenter from the user code
 * and the launching Intent's "DataId", and also stores moduleType; initViews reads both moduleType
 * and getPresenter(), so newPresenter must run before initViews. The presenter owns the data list
 * that the adapter shows. The activity forwards refresh and load-more gestures to it and reacts to
 * its callbacks stopRefresh, notifyDataChanged, showNoMoreData and updateEmptyView. A successful
 * return from the publish screen triggers reloadData.
 */
package com.elbevik.app.child.modules.portal.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.widget.EmptyLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.portal.model.PortalInform;
import com.elbevik.app.child.modules.portal.presenter.PortalListContract;
import com.elbevik.app.child.modules.portal.presenter.PortalListPresenter;
import com.elbevik.app.child.modules.portal.view.adapter.PortalListAdapter;

/**
 * 校园门户内容列表
 */
public class PortalListAct extends BaseAppMVPActivity<PortalListPresenter> implements OnRefreshListener, OnLoadMoreListener, PortalListContract.View2 {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_head)
    View layoutHead;

    @BindView(R.id.swipe_target)
    RecyclerView lvData;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Created in initViews and used by bindListeners, notifyDataChanged and updateEmptyView, so
     * all of those rely on initViews having run first.
     */
    private PortalListAdapter adapter;
    /**
     * Filled in newPresenter from the account cache and the Intent extras; an absent extra leaves
     * the field null.
     */
    private String userId, dataId, moduleType;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pull_refreshistview;
    }

    @Override
    public PortalListPresenter newPresenter() {
        // These fields are set here rather than in initViews because the presenter constructor
        // needs userId and dataId.
        userId = AccountPreferences.getUserCode(context);
        dataId = getIntent().getStringExtra("DataId");
        moduleType = getIntent().getStringExtra("ModuleType");
        return new PortalListPresenter(this, context, userId, dataId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        headRight.setText(getString(R.string.common_btn_text_publish));
        headRight.setVisibility(View.VISIBLE);
        headTitle.setText(getIntent().getStringExtra("ModuleName"));

        lvData.setLayoutManager(new LinearLayoutManager(context));
        lvData.addItemDecoration(new SimpleDividerItemDecoration(context));
        // The adapter is given the presenter's own list, so rows change only after the presenter
        // edits that list and calls notifyDataChanged.
        adapter = new PortalListAdapter(this, getPresenter().getDataList(), moduleType);
        lvData.setAdapter(adapter);

        adapter.setModuleType(moduleType);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // This check runs after the button was made visible above, so it decides the final state:
        // parent clients never see the publish button.
        if (AppSpUtil.isAppClientParent(context)) {
            headRight.setVisibility(View.GONE);
        } else {
            headRight.setVisibility(View.VISIBLE);
        }

        // The refresh and load-more listeners are registered above this call, so the first load
        // started here can reach onRefresh and then refreshData.
        ViewUtils.startRefresh(swipeToLoadLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click guard keeps a double tap from stacking two publish screens.
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(PortalListAct.this, PortalPublishAct.class);
                    intent.putExtra("ModuleType", getIntent().getStringExtra("ModuleType"));
                    intent.putExtra("ModuleName", getIntent().getStringExtra("ModuleName"));
                    intent.putExtra("DataId", getIntent().getStringExtra("DataId"));
                    // Request code 35 is matched in onActivityResult to reload after a successful
                    // publish.
                    startActivityForResult(intent, 35);
                }
            }
        });

        adapter.setOnItemClickListener(new PortalListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same presenter list the adapter draws from, so the row
                // and the item agree.
                PortalInform item = (PortalInform) getPresenter().getDataList().get(position);
                Intent intent = new Intent(PortalListAct.this, PortalDetailAct.class);
                // Type 2 marks a detail opened from a list row; PortalMainAct sends 1 for
                // single-page modules.
                intent.putExtra("type", 2);
                intent.putExtra("title", item.getTitle());
                // TrueName is sent only when an author exists, so the detail screen sees a missing
                // extra rather than null.
                if (item.getAuthor() != null) {
                    intent.putExtra("TrueName", item.getAuthor());
                }
                intent.putExtra("id", item.getId());
                intent.putExtra("CreateDateString", item.getListDateStr());
                intent.putExtra("Content", item.getContent());
                startActivity(intent);
            }
        });

        lvData.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滑到底部且停止滚动时自动加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // canScrollVertically(…, 1) returning false means nothing is left below.
                    // Setting the loading-more state here puts the layout into the same state that
                    // a pull-up gesture reaches.
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 35 is handled. A cancelled publish, or any other request, leaves the list as
        // it is.
        switch (requestCode) {
            case 35:
                if (resultCode == RESULT_OK) {
                    getPresenter().reloadData();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void stopRefresh() {
        // Called by the presenter when a refresh or load-more request ends, so that the indicator
        // stops in both cases.
        ViewUtils.stopLoading(swipeToLoadLayout);
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh() {
        getPresenter().refreshData();
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadMoreData();
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        // Besides the base handling, this shows a toast telling the user that no more pages exist.
        showToast(R.mipmap.bg_prompt_tip,
                getString(R.string.load_data_no_more));
    }

    @Override
    public void updateEmptyView() {
        // The count is read after the latest notify. For example, an empty result after refresh
        // gives 0, which shows the no-message placeholder, while one or more rows hide it.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(
                    R.string.empty_no_message, R.mipmap.img_empty);
        }
    }
}
