/*
 * Declares the calls the portal home screen must answer for PortalMainPresenter: school name and
 * description, a background image URL and the module menu.
 */
package com.elbevik.app.child.modules.portal.presenter;

import com.elbevik.app.child.modules.portal.model.PortalModule;

import java.util.List;

/**
 * 门户首页 (PortalMainAct) 与 PortalMainPresenter 之间的约定: 学校名称与简介、背景图、模块菜单。
 */
public interface PortalMainContract {

    interface View2 extends PortalContract.BaseView<PortalMainPresenter> {

        PortalMainPresenter newPresenter();

        /**
         * Gives the presenter type a default factory that just delegates to newPresenter, so each
         * view only supplies the constructor call.
         */
        default PortalMainPresenter createPresenter() {
            return newPresenter();
        }

        void showModules(List<PortalModule> modules);

        void showBackground(String url);

        void showSchoolInfo(String schoolName, String desc);
    }
}
