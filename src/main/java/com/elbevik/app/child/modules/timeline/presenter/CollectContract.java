/*
 * Defines the contract for collecting an item: the presenter sends the collect request, and the
 * view reports when it succeeds.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface CollectContract {

    interface CollectView extends MvpContract.View<CollectPresenterImpl> {
        void showCollectSuccess();
    }

    interface CollectPresenter {
        void collect(String sourceId, int type, int XVBaseCategory, String sourceUserId, long sourceSendDate);
    }
}
