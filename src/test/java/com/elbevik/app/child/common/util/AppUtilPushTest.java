/*
 * Each test subscribes to RxBus event 8193 through listen(), hands AppUtil.parsePushMessage a
 * payload with a message id and an action type, then checks the Bundles collected and the service
 * intent Robolectric recorded. Action type 1 only posts to the bus, 0 also starts CoreDataService,
 * and a payload that is not JSON posts nothing.
 */
package com.elbevik.app.child.common.util;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.service.CoreDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** AppUtil.parsePushMessage: the push's Custom part goes to RxBus 8193 (MainFrameAct routes it); a receipt starts CoreDataService. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilPushTest {

    /**
     * The Custom value is itself a JSON string inside the outer JSON, so it is escaped twice here
     * and expected escaped once in the bundle.
     */
    private static final String PUSH = "{\"PushTime\":\"2026-12-15 08:00:00\",\"Custom\":\"{\\\"Category\\\":1,\\\"Id\\\":\\\"n1\\\"}\"}";

    /**
     * The list is returned before any message is sent, and the tests read it right after
     * parsePushMessage, so they rely on the bus delivering before that call returns.
     */
    private List<Bundle> listen() {
        final List<Bundle> got = new ArrayList<>();
        RxBus.getInstance().toObservable(8193, Bundle.class).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                got.add(bundle);
            }
        });
        return got;
    }

    @Test
    public void openedPushGoesToTheBusOnly() {
        Application app = RuntimeEnvironment.getApplication();
        List<Bundle> got = listen();
        AppUtil.parsePushMessage(app, PUSH, "m1", 1);
        assertEquals(1, got.size());
        assertEquals("{\"Category\":1,\"Id\":\"n1\"}", got.get(0).getString("xgMessage"));
        // actionType echoes the last argument given to parsePushMessage.
        assertEquals(1, got.get(0).getInt("actionType"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void receivedPushSendsAReceiptThroughCoreDataService() {
        Application app = RuntimeEnvironment.getApplication();
        List<Bundle> got = listen();
        AppUtil.parsePushMessage(app, PUSH, "m2", 0);
        // getNextStartedService pops the first recorded service intent; the receipt carries the
        // message id argument and the outer PushTime.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CoreDataService.class.getName(), service.getComponent().getClassName());
        assertEquals(ReceiverActionEnum.ACTION_PUSH.getAction(), service.getAction());
        assertEquals("m2", service.getStringExtra("msgId"));
        assertEquals("2026-12-15 08:00:00", service.getStringExtra("pushTime"));
        assertEquals(0, got.get(0).getInt("actionType"));
    }

    @Test
    public void notJsonIsDropped() {
        List<Bundle> got = listen();
        AppUtil.parsePushMessage(RuntimeEnvironment.getApplication(), "not json", "m3", 1);
        // The bad payload ends quietly: no bundle, and no exception reaches the test.
        assertEquals(0, got.size());
    }
}
