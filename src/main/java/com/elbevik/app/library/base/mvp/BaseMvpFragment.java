/*
 * Fragment counterpart of the MVP activity base: the presenter is built and its view created while
 * initViews runs, and destroyView is called from onDestroy. A subclass that overrides initViews
 * replaces this setup, so it must call super to get a presenter.
 */
package com.elbevik.app.library.base.mvp;

import android.view.View;

import com.elbevik.app.library.base.BaseAbstractFragment;

/**
 * 应用MVP结构的基类fragment
 */
public abstract class BaseMvpFragment<P extends MvpContract.Presenter> extends BaseAbstractFragment implements MvpContract.MvpView<P> {
    public P presenter;

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void initViews(View convertView) {
        // Unlike the activity base, no superclass setup runs before the presenter is created.
        presenter = createPresenter();
        if (getPresenter() == null) {
            throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
        } else {
            presenter.createView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is only present if initViews ran earlier in the lifecycle.
        if (presenter != null) {
            presenter.destroyView();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
