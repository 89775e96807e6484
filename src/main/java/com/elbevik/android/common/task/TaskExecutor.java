/*
 * Runs each Task's doInBackground on this instance's single worker thread, one task at a time and
 * in submission order. Each result is then posted to onPostExecute on the main thread through a
 * Handler. If doInBackground throws, nothing is posted and that task's onPostExecute is not
 * called.
 */
package com.elbevik.android.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程顺序执行任务，结果回到主线程
 */
public class TaskExecutor {

    /**
     * Each TaskExecutor owns its own worker, so tasks given to different instances may still run
     * at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void execute(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = task.doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }

    public static abstract class Task {

        protected abstract Object doInBackground();

        /**
         * Does nothing by default; override it to receive the background result on the main
         * thread.
         */
        protected void onPostExecute(Object result) {
        }
    }
}
