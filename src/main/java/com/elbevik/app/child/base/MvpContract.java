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

        /**
         * Load hooks of list screens; the bases leave them empty, list screens close their footer.
         */
        default void onDataLoadStart() {
        }

        default void onDataLoadEnd() {
        }

    }

    /**
     * The view types of the contracts: each is an MvpView under the name its contract uses.
     */
    public interface View2<P extends MvpPresenter> extends MvpView<P> {
    }

    public interface PresenterView<P extends MvpPresenter> extends MvpView<P> {
    }

    public interface BaseView<P extends MvpPresenter> extends MvpView<P> {
    }

    /**
     * Progress here is the loading dialog of the base screens.
     */
    public interface View<P extends MvpPresenter> extends MvpView<P> {

        default void showProgress(String message) {
            showLoadingMessage(message);
        }

        default void hideProgress() {
            dismissLoading();
        }
    }

    /**
     * Presenter of the contracts; BasePresenter implements it.
     */
    public interface Presenter extends MvpPresenter {
    }

    /**
     * In the fragments, createView runs from initViews and destroyView from onDestroy.
     */
    public interface MvpPresenter {

        void createView();

        void destroyView();

    }

}
