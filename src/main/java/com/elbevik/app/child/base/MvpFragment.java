/*
 * Adds a presenter lifecycle to BasePermissionFragment: the subclass supplies the presenter
 * through createPresenter, which is called once views are bound, and the presenter is told
 * createView then and destroyView when the fragment is destroyed.
 */
package com.elbevik.app.child.base;

import android.view.View;

public abstract class MvpFragment<P extends MvpContract.MvpPresenter> extends BasePermissionFragment
        implements MvpContract.MvpView<P> {
    private P presenter;
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Because super.initViews has already bound the ButterKnife views, the presenter can use
        // them from the start.
        presenter = createPresenter();
        if (getPresenter() == null) {
            throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
        }
        presenter.createView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is set only in initViews, so it may still be null if initViews never ran.
        if (presenter != null) {
            presenter.destroyView();
        }
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showNoMoreData() {

    }
}
