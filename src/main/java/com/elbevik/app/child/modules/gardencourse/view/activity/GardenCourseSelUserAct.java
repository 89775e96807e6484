/*
 * Lets the user choose who may see a course, as one of three type codes (0, 1, 2) tied to the all,
 * personal and part radio buttons, and returns that choice to the calling activity. The caller's
 * type and current user list arrive as intent extras. initPresenter reads them and hands the list
 * to the presenter, which owns the selection from then on. The radio group keeps selectType in
 * step with the checked button, and the expandable list shows the presenter's selected teachers.
 * The complete button puts the type into the result, plus the presenter's selection when the type
 * is 2.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseSelUserPresenter;
import com.elbevik.app.child.modules.gardencourse.presenter.VisibleUserContract;
import com.elbevik.app.child.modules.gardencourse.model.VisibleUserInfo;
import com.elbevik.app.child.modules.gardencourse.view.adapter.TeacherSelectAdapter;
import com.elbevik.app.library.support.widget.CustomExpandableListView;

import java.util.ArrayList;

/**
 * 选择成员
 *
 */

public class GardenCourseSelUserAct extends BaseAppMVPActivity<GardenCourseSelUserPresenter> implements VisibleUserContract.VisibleUserView {

    /**
     * Extra keys written by start and read back by initPresenter; they must stay identical on both
     * sides.
     */
    private static final String EXTRA_SELECT_TYPE = "extra.select.type";
    private static final String EXTRA_SELECT_USER = "extra.select.user";
    /**
     * Result keys: the type is always set on completion, while the visible list is set only for
     * type 2.
     */
    public static final String KEY_REQUESTCODE_TYPE = "requestcode_type";
    public static final String KEY_REQUESTCODE_VISIBLE = "requestcode_visible";

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.rg_course_visible)
    RadioGroup rgVisibleType;
    @BindView(R.id.lv_course_select_user)
    CustomExpandableListView lvClasses;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * 0, 1 or 2, matching the all, personal and part radio buttons; read from the intent, then
     * updated by the radio listener.
     */
    private int selectType;
    /**
     * Can be null when the caller passed no list; initView then asks the presenter to load
     * teachers.
     */
    private ArrayList<VisibleUserInfo> selectedUsers;
    private TeacherSelectAdapter adapter;

    @Override
    public GardenCourseSelUserPresenter createPresenter() {
        return initPresenter();
    }

    /**
     * The caller's requestCode comes back in its onActivityResult together with the two result
     * keys.
     */
    public static void start(Activity activity, int selectType, ArrayList<VisibleUserInfo> users,
                             int requestCode) {
        Intent intent = new Intent(activity, GardenCourseSelUserAct.class);
        intent.putExtra(EXTRA_SELECT_TYPE, selectType);
        intent.putExtra(EXTRA_SELECT_USER, users);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A missing type extra defaults to 0. The list cast is unchecked and trusts the caller to have
     * put an ArrayList of VisibleUserInfo.
     */
    public GardenCourseSelUserPresenter initPresenter() {
        selectType = getIntent().getIntExtra(EXTRA_SELECT_TYPE, 0);
        selectedUsers = (ArrayList<VisibleUserInfo>) getIntent().getSerializableExtra(EXTRA_SELECT_USER);
        return new GardenCourseSelUserPresenter(this, mAppContext, selectedUsers);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText(getString(R.string.common_btn_text_complete));
        headRight.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);

        // Depends on initPresenter having already set selectType. There is no default branch, so a
        // value outside 0 to 2 leaves no button checked.
        switch (selectType) {
            case 0:
                rgVisibleType.check(R.id.rb_course_visible_all);
                break;
            case 1:
                rgVisibleType.check(R.id.rb_course_visible_personal);
                break;
            case 2:
                rgVisibleType.check(R.id.rb_course_visible_part);
                break;
        }
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Binds the adapter right away so the list is attached even before any loading finishes.
        showTeachers();

        // Teachers are loaded only when the caller passed nothing; a non-empty list passed in is
        // shown as given.
        if (selectedUsers == null || selectedUsers.size() <= 0) {
            getPresenter().loadTeachers();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_garden_course_sel_user;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        rgVisibleType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // For example, checking the part button sets type 2 and reveals the progress
                // layout.
                switch (i) {
                    case R.id.rb_course_visible_all:
                        selectType = 0;
                        mProgressLayout.setVisibility(View.GONE);
                        break;
                    case R.id.rb_course_visible_personal:
                        selectType = 1;
                        mProgressLayout.setVisibility(View.GONE);
                        break;
                    case R.id.rb_course_visible_part:
                        selectType = 2;
                        mProgressLayout.setVisibility(View.VISIBLE);
                        // Used here to decide between the list content and the empty state for
                        // type 2.
                        hideLoading();
                        break;
                }
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // For types 0 and 1 no list is returned, so the caller receives only the type.
                if (selectType == 2) {
                    intent.putExtra(KEY_REQUESTCODE_VISIBLE, getPresenter().getSelectedTeachers());
                }
                intent.putExtra(KEY_REQUESTCODE_TYPE, selectType);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        lvClasses.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
        lvClasses.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false keeps the list's default expand and collapse behavior.
                return false;
            }
        });
        lvClasses.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int
                    groupPosition, int childPosition, long id) {
                // The presenter changes the selection, and the adapter is then refreshed to redraw
                // the checked state.
                getPresenter().selectTeacher(groupPosition, childPosition);
                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    public void showTeachers() {
        // The adapter is built once on the presenter's list; later calls only notify it, so the
        // presenter must keep updating that same list.
        if (adapter == null) {
            adapter = new TeacherSelectAdapter(mAppContext, getPresenter().getSelectedTeachers(), true);
            lvClasses.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        hideLoading();
    }

    @Override
    public void hideLoading() {
        // Has no effect unless the type is 2. For example, type 2 with zero selected teachers
        // shows the empty image and text, and one or more shows the list.
        if (selectType == 2) {
            mProgressLayout.setVisibility(View.VISIBLE);
            if (getPresenter().getSelectedTeachers().size() > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
            }
        }
    }
}
