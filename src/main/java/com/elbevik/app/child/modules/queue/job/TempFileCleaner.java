/*
 * Static entry points that hand temp-file and folder deletion to the shared job manager and
 * register or remove job-manager callbacks. clearTempFiles gathers the current contents of the
 * audio, video and image temp directories into one deletion job. Deletion happens later inside
 * DeleteTempFilesJob; these methods only enqueue it.
 */
package com.elbevik.app.child.modules.queue.job;

import android.content.Context;

import com.birbit.android.jobqueue.callback.JobManagerCallback;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.common.util.AppSdkLoader;

import java.io.File;
import java.util.HashSet;

public class TempFileCleaner {

	/**
	 * 入队等待删除temp中文件
	 */
	public static  void enqueueDelete(Context context, HashSet<String> hashSet) {
		// A null folder path makes the job delete only the listed files.
		DeleteTempFilesJob job = new DeleteTempFilesJob(hashSet,null);
		AppSdkLoader.getInstance().getJobManager(context).addJobInBackground(job);
	}

	/**
	 * 入队等待删除指定文件夹
	 */
	public static  void enqueueDeleteFolder(Context context, String folderPath) {
		// A null list makes the job delete only the folder.
		DeleteTempFilesJob job = new DeleteTempFilesJob(null,folderPath);
		AppSdkLoader.getInstance().getJobManager(context).addJobInBackground(job);
	}


	/**
	 * 向队列任务管理器注册回调
	 */
	public static  void addJob(Context context, JobManagerCallback job) {
		// Despite its name, addJob registers a callback and enqueues no job.
		AppSdkLoader.getInstance().getJobManager(context).addCallback(job);
	}

    /**
     * 从队列任务管理器移除回调
     */
    public static  void removeJob(Context context, JobManagerCallback job) {
		AppSdkLoader.getInstance().getJobManager(context).removeCallback(job);
	}

	/**
	 * 清空temp中文件
	 */
	public static void clearTempFiles(Context context) {
		String audioTempDir = AppConstants.getStoragePath(context,
				"medias/audio/temp/");
		String videoTempDir = AppConstants.getStoragePath(context,
				"medias/video/temp/");
		String imageTempDir = AppConstants.getStoragePath(context,
				"medias/image/temp/");
		// A set, so a path seen twice is queued for deletion once.
		HashSet<String> tempv = new HashSet<String>();
		try {
			File audioTempDirFile = new File(audioTempDir);
			// listFiles returns null when the directory is missing or is not a directory, hence
			// the null checks below; only direct children are listed, and subdirectories are added
			// as paths too.
			File[] audioTempDirFiles = audioTempDirFile.listFiles();
			File videoTempDirFile = new File(videoTempDir);
			File[] videoTempDirFiles = videoTempDirFile.listFiles();
			File imageTempDirFile = new File(imageTempDir);
			File[] imageTempDirFiles = imageTempDirFile.listFiles();

			if (audioTempDirFiles != null) {
				for (File file : audioTempDirFiles) {
					tempv.add(file.getAbsolutePath());
				}
			}
			if (videoTempDirFiles != null) {
				for (File file : videoTempDirFiles) {
					tempv.add(file.getAbsolutePath());
				}
			}

			if (imageTempDirFiles != null) {
				for (File file : imageTempDirFiles) {
					tempv.add(file.getAbsolutePath());
				}
			}

		} catch (Exception e) {
			// If listing fails partway through, any paths already gathered are still queued below.
			e.printStackTrace();
		}

		// No job is queued when all three directories are empty or missing.
		if (tempv.size() >0) {
			enqueueDelete(context, tempv);
		}
	}
}
