package com.elbevik.app.library.base.mvp;

/**
 * MVP约定：Presenter随视图创建和销毁，视图持有并创建自己的Presenter
 */
public interface MvpContract {

    interface Presenter {
        void createView();

        void destroyView();
    }

    interface MvpView<P extends Presenter> {
        P getPresenter();

        P createPresenter();

        void showLoading();

        void hideLoading();
    }
}
