/*
 * Lists activity posts in a pull-to-refresh RecyclerView, lets the user open one, and lets them
 * publish a new one unless the app runs as the parent client. One list instance is shared: the
 * adapter displays it, and the presenter built in buildPresenter receives the same reference along
 * with the account name and role. Pull gestures call the presenter's loadData, and the screen
 * exposes stopRefresh, notifyAdapterChanged and updateEmptyView as the presenter's callbacks.
 * Tapping a row remembers its position so that onActivityResult can replace or remove that row
 * when a result comes back.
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

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.widget.EmptyLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.news.presenter.NewsActivityContract;
import com.elbevik.app.child.modules.news.presenter.ActivitiesPresenter;
import com.elbevik.app.child.modules.news.model.Activitis;
import com.elbevik.app.child.modules.news.view.adapter.ActivitiesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 *
 */
public class ActivitiesHomeAct extends BaseAppMVPActivity implements OnRefreshListener, OnLoadMoreListener, NewsActivityContract.View2 {
    /**
     * Request code whose result either replaces or removes the row at selectedPosition.
     */
    public static final int REQUEST_EDIT_ACTIVITY = 1;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitile;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.layout_head)
    View layoutHead;

    private String loginId, userRole;

    /**
     * Created with the object, so the adapter and the presenter receive this exact instance
     * whichever of initView or createPresenter runs first; editing or clearing it here changes
     * what both see.
     */
    private List<Activitis> activities = new ArrayList<>();
    private ActivitiesAdapter adapter;

    /**
     * Position of the last tapped row. It is never reset when the list changes, so it is checked
     * against the current list size before use.
     */
    private int selectedPosition;

    @Override
    public BaseContract.Presenter createPresenter() {
        return buildPresenter();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ActivitiesHomeAct.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pull_refreshistview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText(getString(R.string.send_text));
        refreshHeadRight();
        headTitile.setText(getString(R.string.news_activits));
        // The adapter is given the shared list, so the screen only has to call
        // notifyDataSetChanged after the list changes.
        adapter = new ActivitiesAdapter(context, activities);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        ViewUtils.initSwipeLayout(swipeToLoadLayout);
    }

    @Override
    protected void initListener() {
        super.initListener();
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
                    ActivitiesPublishAct.launch(ActivitiesHomeAct.this);
                }
            }
        });
        // Uses the adapter created in initView, so initView must have run before this.
        adapter.setOnItemClickListener(new ActivitiesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Activitis activitis, int position) {
                // Stored before opening the detail screen so that a later REQUEST_EDIT_ACTIVITY
                // result acts on this row.
                selectedPosition = position;
                ActivitiesDetailAct.startDetail(ActivitiesHomeAct.this, activitis);
            }
        });
    }

    public ActivitiesPresenter buildPresenter() {
        // Also records the account name and role in fields as a side effect.
        loginId = AccountPreferences.getUsername(context);
        userRole = AccountPreferences.getRole(context);
        return new ActivitiesPresenter(this, context, loginId, userRole, "1", activities);
    }

    protected void refreshHeadRight() {
        if (AppSpUtil.isAppClientParent(context)) {
            headRight.setVisibility(View.GONE);
        } else {
            headRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_ACTIVITY:
                // Replaces the row with the activity from the "activity" extra. For example, with
                // 3 rows and selectedPosition 1, row 1 is swapped and the list is redrawn, while a
                // selectedPosition of 3 or more is ignored.
                if (resultCode == Activity.RESULT_OK && data != null && selectedPosition < activities.size()) {
                    Activitis activity = (Activitis) data.getSerializableExtra("activity");
                    activities.set(selectedPosition, activity);
                    adapter.notifyDataSetChanged();
                } else if (resultCode == 36 && selectedPosition < activities.size()) {
                    activities.remove(selectedPosition);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 35:
                // A successful result for request 35 reloads the list through the same call a
                // pull-to-refresh uses.
                if (resultCode == Activity.RESULT_OK) {
                    ((ActivitiesPresenter) getPresenter()).loadData(true);
                }
            default:
                break;
        }
    }

    @Override
    public void stopRefresh() {
        ViewUtils.finishSwipeLoad(swipeToLoadLayout);
    }

    @Override
    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Pull-up passes false to loadData; refresh below passes true.
     */
    @Override
    public void onLoadMore() {
        ((ActivitiesPresenter) getPresenter()).loadData(false);
    }

    @Override
    public void onRefresh() {
        ((ActivitiesPresenter) getPresenter()).loadData(true);
    }

    @Override
    public void updateEmptyView() {
        // The empty placeholder is shown only when the adapter reports no items.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.mipmap.img_empty);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list once the base class has torn down, so the adapter and the
        // presenter see it empty too.
        activities.clear();
    }
}
