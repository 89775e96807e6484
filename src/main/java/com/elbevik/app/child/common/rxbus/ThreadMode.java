package com.elbevik.app.child.common.rxbus;

/**
 * Picks the scheduler in RxBus. TRAMPOLINE is listed but is rejected there with
 * IllegalStateException, so it must not be passed.
 */
public enum ThreadMode {
    /**
     * 当前线程
     */
    CURRENT_THREAD,

    /**
     * Subscriber will be called in Android's main thread (sometimes referred to as UI thread).
     * 主线程
     */
    MAIN,

    /**
     * Subscriber will be called in a separate thread.
     * New Thread
     */
    NEW_THREAD,
    /**
     * Subscriber will be called in a background thread.
     * IO
     */
    IO,

    /**
     * Subscriber will be called in a background thread.
     * computation
     */
    COMPUTATION,
    /**
     * Not supported when RxBus picks a scheduler.
     */
    TRAMPOLINE,

    /**
     * Subscriber will be called in a background thread.
     * single
     */
    SINGLE
}
