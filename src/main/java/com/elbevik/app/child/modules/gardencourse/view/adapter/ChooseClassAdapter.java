/*
 * Feeds an expandable list of grades, each holding a list of classes, and keeps the check state on
 * the model objects themselves. Group rows show the grade name, its flag, and an arrow that
 * matches the expanded state. Ticking a grade's box flips the grade, copies the new state onto all
 * of its classes, then redraws. Child rows only reflect each class's flag, and getSelectedClasses
 * later walks every grade to collect the ticked classes.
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
import com.elbevik.app.child.modules.common.model.WinChooseClass;
import com.elbevik.app.child.modules.common.model.WinChooseGrade;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassAdapter extends BaseExpandableListAdapter {


    private Context context;


    /**
     * Held by reference, so selection changes are written straight into the caller's objects.
     */
    private List<WinChooseGrade> grades;

    /**
     * Reused result buffer for getSelectedClasses. Each call clears it, so a list returned earlier
     * changes on the next call.
     */
    private ArrayList<WinChooseClass> selectedClasses = new ArrayList<>();

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getClassAt(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGrade(groupPosition);
    }


    public ChooseClassAdapter(Context context, List<WinChooseGrade> gradeList) {
        this.context = context;
        this.grades = gradeList;
    }


    @Override
    public int getGroupCount() {
        // A null grade list counts as no groups.
        return grades != null ? grades.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A grade with a null class list has no children.
        return grades.get(groupPosition).getClassList() != null ? grades.get(groupPosition).getClassList().size() : 0;
    }

    public WinChooseGrade getGrade(int groupPosition) {
        return grades.get(groupPosition);
    }

    public WinChooseClass getClassAt(int groupPosition, int groupchildPosition) {
        return grades.get(groupPosition).getClassList().get(groupchildPosition);
    }


    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Reuses the recycled row when one is given; otherwise inflates a new one.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.recycler_item_select_classes, null);
        }
        TextView tvClassesName = (TextView) convertView.findViewById(R.id.tv_select_class_name);
        CheckBox cbSelectClasses = (CheckBox) convertView.findViewById(R.id.cb_select_class);
        ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

        final WinChooseGrade grade = getGrade(groupPosition);

        tvClassesName.setText(grade.getGradeName());
        cbSelectClasses.setChecked(grade.isSelected());

        if (isExpanded) {
            ivArrow.setImageResource(R.mipmap.item_arrow_down);
        } else {
            ivArrow.setImageResource(R.mipmap.item_arrow_right);
        }

        // Toggling a grade cascades. For example, ticking a grade with three classes marks all
        // three selected, and unticking it clears all three, even ones that were ticked singly.
        cbSelectClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grade.setSelected(!grade.isSelected());

                if (grade.getClassList() != null) {
                    for (WinChooseClass wcc : grade.getClassList()) {
                        wcc.setSelected(grade.isSelected());
                    }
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
        List<WinChooseClass> classList = getGrade(groupPosition).getClassList();

        // An empty or missing class list leaves the row's text and check state unchanged.
        if (classList != null && classList.size() > 0) {
            WinChooseClass winChooseClass = classList.get(childPosition);
            tv_select_class.setText(winChooseClass.getName());

            if (winChooseClass.isSelected()) {
                cbSelectClass.setChecked(true);
            } else {
                cbSelectClass.setChecked(false);
            }
        }
        return convertView;
    }

    /**
     * 获取年级个数
     */
    public int getGradeCount() {
        return grades != null ? grades.size() : 0;
    }

    /**
     * 获取已经选择的班级的集合
     */
    public ArrayList<WinChooseClass> getSelectedClasses() {
        selectedClasses.clear();
        // Visits grades and classes in list order, so the result keeps that order. Grades without
        // a class list are skipped.
        for (int i = 0; i < grades.size(); i++) {
            if (grades.get(i).getClassList() == null) {
                continue;
            }
            for (WinChooseClass wcc : grades.get(i).getClassList()) {
                if (wcc.isSelected()) {
                    selectedClasses.add(wcc);
                }
            }
        }
        return selectedClasses;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
