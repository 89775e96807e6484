/*
 * A persisted background job that deletes a set of temporary file paths, an upload folder, or
 * both, without needing a network. Its priority comes from a shared counter that is decremented
 * for each new job, so later cleanup jobs get lower priority than earlier ones.
 */
package com.elbevik.app.child.modules.queue.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.common.util.AppUtil;

import java.util.HashSet;

public class DeleteTempFilesJob extends Job {
	public static final String TAG = "b";

	/**
	 * The caller's set is copied into a new HashSet, so changes the caller makes to its set
	 * afterwards do not reach the job. A null or empty argument leaves this set empty.
	 */
	private HashSet<String> tempList = new HashSet<String>();
	private String queueForderPath;

	public DeleteTempFilesJob(HashSet<String> cacheList, String queueForderPath) {
		super(new Params(AppConstants
				.getSequenceCounter().decrementAndGet())
				.persist().setRequiresNetwork(false)
				.addTags(TAG));
		if (cacheList != null && cacheList.size() > 0) {
			this.tempList.addAll(cacheList);
		}
		this.queueForderPath = queueForderPath;
	}

	@Override
	public void onAdded() {
		Log.d(TAG, "-->删除临时文件加入队列");
	}

	@Override
	public void onRun() throws Throwable {
		Log.d(TAG, "-->删除临时文件开始执行");
		// Each target is optional; an empty set or empty path simply skips that step.
		if (tempList.size() > 0) {
			AppUtil.deleteTempFile(ChildApplication.application, tempList);
		}
		if (!TextUtils.isEmpty(queueForderPath)){
			AppUtil.deleteUploadedFile(ChildApplication.application, queueForderPath);
		}
	}

	@Override
	protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
		Log.d(TAG, "-->删除临时文件暂停或取消执行");
	}

	@Override
	protected RetryConstraint shouldReRunOnThrowable(
			@NonNull Throwable throwable, int runCount, int maxRunCount) {
		// The third run's failure cancels the job; earlier failures retry after an exponential
		// backoff that starts from a 10 second base.
		if (runCount == 3) {
			return RetryConstraint.CANCEL;
		}
		Log.d(TAG, "-->删除临时文件尝试继续执行");
		return RetryConstraint
				.createExponentialBackoff(runCount, 10 * 1000);
	}

}
