package com.elbevik.app.child.modules.plan;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.modules.common.cache.BadgeNumberManager;
import com.elbevik.app.child.service.CoreDataService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.elbevik.app.child.modules.common.model.BadgeNumber;

import backend.BackendServer;

import static com.elbevik.app.child.modules.common.FromStart.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B24–B29 with B35/B37 from the app's start: the teacher publishes a week plan and a recipe with a photo, opens them and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class PlanFromStartTest {

    /** Picks the first n photos in the image selector that the form opened, taps 完成 and hands them back. */
    static void pickPhotos(LaunchApp.AppRunner runner, Activity form, int n) throws Exception {
        assertShown(runner, "common.view.activity.BXHImageSelectorAct");
        GridView grid = (GridView) runner.view("grid");
        for (int i = 0; i < 100 && grid.getAdapter().getCount() < n + 1; i++) {
            runner.settle();
        }
        for (int i = 1; i <= n; i++) { // position 0 is the camera tile
            ViewGroup cell = (ViewGroup) grid.getAdapter().getView(i, null, grid);
            tap(runner, cell.getChildAt(1));
        }
        tap(runner, runner.view("btn_ok"));
        assertTrue(runner.current.isFinishing());
        returnResult(runner, form);
    }

    /** Taps the form's "add image" cell. */
    static void tapAddImage(LaunchApp.AppRunner runner) throws Exception {
        GridView grid = (GridView) runner.view("gridView");
        tap(runner, grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid));
    }

    @Test
    public void teacherPublishesOpensAndDeletesAWeekPlanAndARecipe() throws Exception {
        photos(2);
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001"); // 王芳, head teacher of 小一班
        Activity main = runner.current;
        BackendServer server = BackendServer.start();

        // B24 → B26: grid 周计划, header 发布, two photos from the selector (B37), SMS on, 发布
        tapModule(runner, "moudle_recyclerview", "周计划");
        assertShown(runner, "plan.view.activity.WeekPlanListAct");
        Activity list = runner.current;
        tap(runner, runner.view("btn_head_right"));
        assertShown(runner, "plan.view.activity.WeekPlanPublishAct");
        Activity form = runner.current;
        ((EditText) runner.view("et_title")).setText("第三周计划");
        tap(runner, runner.view("btn_head_right")); // the form's check: no content, nothing is sent
        assertEquals(0, server.rows("plans").size());
        assertTrue(runner.view("btn_head_right").isEnabled());
        ((EditText) runner.view("et_content")).setText("周三认识动物");
        tapAddImage(runner);
        pickPhotos(runner, form, 2);
        assertEquals(3, ((GridView) runner.view("gridView")).getAdapter().getCount()); // two photos and the add cell
        TextView sms = (TextView) runner.view("cbSmsSend");
        if (sms.getText().toString().contains("不")) {
            tap(runner, sms);
        }
        tap(runner, runner.view("btn_head_right"));
        for (int i = 0; i < 100 && server.find("plans", "title", "第三周计划") == null; i++) {
            runner.settle();
        }
        JSONObject plan = server.find("plans", "title", "第三周计划");
        assertEquals("C1001", plan.getString("classCode"));
        assertEquals("1", plan.getString("issms"));
        assertEquals(2, plan.getString("fileUrl").split("[|,]").length);
        assertTrue(form.isFinishing());

        // B25: the list refreshes; the row opens the detail; its photo opens the viewer (B35); 删除 → 确定
        runner.current = list;
        tap(runner, awaitRow(runner, "recyclerview", "第三周计划"));
        assertShown(runner, "plan.view.activity.WeekPlanDetailAct");
        Activity detail = runner.current;
        for (int i = 0; i < 100 && !"第三周计划".contentEquals(((TextView) runner.view("tvTitle")).getText()); i++) {
            runner.settle();
        }
        tap(runner, runner.view("ivPics"));
        assertShown(runner, "common.view.activity.BXHPhotoViewAct");
        runner.current = detail;
        tap(runner, runner.view("btn_head_right"));
        tap(runner, runner.view("confirm_btn"));
        for (int i = 0; i < 100 && server.find("plans", "title", "第三周计划") != null; i++) {
            runner.settle();
        }
        assertNull(server.find("plans", "title", "第三周计划"));
        assertTrue(detail.isFinishing());

        // B27 → B29: grid 食谱, header 发布, a photo, 发布; the list shows it; detail; 删除
        runner.current = main;
        tapModule(runner, "moudle_recyclerview", "食谱");
        assertShown(runner, "recipe.view.activity.RecipeListAct");
        list = runner.current;
        tap(runner, runner.view("btn_head_right"));
        assertShown(runner, "recipe.view.activity.RecipePublishAct");
        form = runner.current;
        ((EditText) runner.view("et_title")).setText("周三午餐");
        ((EditText) runner.view("et_content")).setText("米饭、番茄炒蛋");
        tapAddImage(runner);
        pickPhotos(runner, form, 1);
        tap(runner, runner.view("btn_head_right"));
        for (int i = 0; i < 100 && server.find("recipes", "Title", "周三午餐") == null; i++) {
            runner.settle();
        }
        JSONObject recipe = server.find("recipes", "Title", "周三午餐");
        assertEquals("米饭、番茄炒蛋", recipe.getString("WContext"));
        assertEquals(1, recipe.getString("FileUrl").split("[|,]").length);

        runner.current = list;
        tap(runner, awaitRow(runner, "recyclerview", "周三午餐").findViewById(R.id.layout_content));
        assertShown(runner, "recipe.view.activity.RecipeDetailAct");
        detail = runner.current;
        for (int i = 0; i < 100 && !"周三午餐".contentEquals(((TextView) runner.view("tvTitle")).getText()); i++) {
            runner.settle();
        }
        tap(runner, runner.view("btn_head_right"));
        tap(runner, runner.view("confirm_btn"));
        for (int i = 0; i < 100 && server.find("recipes", "Title", "周三午餐") != null; i++) {
            runner.settle();
        }
        assertNull(server.find("recipes", "Title", "周三午餐"));
    }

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

    /** B24 (parent list), B59, B61 and B58: a parent reads the class's new plan; its unread count comes back as a badge; a push is confirmed. */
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
        assertTrue(runSyncService(ReceiverActionEnum.ACTION_POLLING.getAction(), "8") > 0); // the list asks for the plans' unread count
        final int[] count = {-1};
        int type = (int) BadgeNumber.getBadgeNumber("410001", CategoryEnum.PLAN.getValue(), 0).getType();
        for (int i = 0; i < 10 && count[0] != 1; i++) {
            runner.settle();
            BadgeNumberManager.getInstance().getBadgeCount(type, "410001", new com.elbevik.app.child.modules.common.cache.Callback<Integer>() {
                @Override
                public void onResult(Integer n) {
                    count[0] = n;
                }
            });
            runner.settle();
        }
        assertEquals(1, count[0]);

        // B58: a week-plan push arrives while the main frame is up (as the push SDK hands it over, action type 0)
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
        assertEquals("410001", server.rows("pushReceipts").get(0).getString("userId"));
    }
}
