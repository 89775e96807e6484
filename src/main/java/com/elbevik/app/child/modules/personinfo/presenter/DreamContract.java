/*
 * Declares the view callbacks and presenter call used to update a user's dream title through
 * DreamPresenter.
 */
package com.elbevik.app.child.modules.personinfo.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface DreamContract {
    interface View2 extends MvpContract.View2<DreamPresenter> {
        void showUpdateSuccess();

        void showUpdateError();
    }

    interface Presenter {
        void updateDream(String userId, String dreamTitle);
    }
}
