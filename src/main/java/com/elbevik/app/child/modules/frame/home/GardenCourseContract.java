/*
 * Lets the presenter check isActive before it builds the tabs and loads the avatar. selectTab
 * picks a tab by index.
 */
package com.elbevik.app.child.modules.frame.home;

import com.elbevik.app.child.base.MvpContract;

/**
 * 幼学频道契约
 */
public interface GardenCourseContract {

    interface View extends MvpContract.View2<GardenCoursePresenter> {

        void loadUserAvatar();

        void selectTab(int i);

        boolean isActive();

        void initTabs();
    }
}
