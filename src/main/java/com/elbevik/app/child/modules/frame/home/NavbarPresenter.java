package com.elbevik.app.child.modules.frame.home;

import android.content.Context;

import com.elbevik.app.child.modules.account.login.model.LoginResult;
import com.elbevik.app.child.modules.account.login.mvp.BaseLoginPresenter;
import com.elbevik.app.child.modules.frame.home.NavbarContract.NavbarPresenterContract;
import com.elbevik.app.child.modules.frame.home.NavbarContract.NavbarView;

/**
 * 底部导航栏逻辑
 */
public class NavbarPresenter extends BaseLoginPresenter<NavbarView> implements NavbarPresenterContract {

    public NavbarPresenter(Context context, NavbarView navbarView) {
        super(context, navbarView);
    }

    /**
     * Uses the same codes as FramePresenter but with different view calls. Code 3 resets the
     * navbars, and code 4 passes the logout type to showCount. A null result and unknown codes do
     * nothing.
     */
    @Override
    public void handleResult(LoginResult result) {
        if (result == null) {
            return;
        }
        switch (result.getCode()) {
            case 1:
                getView().showNavbarList(result.getAppNavbars());
                break;
            case 2:
                getView().showPayUrl(result.getPayUrl());
                break;
            case 3:
                getView().showNavbarsReset();
                break;
            case 4:
                getView().showCount(result.getLogoutType());
                break;
            default:
                break;
        }
    }
}
