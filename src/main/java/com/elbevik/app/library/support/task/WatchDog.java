/*
 * Counts missed check-ins on the main thread. start and feed post a single delayed check, and each
 * check that fires with no feed in between raises the miss count and calls the listener. It then
 * posts the next check, or stops once repeatCount misses are reached. Interval changes apply at
 * the next scheduling.
 */
package com.elbevik.app.library.support.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 看门狗：每隔 interval 秒检查一次，期间没有 feed 算一次超时并回调 onTimeout；
 * 连续超时 repeatCount 次后停止。feed 清零超时次数。
 */
public class WatchDog {

    public interface OnTimeoutListener {
        void onTimeout(WatchDog dog);
    }

    /**
     * All checks run on the main Looper, so the listener is called there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int intervalSeconds = 60;
    private int repeatCount = 1;
    private int missedCount;
    private boolean running;
    private OnTimeoutListener listener;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            missedCount++;
            if (listener != null) {
                listener.onTimeout(WatchDog.this);
            }
            // running is tested again because the listener may have called stop(). If it called
            // feed(), the count is back to zero and checking goes on. Example: interval 60,
            // repeatCount 3 and no feeds gives callbacks at 60, 120 and 180 seconds, then it
            // stops.
            if (running && missedCount < repeatCount) {
                schedule();
            } else if (missedCount >= repeatCount) {
                running = false;
            }
        }
    };

    public WatchDog setInterval(int seconds) {
        intervalSeconds = Math.max(1, seconds);
        return this;
    }

    public WatchDog setRepeatCount(int count) {
        repeatCount = Math.max(1, count);
        return this;
    }

    public WatchDog setListener(OnTimeoutListener listener) {
        this.listener = listener;
        return this;
    }

    public WatchDog start() {
        running = true;
        missedCount = 0;
        schedule();
        return this;
    }

    /** 喂狗：清零超时次数，重新计时 */
    public void feed() {
        missedCount = 0;
        running = true;
        schedule();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(check);
    }

    private void schedule() {
        // Removing first keeps at most one pending check, so repeated feed calls restart the timer
        // instead of stacking checks.
        handler.removeCallbacks(check);
        handler.postDelayed(check, intervalSeconds * 1000L);
    }
}
