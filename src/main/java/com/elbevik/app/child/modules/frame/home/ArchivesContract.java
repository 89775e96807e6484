/*
 * Declares the archives page's view as a View2 bound to ArchivesPresenter and adds no methods of
 * its own.
 */
package com.elbevik.app.child.modules.frame.home;

import com.elbevik.app.child.base.MvpContract;

/**
 * 成长档案（H5 列表）契约：页面本身由网页加载，视图只需 MvpView 的成员。
 */
public interface ArchivesContract {

    interface View extends MvpContract.View2<ArchivesPresenter> {
    }
}
