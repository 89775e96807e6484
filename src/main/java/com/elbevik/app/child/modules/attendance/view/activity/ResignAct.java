/*
 * Lists the students of one class who are due to re-sign for a given date and period, and lets the
 * user tick students and submit them as a batch. Launch data arrives through Intent extras that
 * buildPresenter reads, and initData then builds the list over the presenter's shared resign list
 * and starts a refresh. onRefresh asks the presenter for data, and the presenter reports back
 * through refreshResignList, onResignListLoaded and onResignSuccess. dataChanged becomes true
 * after any successful submit, and finishWithResult broadcasts it on RxBus so earlier screens can
 * reload.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.AttendancePeriod;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.attendance.model.AttendanceResign;
import com.elbevik.app.child.modules.attendance.presenter.AttendanceResignContract;
import com.elbevik.app.child.modules.attendance.presenter.AttendanceResignPresenter;
import com.elbevik.app.child.modules.attendance.view.adapter.ResignListAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ResignAct extends BaseAppMVPActivity<AttendanceResignPresenter> implements AttendanceResignContract.View2,OnRefreshListener
{
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.footer)
    View footer;
    @BindView(R.id.checkBox)
    CheckBox checkAll;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_sign_num)
    TextView tvSignNum;
    @BindView(R.id.layout_sign)
    View layoutSign;

    private ResignListAdapter adapter;
    private String className;
    private String selectedDate;
    private static final String EXTRA_SELECTED_PERIOD = "extra_selectedPeriod";
    private static final String EXTRA_SELECTED_DATE = "extra_selectedDate";
    private static final String EXTRA_CLASS_CODE = "extra_classCode";
    private static final String EXTRA_CLASS_NAME = "extra_className";
    private int selectedPeriod;
    private String classCode;
    /**
     * Set only by onResignSuccess, and posted on RxBus when the screen closes.
     */
    private boolean dataChanged=false;
    /**
     * Besides being reset in onRefresh, this holds the select-all checkbox state from before a tap
     * on layout_check.
     */
    private boolean loadingMore;
    private Account account;

    /**
     * The period is an AttendancePeriod value, and classname becomes the header title and is sent
     * with the submit.
     */
    public static void start(Activity mActivity,int period,String selectedDate,String classCode,String classname) {
        Intent intent = new Intent(mActivity, ResignAct.class);
        intent.putExtra(EXTRA_SELECTED_PERIOD,period);
        intent.putExtra(EXTRA_SELECTED_DATE,selectedDate);
        intent.putExtra(EXTRA_CLASS_CODE,classCode);
        intent.putExtra(EXTRA_CLASS_NAME,classname);
        mActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_resign;
    }

    @Override
    public AttendanceResignPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The Intent fields are filled here, not in initData, and initData reads className and
     * selectedDate, so it depends on this having already run.
     */
    public AttendanceResignPresenter buildPresenter() {
        account = AccountPreferences.loadAccount(mAppContext);
        // A missing period extra falls back to the MORNING value.
        selectedPeriod= getIntent().getIntExtra(EXTRA_SELECTED_PERIOD, AttendancePeriod.MORNING.getValue());
        classCode= getIntent().getStringExtra(EXTRA_CLASS_CODE);
        className= getIntent().getStringExtra(EXTRA_CLASS_NAME);
        selectedDate= getIntent().getStringExtra(EXTRA_SELECTED_DATE);
        return new AttendanceResignPresenter(mAppContext,this,account);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // If no class name is passed, a fixed detail title is shown instead.
        headTitle.setText(TextUtils.isEmpty(className)?getString(R.string.attendance_unresign_detail):className);
        // Without a date, nothing can be requested, so the screen shows an error and closes before
        // any list or refresh is set up.
        if(StringUtil.isEmpty(selectedDate)){
            showToast(CommonToast.ToastType.ERROR,"参数:selectedDate传入错误");
            finish();
            return;
        }

        // The first call creates the adapter over the presenter's list, which may still be empty,
        // so the empty layout can show until data arrives.
        refreshResignList();

        // AppUtil refreshes mRefreshLayout, whose listener registered in initListeners is
        // onRefresh, and that is where the request is sent.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Leaving through this listener goes through finishWithResult, so dataChanged is
        // broadcast.
        headBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) return;
                finishWithResult();
            }
        });
        // Load more is turned off, so all data comes from pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout)
    {
        // When offline, the refresh indicator is stopped and an error page is shown; its retry
        // button runs the refresh again, and the footer is hidden so the sign bar is not shown
        // over the error.
        if (!DeviceUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            footer.setVisibility(View.GONE);
            return;
        }
        if (mRefreshLayout == null) return;
        loadingMore=false;
        // Sends the fixed value 41 to the presenter with the class, date and period, unchanged.
        getPresenter().submitResign(41,classCode,selectedDate,selectedPeriod);
    }

    /**
     * Only the refresh indicator is ended here, while the rows themselves are redrawn by
     * refreshResignList.
     */
    @Override
    public void onResignListLoaded()
    {
        if(mRefreshLayout!=null){
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    /**
     * A successful submit reloads the list, so the students who have signed drop out, and marks
     * dataChanged for the result broadcast.
     */
    @Override
    public void onResignSuccess() {
        AppUtil.autoRefreshUI(mRefreshLayout);
        dataChanged=true;
    }

    /**
     * The adapter and the presenter share one list instance, so later calls only need
     * notifyDataSetChanged, and the item decoration and layout manager are added only once.
     */
    @Override
    public void refreshResignList()
    {
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ResignListAdapter(this, getPresenter().getResignList(),
                    new ResignListAdapter.OnResignClickListener() {
                        @Override
                        public void onResignClick(AttendanceResign resign,int position) {
                            // Toggling flips the check flag on the shared list item itself, which
                            // is what getSelectedUserCodes later reads.
                            resign.setCheck(!resign.isCheck());
                            adapter.notifyDataSetChanged();
                            updateSignState();
                        }
                    });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The sign bar and the empty view are recomputed on every refresh, because the selection
        // and the item count can both change.
        updateSignState();
        updateEmptyState();
    }

    @Override
    public void onBackPressed() {
        // finishWithResult calls finish before super.onBackPressed, which also finishes the
        // activity, so the result is posted first.
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * Posts the same dataChanged flag under two event codes, 36 and 37, then closes.
     */
    private void finishWithResult(){
        RxBus.getInstance().post(36, dataChanged);
        RxBus.getInstance().post(37, dataChanged);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and false is returned, so the key is not passed on to super.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ib_head_back, R.id.layout_sign,R.id.layout_check})
    public void onClick(View view)
    {
        if (ClickUtil.isFastDoubleClick()) return;

        switch (view.getId()) {
            case R.id.ib_head_back://返回
                finish();
                break;
            case R.id.layout_check://选择
                // The state before the tap is saved, and then everything is inverted. For example,
                // if the box was checked, it becomes unchecked and every row is cleared.
                loadingMore=checkAll.isChecked();
                checkAll.setChecked(!loadingMore);
                adapter.setAllChecked(!loadingMore);
                adapter.notifyDataSetChanged();
                updateSignState();
                break;
            case R.id.layout_sign:
                // The selected codes and names are joined with "|" in adapter order. For example,
                // codes a and b become "a|b", and the names are joined in matching order.
                String codes = StringUtil.join(adapter.getSelectedUserCodes(),"|");
                String names =  StringUtil.join(adapter.getSelectedNames(),"|");
                // An empty selection gives an error toast, and no dialog is shown.
                if(TextUtils.isEmpty(codes)||TextUtils.isEmpty(names)){
                    showToast(CommonToast.ToastType.ERROR,getString(R.string.attendance_resign_select_empty));
                    return;
                }
                showSignConfirm(names,codes);
                break;
        }
    }

    /**
     * Asks for confirmation before submitting. Confirm sends the fixed value 151 with the class,
     * date, period, joined names and codes, the class name and an empty string, while cancel only
     * closes the dialog.
     */
    private void showSignConfirm(final String names, final String codes) {
        View headView = new DialogView(mAppContext).getHeaderView(false, getString(R.string.common_tip_text), false, -1);
        View contentView = new DialogView(mAppContext).getContentView(getString(R.string.attendance_is_sign_again), false);
        View footerView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure),  "");
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog fragmentDialog, View view) {
                        switch (view.getId()) {
                            case R.id.confirm_btn://确定
                                fragmentDialog.dismiss();
                                getPresenter().submitResignDetails(151,classCode,selectedDate,selectedPeriod,names,codes,className,"");
                                break;
                            case R.id.cancel_btn://取消
                                fragmentDialog.dismiss();
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * The badge, the label colour, select-all and the sign button's clickability all come from the
     * selected count. For example, 3 selected of 3 rows checks select-all, and 0 selected greys
     * the bar and makes it unclickable.
     */
    private void updateSignState(){
        int count =adapter.getSelectedUserCodes().size();
        tvSignNum.setBackgroundResource(count>0?R.drawable.rect_corner_red_radius_sel:R.drawable.rect_corner_red_radius_unsign);
        tvSignNum.setText(""+count);
        tvSign.setTextColor(ContextCompat.getColor(mAppContext,count>0?R.color.common_yello_color_ff9600:R.color.custom_color_unregisn));

        // The count > 0 test keeps select-all unchecked when the list is empty and nothing is
        // selected, since 0 equals 0.
        checkAll.setChecked(count>0&&count==getPresenter().getResignList().size());
        layoutSign.setClickable(count>0?true:false);
    }

    /**
     * The footer with the sign bar is shown only when the adapter has rows, and otherwise the
     * empty image and message replace the content.
     */
    public void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            footer.setVisibility(View.VISIBLE);
            mProgressLayout.showContent();
        } else {
            footer.setVisibility(View.GONE);
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }
}
