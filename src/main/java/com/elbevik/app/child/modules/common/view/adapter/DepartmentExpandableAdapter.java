/*
 * Backs an expandable list where each group is a department and its children are that department's
 * employees, both read from the list passed in. Group rows can show a heading naming a contact
 * book kind, a checkbox that mirrors the department's checked flag, and an arrow that follows the
 * expanded state. Child rows show the employee's name and checked flag. Checked flags are only
 * read here and never written: a group checkbox tap just reports the group position to the
 * OnSelectChangedListener. memberType, which can be changed later, hides group checkboxes for
 * students and the arrow for class contacts.
 */
package com.elbevik.app.child.modules.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 部门及成员的可展开选择列表
 */

public class DepartmentExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Callback for selection taps. Group checkboxes send type 1, with the group index as a decimal
     * string under the key "position".
     */
    public interface OnSelectChangedListener {
        public void onSelectChanged(int type, HashMap<String, String> stateData);
    }

    private OnSelectChangedListener selectListener;

    public void setSelectListener(OnSelectChangedListener selectListener) {
        this.selectListener = selectListener;
    }

    private List<Department> departments;
    private Context context;
    /**
     * Controls checkboxes on both group and child rows, but on group rows a memberType of student
     * hides them regardless.
     */
    private boolean showCheckbox;

    /**
     * Compared with "student" and "class" on each group bind; any other value, or an empty one,
     * leaves the checkbox and arrow to their default rules.
     */
    private String memberType;

    public DepartmentExpandableAdapter(Context context, List<Department> departments, String memberType, boolean showCheckbox) {
        this.context = context;
        this.departments = departments;
        this.memberType = memberType;
        this.showCheckbox = showCheckbox;
    }
    /**
     * Only affects rows bound afterwards; nothing here triggers a refresh.
     */
    public void setMemberType(String memberType){
        this.memberType=memberType;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getEmployee(groupPosition, childPosition);
    }

    /**
     * Casts the element of the department's employee list to Employee; a group or child index out
     * of range throws from List.get.
     */
    public Employee getEmployee(int groupPosition, int childPosition) {
        Department department = departments.get(groupPosition);
        return (Employee) department.getEmployees().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All ids are 0 and hasStableIds returns false, so the list cannot track rows by id.
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return departments.get(groupPosition).getEmployees().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getDepartment(groupPosition);
    }

    public Department getDepartment(int groupPosition) {
        return departments.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return departments.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given, so every view below is set again on each
        // bind.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.recycler_item_select_classes, null);
        }
        LinearLayout layout_contact_typename=(LinearLayout)convertView.findViewById(R.id.layout_contact_typename);
        TextView tv_contact_typename=(TextView)convertView.findViewById(R.id.tv_contact_typename);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_select_class_name);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_select_class);
        ImageView arrowImage = (ImageView) convertView.findViewById(R.id.iv_arrow);

        final Department department = getDepartment(groupPosition);
        // Header departments show a section label: contact types 1, 2 and 3 map to the internal,
        // class and self-built contact books, and any other type leaves the label empty.
        if(department.isTableHeader()){
            layout_contact_typename.setVisibility(View.VISIBLE);
            String typename="";
            if(department.getContactType()==1){
                typename="内部通讯录";
            }else if(department.getContactType() == 2){
                typename="班级通讯录";
            }else if(department.getContactType() == 3){
                typename="自建通讯录";
            }
            tv_contact_typename.setText(typename);
        }else{
            layout_contact_typename.setVisibility(View.GONE);
        }
        tvName.setText(department.getName());

        if (department.isChecked()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        if (isExpanded) {
            //展开
            arrowImage.setImageResource(R.mipmap.item_arrow_down);
        } else {
            //关闭
            arrowImage.setImageResource(R.mipmap.item_arrow_right);
        }
        if (!StringUtil.isEmpty(memberType) && memberType.equals("student")) {
            //学生不显示Checkbox
            checkBox.setVisibility(View.GONE);
        } else {
            if (showCheckbox) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
        if (!StringUtil.isEmpty(memberType) && memberType.equals("class")) {
            //班级通讯录不显示指示箭头
            arrowImage.setVisibility(View.GONE);
        }

        // Only notifies the listener. The box toggles itself, but the department's flag is
        // unchanged, and the next bind resets the box from that flag.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != selectListener) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("position", groupPosition + "");
                    selectListener.onSelectChanged(1, map);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.list_item_select_members, null);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_select_member);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_select_member_name);

        List<Employee> employeeList = getDepartment(groupPosition).getEmployees();
        if (showCheckbox) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // getChildrenCount returns the size of this same list, so with no employees no child rows
        // are requested and this guard only skips the lookup.
        if (employeeList.size() != 0) {
            Employee employee = employeeList.get(childPosition);
            tvName.setText(employee.getTrueName());
            if (employee.isChecked()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns a new list of checked departments in list order; employees' flags are not
     * considered.
     */
    public List<Department> getCheckedDepartments() {
        List<Department> selectedItem = new ArrayList<Department>();
        for (Department department : departments) {
            if (department.isChecked()) {
                selectedItem.add(department);
            }
        }
        return selectedItem;
    }

    /**
     * Returns 0 when the department list is null.
     */
    public int getDepartmentCount() {
        if (null == departments) {
            return 0;
        }
        return departments.size();
    }
}
