/*
 * Lets the user tick classes, grouped by grade, in an expandable list and hands the chosen classes
 * back to the calling activity. start() passes the classes chosen earlier in the intent, and
 * createPresenter() reads them. onGradesUpdated() pre-ticks classes whose code matches one of
 * them. hideLoading() builds the adapter over the presenter's grade list the first time and
 * refreshes it after that. Tapping a class toggles it and recomputes its grade's flag, and the
 * confirm button returns the adapter's selection.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.WinChooseClass;
import com.elbevik.app.child.modules.common.model.WinChooseGrade;
import com.elbevik.app.child.modules.gardencourse.presenter.GradeChooseContract;
import com.elbevik.app.child.modules.gardencourse.presenter.GradeChoosePresenterImpl;
import com.elbevik.app.child.modules.gardencourse.view.adapter.ChooseClassAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GardenCourseSelClassAct extends BaseAppMVPActivity<GradeChoosePresenterImpl> implements GradeChooseContract.GradeChooseView, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.expandableListView)
    CustomExpandableListView expandableListView;
    /**
     * Created on the first hideLoading() call. Several methods treat null as meaning nothing has
     * loaded yet.
     */
    private ChooseClassAdapter adapter;
    /**
     * Classes chosen before this screen opened, used only to pre-tick matching codes.
     * createPresenter() replaces this with the intent extra, which is null if none was passed.
     */
    private ArrayList<WinChooseClass> selectedClasses = new ArrayList<>();

    public static final String EXTRA_DATA = "extra.data";

    /**
     * Starts the screen for a result with request code 55. The caller gets RESULT_OK and the list
     * under EXTRA_DATA only through the confirm button; a plain back finishes without setting a
     * result.
     */
    public static void start(Activity activity, ArrayList<WinChooseClass> selectedClasses) {
        Intent intent = new Intent(activity, GardenCourseSelClassAct.class);
        intent.putExtra(EXTRA_DATA, selectedClasses);
        activity.startActivityForResult(intent, 55);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_garden_course_sel_class;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.choose_class));
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.common_sure_text));
        // Load-more is off, so pull to refresh, which reaches onRefresh, is the only gesture that
        // reloads.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Checked before the switch, so a rejected click neither closes the screen nor confirms.
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // Nothing to confirm until a load has completed.
                if (adapter == null) {
                    break;
                }
                Intent intent = new Intent();
                // The result comes from the adapter's current ticks, not from selectedClasses, so
                // classes the user unticked are left out.
                intent.putExtra(EXTRA_DATA, adapter.getSelectedClasses());
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    /**
     * Also restores selectedClasses from the start intent. The unchecked cast relies on the caller
     * having used start(), which puts an ArrayList under EXTRA_DATA.
     */
    @Override
    public GradeChoosePresenterImpl createPresenter() {
        selectedClasses = (ArrayList<WinChooseClass>) getIntent().getSerializableExtra(EXTRA_DATA);
        return new GradeChoosePresenterImpl(this, mAppContext, AccountPreferences.loadAccount(mAppContext));
    }

    /**
     * On failure only the refresh indicator is stopped, and the progress layout keeps whatever it
     * showed before.
     */
    @Override
    public void onLoadFailed() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void hideLoading() {
        // The adapter and its list listeners are set up only once. Later calls just notify the
        // adapter, and every call ends by choosing the content or empty view.
        if (adapter == null) {
            adapter = new ChooseClassAdapter(mAppContext, getPresenter().getGradeList());
            expandableListView.setAdapter(adapter);
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                    // Returning false keeps the list's default tap behaviour for groups.
                    return false;
                }
            });

            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition,
                                            long l) {


                    List<WinChooseGrade> mGradeList = getPresenter().getGradeList();
                    List<WinChooseClass> mClassList = getPresenter().getGradeList().get(groupPosition).getClassList();
                    if (mGradeList != null && mClassList != null) {
                        WinChooseGrade winChooseGrade = getPresenter().getGradeList().get(groupPosition);
                        WinChooseClass winChooseClass = getPresenter().getGradeList().get(groupPosition).getClassList().get(childPosition);
                        // The tapped class is found by group and child position in the presenter's
                        // grade list, and its flag is flipped in place.
                        winChooseClass.setSelected(!winChooseClass.isSelected());

                        // A grade counts as selected only when all of its classes are selected
                        int count = 0;
                        for (WinChooseClass winChooseClass1 : mClassList) {
                            if (winChooseClass1.isSelected()) {
                                count += 1;
                            }
                        }
                        // Example: a grade with 3 classes, 2 of them ticked, gives count 2, not 3,
                        // so the grade is unselected. Ticking the third makes count 3 and selects
                        // it.
                        winChooseGrade.setSelected(count != mClassList.size() ? false : true);
                        adapter.notifyDataSetChanged();
                    }

                    return false;
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        onGradeError();
    }

    @Override
    public void showLoading() {
        // The loading view shows only when an adapter exists but holds no grades. While the
        // adapter is still null, nothing is shown here.
        if (adapter != null && adapter.getGradeCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void finishLoading() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onGradeError() {
        // Returns early before the first load or once the views are unbound. Otherwise an empty
        // grade list shows the empty image and message.
        if (adapter == null || mProgressLayout == null) {
            return;
        }

        if (adapter.getGradeCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty,
                    getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onGradesUpdated() {
        // Mark the classes handed in by the caller as selected
        if (selectedClasses != null && selectedClasses.size() > 0) {
            for (WinChooseGrade winChooseGrade : getPresenter().getGradeList()) {
                List<WinChooseClass> mClassList = winChooseGrade.getClassList();
                if (mClassList == null) {
                    continue;
                }
                int count = 0;
                for (WinChooseClass winChooseClass : mClassList) {
                    // Each class is first cleared, then ticked if its code equals any passed-in
                    // code.
                    winChooseClass.setSelected(false);
                    for (WinChooseClass winChooseClass1 : selectedClasses) {
                        if (winChooseClass.getCode().equals(winChooseClass1.getCode())) {
                            winChooseClass.setSelected(true);
                            count += 1;
                        }
                    }

                    // Example: for 3 classes whose 3 codes all match, count reaches 3 at the last
                    // class and the grade is selected. With 2 matches, count ends at 2 and the
                    // grade's flag is left as it was.
                    if (mClassList.size() == count) {
                        winChooseGrade.setSelected(true);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a network, the refresh stops at once and the error view offers a retry that
        // starts a refresh again. With a network, the presenter loads the grades.
        if (!DeviceUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
        } else {
            getPresenter().loadGrades();
        }
    }
}
