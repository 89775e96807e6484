/*
 * Pairs a view that displays a list of AppModuleInfo entries with a presenter that starts loading
 * them.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.common.model.AppModuleInfo;

import java.util.List;

public interface AppModuleContract {
    interface View2 extends MvpContract.View2<AppModulePresenter> {
        void showAppModules(List<AppModuleInfo> appModules);
    }

    interface Presenter {
        void loadAppModules();
    }

}
