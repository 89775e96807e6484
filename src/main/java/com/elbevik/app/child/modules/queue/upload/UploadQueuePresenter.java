/*
 * Loads the current user's active upload groups and their attachments from Room on the inherited
 * executor, keeps them in groupList and tells the view to redraw. Local broadcasts from the upload
 * side update or add groups by dbId, and connectivity changes reach the view through a handler.
 * The pause, resume, delete and submit actions write to the DAO, change the job queue through
 * UploadQueueHelper, or ask the server to remove uploaded files. createView registers receivers
 * before loading, and destroyView unregisters them and empties the list.
 */
package com.elbevik.app.child.modules.queue.upload;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.common.api.BaiduBosApi;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.classalbum.api.ClassPhotoApi;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.queue.job.UploadQueueHelper;
import com.elbevik.app.child.modules.queue.dao.AttachmentInfoDao;
import com.elbevik.app.child.modules.queue.dao.GroupInfoDao;
import com.elbevik.app.child.modules.queue.model.AttachmentInfo;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.child.receiver.NetworkReceiver;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UploadQueuePresenter extends BasePresenter<QueueContract.QueueView> implements QueueContract.GroupActionListener {

    /**
     * Rows the view shows; indexOfGroup swaps elements for copies received by broadcast, so an
     * element may be replaced rather than edited in place.
     */
    private ArrayList<GroupInfo> groupList;
    private GroupInfoDao groupInfoDao;
    private AttachmentInfoDao attachmentInfoDao;
    private Context context;
    private Handler messageHandler;
    private NetworkReceiver networkReceiver;
    private UploadReceiver uploadReceiver;
    /**
     * userId is filled from the stored school code, and userCode scopes the group query; both go
     * into the album removal call.
     */
    private String userId, userCode;
    private ClassPhotoApi albumUploader;

    public UploadQueuePresenter(QueueContract.QueueView baseView, Context context, Activity activity) {
        super(baseView);
        groupList = new ArrayList<>();
        this.context = context;
        this.userId = AccountPreferences.getSchoolCode(context);
        this.userCode = AccountPreferences.getUserCode(context);
        albumUploader = new ClassPhotoApi();
        groupInfoDao = AppDatabase.getDatabase(context).groupInfoDao();
        attachmentInfoDao = AppDatabase.getDatabase(context).attachmentInfoDao();

        // The no-argument Handler binds to the Looper of the constructing thread, so the presenter
        // must be built on a thread that has one, such as the main thread.
        messageHandler = new QueueMessageHandler(this);
    }

    /**
     * Holds the presenter weakly so queued messages do not keep it alive; messages arriving after
     * it is collected are dropped.
     */
    private static class QueueMessageHandler extends Handler {
        private WeakReference<UploadQueuePresenter> presenterRef;

        public QueueMessageHandler(UploadQueuePresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            UploadQueuePresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.handleQueueMessage(msg);
            }
        }
    }

    /**
     * Receivers are registered before the load starts, so broadcasts sent while it runs are
     * already received.
     */
    @Override
    public void createView() {
        registerReceivers();
        loadGroups();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        unregisterReceivers();
        groupList.clear();
    }

    /**
     * Does nothing without an executor; otherwise it stores the paused state and cancels the job
     * in the background, without touching the in-memory object or refreshing the view.
     */
    @Override
    public void pauseGroup(final GroupInfo group) {
        if (executor == null) {
            return;
        }
        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Boolean doInBackground() {
                groupInfoDao.updateState(group.getDbId(), GroupInfo.STATE_PAUSED);
                UploadQueueHelper.cancelUpload(context, group);
                return null;
            }
        });
    }

    /**
     * Stores whatever state the passed object already holds, not a fixed one, so the wanted state
     * must be set on it first, and then queues its upload job again.
     */
    @Override
    public void resumeGroup(final GroupInfo group) {
        if (executor == null) {
            return;
        }
        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Boolean doInBackground() {
                groupInfoDao.updateState(group.getDbId(), group.getState());
                UploadQueueHelper.enqueueUploadJob(context, group);
                return null;
            }
        });
    }

    /**
     * Runs on the caller's thread: the row leaves the list first so the view updates at once, then
     * the job is cancelled, queue status recomputed, UploadQueueHelper.deleteTask called, and
     * server removal starts in the background. remove relies on equals, which GroupInfo does not
     * override, so the argument must be the very instance now in groupList.
     */
    @Override
    public void deleteGroup(GroupInfo info) {
        //1、UI界面删除
        groupList.remove(info);
        getView().refreshList();
        //2、取消任务队列的任务
        UploadQueueHelper.cancelUpload(context, info);
        //3、更新上传的状态
        updateQueueStatus();
        UploadQueueHelper.deleteTask(context, info);
        //5、提交删除给服务器
        submitGroup(info);
    }

    /**
     * Only image groups (coverType 1) that have not succeeded are handled; any other group does
     * nothing.
     */
    @Override
    public void submitGroup(final GroupInfo group) {
        if (executor == null) {
            return;
        }
        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Boolean doInBackground() {
                if (group.getCoverType() == 1) {
                    if (group.isUnComplete()) {
                        // Class album groups send one removal call with the qualifying attachment
                        // URLs joined by "|", e.g. URLs a, b, c give "a|b|c".
                        if (group.getTarget() == GroupInfo.TARGET_CLASS_ALBUM) {
                            //从班级相册删除
                            try {
                                String urls = "";
                                StringBuilder sb = new StringBuilder();
                                List<AttachmentInfo> infos = group.getAttachments();
                                for (AttachmentInfo info : infos) {
                                    if (StringUtil.canEditFields(info.getUrl())) {
                                        sb.append(info.getUrl());
                                        // The separator depends on the attachment's position in
                                        // the whole list, so none follows the list's last element.
                                        if (infos.indexOf(info) != infos.size() - 1) {
                                            sb.append("|");
                                        }
                                    }
                                }
                                urls = sb.toString();
                                albumUploader.removeAlbumPhoto(TAG, group.getTypeAlbumId(), urls, userId, userCode, null);
                            } catch (Exception e) {
                                Log.d(TAG, Log.getStackTraceString(e));
                            }
                        } else {
                            // For other targets, and only when dest is Baidu, each attachment URL
                            // recognised as a Baidu video is deleted through BaiduBosApi; errors
                            // are only logged.
                            try {
                                if (group.isDestBaidu()) {
                                    List<AttachmentInfo> infos = group.getAttachments();
                                    for (AttachmentInfo info : infos) {
                                        if (AppUtil.isBaiDuVideo(info.getUrl())) {
                                            BaiduBosApi.getInstance().deleteVideoFile(info.getUrl());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.d(TAG, Log.getStackTraceString(e));
                            }
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * Counts groups in the in-memory list, so it reflects the last load and broadcast updates
     * rather than the database.
     */
    @Override
    public int getUploadingCount() {
        int count = 0;
        for (GroupInfo info : groupList) {
            if (info.getState() == GroupInfo.STATE_UPLOADING) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the live list itself, so holders see every change this presenter makes to it.
     */
    public ArrayList<GroupInfo> getGroupList() {
        return groupList;
    }

    /**
     * The query runs in the background and applyGroups runs in onPostExecute; a null or empty
     * result keeps the previous contents but still refreshes the view.
     */
    private void loadGroups() {
        if (executor == null) {
            return;
        }
        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Object doInBackground() {
                return queryGroups();
            }

            @Override
            protected void onPostExecute(Object result) {
                applyGroups((List<GroupInfo>) result);
            }

            protected List<GroupInfo> queryGroups() {
                try {
                    // Attachments are looked up by groupId, not dbId, and set on each group
                    // because that field is not stored with the row; any exception makes the whole
                    // load return null.
                    List<GroupInfo> infos = groupInfoDao.queryActiveByUserCode(userCode);
                    if (infos != null && infos.size() > 0) {
                        for (GroupInfo info : infos) {
                            List<AttachmentInfo> attachments = attachmentInfoDao.queryByGroupId(info.getGroupId());
                            info.setAttachments((ArrayList<AttachmentInfo>) attachments);
                        }
                    }
                    return infos;
                } catch (Exception e) {
                    return null;
                }
            }

            protected void applyGroups(List<GroupInfo> infos) {
                super.onPostExecute(infos);
                if (infos != null && infos.size() > 0) {
                    groupList.clear();
                    groupList.addAll(infos);
                }
                getView().refreshList();
            }
        });
    }

    /**
     * The network receiver is registered on the context for the system connectivity broadcast, the
     * upload receiver only on LocalBroadcastManager; each receiver object is created once and
     * reused on later registrations.
     */
    private void registerReceivers() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver(messageHandler);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);

        if (uploadReceiver == null) {
            uploadReceiver = new UploadReceiver(this);
        }
        IntentFilter upFilter = new IntentFilter();
        upFilter.addAction(ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(uploadReceiver, upFilter);
    }

    private void unregisterReceivers() {
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
        if (uploadReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadReceiver);
        }
    }

    /**
     * Tells the queue helper whether any job is still running after a cancel.
     */
    private void updateQueueStatus() {
        long jobCount = UploadQueueHelper.getRunningJobCount(context);
        UploadQueueHelper.updateQueueListState(context, jobCount > 0);
    }

    /**
     * Holds the presenter weakly; progress and state messages update an existing row, while added
     * messages may trigger a reload, each reading the group from the same extra key.
     */
    static class UploadReceiver extends BaseBroadcastReceiver {

        private WeakReference<UploadQueuePresenter> presenterRef;

        public UploadReceiver(UploadQueuePresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onBroadcastReceived(String broadCastName, String action, Bundle extras) {
            if (broadCastName.equals(ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST.getAction())) {
                if (action.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_LIST_PROGRESS.getModule())
                        || action.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_LIST_STATE.getModule())) {
                    GroupInfo groupInfo = (GroupInfo) extras.getSerializable("extra.upload.queue.groupInfo");
                    if (groupInfo != null && presenterRef != null) {
                        UploadQueuePresenter presenter = presenterRef.get();
                        if (presenter != null) {
                            presenter.onGroupUpdated(groupInfo);
                        }
                    }
                } else if (action.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_LIST_ADDED.getModule())) {
                    GroupInfo groupInfo = (GroupInfo) extras.getSerializable("extra.upload.queue.groupInfo");
                    if (groupInfo != null && presenterRef != null) {
                        UploadQueuePresenter presenter = presenterRef.get();
                        if (presenter != null) {
                            presenter.onGroupAdded(groupInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reloads only when the dbId is not in the list; a known group is just swapped in by
     * indexOfGroup, with no redraw.
     */
    private synchronized void onGroupAdded(GroupInfo groupInfo) {
        int index = indexOfGroup(groupInfo);
        if (index == -1) {
            loadGroups();
        }
    }

    /**
     * A group that reached STATE_SUCCESS leaves the list with a full refresh, any other state
     * redraws only its row, and groups not in the list are ignored.
     */
    private synchronized void onGroupUpdated(GroupInfo groupInfo) {
        int itemIndex = indexOfGroup(groupInfo);
        if (itemIndex > -1) {
            if (!groupInfo.isUnComplete()) {
                groupList.remove(itemIndex);
                getView().refreshList();
            } else {
                getView().refreshItem(itemIndex);
            }
        }
    }

    /**
     * Matches by dbId value, not by reference, and replaces the match with the received copy so
     * later reads see its new state; a copy with dbId 7 replaces the element whose dbId is 7 and
     * returns its index. A null dbId throws inside the loop, is caught, and that element is
     * skipped.
     */
    private int indexOfGroup(GroupInfo groupInfo) {
        int itemIndex = -1;
        for (int i = 0; i < groupList.size(); i++) {
            try {
                GroupInfo sourceGroup = groupList.get(i);
                if (sourceGroup.getDbId().longValue() == groupInfo.getDbId().longValue()) {
                    itemIndex = i;
                    groupList.set(i, groupInfo);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return itemIndex;
    }

    /**
     * Message codes 100 and -100 both redraw progress, and any error from the view is swallowed.
     */
    private void handleQueueMessage(Message msg) {
        switch (msg.what) {
            case -100:
            case 100:
                try {
                    getView().refreshProgress();
                } catch (Exception e) {
                }
                break;
        }
    }
}
