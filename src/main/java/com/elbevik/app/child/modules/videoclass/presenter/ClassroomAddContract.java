/*
 * Declares both sides of the add-classroom screen. The presenter receives the form values in
 * submitClassroom, and the view is told either to close the page or that the submission failed.
 */
package com.elbevik.app.child.modules.videoclass.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface ClassroomAddContract {
    interface View2 extends MvpContract.View2<ClassroomAddPresenter> {
        void closePage();

        void onSubmitFailed();
    }

    interface Presenter {
        void submitClassroom(String className, String videoName, String startDate, String endDate,
                             int ifPlayVoice, int ifRecord, int ifPublic, String nextPlayString);
    }
}
