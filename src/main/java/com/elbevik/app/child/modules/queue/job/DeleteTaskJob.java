/*
 * A persisted job-queue job that needs no network and, when it runs, deletes a set of temporary
 * file paths and then, if a folder path was given, the uploaded files under that queue folder
 * through AppUtil. Failures are retried with exponential backoff until the third run, when the job
 * is cancelled.
 */
package com.elbevik.app.child.modules.queue.job;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.common.util.AppUtil;

import com.elbevik.app.child.ChildApplication;

import java.util.HashSet;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * 队列任务中被删除文件
 *
 */

public class DeleteTaskJob extends Job {

    /**
     * Holds the job's own copy of the paths, so later changes to the caller's set do not change
     * what this job deletes.
     */
    private HashSet<String> tempList = new HashSet<>();
    private String queueForderPath;
    public static final String TAG = DeleteTaskJob.class.getSimpleName();


    public DeleteTaskJob(HashSet<String> tempPathList, String queueFolderPath) {
        // Each new job takes its priority from the shared counter after decrementing it, so every
        // job built later gets a value one lower than the one before.
        super(new Params(AppConstants.getSequenceCounter().decrementAndGet()).persist().setRequiresNetwork(false).addTags(TAG));
        if (null != tempPathList && tempPathList.size() > 0) {
            tempList.addAll(tempPathList);
        }
        this.queueForderPath = queueFolderPath;
    }

    @Override
    public void onAdded() {
        Log.d(TAG, "-->删除临时文件加入队列");
    }

    @Override
    public void onCancel(int i, @Nullable Throwable throwable) {
        Log.d(TAG, "-->删除临时文件暂停或取消执行");
    }

    @Override
    public void onRun() throws Throwable {
        Log.d(TAG, "-->删除临时文件开始执行");
        // Each step is skipped when it has nothing to act on: an empty path set, or a null or
        // empty folder path.
        if (tempList.size() > 0) {
            AppUtil.deleteTempFile(ChildApplication.application, tempList);
        }

        if (!TextUtils.isEmpty(queueForderPath)) {
            AppUtil.deleteUploadedFile(ChildApplication.application, queueForderPath);
        }
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // The third run is the last: a throw on it cancels the job, while a throw on runs one and
        // two schedules a retry with a delay that grows with runCount from a 10000 ms base.
        if (runCount == 3) {
            return RetryConstraint.CANCEL;
        }
        Log.d(TAG, "-->删除临时文件尝试继续执行");
        return RetryConstraint.createExponentialBackoff(runCount, 10000L);
    }
}
