/*
 * Declares how the feature-selection view and FeaturePresenter work together: the presenter loads
 * and saves features, and the view refreshes its list, ticks items, adds custom entries and shows
 * success or errors.
 */
package com.elbevik.app.child.modules.personinfo.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface FeatureContract {
    interface View2 extends MvpContract.View2<FeaturePresenter> {
        void refreshList();

        void setItemChecked(int index);

        void addCustomFeature(String feature);

        void showError(int flag);

        void showSaveSuccess();
    }

    interface Presenter {
        void loadFeatures();

        void saveFeatures(String userId, String familyStudentUserId, String features, int schoolType, String schoolCode);
    }
}
