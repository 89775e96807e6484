/*
 * Adds a presenter to the app fragment base: initViews binds views first, then gets the presenter
 * from the subclass's createPresenter and attaches it, and onDestroy detaches it. The
 * loading-related view callbacks map onto the base class's loading dialog.
 */
package com.elbevik.app.child.base;

import android.view.View;

public abstract class BaseAppMVPFragment<P extends MvpContract.Presenter> extends BaseAppFragment
        implements MvpContract.MvpView<P> {

    public P presenter;

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        presenter = createPresenter();
        // A null from createPresenter fails here, before createView is called on it.
        if (getPresenter() == null) {
            throw new IllegalArgumentException(
                    "You must inject the dependencies before retrieving the presenter");
        }
        presenter.createView();
    }

    @Override
    public void showLoading(String message, boolean canCancel) {
        showLoadingDialog(message, canCancel);
    }

    /**
     * Unlike showLoading, this always makes the dialog cancelable.
     */
    @Override
    public void showLoadingMessage(String msg) {
        showCancelableLoadingDialog(msg);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showNoMoreData() {
    }

    @Override
    public void onDataLoadStart() {

    }

    @Override
    public void onDataLoadEnd() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroyView();
    }
}
