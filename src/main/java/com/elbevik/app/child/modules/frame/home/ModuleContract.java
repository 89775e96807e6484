package com.elbevik.app.child.modules.frame.home;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.model.AppModuleInfo;

import java.util.List;

/**
 * 模块契约
 */
public interface ModuleContract {

    /**
     * Bound to HomePresenter. Every method is a one-way update except hasModules, which returns
     * view state.
     */
    interface ModuleView extends MvpContract.PresenterView<HomePresenter> {

        void showModuleLoading();

        void showModules(List<AppModuleInfo> moduleInfos);

        void showModuleDone();

        void showModuleEmpty();

        void showModuleError(String errorMessage);

        void showModuleCount(int moduleCount);

        void showModuleRetry();

        void hideModuleLoading();

        void showModuleName(String userName);

        boolean hasModules();
    }

    interface ModulePresenterContract {

        void loadModules();

        void loadAccount(Account account);

        /**
         * The two String parameters come first. A swapped moduleType and cmsType still compiles,
         * so keep callers in the declared order.
         */
        void requestModule(String moduleType, String cmsType, int length, String gradeIds);

        void clearModules();

        void refreshModules();
    }
}
