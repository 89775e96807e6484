/*
 * Declares the contracts for the grade-filtered leave list. The action side pages leaves by class
 * and grade, and the view ends the page load and sets the grade selection.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.MvpContract;

public class LeaveSaveContract {

    interface LeaveSaveCallback {

        void saveLeave(boolean save, String userId, String parentCode, String classCode, String gradeCode,
                       int idx, String yxCompanyId);
    }

    public interface LeaveSaveView extends MvpContract.View2<LeaveSavePresenter> {

        void finishPage();

        void setGradeSelection(String code, boolean isShow);

        void showLoadingGrade();
    }
}
