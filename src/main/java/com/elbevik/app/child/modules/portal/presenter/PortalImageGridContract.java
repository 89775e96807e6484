/*
 * The presenter calls showPhotos after each merged page, onNoMoreData on an empty later page, then
 * stopRefreshing and onLoadFinished whenever a request ends.
 */
package com.elbevik.app.child.modules.portal.presenter;

/**
 * 门户图片墙 (PortalImageGridAct) 与 PortalImageGridPresenter 之间的约定。
 */
public interface PortalImageGridContract {

    interface PortalImageGridView extends PortalContract.BaseView {

        void stopRefreshing();

        void showPhotos();

        default void onNoMoreData() {
        }

        default void onLoadFinished() {
        }
    }
}
