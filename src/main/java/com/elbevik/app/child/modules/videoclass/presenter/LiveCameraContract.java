/*
 * Declares both sides of the live-camera picker. The presenter loads cameras and toggles one by
 * position, and the view is told when the data has loaded.
 */
package com.elbevik.app.child.modules.videoclass.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface LiveCameraContract {
    interface View2 extends MvpContract.View2<LiveCameraPresenter> {
        void onDataLoaded();

        void finishRefresh();
    }

    interface Presenter {
        void loadCameras();

        void toggleCamera(int position);
    }
}
