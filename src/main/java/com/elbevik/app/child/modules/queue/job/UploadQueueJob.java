/*
 * A persisted job that needs network and uploads one GroupInfo through UploadQueueModel. It is
 * tagged with the group's folder name, which cancelUpload targets, and grouped by group id, so
 * jobs for the same group run one after another. When added, it stores the group once and
 * broadcasts that addition. When run, it calls startUpload and throws on an error code so the job
 * queue retries. After a finish or a cancel, it recomputes the has-data flag from the running-job
 * count.
 */
package com.elbevik.app.child.modules.queue.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.modules.queue.UploadQueueException;
import com.elbevik.app.child.modules.queue.model.AttachmentInfo;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.child.modules.queue.model.UploadQueueModel;

import java.util.List;

public class UploadQueueJob extends Job{
    public static final String TAG = "UploadQueueJob------->";

    private String logTag;

    private GroupInfo groupInfo;

    public UploadQueueJob(GroupInfo groupInfo) {
        // A higher group priority makes the job manager run this upload sooner.
        super(
                new Params(groupInfo.getPriority())
                        .persist()
                        .requireNetwork()
                        .addTags(groupInfo.getQueueFolderName())
                        .groupBy(groupInfo.getGroupId())
        );
        this.groupInfo = groupInfo;
        this.logTag = groupInfo.getQueueFolderName();
        UploadQueueHelper.updateQueueListState(ChildApplication.application, true);
    }

    @Override
    public void onAdded() {
        Log.d(TAG, logTag + "-->加入队列");
        if (AppConstants.isDevelopment()){
            Log.d(TAG, logTag + "-->附件保存前：" + groupInfo.getTotalCount() +"个附件");
        }
        //队列数据持久化。并判断队列数据是否已经持久化存在直接跳出。
        final boolean ifGroupInfoExist = UploadQueueModel.getInstance().isGroupInfoExist(groupInfo);
        // An already stored group, such as one re-enqueued by queryUncompleteGroups, skips both
        // the save and the "added" broadcast.
        if (!ifGroupInfoExist){
            boolean bl = UploadQueueModel.getInstance().saveQueue(groupInfo);
            // A failed save is only logged; the job stays queued and still runs.
            if (!bl){
                logQueueError(new UploadQueueException(UploadQueueException.SAVE_QUEUE_ERROR));
                Log.d(TAG, logTag+ "-->队列或附件保存失败");

            }else {
                UploadQueueHelper.notifyGroupAdded(ChildApplication.application, groupInfo);

                if (AppConstants.isDevelopment()){
                    List<AttachmentInfo> attachmentInfoList = UploadQueueModel.getInstance().getGroupAttachmentList(groupInfo.getGroupId());
                    int size = attachmentInfoList == null ? 0 : attachmentInfoList.size();
                    Log.d(TAG, logTag + "-->附件保存成功：" + size +"个附件");
                }
            }
        }
    }

    @Override
    public void onRun() throws Throwable {
        Log.d(TAG, logTag + "-->开始执行");
        UploadQueueException doSth = UploadQueueModel.getInstance().startUpload(groupInfo);

        // Only negative codes count as failures, so paused or network-restricted results (positive
        // codes) fall through to onUploadFinished. An error after cancellation is not thrown
        // either.
        if (doSth.isError()){
            if (!isCancelled()) {
                logQueueError(doSth);
                // Throwing hands the failure to shouldReRunOnThrowable, which decides whether the
                // job retries.
                throw new Exception(doSth.toString());
            }
        }
        Log.d(TAG, logTag + "-->结束执行");
        onUploadFinished(groupInfo);
    }


    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.d(TAG, logTag + "-->暂停或取消执行");
        refreshQueueState();
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(
            @NonNull Throwable throwable, int runCount, int maxRunCount) {
        // The third failed run cancels the job, which triggers onCancel and a queue-state refresh;
        // earlier runs retry with exponential backoff from a 2 second base.
        if (runCount == 3) {
            return RetryConstraint.CANCEL;
        } else {
            Log.d(TAG, logTag + "-->尝试继续执行");
            return RetryConstraint
                    .createExponentialBackoff(runCount, 2 * 1000);
        }
    }

    private void logQueueError(UploadQueueException doSth) {
        Log.d(TAG, logTag + doSth.toString());
    }

    private void onUploadFinished(GroupInfo taskFinished) {
        refreshQueueState();
        // The refresh broadcast goes out only once the group has no unfinished attachments.
        if (!taskFinished.isUnComplete()){
            UploadQueueHelper.notifyGroupRefresh(ChildApplication.application, taskFinished.getGroupId());
        }
    }

    private void refreshQueueState(){
        // The flag turns false only when the model reports no unfinished tasks for the current
        // user.
        long runningCount = UploadQueueHelper.getRunningJobCount(ChildApplication.application);
        UploadQueueHelper.updateQueueListState(ChildApplication.application, runningCount > 0);
    }
}
