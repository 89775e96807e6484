package com.elbevik.app.child.modules.visitor.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * <p/>
 * 名单搜索契约类
 */
public interface VisitorSearchContract {

    /**
     * View for searching the visitor list. Results live in the presenter's list.
     */
    abstract interface SearchView extends MvpContract.View2<VisitorSearchPresenter> {

        void showVisitors();

        /**
         * Called after every handled response, whether or not it held a page.
         */
        void hideRefresh();
    }

    abstract interface SearchPresenter {

        /**
         * An empty key is rejected with a toast before any request is made.
         */
        void search(String key);
    }
}
