package com.elbevik.app.child.modules.plan;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.modules.common.cache.BadgeNumberManager;
import com.elbevik.app.child.modules.common.model.BadgeNumber;
import com.elbevik.app.child.service.CoreDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static com.elbevik.app.child.modules.common.FromStart.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parent's week plan list, its badge and its push from the app's start, as the parent's own process: a class of its own, since
 * the app's singletons (AppDatabase and BadgeNumberManager's DAO, the API clients' context with its account) live as
 * long as the JVM, and surefire starts one JVM per class. After another test of the same class they would still point
 * at that test's deleted database and logged-in user (the badge read back 0, the requests carried the teacher).
 */
@RunWith(RobolectricTestRunner.class)
public class PlanParentFromStartTest {

    /** Runs the data sync service with the start intents of that action (and module list, if given) that the app sent, as Android would. */
    static int runSyncService(String action, String modules) {
        int runs = 0;
        for (android.content.Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); sent != null;
             sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (action.equals(sent.getAction()) && (modules == null || modules.equals(sent.getStringExtra("extra.unread.remind.module")))) {
                Robolectric.buildService(CoreDataService.class, sent).create().startCommand(0, ++runs);
            }
        }
        return runs;
    }

    /** The parent list: a parent reads the class's new plan; its unread count comes back as a badge; a push is confirmed. */
    @Test
    public void parentReadsTheClassPlanWithItsBadgeAndConfirmsAPush() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13900000001"); // 张伟, father of 张小明 (小一班)
        runner.step("click:layout_content");
        Activity main = runner.current;
        BackendServer server = BackendServer.start();
        JSONObject plan = new JSONObject(); // what the head teacher published this morning
        plan.put("id", "90");
        plan.put("school", "S1001");
        plan.put("userId", "510001");
        plan.put("truename", "王芳");
        plan.put("state", "1");
        plan.put("classCode", "C1001");
        plan.put("className", "小一班");
        plan.put("title", "第四周计划");
        plan.put("wContext", "周四认识数字");
        plan.put("fileUrl", "");
        plan.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        plan.put("issms", "0");
        server.table("plans").add(plan);

        tapModule(runner, "moudle_recyclerview", "周计划");
        assertShown(runner, "plan.view.activity.WeekPlanListAct");
        awaitRow(runner, "recyclerview", "第四周计划");
        plan.put("title", "第四周计划（修订）");   // edited since: pulling the list down shows it
        runner.pull(runner.view("recyclerview"));
        row(runner.view("recyclerview"), "第四周计划（修订）");
        assertTrue(runSyncService(ReceiverActionEnum.ACTION_POLLING.getAction(), "8") > 0); // the list asks for the plans' unread count
        final int[] count = {-1};
        int type = (int) BadgeNumber.getBadgeNumber("420001", CategoryEnum.PLAN.getValue(), 0).getType();
        for (int i = 0; i < 10 && count[0] != 1; i++) {
            runner.settle();
            BadgeNumberManager.getInstance().getBadgeCount(type, "420001", new com.elbevik.app.child.modules.common.cache.Callback<Integer>() {
                @Override
                public void onResult(Integer n) {
                    count[0] = n;
                }
            });
            runner.settle();
        }
        assertEquals(1, count[0]);

        // a week-plan push arrives while the main frame is up (as the push SDK hands it over, action type 0)
        runner.current = main;
        android.os.Bundle push = new android.os.Bundle();
        push.putString("cn.jpush.android.EXTRA", "{'PushTime':'2026-12-15 08:00:00','Custom':{'Module':8}}".replace('\'', '"'));
        push.putString("cn.jpush.android.MSG_ID", "m-77");
        android.content.Intent intent = new android.content.Intent(main, main.getClass()).putExtra("bundle", push).putExtra("actionType", 0);
        java.lang.reflect.Method onNewIntent = main.getClass().getDeclaredMethod("onNewIntent", android.content.Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(main, intent);
        runner.settle();
        assertEquals(1, runSyncService(ReceiverActionEnum.ACTION_PUSH.getAction(), null));
        for (int i = 0; i < 100 && server.rows("pushReceipts").isEmpty(); i++) {
            runner.settle();
        }
        assertEquals("m-77", server.rows("pushReceipts").get(0).getString("msgId"));
        assertEquals("420001", server.rows("pushReceipts").get(0).getString("userId"));
    }
}
