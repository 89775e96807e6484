package com.elbevik.app.child.base;

import com.elbevik.app.child.common.util.CommonToast;

public interface MvpContract {

    public interface PresenterFactory<P extends MvpPresenter> {

        P createPresenter();

    }

    /**
     * A view is also its own presenter factory: createPresenter supplies the presenter that
     * getPresenter then returns.
     */
    public interface MvpView<P extends MvpPresenter> extends PresenterFactory<P> {

        void showToast(CommonToast.ToastType tooType, String content);

        void showLoading(String message, boolean canCancel);

        void showLoadingMessage(String msg);

        void dismissLoading();

        P getPresenter();

        void showEmpty();

        void showNoMoreData();

    }

    /**
     * In the fragments, createView runs from initViews and destroyView from onDestroy.
     */
    public interface MvpPresenter {

        void createView();

        void destroyView();

    }

}
