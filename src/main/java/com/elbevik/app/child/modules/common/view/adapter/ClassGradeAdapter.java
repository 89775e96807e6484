/*
 * Binds each grade row of a class picker list with an icon, a coloured grade title and a flow of
 * class tags built from the grade's class list. When showAllSchool is true, row 0 is drawn as a
 * whole-school row with its own icon and colour, and its tags start with the whole-school label.
 * Tapping a tag stores the chosen class, grade and name codes in fields, reports them to the
 * OnClassASListener given at construction, and then calls the OnClassClickedListener. That second
 * listener is called without a null check, so setClassClickedListener must run before any tag is
 * tapped. Tag text colours and backgrounds are built per row as state lists, so pressed and
 * selected tags change look on their own.
 */
package com.elbevik.app.child.modules.common.view.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.common.listener.OnClassASListener;
import com.elbevik.app.child.common.listener.OnClassClickedListener;
import com.elbevik.app.child.modules.common.model.WinChooseClass;
import com.elbevik.app.child.modules.common.model.WinChooseGrade;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.app.library.support.widget.tag.OnTagClickListener;
import com.elbevik.app.library.support.widget.tag.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：年级班级
 */
@SuppressLint("ResourceAsColor")
public class ClassGradeAdapter extends BaseAppAdapter<WinChooseGrade> {
    private OnClassASListener classListener;
    private OnClassClickedListener clickedListener;
    /**
     * Unboxed on every bind, so it must be non-null. When true, grade colour indexes shift down by
     * one to leave row 0 for the whole school.
     */
    private Boolean showAllSchool;
    /**
     * This array runs in parallel with gradeColors: one index picks both a grade's icon and its
     * colour, and rows cycle through the four entries.
     */
    private final int[] gradeIcons = {R.mipmap.icon_nav2, R.mipmap.icon_nav3, R.mipmap.icon_nav4, R.mipmap.icon_nav5};
    private final int[] gradeColors = {R.color.class_color1, R.color.class_color2, R.color.class_color3, R.color.class_color4};

    /**
     * Name of the tag to show as selected when a row is bound; an empty value marks the
     * whole-school tag as selected instead.
     */
    private String selectedClassName;
    /**
     * These code and name fields hold the last tapped selection; each tap rewrites them and passes
     * them together to classListener.
     */
    private String classCode;//班级代码
    private String gradeCode;//年级代码
    private String className;//班级名称
    private String oldClassCode;
    /**
     * Label for the whole-school tag; when empty, the all_school string resource is used for both
     * display and matching.
     */
    private String allSchoolName;//全校名称
    /**
     * Corner radius in pixels for tag backgrounds, converted once from 13dp.
     */
    private int tagRadius;
    private TagAdapter tagAdapter;

    public ClassGradeAdapter(Context context, List<WinChooseGrade> dataList, OnClassASListener listener, String selectedClassName, Boolean showAllSchool) {
        super(context, dataList);
        this.classListener = listener;
        this.selectedClassName = selectedClassName;
        this.showAllSchool = showAllSchool;
        tagRadius = DeviceUtils.dip2px(this.context, 13.0F);
    }

    @Override
    public int getContentView(int position) {
        // Every row uses the same layout, so position is ignored.
        return R.layout.list_item_selecteclass_new;
    }

    @Override
    @TargetApi(16)
    public void onInitView(View convertView, final int position) {
        // Tag labels for this row. On the whole-school row the school label comes first and the
        // grade's class names follow.
        List<String> tags = new ArrayList<>();
        ImageView imageView = get(convertView, R.id.iv_class_new);
        TextView textView = get(convertView, R.id.tv_class_new);
        FlowTagLayout flowTagLayout = get(convertView, R.id.tag_class_new);
        View view = get(convertView, R.id.bottom_divider);

        // Only the last row hides its divider; the else branch resets it because row views are
        // reused.
        if(position == (dataList.size() - 1)){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
        }

        final WinChooseGrade grade = getItem(position);
        // Row 0 is the whole-school row only when showAllSchool is true; otherwise it is an
        // ordinary grade row.
        if (position == 0 && showAllSchool) {
            imageView.setImageResource(R.mipmap.icon_nav1);
            tags.add(TextUtils.isEmpty(allSchoolName) ? context.getString(R.string.all_school) : allSchoolName);
            textView.setTextColor(ContextCompat.getColor(context, R.color.class_color));
        } else {
            // Maps the row to one of four palette entries. With showAllSchool true, position 5
            // gives (5 - 1) % 4 = 0, the first icon and colour; without it, position 5 gives 5 % 4
            // = 1.
            int tempPos = showAllSchool ? (position - 1) % 4 : position % 4;
            imageView.setImageResource(gradeIcons[tempPos]);
            textView.setTextColor(ContextCompat.getColor(context, gradeColors[tempPos]));
        }

        textView.setText(grade.getGradeName().trim());

        // The listener captures this row's position and grade, so a tap resolves against the data
        // bound here.
        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int tagPosition) {
                // 首行为全校时，点击任意标签都按整个年级处理
                if (position == 0 && showAllSchool) {
                    className = grade.getGradeName();
                    gradeCode = grade.getGradeCode();
                    classCode = "";
                } else {
                    // tagPosition indexes the class list directly, which lines up because on
                    // ordinary rows the tags are exactly the class names in list order.
                    WinChooseClass wcc = (WinChooseClass) grade.getClassList().get(tagPosition);
                    classCode = wcc.getCode();
                    gradeCode = grade.getGradeCode();
                    className = wcc.getName();
                    oldClassCode = wcc.getOldCode();
                }
                // Reports the selection first and then signals that a choice was made; both calls
                // happen on every tap.
                classListener.onClick(classCode, gradeCode, className, oldClassCode);
                clickedListener.onClick();
            }
        });

        // A new tag adapter is built on each bind and colours every tag with this row's palette.
        tagAdapter = new TagAdapter<String>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.tag_item_class_grade;
            }

            @Override
            public void onBindView(View v, int i, String t) {
                TextView textView = (TextView) v.findViewById(R.id.tv_tag);
                textView.setText(t);
                if (position == 0 && showAllSchool) {
                    textView.setTextColor(createTextColor(ClassGradeAdapter.this.context, R.color.class_color));
                    ResourceUtil.setBackground(textView, createTagBackground(ClassGradeAdapter.this.context, R.color.class_color));
                    // On the whole-school row, a tag is preselected only when no class name was
                    // passed in and its text is the school label.
                    if (StringUtil.isEmpty(selectedClassName)) {
                        if (textView.getText().equals(ClassGradeAdapter.this.context.getString(R.string.all_school)) || textView.getText().equals(allSchoolName)) {
                            textView.setSelected(true);
                        }
                    }
                } else {
                    int tempPos = showAllSchool ? (position - 1) % 4 : position % 4;
                    textView.setTextColor(createTextColor(ClassGradeAdapter.this.context, gradeColors[tempPos]));
                    ResourceUtil.setBackground(textView, createTagBackground(ClassGradeAdapter.this.context, gradeColors[tempPos]));
                    // A class tag is preselected when its text equals selectedClassName and that
                    // name is not empty.
                    if (textView.getText().equals(selectedClassName)) {
                        if (!StringUtil.isEmpty(selectedClassName)) {
                            textView.setSelected(true);
                        }
                    }
                }
            }
        };

        // Class names are appended after any school label, so on the whole-school row the tag list
        // holds one more entry than the class list.
        for (int j = 0; j < grade.getClassList().size(); j++) {
            tags.add(((WinChooseClass) grade.getClassList().get(j)).getName());
        }
        flowTagLayout.setTagCheckedMode(0);
        flowTagLayout.setAdapter(tagAdapter);
        tagAdapter.setData(tags);
    }

    /**
     * Pressed and selected tags use class_normal, and every other state uses downColor.
     * ColorStateList takes the first matching state set, so the empty set must stay last as the
     * fallback.
     */
    private ColorStateList createTextColor(Context context, int downColor) {
        int normal = ContextCompat.getColor(context, R.color.class_normal);
        int[] colors = new int[]{normal, normal, ContextCompat.getColor(context, downColor)};
        int[][] stateArray = new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, new int[]{}};
        ColorStateList colorStateList = new ColorStateList(stateArray, colors);
        return colorStateList;
    }

    /**
     * Builds two shapes with ClickUtil.createShapeDrawable, both given 3 and tagRadius. The
     * pressed and selected shape passes downColor twice; the default shape passes downColor and
     * class_normal. The empty state is added last, for the same first-match reason as the text
     * colours.
     */
    private StateListDrawable createTagBackground(Context context, int downColor) {
        GradientDrawable shapeDrawableSelect = ClickUtil.createShapeDrawable(context, 3, tagRadius, downColor, downColor);
        GradientDrawable shapeDrawableUnselect = ClickUtil.createShapeDrawable(context, 3, tagRadius, downColor, R.color.class_normal);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, shapeDrawableSelect);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, shapeDrawableSelect);
        stateListDrawable.addState(new int[]{}, shapeDrawableUnselect);
        return stateListDrawable;
    }

    public void setClassClickedListener(OnClassClickedListener classClickedListener) {
        this.clickedListener = classClickedListener;
    }

    /**
     * Takes effect on the next bind; nothing here refreshes the list.
     */
    public void setAllSchoolName(String allSchoolName) {
        this.allSchoolName = allSchoolName;
    }

}
