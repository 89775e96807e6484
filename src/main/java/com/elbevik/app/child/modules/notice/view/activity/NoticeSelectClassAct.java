/*
 * Lets the user pick notice receivers from an expandable two-level list and returns them to the
 * caller. The incoming selection seeds ReceiverSelectPresenter, which owns the selected items. The
 * adapter built over those items toggles checked flags in place on groups, departments and
 * employees. Expanding a department asks the presenter to load its employees and remembers that
 * department, so it can be found through getCurrentDepartment. Confirming sends the presenter's
 * items back under the same key they arrived with.
 */
package com.elbevik.app.child.modules.notice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.WinChoosableItem;
import com.elbevik.app.child.modules.notice.send.ReceiverSelectContract;
import com.elbevik.app.child.modules.notice.send.ReceiverSelectPresenter;
import com.elbevik.app.child.modules.notice.view.adapter.SelectClassAdapter;

import java.util.ArrayList;

/**
 * 通知接收人选择：“家长”（班级）与“教职工”（学校、部门）两组，可展开到员工；
 * 确定后以 "selectList" 返回所选的 WinChoosableItem 列表。
 */
public class NoticeSelectClassAct extends BaseAppMVPActivity<ReceiverSelectPresenter> implements ReceiverSelectContract.View2 {

    /**
     * Built by the first notifyDataChanged that finds the list view; later calls only refresh it.
     */
    private SelectClassAdapter adapter;
    /**
     * The department whose employees were last requested; it is null until the first employee load
     * starts.
     */
    private Department currentDepartment;
    private Account account;

    public static void start(Activity activity, ArrayList<WinChoosableItem> selected, int requestCode) {
        Intent intent = new Intent(activity, NoticeSelectClassAct.class);
        intent.putExtra("selectList", selected);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_select_classes;
    }

    @Override
    public ReceiverSelectPresenter createPresenter() {
        // The account is loaded here, before the presenter exists, because initData reads it for
        // both class loads and for every employee load.
        account = AccountPreferences.loadAccount(this);
        return new ReceiverSelectPresenter(this, this,
                (ArrayList<WinChoosableItem>) getIntent().getSerializableExtra("selectList"));
    }

    @Override
    protected void initData() {
        super.initData();
        ((TextView) findViewById(R.id.tv_head_center_title)).setText("选择接收人");
        findViewById(R.id.ib_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_head_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing checked is refused with a toast, and the screen stays
                // open.
                if (!getPresenter().hasCheckedSelection()) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.notice_select_receivers));
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("selectList", getPresenter().getSelectedItems()));
                finish();
            }
        });
        // Builds the adapter over the preset selection before any load answers, so later presenter
        // updates only need to refresh it.
        notifyDataChanged();
        // Both loads use the account's school, account type, class and user id, and they differ
        // only in the first argument.
        getPresenter().loadClasses(1, account.getSchoolCode(), account.getUserAccountType(), account.getClassCode(), account.getUserId());
        getPresenter().loadClasses(2, account.getSchoolCode(), account.getUserAccountType(), account.getClassCode(), account.getUserId());
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.lv_contact_select_classes);
        // If the layout has no list view, no adapter is built and the next call tries again.
        if (listView == null) return;
        adapter = new SelectClassAdapter(this, getPresenter().getSelectedItems());
        adapter.setListener(new SelectClassAdapter.OnClassSelectListener() {
            @Override
            public void onGroupCheckChanged(int groupPosition) {
                WinChoosableItem item = adapter.getItem(groupPosition);
                // Toggling a group sets every department in it to the group's new state, so
                // checking a group checks all its departments and unchecking clears them. A single
                // department can still be toggled afterwards.
                item.setChecked(!item.isChecked());
                for (Department dept : item.getClasses()) {
                    dept.setChecked(item.isChecked());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildSelected(int groupPosition, int childPosition) {
                Department dept = adapter.getDepartment(groupPosition, childPosition);
                dept.setChecked(!dept.isChecked());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildClicked(int groupPosition, int childPosition, int position) {
                // position indexes the employee within that department's loaded employee list.
                com.elbevik.app.child.modules.account.model.Employee emp = adapter.getDepartment(groupPosition, childPosition).getEmployees().get(position);
                emp.setChecked(!emp.isChecked());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEmployeeListRequested(int contactsType, String departmentId, Department department, int groupPosition, int childPosition) {
                // Stored before the load starts, so getCurrentDepartment already returns it when
                // the presenter asks.
                currentDepartment = department;
                getPresenter().loadEmployees(contactsType, account.getSchoolCode(), departmentId, account.getUserId());
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public Department getCurrentDepartment() {
        return currentDepartment;
    }
}
