/*
 * Runs the app under Robolectric from an SMS login through a teacher's week plan and recipe flows,
 * using the FromStart helpers to tap and find screens and a BackendServer whose tables the test
 * inspects. The teacher publishes a plan with two photos from the image selector and a recipe with
 * one photo. She opens each from its refreshed list and deletes it through the confirm dialog.
 * Requests finish asynchronously, so each server check calls runner.settle() up to 100 times until
 * the row appears or disappears. runner.current is set by hand whenever the flow returns to an
 * earlier screen.
 */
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

import backend.BackendServer;

import static com.elbevik.app.child.modules.common.FromStart.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** From the app's start: the teacher publishes a week plan and a recipe with a photo, opens them and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class PlanFromStartTest {

    /** Picks the first n photos in the image selector that the form opened, taps 完成 and hands them back. */
    static void pickPhotos(LaunchApp.AppRunner runner, Activity form, int n) throws Exception {
        // The selector must be the current screen before its grid is read.
        assertShown(runner, "common.view.activity.BXHImageSelectorAct");
        GridView grid = (GridView) runner.view("grid");
        // The selector fills its grid asynchronously; the loop waits for n photos plus the camera
        // tile, e.g. 3 cells when n is 2.
        for (int i = 0; i < 100 && grid.getAdapter().getCount() < n + 1; i++) {
            runner.settle();
        }
        for (int i = 1; i <= n; i++) { // position 0 is the camera tile
            ViewGroup cell = (ViewGroup) grid.getAdapter().getView(i, null, grid);
            // Taps the cell's second child rather than the cell itself.
            tap(runner, cell.getChildAt(1));
        }
        tap(runner, runner.view("btn_ok"));
        // 完成 must finish the selector; returnResult then hands its result to the form that opened
        // it.
        assertTrue(runner.current.isFinishing());
        returnResult(runner, form);
    }

    /** Taps the form's "add image" cell. */
    static void tapAddImage(LaunchApp.AppRunner runner) throws Exception {
        GridView grid = (GridView) runner.view("gridView");
        // The add cell is the last adapter position, after any photos already picked.
        tap(runner, grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid));
    }

    @Test
    public void teacherPublishesOpensAndDeletesAWeekPlanAndARecipe() throws Exception {
        photos(2);
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001"); // 王芳, head teacher of 小一班
        // Kept so the recipe half can start again from the module grid.
        Activity main = runner.current;
        BackendServer server = BackendServer.start();

        // grid 周计划, header 发布, two photos from the selector, SMS on, 发布
        tapModule(runner, "moudle_recyclerview", "周计划");
        assertShown(runner, "plan.view.activity.WeekPlanListAct");
        Activity list = runner.current;
        tap(runner, runner.view("btn_head_right"));
        assertShown(runner, "plan.view.activity.WeekPlanPublishAct");
        Activity form = runner.current;
        ((EditText) runner.view("et_title")).setText("第三周计划");
        // The title alone is not enough, so nothing reaches the plans table and the header button
        // stays enabled for the next try.
        tap(runner, runner.view("btn_head_right")); // the form's check: no content, nothing is sent
        assertEquals(0, server.rows("plans").size());
        assertTrue(runner.view("btn_head_right").isEnabled());
        ((EditText) runner.view("et_content")).setText("周三认识动物");
        tapAddImage(runner);
        pickPhotos(runner, form, 2);
        assertEquals(3, ((GridView) runner.view("gridView")).getAdapter().getCount()); // two photos and the add cell
        TextView sms = (TextView) runner.view("cbSmsSend");
        // The SMS toggle's label contains 不 while it is off; tapping only then makes the stored
        // row carry issms 1.
        if (sms.getText().toString().contains("不")) {
            tap(runner, sms);
        }
        tap(runner, runner.view("btn_head_right"));
        // Publishing is asynchronous, so the loop settles until the plan row appears, giving up
        // after 100 rounds.
        for (int i = 0; i < 100 && server.find("plans", "title", "第三周计划") == null; i++) {
            runner.settle();
        }
        JSONObject plan = server.find("plans", "title", "第三周计划");
        assertEquals("C1001", plan.getString("classCode"));
        assertEquals("1", plan.getString("issms"));
        // fileUrl may join URLs with | or a comma; splitting on either must give the two picked
        // photos.
        assertEquals(2, plan.getString("fileUrl").split("[|,]").length);
        assertTrue(form.isFinishing());

        // the list refreshes; the row opens the detail; its photo opens the viewer; 删除 → 确定
        runner.current = list;
        tap(runner, awaitRow(runner, "recyclerview", "第三周计划"));
        assertShown(runner, "plan.view.activity.WeekPlanDetailAct");
        Activity detail = runner.current;
        // The detail fills its title after opening; the loop waits for it, so the taps below act
        // on the loaded plan rather than an empty layout.
        for (int i = 0; i < 100 && !"第三周计划".contentEquals(((TextView) runner.view("tvTitle")).getText()); i++) {
            runner.settle();
        }
        tap(runner, runner.view("ivPics"));
        assertShown(runner, "common.view.activity.BXHPhotoViewAct");
        // The photo viewer is left open and further taps go to the detail screen.
        runner.current = detail;
        tap(runner, runner.view("btn_head_right"));
        tap(runner, runner.view("confirm_btn"));
        // After 确定, the loop waits until the row is gone from the table.
        for (int i = 0; i < 100 && server.find("plans", "title", "第三周计划") != null; i++) {
            runner.settle();
        }
        assertNull(server.find("plans", "title", "第三周计划"));
        assertTrue(detail.isFinishing());

        // grid 食谱, header 发布, a photo, 发布; the list shows it; detail; 删除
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
        // One picked photo gives exactly one URL.
        assertEquals(1, recipe.getString("FileUrl").split("[|,]").length);

        runner.current = list;
        // Taps the row's content layout rather than the row itself.
        tap(runner, awaitRow(runner, "recyclerview", "周三午餐").findViewById(R.id.layout_content));
        assertShown(runner, "recipe.view.activity.RecipeDetailAct");
        detail = runner.current;
        for (int i = 0; i < 100 && !"周三午餐".contentEquals(((TextView) runner.view("tvTitle")).getText()); i++) {
            runner.settle();
        }
        tap(runner, runner.view("btn_head_right"));
        tap(runner, runner.view("confirm_btn"));
        // The recipe row must vanish after the confirm, as the plan's did.
        for (int i = 0; i < 100 && server.find("recipes", "Title", "周三午餐") != null; i++) {
            runner.settle();
        }
        assertNull(server.find("recipes", "Title", "周三午餐"));
    }
}
