/*
 * Presenter for the archives page that only keeps its view. The constructor passes the view to
 * BasePresenter, and createView does nothing.
 */
package com.elbevik.app.child.modules.frame.home;

import com.elbevik.app.child.base.BasePresenter;

/**
 * 成长档案（H5 列表）：数据全由网页及其 JS 桥（ArchivesFragmentJs）取得，本 presenter 只持有视图。
 */
public class ArchivesPresenter extends BasePresenter<ArchivesContract.View> {

    public ArchivesPresenter(ArchivesContract.View view) {
        super(view);
    }

    @Override
    public void createView() {
    }
}
