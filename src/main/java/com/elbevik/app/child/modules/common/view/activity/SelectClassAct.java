/*
 * Lists the classes the user may pick, in single or multi select mode, and returns the choice as
 * an activity result. createPresenter reads the intent extras and account values before building
 * the presenter. initView asks the presenter for teacher or student attendance classes according
 * to selectType, and the presenter answers through showClassList, showCheckedClasses,
 * showAllChecked and onLoadComplete. In multi select mode a select-all header box is kept in step
 * with item clicks and the right header button returns the selected list; in single select mode a
 * tap returns that one class at once.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.presenter.GrowPathContract;
import com.elbevik.app.child.modules.common.presenter.GrowPathSelectPresenter;
import com.elbevik.app.child.modules.common.view.adapter.SelectClassAdapter;
import com.elbevik.app.child.modules.timeline.model.GrowPathSelectClass;
import com.elbevik.app.library.support.base.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class SelectClassAct extends BaseAppMVPActivity<GrowPathSelectPresenter>
        implements GrowPathContract.GrowPathView {
    public static final String EXTRA_MULTI_SELECT = "extra.is.multi.select";
    public static final String EXTRA_SELECT_TYPE = "extra.select.type"; //学生考勤、教师考勤
    /**
     * Used both for the preselected list passed in and for the result: a List in multi select
     * mode, a single GrowPathSelectClass in single select mode.
     */
    public static final String EXTRA_CHOOSE_DATAS = "chooseDatas";
    public static final String EXTRA_FROM_PUBLISH = "extra.is.from.publish";//从发布页面进来

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private SelectClassAdapter adapter;

    private boolean multiSelect = true; //多选
    private List<GrowPathSelectClass> selectedClasses;
    private CheckBox selectAllBox;
    private boolean fromPublish;
    private String userId;
    private String schoolId;
    private int gradeId;
    private String selectType;

    /**
     * Results come back under request code 1.
     */
    public static void start(Activity act, boolean multiSelect, String selectType, List<GrowPathSelectClass> chooseDatas, boolean fromPublish) {
        Intent i = new Intent(act, SelectClassAct.class);
        i.putExtra(EXTRA_MULTI_SELECT, multiSelect);
        i.putExtra(EXTRA_SELECT_TYPE, selectType);
        i.putExtra(EXTRA_CHOOSE_DATAS, (Serializable) chooseDatas);
        i.putExtra(EXTRA_FROM_PUBLISH, fromPublish);
        act.startActivityForResult(i, 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    public GrowPathSelectPresenter createPresenter() {
        // Extras are read here because the presenter is built with selectedClasses; a missing
        // multi-select extra defaults to multi select.
        multiSelect = getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, true);
        selectType = getIntent().getStringExtra(EXTRA_SELECT_TYPE);
        selectedClasses = (List<GrowPathSelectClass>) getIntent().getSerializableExtra(EXTRA_CHOOSE_DATAS);
        fromPublish = getIntent().getBooleanExtra(EXTRA_FROM_PUBLISH, false);
        // gradeId takes the stored user type value as it stands.
        gradeId = AccountPreferences.getUserType(mAppContext);
        userId = AccountPreferences.getUserCode(mAppContext);
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        return new GrowPathSelectPresenter(this, mAppContext, selectedClasses);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("选择班级");
        btnHeadRight.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        btnHeadRight.setText("确定");

        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);

        // Any other selectType shows an error and returns before the select-all header is added,
        // so nothing is loaded.
        if ("教师考勤".equals(selectType)) {
            getPresenter().loadClasses(schoolId);
        } else if ("学生考勤".equals(selectType)) {
            getPresenter().loadFilteredClasses(userId, schoolId, gradeId);
        } else {
            showToast(CommonToast.ToastType.ERROR, "请求类型错误");
            return;
        }

        if (multiSelect) {
            addSelectAllHeader();
        }
    }

    @Override
    protected void initEvent() {
        adapter.setOnItemClickListener(new SelectClassAdapter.OnClassSelectListener() {
            @Override
            public void onClassClick(GrowPathSelectClass gpsc, int position) {
                // The adapter's selection changes first, then the item's own flag flips, and the
                // header box is checked only when every loaded class is selected; with 5 classes
                // and 4 selected, selecting the fifth makes both sizes 5 and checks it.
                if (multiSelect) {
                    if (!gpsc.isCheck()) {
                        adapter.selectClass(position);
                    } else {
                        adapter.deselectClass(position);
                    }
                    gpsc.setCheck(!gpsc.isCheck());
                    if (getPresenter().getClassList().size() == adapter.getSelectedClasses().size()) { //全选时
                        selectAllBox.setChecked(true);
                    } else {    //非全选
                        selectAllBox.setChecked(false);
                    }
                    adapter.notifyItemChanged(position);
                } else {
                    // Single select returns the tapped class at once as the result.
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_CHOOSE_DATAS, gpsc);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // An empty selection keeps the screen open with an error instead of returning an
                // empty list.
                if (StringUtil.isEmpty((Collection) adapter.getSelectedClasses())) {
                    showToast(CommonToast.ToastType.ERROR, "请选择班级");
                    return;
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra(EXTRA_CHOOSE_DATAS, (Serializable) adapter.getSelectedClasses());
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
        }
    }

    /**
     * 添加 全选 选项
     */
    private void addSelectAllHeader() {
        // The header is inflated against the RecyclerView for its layout params but not attached;
        // RecyclerViewUtils adds it as the list header below.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_select_class_all_top, mRecyclerView, false);
        selectAllBox = (CheckBox) header.findViewById(R.id.cb_select_all);

        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the toggled state when the click arrives, so the whole
                // list follows the box.
                boolean checked = ((CheckBox) v).isChecked();
                adapter.selectAll(checked);
                adapter.notifyDataSetChanged();
            }
        });

        RecyclerViewUtils.setHeaderView(mRecyclerView, header);
    }

    /**
     * True for the publish page with the main role and nothing preselected, or when the
     * preselection covers every loaded class by count; 3 preselected of 3 loaded gives true, while
     * 0 preselected gives true only in the publish-page main-role case.
     */
    private boolean allClassesSelected() {
        return (fromPublish && AccountPreferences.isMainRole(mAppContext) && selectedClasses.size() == 0)/*从发布页进来且未选班级时,主账号默认全选*/
                || (
                selectedClasses.size() > 0 &&
                        selectedClasses.size() == getPresenter().getClassList().size()
        );
    }

    @Override
    public void showClassList() {
        // The first call only builds the adapter around the presenter's list and wraps it to allow
        // the header; later calls apply the all-selected rule and refresh.
        if (adapter == null) {
            adapter = new SelectClassAdapter(mAppContext, getPresenter().getClassList(), multiSelect);
            mRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            if (selectedClasses != null && allClassesSelected()) {
                selectAllClasses();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void selectAllClasses() {
        // The selection is cleared first so selectAll(true) starts from empty.
        adapter.getSelectedClasses().clear();
        selectAllBox.setChecked(true);
        adapter.selectAll(true);
    }

    @Override
    public void showAllChecked() {
        selectAllBox.setChecked(true);
    }

    @Override
    public void showCheckedClasses(List<GrowPathSelectClass> checkedList) {
        adapter.setSelectedClasses(checkedList);
    }

    @Override
    public void onLoadComplete() {
        // The adapter's item count decides between showing the list and the empty view.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void hideEmptyState() {

    }
}
