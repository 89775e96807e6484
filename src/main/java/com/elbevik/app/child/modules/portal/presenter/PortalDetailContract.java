package com.elbevik.app.child.modules.portal.presenter;

/**
 * 门户内容详情 (PortalDetailAct) 与 PortalDetailPresenter 之间的约定: 40 取内容, 36 删除。
 */
public interface PortalDetailContract {

    interface PortalDetailView extends PortalContract.BaseView {

        void finishPage();

        void showHtmlContent(String html, String headTitle);
    }
}
