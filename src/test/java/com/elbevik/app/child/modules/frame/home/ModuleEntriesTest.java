package com.elbevik.app.child.modules.frame.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.plan.PlanRecipeServerTest.Answer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Module entries of issues 10 and 11 from the app's start: the Home tab's module grid and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class ModuleEntriesTest {
    private static final String PKG = "com.elbevik.app.child.modules.";

    /** Lays a list out big and returns the views showing the text. */
    static ArrayList<View> find(View list, String text) {
        for (int pass = 0; pass < 2; pass++) { // a list whose data just changed lays its rows out on the second pass
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
        }
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Taps the Home grid's module of that name, as a user would, and follows the screen it opens. */
    static void tapModule(LaunchApp.AppRunner runner, String name) throws Exception {
        tapModule(runner, "moudle_recyclerview", name);
    }

    static void tapModule(LaunchApp.AppRunner runner, String gridId, String name) throws Exception {
        View grid = runner.view(gridId);
        View row = find(grid, name).get(0);
        while (row.getParent() != grid) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.layout_content).performClick();
        runner.settle();
        runner.follow();
    }

    static void assertShown(LaunchApp.AppRunner runner, String cls) {
        assertEquals(PKG + cls, runner.current.getClass().getName());
    }

    @Test
    public void teacherOpensAttendanceHomeFromTheGrid() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        tapModule(runner, "考勤");
        assertShown(runner, "attendance.view.activity.TeacherAttendanceHomeAct");
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) runner.view("tabLayout");
        assertEquals(3, tabs.getTabCount());
        assertEquals("教师考勤", tabs.getTabAt(0).getText().toString());
    }

    /** B8 and B13: a parent opens the child's attendance from the grid, then applies for leave from its header. */
    @Test
    public void parentOpensChildsAttendanceAndLeaveForm() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13900000001");
        runner.step("click:layout_content");
        tapModule(runner, "考勤");
        assertShown(runner, "attendance.view.activity.StudentAttendanceHomeAct");
        assertEquals(1, ((android.support.v4.app.FragmentActivity) runner.current).getSupportFragmentManager().getFragments().size());
        runner.step("click:btn_head_right");
        assertShown(runner, "attendance.view.activity.LeavePublishAct");
    }

    /** B14: the teacher opens the leave list from the grid; it shows a leave of a child in her class. */
    @Test
    public void teacherOpensLeaveListFromTheGrid() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        com.elbevik.app.child.modules.attendance.api.AttendanceRequest api = new com.elbevik.app.child.modules.attendance.api.AttendanceRequest();
        Answer<com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo> dates = new Answer<>();
        api.getStudentLeaveDates("t", "S1001", "410001", "1", 0, "310001", dates);
        com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo.StudentLeaveDate day = dates.await().getNextMonthList().get(0);
        Answer<String> added = new Answer<>(); // a leave for 张小明 (小一班)
        api.addLeave("t", "S1001", "310001", "张伟", "C1001", "小一班", "发烧请假", "0", day.getMorningSDate(), day.getAfternooneEDate(), "", "", "1", 1, added);
        added.await();
        tapModule(runner, "请假");
        assertShown(runner, "attendance.view.activity.LeaveListAct");
        assertEquals(1, find(runner.view("recyclerview"), "发烧请假").size());
    }

    /** B24: the teacher opens the week plans from the grid; the class's plan is listed. */
    @Test
    public void teacherOpensWeekPlansFromTheGrid() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        Answer<String> added = new Answer<>();
        new com.elbevik.app.child.modules.plan.data.PlanApi().addPlan("t", "S1001", "510001", "C1001", "第一周计划", "周一认识颜色", "王芳", "小一班", "", "0", added);
        added.await();
        tapModule(runner, "周计划");
        assertShown(runner, "plan.view.activity.WeekPlanListAct");
        assertEquals(1, find(runner.view("recyclerview"), "第一周计划").size());
    }

    /** B27: the teacher opens the recipes from the grid; the school's recipe is listed. */
    @Test
    public void teacherOpensRecipesFromTheGrid() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        Answer<String> added = new Answer<>();
        new com.elbevik.app.child.modules.recipe.data.RecipeApi().addFood("t", "S1001", "510001", "王芳", "周一午餐", "米饭、青菜、鸡蛋汤", "", "", "0", added);
        added.await();
        tapModule(runner, "食谱");
        assertShown(runner, "recipe.view.activity.RecipeListAct");
        assertEquals(1, find(runner.view("recyclerview"), "周一午餐").size());
    }

    /** B21: in the school space the teacher opens 更多, then the visitor records, which list the seeded visitors. */
    @Test
    public void teacherOpensVisitorsFromTheMorePage() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        runner.step("click:rb_trends_head_school");
        tapModule(runner, "更多");
        assertShown(runner, "frame.view.activity.MoudleMoreAct");
        tapModule(runner, "recyclerview", "访客记录");
        assertShown(runner, "visitor.view.activity.VisitorsRecordAct");
        assertEquals(1, find(runner.current.getWindow().getDecorView(), "陈红(学生家长)").size()); // all visitors
        assertEquals(2, find(runner.current.getWindow().getDecorView(), "刘强(学生家长)").size()); // all, and hers
    }

    /** B33: in the school space the teacher opens 更多, then 晨检: the class's morning-check page in the H5 host. */
    @Test
    public void teacherOpensMorningCheckFromTheMorePage() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        runner.step("click:rb_trends_head_school");
        tapModule(runner, "更多");
        tapModule(runner, "recyclerview", "晨检");
        assertShown(runner, "common.view.activity.CommonWebViewAct");
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) runner.view("bridge_webview")).getLastLoadedUrl();
        assertEquals(true, url.contains("/h5/MorningCheckMachineUrl") && url.contains("&classCode="));
    }

    /** B21 by push: the teacher taps a visitor push (module 34) while the main frame is up; the visitor records open. */
    @Test
    public void teacherOpensVisitorsFromAPush() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        android.content.Intent push = new android.content.Intent(runner.current, runner.current.getClass())
                .putExtra("JMessageExtra", "{'msg_id':'1','n_extras':{'Custom':{'Module':34}}}".replace('\'', '"'));
        java.lang.reflect.Method onNewIntent = runner.current.getClass().getDeclaredMethod("onNewIntent", android.content.Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(runner.current, push);
        runner.settle();
        runner.follow();
        assertShown(runner, "visitor.view.activity.VisitorsRecordAct");
    }
}
