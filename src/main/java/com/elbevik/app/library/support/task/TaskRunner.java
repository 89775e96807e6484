/*
 * Runs work on a shared cached thread pool. For TaskCallback jobs it hands the background result
 * to onPostExecute on the main thread, through a Handler on the main Looper. Plain Runnables go
 * straight to the pool with no main-thread step.
 */
package com.elbevik.app.library.support.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：doInBackground在工作线程执行，结果交给主线程的onPostExecute
 */
public class TaskRunner {

    /**
     * Shared by all callers; threads are created as needed and idle ones are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static TaskRunner instance;

    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public <T> void execute(final TaskCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                // An Exception here is printed and leaves result null, but onPostExecute is still
                // posted; an Error is not caught and skips it.
                try {
                    result = callback.doInBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the inner Runnable can capture it.
                final T value = result;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPostExecute(value);
                    }
                });
            }
        });
    }

    public abstract static class TaskCallback<T> {

        /** 工作线程中执行，异常时结果为null */
        protected abstract T doInBackground();

        /** 主线程中执行 */
        protected void onPostExecute(T result) {
        }
    }
}
