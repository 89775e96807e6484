/*
 * Backs a two-level ExpandableListView for picking classes. Each group is a WinChoosableItem, and
 * its children are the Department objects in its classes list. A group row shows the item's name,
 * a checkbox that mirrors isChecked() and an expand arrow. A checkbox click only reports the group
 * position to the listener, which must update the model and refresh. Each child row is a new
 * nested CustomExpandableListView that holds one department, resized on expand and collapse to fit
 * its employees. Its clicks and selection changes are forwarded with the outer group and child
 * positions.
 */
package com.elbevik.app.child.modules.notice.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.child.modules.common.model.WinChoosableItem;
import com.elbevik.app.child.modules.common.view.adapter.DepartmentExpandableAdapter;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.widget.CustomExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择班级多选适配器
 */
public class SelectClassAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<WinChoosableItem> items;
    private OnClassSelectListener listener;

    public SelectClassAdapter(Context context, List<WinChoosableItem> items) {
        this.context = context;
        this.items = items;
    }

    public List<WinChoosableItem> getItems() {
        return items;
    }

    /**
     * Returns 0 for a null list, which getGroupCount does not check.
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the size of the group's classes list; getDepartment casts those same elements to
        // Department.
        return items.get(groupPosition).getClasses().size();
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return getItem(groupPosition);
    }

    public WinChoosableItem getItem(int groupPosition) {
        return items.get(groupPosition);
    }

    public Department getDepartment(int groupPosition, int childPosition) {
        return (Department) items.get(groupPosition).getClasses().get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getDepartment(groupPosition, childPosition);
    }

    /**
     * Every id is 0 and hasStableIds is false, so the list view relies on positions, not ids.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every view state below is set again on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.recycler_item_select_classes, null);
        }
        LinearLayout dpLayout = (LinearLayout) convertView.findViewById(R.id.layout_contact_typename);
        TextView classNameText = (TextView) convertView
                .findViewById(R.id.tv_select_class_name);
        final CheckBox checkBox = (CheckBox) convertView
                .findViewById(R.id.cb_select_class);
        ImageView iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

        WinChoosableItem item = getItem(groupPosition);
        // The type-name header in this shared layout is always hidden for class rows.
        dpLayout.setVisibility(View.GONE);
        classNameText.setText(item.getName());

        // The checkbox is synced from the model on each bind, so a recycled row shows the right
        // state.
        if(item.isChecked()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        if (isExpanded) {
            iv_arrow.setImageResource(R.mipmap.item_arrow_down);
        } else {
            iv_arrow.setImageResource(R.mipmap.item_arrow_right);
        }

        checkBox.setVisibility(View.VISIBLE);
        // The click does not touch the item; the CheckBox toggles only its own display until the
        // listener changes the model and the list redraws.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onGroupCheckChanged(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored: each call builds a new nested list and a new adapter.
        final CustomExpandableListView listView = createListView();

        // The nested adapter is given a one-element list, so the loop below runs exactly once and
        // its single group is at index 0.
        List<Department> departments = new ArrayList<>();
        final Department department = getDepartment(groupPosition, childPosition);
        departments.add(department);
        final DepartmentExpandableAdapter adapter = new DepartmentExpandableAdapter(context, departments, "teacher", true);
        listView.setAdapter(adapter);

        for(final Department dp : departments) {

            // Height is (employees + 1) rows: with 3 employees and a row dimension of 48 px the
            // nested list becomes 192 px tall.
            listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((dp.getEmployees().size()+1) * (int)context.getResources().getDimension(R.dimen.parent_expandable_list_height)));
                    listView.setLayoutParams(params);
                    adapter.notifyDataSetChanged();
                }
            });

            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int pos, long id) {
                    // When the department has no employees loaded, the listener is asked to fetch
                    // them; the expand flag flips either way.
                    int contactType = dp.getContactType();
                    String departmentId = dp.getCode();
                    if (dp.getEmployees().size() == 0) {
                        if(listener != null) {
                            listener.onEmployeeListRequested(contactType, departmentId, dp, groupPosition, pos);
                        }
                    }
                    dp.setExpand(!dp.isExpand());
                    // Returning false leaves the default expand or collapse behaviour to the list
                    // view, which triggers the listeners set here.
                    return false;
                }
            });

            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPos, int childPos, long id) {
                    if(listener != null) {
                        // childPos is the employee's index inside the nested list; the outer group
                        // and child positions come from this getChildView call.
                        listener.onChildClicked(groupPosition, childPosition, childPos);
                    }
                    return false;
                }
            });

            listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    // Collapsing shrinks the nested list back to a single row height.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(R.dimen.parent_expandable_list_height));
                    listView.setLayoutParams(params);
                    adapter.notifyDataSetChanged();
                }
            });

            // The selected count and map are not passed on; the listener gets only the outer
            // positions.
            adapter.setSelectListener(new DepartmentExpandableAdapter.OnSelectChangedListener() {
                @Override
                public void onSelectChanged(int selectedCount, HashMap<String, String> data) {
                    if(listener != null) {
                        listener.onChildSelected(groupPosition, childPosition);
                    }
                }
            });

            // A new view is built on every call, so the saved expand flag is reapplied here. The
            // expand listener set above fires and sets the taller height.
            if (dp.isExpand()) {
                listView.expandGroup(0);
            }
        }
        return listView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Starts at one row's height, with a 50 px left padding to indent it under the group row and
     * no expand indicators.
     */
    private CustomExpandableListView createListView() {
        CustomExpandableListView listView = new CustomExpandableListView(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int)context.getResources().getDimension(R.dimen.parent_expandable_list_height));
        listView.setLayoutParams(layoutParams);
        listView.setPadding(50, 0, 0, 0);
        listView.setDividerHeight(1);
        listView.setDivider(ResourceUtil.getDrawable(context, R.color.common_list_divider));
        listView.setChildDivider(ResourceUtil.getDrawable(context, R.color.white));
        listView.setGroupIndicator(null);
        listView.setChildIndicator(null);
        return listView;
    }

    public void setListener(OnClassSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The positions passed to the listener match the outer adapter's group and child indexes, and
     * onChildClicked adds the employee index inside the nested list.
     */
    public interface OnClassSelectListener {
        void onGroupCheckChanged(int groupPosition);
        void onChildSelected(int groupPosition, int childPosition);
        void onChildClicked(int groupPosition, int childPosition, int position);
        void onEmployeeListRequested(int contactsType, String departmentId, Department department, int groupPosition, int childPosition);
    }
}
