package com.elbevik.app.child.common.listener;

import com.elbevik.app.child.modules.account.model.Account;

/**
 * Gives callers the logged-in user's role flags, account, user code and space type.
 */
public interface OnTimeLinePermissionListener {

    boolean isAppClientTeacher();

    boolean isAdmin();

    Account getLoginUserInfo();

    String getCurrentUserCode();

    int getSpaceType();
}
