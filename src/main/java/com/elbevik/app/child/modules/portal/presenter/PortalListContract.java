/*
 * The view supplies its presenter through newPresenter, which the default createPresenter forwards
 * to; the presenter calls notifyDataChanged on success and stopRefresh and updateEmptyView after
 * each response.
 */
package com.elbevik.app.child.modules.portal.presenter;

/**
 * 门户模块文章列表 (PortalListAct) 与 PortalListPresenter 之间的约定。
 */
public interface PortalListContract {

    interface View2 extends PortalContract.BaseView<PortalListPresenter> {

        PortalListPresenter newPresenter();

        default PortalListPresenter createPresenter() {
            return newPresenter();
        }

        void stopRefresh();

        void notifyDataChanged();

        void updateEmptyView();
    }
}
