/*
 * Gives a web-view fragment the same presenter lifecycle as MvpFragment: after the parent's
 * initViews it stores createPresenter's result, rejects null, calls createView, and calls
 * destroyView in onDestroy.
 */
package com.elbevik.app.child.base;

import android.view.View;

import com.elbevik.app.child.modules.common.view.webview.WebViewFragment;

public abstract class MvpDialogFragment<P extends MvpContract.MvpPresenter> extends WebViewFragment implements MvpContract.MvpView<P> {
    private P presenter;
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The presenter is made only after the parent's views are set up.
        presenter = createPresenter();
        if (getPresenter() == null) {
            throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
        }
        presenter.createView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null){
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
