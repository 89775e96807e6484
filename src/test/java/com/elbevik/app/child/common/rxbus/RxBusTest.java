/*
 * Checks that RxBus delivers by code, data type and thread mode. subscribe registers a consumer
 * that records each value and the thread it ran on. waitFor then idles the main looper until
 * enough values have arrived.
 */
package com.elbevik.app.child.common.rxbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** RxBus: an event reaches the subscribers of its code and type on the thread mode they asked for, until they unregister. */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    /**
     * Copy-on-write lists, since consumers may add to them from an IO thread while the test thread
     * reads.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();
    private final List<Thread> threads = new CopyOnWriteArrayList<>();

    private void subscribe(Object owner, int code, ThreadMode mode) throws InterruptedException {
        RxBus.getInstance().register(owner, code, mode, String.class, new SubscribeConsumer<String>() {
            @Override
            public void acceptData(String data) {
                got.add(data);
                threads.add(Thread.currentThread());
            }
        });
        Thread.sleep(300); // the subscription itself is made on the IO scheduler
    }

    private void waitFor(int count) throws InterruptedException {
        // Up to 100 rounds of idling and a 20 ms sleep, roughly two seconds in all.
        for (int i = 0; i < 100 && got.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void mainModeDeliversOnTheMainThreadOnlyTheSubscribedCodeAndType() throws Exception {
        Object owner = new Object();
        subscribe(owner, 5, ThreadMode.MAIN);
        // Of the three posts, only the last matches both code 5 and String: 6 is another code and
        // 42 is an Integer.
        RxBus.getInstance().post(6, "other code");
        RxBus.getInstance().post(5, 42);
        RxBus.getInstance().post(5, "shared");
        waitFor(1);
        assertEquals("[shared]", got.toString());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        RxBus.getInstance().unRegister(owner);
        RxBus.getInstance().post(5, "after");
        // After unRegister, waiting and idling still leave one entry, so "after" was not
        // delivered.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void ioModeDeliversOffTheMainThread() throws Exception {
        // ThreadMode.IO makes the consumer run on a thread other than the main looper's, which is
        // checked by thread identity.
        subscribe(new Object(), 8193, ThreadMode.IO);
        RxBus.getInstance().post(8193, "push");
        waitFor(1);
        assertEquals("[push]", got.toString());
        assertNotSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
