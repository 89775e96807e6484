package com.elbevik.app.child.modules.attendance;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;

import org.robolectric.RuntimeEnvironment;

import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.model.AppPermissionRootInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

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

    /** Loads the logged-in user's module privileges from the backend and stores them, as the login flow does. */
    public static void loadPrivileges(final String userId) throws Exception {
        final AppPermissionRootInfo[] root = new AppPermissionRootInfo[1];
        CommonApi.getInstance().getAppFunctionModuleList("t", new ApiCallback<ApiResponse<AppPermissionRootInfo>>() {
            @Override
            public void onResponse(ApiResponse<AppPermissionRootInfo> response) {
                root[0] = response.getValue();
            }

            @Override
            public void onError(int errorCode, String errorDetail, String errorBody) {
                throw new AssertionError(errorBody);
            }

            @Override
            public void onStart() {
            }
        });
        waitFor(() -> root[0] != null);
        root[0].setMoudles(root[0], userId);
        final boolean[] saved = new boolean[1];
        UserPrivManager.getInstance().saveAppViews(userId, root[0].getViewList(), new Callback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                saved[0] = true;
            }
        });
        waitFor(() -> saved[0]);
    }

    /** The first fragment of the given type that the activity holds. */
    @SuppressWarnings("unchecked")
    public static <F> F fragment(android.support.v4.app.FragmentActivity activity, Class<F> type) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        return null;
    }

    /** A punch of today for the person and period (1 morning, 2 afternoon), as the attendance machine records it. */
    public static String punchToday(BackendServer server, String userId, int period, String time) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
        com.alibaba.fastjson.JSONObject punch = new com.alibaba.fastjson.JSONObject();
        punch.put("UserId", userId);
        punch.put("Date", today);
        punch.put("Kdaystate", period);
        punch.put("KqTime", time);
        punch.put("Manual", "");
        server.table("attendance").add(punch);
        return today;
    }

    /** The intent an activity's own start method sends (called on a plain host activity). */
    public static android.content.Intent startIntent(java.util.function.Consumer<android.app.Activity> start) {
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        start.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    /** 张伟 (420001, logged in) applies through the app's API for 张小明's leave on the first open school day; returns the leave id. */
    public static String applyLeave(String reason) {
        com.elbevik.app.child.modules.attendance.api.AttendanceRequest api = new com.elbevik.app.child.modules.attendance.api.AttendanceRequest();
        AttendanceServerTest.Answer<com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo> dates = new AttendanceServerTest.Answer<>();
        api.getStudentLeaveDates("t", "S1001", "420001", "1", 1, "330001", dates);
        com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo.StudentLeaveDate day = null;
        for (com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo.StudentLeaveDate d : dates.await().getNextMonthList()) {
            if (day == null && d.isMorningEnable()) {
                day = d;
            }
        }
        AttendanceServerTest.Answer<String> added = new AttendanceServerTest.Answer<>();
        api.addLeave("t", "S1001", "420001", "张伟", "C1001", "小一班", reason, "0", day.getMorningSDate(), day.getAfternooneEDate(), "", "", "1", 1, added);
        return added.await();
    }

    /**
     * A tap, a second after anything before it (the app drops taps that follow another within its double-tap
     * interval). ButterKnife's click listeners stay disabled after a tap until a main-looper message re-enables
     * them; a tap at the end of an earlier test leaves that message unrun (Robolectric clears the looper between
     * tests), so the flag is set back first, as the message would.
     */
    public static void click(android.view.View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The app's own double-tap guard keeps the last tap's clock time in statics; each test's clock starts anew.
        for (String last : new String[]{"lastClickTime", "lastDoubleClickTime"}) {
            java.lang.reflect.Field field = com.elbevik.app.library.support.util.ClickUtil.class.getDeclaredField(last);
            field.setAccessible(true);
            field.setLong(null, 0L);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
