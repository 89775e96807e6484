/*
 * Plain Serializable data holder for a login result: the account, its navigation bar entries, a
 * numeric code, a logout type and a pay URL. Each value is read and written through a matching
 * getter and setter with no checks.
 */
package com.elbevik.app.child.modules.account.login.model;

import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.frame.model.AppNavbar;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginCallbakInfo implements Serializable{
	private Account account;
	private ArrayList<AppNavbar> appNavbars;
	private int code;
	private int logoutType;
    private String payUrl;

	public Account getAccount() {
		return account;
	}

	public ArrayList<AppNavbar> getAppNavbars() {
		return appNavbars;
	}

	public int getCode() {
		return code;
	}

	public int getLogoutType() {
		return logoutType;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through getAppNavbars.
	 */
	public void setAppNavbars(ArrayList<AppNavbar> appNavbars) {
		this.appNavbars = appNavbars;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setLogoutType(int logoutType) {
		this.logoutType = logoutType;
	}

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
