/*
 * Lets the resource screen's view show sharing, and lets page URLs be handed over for share
 * lookup.
 */
package com.elbevik.app.child.modules.teacherresource.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface ResourceContract {

    interface View2 extends MvpContract.View2<ResourcePresenter> {
        void showShare();
    }

    interface ShareCallback{
        void onShareUrl( String url);
    }
}
