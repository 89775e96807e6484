/*
 * Feeds an expandable list of departments, each holding teachers, with the select flag stored on
 * the model objects. A department's checkbox flips its flag, copies it onto all of its teachers,
 * then redraws. Teacher rows show the true name and, when checkable is true, a checkbox that
 * reflects the teacher's flag; when it is false, that checkbox is hidden. Rows use the same two
 * layouts as ChooseClassAdapter.
 */
package com.elbevik.app.child.modules.gardencourse.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.gardencourse.model.VisibleUserInfo;

import java.util.List;

public class TeacherSelectAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<VisibleUserInfo> teachers;
    /**
     * Controls only the visibility of the teacher-row checkbox; department rows always show
     * theirs.
     */
    private boolean checkable;


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getTeacher(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getDepart(groupPosition);
    }


    public TeacherSelectAdapter(Context context, List<VisibleUserInfo> teachers, boolean checkable) {
        this.context = context;
        this.teachers = teachers;
        this.checkable = checkable;
    }


    public VisibleUserInfo.TeacherListBean getTeacher(int groupPosition, int childPosition) {
        return teachers.get(groupPosition).getTeacherList().get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects every department to carry a non-null teacher list.
        return teachers.get(groupPosition).getTeacherList().size();
    }

    public VisibleUserInfo getDepart(int groupPosition) {
        return teachers.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return teachers.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.recycler_item_select_classes, null);
        }
        TextView tvClassesName = (TextView) convertView.findViewById(R.id.tv_select_class_name);
        CheckBox cbSelectClasses = (CheckBox) convertView.findViewById(R.id.cb_select_class);
        ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

        final VisibleUserInfo depart = getDepart(groupPosition);

        tvClassesName.setText(depart.getDepartName());
        cbSelectClasses.setChecked(depart.isSelect());

        if (isExpanded) {
            ivArrow.setImageResource(R.mipmap.item_arrow_down);
        } else {
            ivArrow.setImageResource(R.mipmap.item_arrow_right);
        }

        cbSelectClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling cascades. For example, selecting a department of five teachers marks
                // all five, and deselecting it clears all five.
                depart.setSelect(!depart.isSelect());

                for (VisibleUserInfo.TeacherListBean bean : depart.getTeacherList()) {
                    bean.setSelect(depart.isSelect());
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_select_members, null);
        }

        CheckBox cbSelectClass = (CheckBox) convertView.findViewById(R.id.cb_select_member);
        TextView tv_select_class = (TextView) convertView.findViewById(R.id.tv_select_member_name);
        List<VisibleUserInfo.TeacherListBean> teacherList = getDepart(groupPosition).getTeacherList();

        // Visibility is set on every bind, so recycled rows pick up the current mode.
        if (this.checkable) {
            cbSelectClass.setVisibility(View.VISIBLE);
        } else {
            cbSelectClass.setVisibility(View.GONE);
        }

        // An empty teacher list leaves the row's text and check state unchanged.
        if (teacherList.size() != 0) {
            VisibleUserInfo.TeacherListBean teacherListBean = teacherList.get(childPosition);
            tv_select_class.setText(teacherListBean.getTrueName());

            if (teacherListBean.isSelect()) {
                cbSelectClass.setChecked(true);
            } else {
                cbSelectClass.setChecked(false);
            }
        }
        return convertView;
    }

    /**
     * A null department list gives a count of 0.
     */
    public int getDepartCount() {
        return teachers == null ? 0 : teachers.size();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Every group and child id is 0 and hasStableIds is false, so ids never tell rows apart.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }
}
