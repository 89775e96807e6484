/*
 * Declares the user-info contract: the view shows unread counts, an upload animation, user
 * details, the logged-in user's head and a view pager, and the presenter handles category unread
 * counts and fetches a user's information.
 */
package com.elbevik.app.child.modules.frame.home;

import com.elbevik.app.child.base.MvpContract;

public interface UserInfoContract {

    interface View2 extends MvpContract.View2<UserInfoPresenter> {

        void showUnreadCount(int count);
        void showUploadAnimation(boolean show);
        boolean isActivityFinished();
        void showEmpty();
        void showUserInfo();
        void showLoginUserHead();
        void setupViewPager();

    }

    interface Presenter {

        void handleCategoryUnreadCount();
        void getUserInformation(String userId, String userCode, int userAccountType, String familyStudentUserId);
    }
}
