/*
 * Screen listing attendance cards for the stored user and letting the user change the card
 * activation state from the list. The presenter owns the card list: refreshCardList builds the
 * adapter over getCardNumbers() on first use and afterwards only notifies it, then switches the
 * progress layout between content and an empty view. initData builds the list before asking the
 * presenter to load cards, and both state callbacks store the new state in the adapter and in
 * preferences before redrawing. A tap on a list item sends the presenter's current state for the
 * user, or shows an error toast when there are no cards.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.listener.OnSingleClickListener;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.account.contract.AttendanceContract;
import com.elbevik.app.child.modules.account.contract.AttendancePresenter;
import com.elbevik.app.child.modules.account.view.adapter.AttendanceAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BindAttendanceCardAct extends BaseAppMVPActivity implements AttendanceContract.AttendanceView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    /**
     * User code read from preferences while the presenter is created, so it is already set when
     * initData passes it to loadCard and when an item is tapped.
     */
    private String userId;

    /**
     * Created lazily in refreshCardList; bindListeners sets its listener, so the adapter must
     * exist by then.
     */
    private AttendanceAdapter adapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BindAttendanceCardAct.class);
        activity.startActivity(intent);
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        return createCardPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        headTitle.setText(getString(R.string.bindattendance_active_text));
        // Built before loadCard so the adapter already wraps the presenter's list when cards
        // arrive; until then the empty view shows if that list has no entries.
        refreshCardList();
        // Pull-to-refresh and load-more are both turned off; the list changes only through
        // presenter callbacks.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        ((AttendancePresenter) getPresenter()).loadCard(userId);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored so finish is not triggered twice.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                finish();
            }
        });
        adapter.setListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, Object o) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                // The state sent is whatever getCardState returns; with a null or empty card list
                // nothing is sent and only the error toast appears.
                if (((AttendancePresenter) getPresenter()).getCardNumbers() != null
                        && ((AttendancePresenter) getPresenter()).getCardNumbers().size() > 0){
                    ((AttendancePresenter) getPresenter()).setCardState(userId,
                            ((AttendancePresenter) getPresenter()).getCardState());
                }else{
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.bindattendance_nocard_cant_active));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    public AttendancePresenter createCardPresenter() {
        userId = AccountPreferences.getUserCode(mContext);
        return new AttendancePresenter(this, this);
    }

    @Override
    public void showCardState(final int state) {
        adapter.setAttendanceState(state);
        // Saving here keeps the stored state in step with what the list shows.
        AccountPreferences.saveKqState(mContext, state);
        refreshCardList();
    }

    @Override
    public void updateCardState(final int state) {
        adapter.setAttendanceState(state);
        AccountPreferences.saveKqState(mContext, state);
        refreshCardList();
    }

    /**
     * Reusing the adapter relies on the presenter keeping the same list instance, since later
     * calls only run notifyDataSetChanged on it.
     */
    private void refreshCardList() {
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            adapter = new AttendanceAdapter(this, ((AttendancePresenter) getPresenter()).getCardNumbers());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        // An empty card list shows the empty image and message in place of the recycler view.
        if (((AttendancePresenter) getPresenter()).getCardNumbers().size() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message_attendance), null);
        }
    }
}
