/*
 * Declares a home view that reports whether it is active, plus an empty presenter contract.
 */
package com.elbevik.app.child.modules.frame.home;

import com.elbevik.app.child.base.MvpContract;

public interface HomeContract {

    interface View2 extends MvpContract.View2<AccountPresenter> {

        boolean isViewActive();
    }

    interface Presenter {

    }
}
