/*
 * Defines the update-password contract: one presenter action taking old, new and confirm
 * passwords, and one view callback for success.
 */
package com.elbevik.app.child.modules.account.password.change;

import com.elbevik.app.child.base.MvpContract;

public interface UpdatePasswordContract {
    interface UpdatePasswordActions {

        void updatePassword(String appToken, String oldPassword, String newPassword, String confirmPassword, int accountType, String accountId );

    }

    interface UpdatePasswordView extends MvpContract.View2 {

        void showUpdateSuccess();

    }
}
