package com.elbevik.app.child.modules.frame.home;

import android.content.Intent;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.frame.model.AppNavbar;

import java.util.ArrayList;

/**
 * 首页契约
 */
public interface FrameContract {

    /**
     * Implemented by FramePresenter. onFrameStart starts the upgrade check and background app
     * setup, and onFrameIntent always returns false there.
     */
    interface FrameCallback {

        void onFrameStart();

        boolean onFrameIntent(Intent intent);
    }

    interface FrameView extends MvpContract.PresenterView {

        void showInitDone();

        void showNavbars(ArrayList<AppNavbar> navbars);

        void showPayUrl(String url);

        void showRelogin();

        void showLogoutType(int logoutType);
    }
}
