/*
 * Pairs a view told to show teachers and hide loading with a presenter that loads teachers, marks
 * one by group and teacher index, and returns VisibleUserInfo groups.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.gardencourse.model.VisibleUserInfo;

import java.util.ArrayList;

public interface VisibleUserContract {
    interface VisibleUserView extends MvpContract.View2<GardenCourseSelUserPresenter> {
        public void showTeachers();

        public void hideLoading();
    }

    interface VisibleUserPresenter {
        public void loadTeachers();

        public void selectTeacher(int groupIndex, int teacherIndex);

        public ArrayList<VisibleUserInfo> getSelectedTeachers();

    }
}
