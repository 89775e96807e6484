/*
 * Runs a splash screen that first asks for the start-up permissions. The presenter starts its work
 * only once the whole permission set is granted, and a denial asks again. When the presenter
 * reports that start-up is done, the splash image fades in over 1.5 seconds. At the end of the
 * fade, the stored account state decides between the phone-login screen and an account load by the
 * presenter. Later presenter callbacks each open the next screen (home frame, login with a type,
 * relogin or VIP payment page), and all but the payment page finish this activity.
 */
package com.elbevik.app.child.modules.frame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.modules.account.login.view.activity.LoginByPhoneAct;
import com.elbevik.app.child.modules.account.login.view.activity.LoginNewAct;
import com.elbevik.app.child.modules.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.frame.home.FrameContract;
import com.elbevik.app.child.modules.frame.home.FramePresenter;
import com.elbevik.app.child.modules.frame.model.AppNavbar;

import java.util.ArrayList;
import java.util.List;

public class AppStartAct extends BaseAppMVPActivity implements FrameContract.FrameView {
    private View splashImage;

    public FramePresenter createFramePresenter() {
        return new FramePresenter(this, context);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        splashImage = findViewById(R.id.iv_start_image);
        requestPermissions();
    }

    // 153 is the request code of the start-up permissions
    private void requestPermissions() {
        checkAndRequestPermissions(getString(R.string.permission_app_start), 153, CommonConst.PERMISSION_STORAGE_LOACTION_PHONE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // A grant counts as complete only when the granted list is as long as the requested
        // permission array, so a partial grant does not start the presenter.
        if (requestCode == 153 && perms.size() == CommonConst.PERMISSION_STORAGE_LOACTION_PHONE.length) {
            ((FramePresenter) getPresenter()).onFrameStart();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asking again after every denial keeps the user on this screen until all permissions are
        // given.
        if (requestCode == 153) {
            requestPermissions();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_app_start;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are never passed to the base handler and every press is reported as unhandled, so
        // no key acts through this method.
        return false;
    }

    @Override
    public void showInitDone() {
        AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.0f);
        alpha.setDuration(1500);
        // The listener is attached just after the start call, but it still gets the end callback
        // because the animation runs on later frames of the main thread.
        splashImage.startAnimation(alpha);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // The login check waits for the fade to end, so the splash stays up for at least
                // 1.5 seconds after start-up completes.
                checkLoginStatus();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });

    }

    private void checkLoginStatus() {
        // A version change forces login even with a saved session; only a logged-in user on an
        // unchanged version goes on to the account load.
        boolean isVersionChanged = AccountPreferences.isVersionChanged(context);
        boolean isLogin = AccountPreferences.isLoggedIn(context);
        if (isVersionChanged || !isLogin) {
            goToLogin();
        } else {
            ((FramePresenter) getPresenter()).loadAccountData(AccountPreferences.loadAccount(this));
        }
    }

    private void goToLogin() {
        LoginByPhoneAct.start(this);
        // Finishing removes the splash from the back stack, so going back from login does not
        // return here.
        finish();
    }

    // 278 is the request code of the VIP payment page
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a payment page that returns RESULT_OK moves on to home; a cancelled payment leaves
        // the user on this screen.
        if (requestCode == 278 && resultCode == RESULT_OK) {
            ((FramePresenter) getPresenter()).routeToHome();
        }
    }

    @Override
    public void showPayUrl(String url) {
        // The page is opened for a result, which comes back through onActivityResult with the same
        // code.
        OpenVipWebViewAct.start(this, url, true, 278);
    }

    @Override
    public void showNavbars(ArrayList<AppNavbar> list) {
        // Passes the navbar list on to the main frame and closes the splash.
        MainFrameAct.start(this, null, 0, list);
        finish();
    }

    @Override
    public void showLogoutType(int type) {
        LoginByPhoneAct.startWithLoginType(this, type);
        finish();
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        // Delegating to createFramePresenter keeps the FramePresenter casts in this class valid.
        return createFramePresenter();
    }

    @Override
    public void showRelogin() {
        LoginNewAct.launch(this);
        finish();
    }

}
