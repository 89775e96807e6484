package com.elbevik.app.child.modules.attendance;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the attendance screen tests: a fresh backend, a logged-in account, waiting for answers. */
public final class AttendanceTestSupport {

    private AttendanceTestSupport() {
    }

    public static BackendServer server() throws Exception {
        BackendServer server = BackendServer.start();
        server.reset();
        ChildApplication.application = RuntimeEnvironment.getApplication();
        return server;
    }

    /** Logs in through the app's own account store (childId: the parent's selected child, or null). */
    public static void login(BackendServer server, String userId, String childId) {
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), JSON.parseObject(server.account(server.user(userId),
                childId == null ? null : server.user(childId)).toJSONString(), Account.class), false);
    }

    /** Runs the main looper until the condition holds (answers arrive on a network thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
