/*
 * Lists news items in a RecyclerView with pull-to-refresh and load-more, and opens NewsDetailAct
 * for a tapped row. The ActivitiesPresenter is given the same newsList the ActivitiesAdapter
 * shows, so the presenter fills the list and the View callbacks only redraw it or switch the empty
 * state. The tapped row's index is kept in selectedPosition so that onActivityResult can replace
 * that row with a returned item, or remove it when result code 36 comes back. The publish button
 * is hidden for the parent client.
 */
package com.elbevik.app.child.modules.news.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.widget.EmptyLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.news.model.Activitis;
import com.elbevik.app.child.modules.news.presenter.ActivitiesPresenter;
import com.elbevik.app.child.modules.news.presenter.NewsActivityContract;
import com.elbevik.app.child.modules.news.view.adapter.ActivitiesAdapter;
import com.elbevik.app.child.modules.news.view.adapter.ActivitiesBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsHomeAct extends BaseAppMVPActivity implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener, NewsActivityContract.View2 {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_head)
    View layoutHead;

    /**
     * This list is shared with both the adapter and the presenter.
     */
    private List<Activitis> newsList = new ArrayList<>();
    private ActivitiesAdapter newsAdapter;

    private String schoolId;
    private String userId;
    /**
     * Set on each row tap and read in onActivityResult, so it always refers to the last row
     * opened.
     */
    private int selectedPosition;

    /**
     * Matches the request code that NewsDetailAct.start passes to startActivityForResult.
     */
    public static final int REQUEST_DETAIL = 1;

    @Override
    public BaseContract.Presenter getPresenter() {
        return createPresenter();
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, NewsHomeAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pull_refreshistview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        //头部视图的构建
        headTitle.setText(getString(R.string.news_news));
        headRight.setText(getString(R.string.common_btn_text_publish));
        headRight.setVisibility(View.VISIBLE);

        // This overrides the VISIBLE set just above: the parent client never sees the publish
        // button.
        if(AppSpUtil.isAppClientParent(mContext)){
            headRight.setVisibility(View.GONE);
        }else{
            headRight.setVisibility(View.VISIBLE);
        }

        newsAdapter = new ActivitiesAdapter(this, newsList);
        recyclerView.setAdapter(newsAdapter);
        //分割线
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mContext));
        // The refresh listeners are registered before autoRefresh, so the first load is started
        // through this activity's callbacks.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //刷新监听
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        //打开刷新
        ViewUtils.autoRefresh(swipeToLoadLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    NewsPublishAct.startActivity(NewsHomeAct.this);
                }
            }
        });

        newsAdapter.setOnItemClickListener(new ActivitiesBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Activitis item, int position) {
                Activitis journalism;
                // Taps are ignored while the list is empty; otherwise the index is saved before
                // NewsDetailAct is opened.
                if (newsList.size() != 0) {
                    selectedPosition = position;
                    journalism = newsList.get(position);
                    NewsDetailAct.start(NewsHomeAct.this, journalism);
                }
            }
        });
    }

    public ActivitiesPresenter createPresenter() {
        this.schoolId = AccountPreferences.getSchoolCode(mContext);
        this.userId = AccountPreferences.getUserCode(mContext);
        // The class code is fixed to "0" for this list rather than read from AccountPreferences.
        String classId = "0";
        return new ActivitiesPresenter(this, this.mContext, this.schoolId, this.userId, classId, newsList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //删除 获 更新 ，目前都涉及普通的局部刷新
        switch (requestCode) {
            case REQUEST_DETAIL:
                // A returned item replaces the row at selectedPosition; with result code 36 that
                // row is removed instead, and in both cases the whole adapter is notified.
                if (resultCode == RESULT_OK && data != null) {
                    Activitis newsItem = (Activitis) data.getSerializableExtra("journalism");
                    //更新实体数据源直接刷新
                    newsList.set(selectedPosition, newsItem);
                    newsAdapter.notifyDataSetChanged();
                } else if (resultCode == 36) {
                    //已删除
                    newsList.remove(selectedPosition);
                    newsAdapter.notifyDataSetChanged();
                }
                break;
            // A successful return under request code 35 reloads the list with the same flag that
            // onRefresh() uses.
            case 35:
                //发布返回
                if (resultCode == RESULT_OK) {
                    ((ActivitiesPresenter) super.getPresenter()).loadList(true);
                }
                break;
        }
    }

    /**
     * onLoadMore() and onRefresh() both reload the list, with flag false and true respectively.
     */
    @Override
    public void onLoadMore() {
        ((ActivitiesPresenter) super.getPresenter()).loadList(false);
    }

    @Override
    public void onRefresh() {
        ((ActivitiesPresenter) super.getPresenter()).loadList(true);
    }

    @Override
    public void hideRefreshing() {
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void refreshList() {
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateEmptyLayout() {
        // The empty view is shown only when the adapter has no items after a load.
        if (newsAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.mipmap.img_empty);
        }
    }

    @Override
    protected void onDestroy() {
        // The shared list is emptied after the base class has finished its teardown.
        super.onDestroy();
        newsList.clear();
    }

}
