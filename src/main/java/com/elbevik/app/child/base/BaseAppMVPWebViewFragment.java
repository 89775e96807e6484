/*
 * Gives the common web view fragment the same presenter lifecycle as the MVP fragment base:
 * initViews lets the web view fragment set up first, then creates and attaches the presenter, and
 * onDestroy detaches it. Loading callbacks go to showLoading and hideLoading.
 */
package com.elbevik.app.child.base;

import android.view.View;

import com.elbevik.app.child.modules.common.view.fragment.CommonWebViewFragment;

public abstract class BaseAppMVPWebViewFragment<P extends MvpContract.Presenter> extends CommonWebViewFragment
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
        // Throws when createPresenter returns null, so createView is never reached without a
        // presenter.
        if (getPresenter() == null) {
            throw new IllegalArgumentException(
                    "You must inject the dependencies before retrieving the presenter");
        }
        presenter.createView();
    }

    @Override
    public void showLoadingMessage(String msg) {
        showLoading(msg, true);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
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
        // Guarded so a destroy that comes before initViews has created the presenter does not
        // throw.
        if (presenter != null) {
            presenter.destroyView();
        }
    }
}
