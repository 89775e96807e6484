/*
 * Pairs an empty presenter role with a view that can navigate.
 */
package com.elbevik.app.child.modules.teacherresource.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface NavContract {
    interface Presenter {
    }

    interface View2 extends MvpContract.View2<NavPresenter> {
        void navigate();
    }
}
