/*
 * Base activity that ties a presenter to the screen's lifetime: initParams gets one from the
 * createPresenter hook and calls createView on it, and onDestroy calls destroyView, so those two
 * calls bracket the activity's life. showLoading and hideLoading do nothing here.
 */
package com.elbevik.app.library.base.mvp;

import android.os.Bundle;

import com.elbevik.app.library.base.BaseAbstractActivity;

/**
 * 应用MVP结构的基类activity
 */
public abstract class BaseMvpActivity<P extends MvpContract.Presenter> extends BaseAbstractActivity implements MvpContract.MvpView<P> {

    public P presenter;

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void initParams(Bundle params) {
        super.initParams(params);
        // Runs after the superclass has set up its parameters; a null presenter aborts setup with
        // IllegalArgumentException.
        presenter = createPresenter();
        if (getPresenter() == null) {
            throw new IllegalArgumentException(
                    "You must inject the dependencies before retrieving the presenter");
        } else {
            presenter.createView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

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
