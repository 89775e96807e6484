package com.elbevik.app.child.modules.frame.home;

import com.elbevik.app.child.base.MvpContract;

public interface ExtraContract {

    /**
     * Declares nothing beyond the PresenterView it extends.
     */
    interface ExtraView extends MvpContract.PresenterView<ExtraPresenter> {

    }
}
