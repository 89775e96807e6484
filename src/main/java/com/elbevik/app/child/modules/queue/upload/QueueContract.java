/*
 * Pairs the queue screen's view, which the presenter redraws as a whole list, one row, progress or
 * a loading state, with the per-group actions UploadQueuePresenter implements.
 */
package com.elbevik.app.child.modules.queue.upload;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.queue.model.GroupInfo;

public interface QueueContract {
    interface QueueView extends MvpContract.View2<UploadQueuePresenter> {
        void refreshList();
        void refreshItem(int position);
        void showLoading();
        void refreshProgress();
    }

    interface GroupActionListener {
        void pauseGroup(GroupInfo group);
        void resumeGroup(GroupInfo group);
        void deleteGroup(GroupInfo group);
        void submitGroup(GroupInfo group);
        int getUploadingCount();
    }
}
