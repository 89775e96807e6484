/*
 * Static helper over the job manager and UploadQueueModel for the signed-in user's upload queue.
 * It enqueues one UploadQueueJob per GroupInfo, cancels uploads by the group's folder-name tag,
 * and re-enqueues the user's unfinished groups. It publishes queue changes as broadcasts together
 * with a per-user "has data" flag, and after a deletion the running-job count decides that flag.
 */
package com.elbevik.app.child.modules.queue.job;

import android.content.Context;
import android.os.Bundle;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.TagConstraint;
import com.birbit.android.jobqueue.callback.JobManagerCallback;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.listener.OnGetDataListener;
import com.elbevik.app.child.common.util.AppSdkLoader;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.child.modules.queue.model.UploadQueueModel;

import java.util.List;

public class UploadQueueHelper {
    public static void enqueueUploadJob(Context context, GroupInfo groupInfo) {
        // Building the job already marks the queue as having data and broadcasts that state,
        // before the job is even added.
        UploadQueueJob job = new UploadQueueJob(groupInfo);
        AppSdkLoader.getInstance().getJobManager(context).addJobInBackground(job);
    }

    public static void addJobToQueue(Context context, JobManagerCallback job) {
        AppSdkLoader.getInstance().getJobManager(context).addCallback(job);
    }

    public static void removeJobFromQueue(Context context, JobManagerCallback job) {
        AppSdkLoader.getInstance().getJobManager(context).removeCallback(job);
    }

    public static void cancelUpload(Context context, GroupInfo groupInfo) {

        // The in-flight HTTP request is cancelled first, then every job tagged with this folder
        // name; the cancel result callback is empty, and cancelled jobs refresh queue state in
        // their own onCancel.
        UploadQueueModel.getInstance().cancelHttpRequest(groupInfo);

        AppSdkLoader.getInstance().getJobManager(context).cancelJobsInBackground(new CancelResult.AsyncCancelCallback() {
            @Override
            public void onCancelled(CancelResult jobHolder) {
                // Do nothing here.
            }
        }, TagConstraint.ALL, groupInfo.getQueueFolderName());
    }

    public static long getRunningJobCount(Context context){
        // The count comes from the model's stored tasks for the current user code.
        return UploadQueueModel.getInstance().getRuningJobCount(AccountPreferences.getUserCode(context));
    }

    public static void queryUncompleteGroups(final Context context){
        UploadQueueModel.getInstance().queryUnCompelteGroupList(AccountPreferences.getUserCode(context), new OnGetDataListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onGetData(Object o, int i) {
                // The unchecked cast requires the listener to deliver a List<GroupInfo>; any other
                // type throws ClassCastException here, and the code argument is ignored.
                handleGroups((List<GroupInfo>) o, i);
            }

            public void handleGroups(List<GroupInfo> groupInfoList, int code){
                // A null or empty list enqueues nothing; a group that is already stored is
                // enqueued again, and UploadQueueJob.onAdded then skips saving it a second time.
                if (groupInfoList != null && groupInfoList.size() > 0) {
                    for (GroupInfo groupInfo : groupInfoList){
                        enqueueUploadJob(context, groupInfo);
                    }
                }
            }
        });
    }


    public static void deleteCompletedTasks(Context context){
        final String userCode = AccountPreferences.getUserCode(context);
        // No callback is passed, so the has-data flag is not recomputed here.
        UploadQueueModel.getInstance().deleteCompeleTask(userCode);
    }

    public static void deleteTask(final Context context, GroupInfo groupInfo){
        UploadQueueModel.getInstance().deleteTask(groupInfo, new Callback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                // The Boolean result is ignored; the flag is recomputed from the running count
                // whether or not the delete succeeded.
                long count = UploadQueueHelper.getRunningJobCount(ChildApplication.application);
                UploadQueueHelper.updateQueueListState(context, count > 0);
            }
        });
    }


    public static void notifyGroupAdded(Context context, GroupInfo groupInfo){
        Bundle argBundle = new Bundle();
        // Receivers must read the group under this exact extra key.
        argBundle.putSerializable("extra.upload.queue.groupInfo", groupInfo);
        AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST, ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_LIST_ADDED, argBundle);
    }

    public static void notifyGroupRefresh(Context context, String groupId){
        Bundle argBundle = new Bundle();
        argBundle.putString("extra.upload.queue.groupId", groupId);
        AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST, ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_REFRESH, argBundle);
    }

    public static void updateQueueListState(Context context, boolean hasData){
        // The flag is stored before the broadcast so receivers that read it see the new value; the
        // bundle carries nothing.
        AppSpUtil.setUploadQueueListHasData(context, hasData, AccountPreferences.getUserCode(context));
        Bundle argBundle = new Bundle();
        AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST, ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_ENTER_STATE, argBundle);
    }
}
