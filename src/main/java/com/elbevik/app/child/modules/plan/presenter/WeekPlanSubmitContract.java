/*
 * Declares how a week plan with images is created. The presenter compresses and uploads the
 * images, passes the joined URLs to the view through showImageUrls, and submitPlan takes such URLs
 * as its last argument. Temporary files are tracked and later handed off for deletion.
 */
package com.elbevik.app.child.modules.plan.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;

public interface WeekPlanSubmitContract {

    interface WeekPlanSubmitPresenter {

        void submitPlan(String userId, String userCode, String classId, String title, String content, String startDateTime, String endDateTime, String teacherCode, String selectedImageUrls);

        void uploadImages(ArrayList<ImageItem> selectedImages, String userId, String userCode);

        void trackImages(ArrayList<ImageItem> selectedImages);

        /**
         * Hands every tracked image path to deletion and forgets them.
         */
        void clearPendingUploads();
    }

    interface WeekPlanSubmitView extends MvpContract.View2<WeekPlanSubmitPresenterImpl> {

        void onSubmitSuccess();

        void onSubmitFailure();

        void showImageUrls(String joinImageUrls);

        /**
         * Lets the presenter ignore callbacks that arrive while the screen is closing.
         */
        boolean isFinishing();
    }
}
