/*
 * Carries the outcome of the post-login flow from BaseLoginPresenter to its handleResult override.
 * It is a serializable bean, and its code decides which of the other fields matter.
 */
package com.elbevik.app.child.modules.account.login.model;

import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.frame.model.AppNavbar;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginResult implements Serializable {

    /**
     * 1 shows appNavbars, 2 opens payUrl, 3 shows the main entry and 4 shows a logout with
     * logoutType, as mapped in LoginPresenter.handleResult. Any other code does nothing there.
     */
    private int code;
    private Account account;
    private ArrayList<AppNavbar> appNavbars;
    private String payUrl;
    private int logoutType;

    public LoginResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public ArrayList<AppNavbar> getAppNavbars() {
        return appNavbars;
    }

    public void setAppNavbars(ArrayList<AppNavbar> appNavbars) {
        this.appNavbars = appNavbars;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public int getLogoutType() {
        return logoutType;
    }

    public void setLogoutType(int logoutType) {
        this.logoutType = logoutType;
    }

}
