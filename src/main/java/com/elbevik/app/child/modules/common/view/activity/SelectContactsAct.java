/*
 * Shows a list of departments or classes, some with employees under them, and returns the user's
 * picks to the caller. The caller passes the classification ("teacher", "class" or "student"), any
 * preselected codes, a title and the selection flags. The Activity gathers those values with the
 * account settings, asks DepartmentSelectPresenter to load the groups, and shows them through a
 * DepartmentExpandableAdapter built on the presenter's own department list. On confirm, or on a
 * single tap in single-select mode, it calls refreshSelection. It then hands the code and name
 * strings that the show/notify callbacks have built to finishWithResult.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.presenter.DepartmentContract;
import com.elbevik.app.child.modules.common.presenter.DepartmentSelectPresenter;
import com.elbevik.app.child.modules.common.view.adapter.DepartmentExpandableAdapter;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.CustomExpandableListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SelectContactsAct extends BaseAppMVPActivity implements DepartmentContract.DepartmentView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.lv_contact_select_classes)
    CustomExpandableListView lvClasses;
    @BindView(R.id.cb_contact_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_contact_select_t)
    TextView tvSelectCount;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.layout_contact_select_all)
    LinearLayout layoutSelectAll;

    /**
     * One of "teacher", "class" or "student"; loadData accepts only these. It also picks the mode:
     * in "class" mode a group row is itself the item you select, and otherwise a group is opened
     * to pick employees.
     */
    private String classification;
    /**
     * Raw "|"-separated codes from the caller; getCheckedCodes splits them for the presenter.
     */
    private String preselectedCodes;
    /**
     * Index into the presenter's department list, updated on group expand and group click;
     * getCurrentDepartment reads it.
     */
    private int selectedGroupIndex = 0;
    private DepartmentExpandableAdapter adapter;

    private String schoolId;
    private String userId;
    private int classCode;
    private String orgId;
    private String currentDeptCode;
    /**
     * 1 for teachers and 2 for class or student lists, as loadData sets it. When a group opens
     * outside "class" mode, that group's own contact type replaces it.
     */
    private int contactType = 1;

    /**
     * Each selection string starts empty and grows through the callbacks below. The first value is
     * stored alone and later ones are appended after a separator. Codes and mail numbers use "|"
     * and names use ",".
     */
    private String selectedDeptCodes;
    private String selectedSchoolCodes;
    private String selectedClassCodes;
    private String selectedNames;
    private String selectedMailNumbers;
    private String selectedUserCodes;
    private String selectedUserNames;
    private boolean isMultiSelect = true;
    private boolean isAllSelectShow = true;

    /**
     * Starts the picker for a result from an Activity. The extra keys must match the ones
     * buildPresenter and initData read, including the spelling "selecteClassCodes".
     */
    public static void start(Activity self, String classification, String selecteClassCodes, String title, boolean isMultiSelect, boolean isAllSelectShow, int requestCode) {
        Intent starter = new Intent(self, SelectContactsAct.class);
        starter.putExtra("classification", classification);
        starter.putExtra("selecteClassCodes", selecteClassCodes);
        starter.putExtra("title", title);
        starter.putExtra("isMultiSelect", isMultiSelect);
        starter.putExtra("isAllSelectShow", isAllSelectShow);
        self.startActivityForResult(starter, requestCode);
    }

    /**
     * Same extras as the Activity overload, but Fragment.startActivityForResult sends the result
     * to this fragment's onActivityResult.
     */
    public static void start(Fragment self, String classification, String selecteClassCodes, String title, boolean isMultiSelect, boolean isAllSelectShow, int requestCode) {
        Intent starter = new Intent(self.getActivity(), SelectContactsAct.class);
        starter.putExtra("classification", classification);
        starter.putExtra("selecteClassCodes", selecteClassCodes);
        starter.putExtra("title", title);
        starter.putExtra("isMultiSelect", isMultiSelect);
        starter.putExtra("isAllSelectShow", isAllSelectShow);
        self.startActivityForResult(starter, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_select_classes;
    }

    /**
     * Reads the school, user, account type and school type from the account settings, and the
     * classification, preselected codes and flags from the intent. These are stored in fields that
     * loadData and the listeners use later. A missing boolean extra defaults to true.
     */
    public DepartmentSelectPresenter buildPresenter() {
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        userId = AccountPreferences.getUserCode(mAppContext);
        classCode = AccountPreferences.getUserAccountType(mAppContext);
        orgId = AccountPreferences.getSchoolType(mAppContext);
        classification = getIntent().getStringExtra("classification");
        preselectedCodes = getIntent().getStringExtra("selecteClassCodes");
        isMultiSelect = getIntent().getBooleanExtra("isMultiSelect", true);
        isAllSelectShow = getIntent().getBooleanExtra("isAllSelectShow", true);
        return new DepartmentSelectPresenter(this, this);
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("确定");
        String title = getIntent().getStringExtra("title");
        headTitle.setText(StringUtil.isEmpty(title) ? "通讯录" : title);
        // Replaces the visibility set above: the confirm button appears only in multi-select mode,
        // because in single-select mode a tap returns the result at once.
        headRight.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
        layoutSelectAll.setVisibility(isAllSelectShow ? View.VISIBLE : View.GONE);
        // Works only with a known classification; a null or empty one loads nothing.
        loadData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DepartmentSelectPresenter) getPresenter()).refreshSelection(((DepartmentSelectPresenter) getPresenter()).getDepartments());
                // Refuses to finish when no department, school, class or mail-number code was
                // gathered. The error text depends on whether the account has the main role; the
                // name strings are not checked.
                if (StringUtil.isEmpty(selectedSchoolCodes) && StringUtil.isEmpty(selectedClassCodes) && StringUtil.isEmpty(selectedMailNumbers) && StringUtil.isEmpty(selectedDeptCodes)) {
                    String result = AccountPreferences.isMainRole(mAppContext) ? "当前没有任课班级或学生！" : "您还未选择发送对象！";
                    showToast(CommonToast.ToastType.ERROR, result);
                    return;
                }
                ((DepartmentSelectPresenter) getPresenter()).finishWithResult(selectedDeptCodes, selectedSchoolCodes, selectedClassCodes,
                        selectedNames, selectedMailNumbers, selectedUserCodes, selectedUserNames, classification);
            }
        });

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row flips the checkbox. The new state is then applied to
                // every department by the presenter, and the list is redrawn.
                cbSelectAll.setChecked(!cbSelectAll.isChecked());
                boolean isChecked = cbSelectAll.isChecked();
                cbSelectAll.setChecked(isChecked);
                ((DepartmentSelectPresenter) getPresenter()).setAllChecked(isChecked, ((DepartmentSelectPresenter) getPresenter()).getDepartments());
                adapter.notifyDataSetChanged();
            }
        });

        lvClasses.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(final int groupPosition) {
                selectedGroupIndex = groupPosition;
                Department department = ((DepartmentSelectPresenter) getPresenter()).getDepartments().get(selectedGroupIndex);
                // Outside "class" mode, expanding a group loads its employees lazily. The load
                // runs only while the group's employee list is empty, so reopening a group that
                // already has employees sends no new request.
                if (!classification.equals("class")) {
                    contactType = department.getContactType();
                    currentDeptCode = department.getCode();
                    if (department.getEmployees().size() == 0) {
                        ((DepartmentSelectPresenter) getPresenter()).loadEmployees(contactType, schoolId, currentDeptCode, userId);
                    }
                }
            }
        });

        lvClasses.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                selectedGroupIndex = groupPosition;
                Department department = ((DepartmentSelectPresenter) getPresenter()).getDepartments().get(selectedGroupIndex);
                // In "class" mode the group row is the selectable item. Returning true uses up the
                // click, so the group does not expand; outside this mode false lets it expand,
                // which runs the expand listener above.
                if (classification.equals("class")) {
                    department.changeChecked();
                    if (isMultiSelect) {
                        ((DepartmentSelectPresenter) getPresenter()).updateSelectAllState(((DepartmentSelectPresenter) getPresenter()).getDepartments());
                        adapter.notifyDataSetChanged();
                    } else {
                        ((DepartmentSelectPresenter) getPresenter()).refreshSelection(((DepartmentSelectPresenter) getPresenter()).getDepartments());
                        ((DepartmentSelectPresenter) getPresenter()).finishWithResult(selectedDeptCodes, selectedSchoolCodes, selectedClassCodes,
                                selectedNames, selectedMailNumbers, selectedUserCodes, selectedUserNames, classification);
                    }
                    return true;
                }
                return false;
            }
        });

        lvClasses.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                Department department = ((DepartmentSelectPresenter) getPresenter()).getDepartments().get(groupPosition);
                Employee employee = department.getEmployees().get(childPosition);
                // The tapped employee's check state is flipped. In multi-select the select-all box
                // is recomputed and the list redrawn, while in single-select the result is
                // returned at once.
                employee.changeChecked();
                if (isMultiSelect) {
                    ((DepartmentSelectPresenter) getPresenter()).updateSelectAllState(((DepartmentSelectPresenter) getPresenter()).getDepartments());
                    adapter.notifyDataSetChanged();
                } else {
                    // Clears the parent group's own check before collecting, so only the tapped
                    // employee's checked state, not the group's, is there to be gathered.
                    department.setChecked(false);
                    ((DepartmentSelectPresenter) getPresenter()).refreshSelection(((DepartmentSelectPresenter) getPresenter()).getDepartments());
                    ((DepartmentSelectPresenter) getPresenter()).finishWithResult(selectedDeptCodes, selectedSchoolCodes, selectedClassCodes,
                            selectedNames, selectedMailNumbers, selectedUserCodes, selectedUserNames, classification);
                }
                // Returns false, so ExpandableListView still handles the child click in its
                // default way after the state change.
                return false;
            }
        });

    }

    protected void loadData() {
        // An empty classification loads nothing and shows nothing. An unknown value shows an error
        // toast and leaves the screen empty.
        if (StringUtil.isEmpty(classification)) return;
        if (!classification.equals("teacher") && !classification.equals("class") && !classification.equals("student")) {
            showToast(CommonToast.ToastType.ERROR, "部门分类参数classification传入错误");
            return;
        }
        // On the first load the adapter does not exist yet, because it is created in
        // showDepartments with the classification. This call only matters when data is loaded
        // again.
        if (adapter != null) adapter.setMemberType(classification);
        // Teachers load with contact type 1, and classes and students with contact type 2. The
        // classification is passed through so the presenter can tell classes from students.
        switch (classification) {
            case "teacher":
                contactType = 1;
                ((DepartmentSelectPresenter) getPresenter()).loadDepartments(contactType, schoolId, classCode, orgId, userId, classification);
                break;
            case "class":
            case "student":
                contactType = 2;
                ((DepartmentSelectPresenter) getPresenter()).loadDepartments(contactType, schoolId, classCode, orgId, userId, classification);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void showDepartments() {
        // Builds the adapter only once, on the presenter's department list itself, so later loads
        // only need notifyDataSetChanged to show the changed contents.
        if (adapter == null) {
            adapter = new DepartmentExpandableAdapter(mAppContext, ((DepartmentSelectPresenter) getPresenter()).getDepartments(), classification, isMultiSelect);
            lvClasses.setAdapter(adapter);
            adapter.setSelectListener(new DepartmentExpandableAdapter.OnSelectChangedListener() {
                @Override
                public void onSelectChanged(int type, HashMap<String, String> map) {
                    // Type 1 carries the group index as the string value under "position". That
                    // group's check is flipped and the select-all state is recomputed; other types
                    // are ignored.
                    if (type == 1) {
                        int position = StringUtil.toInt(map.get("position"));
                        Department department = ((DepartmentSelectPresenter) getPresenter()).getDepartments().get(position);
                        department.changeChecked();
                        ((DepartmentSelectPresenter) getPresenter()).updateSelectAllState(((DepartmentSelectPresenter) getPresenter()).getDepartments());
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Department getCurrentDepartment() {
        // Uses the last group expanded or clicked, or group 0 if none has been.
        return ((DepartmentSelectPresenter) getPresenter()).getDepartments().get(selectedGroupIndex);
    }

    @Override
    public List<String> getCheckedCodes() {
        // Splits on a literal "|", which the regex needs escaped because a bare "|" is
        // alternation. For example, "c1|c2" gives ["c1", "c2"]. It returns null when nothing was
        // preselected.
        if (!StringUtil.isEmpty(preselectedCodes))
            return Arrays.asList(preselectedCodes.split("\\|"));
        return null;
    }

    @Override
    public void showSelectedToolbar() {
        // Checked only when every group is checked, for example 3 checked out of 3 groups. With no
        // groups at all, 0 equals 0, so it also shows as checked.
        cbSelectAll.setChecked(adapter.getCheckedDepartments().size() == adapter.getGroupCount());
    }

    @Override
    public void setSelectAllChecked(boolean isChecked) {
        cbSelectAll.setChecked(isChecked);
    }

    @Override
    public void showGroupDepartment(Department department) {
        // Adds a department code: an empty field takes "A", and a later "B" makes it "A|B".
        if (StringUtil.isEmpty(selectedDeptCodes)) {
            selectedDeptCodes = department.getCode();
        } else {
            selectedDeptCodes = selectedDeptCodes + "|" + department.getCode();
        }
    }

    @Override
    public void notifyDepartmentChanged(Department department) {
        // Department names are joined with commas, for example "Class 1,Class 2".
        if (StringUtil.isEmpty(selectedNames)) {
            selectedNames = department.getName();
        } else {
            selectedNames = selectedNames + "," + department.getName();
        }
    }

    @Override
    public void showClassDepartment(Department department) {
        if (StringUtil.isEmpty(selectedClassCodes)) {
            selectedClassCodes = department.getCode();
        } else {
            selectedClassCodes = selectedClassCodes + "|" + department.getCode();
        }
    }

    @Override
    public void showSchoolDepartment(Department department) {
        if (StringUtil.isEmpty(selectedSchoolCodes)) {
            selectedSchoolCodes = department.getCode();
        } else {
            selectedSchoolCodes = selectedSchoolCodes + "|" + department.getCode();
        }
    }


    @Override
    public void showCheckedEmployee(Employee employee) {
        // Mail numbers use the same "|" joining and are one of the four code strings the confirm
        // check looks at.
        if (StringUtil.isEmpty(selectedMailNumbers)) {
            selectedMailNumbers = employee.getMailNumber();
        } else {
            selectedMailNumbers = selectedMailNumbers + "|" + employee.getMailNumber();
        }
    }

    @Override
    public void notifyEmployeeChanged(Employee employee) {
        if (StringUtil.isEmpty(selectedUserNames)) {
            selectedUserNames = employee.getTrueName();
        } else {
            selectedUserNames = selectedUserNames + "," + employee.getTrueName();
        }
    }

    @Override
    public void showEmployeeState(Employee employee) {
        if (StringUtil.isEmpty(selectedUserCodes)) {
            selectedUserCodes = employee.getUserCode();
        } else {
            selectedUserCodes = selectedUserCodes + "|" + employee.getUserCode();
        }
    }

    @Override
    public void onLoadFinished() {
        // Shows the list once at least one department was loaded, and the empty-state image and
        // text otherwise.
        if (adapter.getDepartmentCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onListRefreshed() {
        // The select-all row stays hidden when there are no departments, whatever isAllSelectShow
        // says; otherwise it follows that flag.
        if (adapter.getDepartmentCount() > 0) {
            if (!isAllSelectShow) {
                layoutSelectAll.setVisibility(View.GONE);
            } else {
                layoutSelectAll.setVisibility(View.VISIBLE);
            }

        } else {
            layoutSelectAll.setVisibility(View.GONE);
        }
    }
}
