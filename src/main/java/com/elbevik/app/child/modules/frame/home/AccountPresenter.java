/*
 * Presenter for the HomeContract.View2 view that loads the stored account from AccountPreferences
 * when it is built; createView does nothing and destroyView only calls the base presenter.
 */
package com.elbevik.app.child.modules.frame.home;

import android.app.Activity;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;

public class AccountPresenter extends BasePresenter<HomeContract.View2> implements HomeContract.Presenter {

    private Activity activity;
    private Account account;

    public AccountPresenter(HomeContract.View2 view, Activity activity) {
        super(view);
        this.activity = activity;
        // This is the only read of the stored account; the field is not refreshed afterwards.
        account = AccountPreferences.loadAccount(activity);
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void createView() {
    }

}
