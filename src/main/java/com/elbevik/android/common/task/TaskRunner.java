/*
 * Works like TaskExecutor, but the pool is static and cached. Tasks from all TaskRunner instances
 * share its threads and may run concurrently, in no guaranteed order. Results are posted to the
 * main thread, and a task whose doInBackground throws never reaches onPostExecute.
 */
package com.elbevik.android.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台执行任务，结果回到主线程
 */
public class TaskRunner {

    /**
     * A cached pool creates threads on demand and reuses idle ones, so a burst of tasks is not
     * queued behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Per instance, but bound to the main Looper, so every instance delivers results on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void execute(final Task task) {
        EXECUTOR.execute(new Runnable() {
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

        protected void onPostExecute(Object result) {
        }
    }
}
