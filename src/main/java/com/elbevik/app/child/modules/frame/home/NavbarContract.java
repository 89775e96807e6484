package com.elbevik.app.child.modules.frame.home;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.frame.model.AppNavbar;

import java.util.ArrayList;

/**
 * 底部导航栏契约
 */
public interface NavbarContract {

    interface NavbarView extends MvpContract.PresenterView {

        void showNavbarList(ArrayList<AppNavbar> navbarList);

        void showNavbarsReset();

        void showPayUrl(String payUrl);

        void showCount(int count);
    }

    /**
     * Declares no methods. NavbarPresenter implements it only as a type.
     */
    interface NavbarPresenterContract {

    }
}
