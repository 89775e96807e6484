package com.elbevik.app.child.modules.frame.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** From the app's start: each row of the Me tab, and the Find tab of a parent. */
@RunWith(RobolectricTestRunner.class)
public class MineRowsTest {
    private static final String PKG = "com.elbevik.app.child.modules.";

    /** Lays a list out big (Robolectric lays it out small) and clicks the first view showing this text. */
    private static View row(LaunchApp.AppRunner runner, String listId, String text) throws Exception {
        View list = runner.view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        ArrayList<View> rows = new ArrayList<>();
        list.findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text + " in " + listId, rows.isEmpty());
        return rows.get(0);
    }

    /** Clicks the view clickId in the list row that shows this text. */
    private static void clickRow(LaunchApp.AppRunner runner, String listId, String text, String clickId) throws Exception {
        idle();
        View v = row(runner, listId, text);
        while (((View) v.getParent()).getId() != runner.id(listId)) {
            v = (View) v.getParent();
        }
        v.findViewById(runner.id(clickId)).performClick();
        runner.settle();
        runner.follow();
    }

    /** A second passes: the screens' fast-tap guards let the next tap through. */
    private static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static void assertShown(LaunchApp.AppRunner runner, String screen) {
        assertEquals(PKG + screen, runner.current.getClass().getName());
    }

    /** Back to the main frame: the screen opened is closed. */
    private static void back(LaunchApp.AppRunner runner, Activity main) throws Exception {
        runner.current.finish();
        runner.current = main;
        idle();
    }

    private static Activity meTab(LaunchApp.AppRunner runner) throws Exception {
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(2).performClick();
        runner.settle();
        return runner.current;
    }

    /** 班级成员 → the class → the member who has the app (gv_emp_yes) → this entry of the member menu. */
    private static void pickMember(LaunchApp.AppRunner runner, String klass, String member, String entry) throws Exception {
        runner.step("click:tv_settings_bjcy");
        assertShown(runner, "account.view.activity.GradeMgmtDeptAct");
        clickRow(runner, "recyclerview", klass, "layout_grade_dept");
        assertShown(runner, "account.view.activity.GradeMgmtEmpAct");
        android.widget.GridView installed = (android.widget.GridView) runner.view("gv_emp_yes");
        View child = row(runner, "gv_emp_yes", member);
        while (child.getParent() != installed) {
            child = (View) child.getParent();
        }
        installed.performItemClick(child, installed.getPositionForView(child), 0);
        runner.settle();
        android.widget.ListView menu = LaunchApp.AppRunner.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        ArrayList<String> entries = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i); // the footer (取消) has no item
            entries.add(item == null ? null : ((com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo) item).getText());
        }
        assertTrue(entries.toString(), entries.contains(entry));
        menu.performItemClick(null, entries.indexOf(entry), 0);
        runner.settle();
        runner.follow();
    }

    @Test
    public void teacherUsesTheMeTabRows() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        backend.BackendServer server = backend.BackendServer.start();
        Activity main = meTab(runner);

        // the VIP row opens the pay page; the pay stand-ins answer unpaid, so the account stays no VIP
        runner.step("click:layout_setting_vip");
        assertShown(runner, "account.view.activity.OpenVipWebViewAct");
        // the page's 开通 (bridge openVip) with Alipay: an order, the Alipay stand-in cancels, the pay error shows
        android.webkit.WebView web = LaunchApp.AppRunner.find(runner.current.getWindow().getDecorView(), android.webkit.WebView.class);
        ((com.elbevik.app.child.modules.account.manager.OpenVipJs) org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("Androidh5")).openVip("12", "zhifubao");
        runner.settle();
        assertEquals("zhifubao", server.rows("orders").get(0).getString("form"));
        ArrayList<View> error = new ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(error, "支付失败，请重试", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(error.isEmpty());
        assertFalse(server.isVip("510001"));
        back(runner, main);

        // help and feedback sends the text
        runner.step("click:tv_setting_feedback");
        assertShown(runner, "account.view.activity.FeedBackAct");
        runner.step("set:et_seggustion=希望相册能按月份分组");
        runner.step("click:btn_head_right");
        assertEquals("希望相册能按月份分组", server.rows("suggestions").get(0).getString("desc"));
        back(runner, main);

        // the class list, then a class's members; 张伟 has the app (a push token), so 张小明 is installed
        server.table("pushTokens").add(new JSONObject().fluentPut("user", "420001").fluentPut("studentUserId", "330001"));
        pickMember(runner, "小一班", "张小明", "进TA的空间");
        assertShown(runner, "timeline.view.activity.UserHomeAct");
        back(runner, main);

        // the own timeline opens on the teacher
        runner.step("click:tv_timeaxis");
        assertShown(runner, "timeline.view.activity.UserHomeAct");
        assertEquals("王芳(小一班)", ((TextView) runner.view("tv_user_name")).getText().toString());
        back(runner, main);

        // the points ranking lists the school's posters
        runner.step("click:tv_rank_list");
        assertShown(runner, "timeline.view.activity.IntegralRankAct");
        java.util.ArrayList<View> ranked = new java.util.ArrayList<>();
        runner.current.getWindow().getDecorView().findViewsWithText(ranked, "王芳", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(ranked.isEmpty());
        back(runner, main);

        // the growth archive page
        runner.step("click:tv_growth");
        assertShown(runner, "frame.view.activity.ArchivesAct");
        // the page's 关闭 (Androidh5 close) ends the archive screen, not the main frame
        android.webkit.WebView page = LaunchApp.AppRunner.find(runner.current.getWindow().getDecorView(), android.webkit.WebView.class);
        ((com.elbevik.app.child.common.js.JavaScriptInterface) org.robolectric.Shadows.shadowOf(page).getJavascriptInterface("Androidh5")).route("{\"oper\":\"close\"}");
        runner.settle();
        assertTrue(runner.current.isFinishing());
        assertFalse(main.isFinishing());
    }

    /** 李静 mutes a member of her own class (中一班) who has the app. */
    @Test
    public void teacherMutesAClassMember() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000002");
        backend.BackendServer server = backend.BackendServer.start();
        server.table("pushTokens").add(new JSONObject().fluentPut("user", "420002").fluentPut("studentUserId", "330002"));
        meTab(runner);
        pickMember(runner, "中一班", "赵小红", "禁止TA发言");
        assertEquals(1, server.user("330002").getIntValue("GrowState"));
    }

    @Test
    public void parentUsesFindTabFamilyAndAccounts() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13900000001");
        backend.BackendServer server = backend.BackendServer.start();
        clickRow(runner, "recyclerview", "阳光幼儿园 中一班", "layout_content"); // the second child's identity
        Activity main = runner.current;

        // the Find tab: the school's activity in the carousel, the articles, the XueQu apps
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(1).performClick();
        runner.settle();
        assertEquals(View.VISIBLE, runner.view("iv_ad").getVisibility());
        row(runner, "listView_edu", "幼儿挑食怎么办");
        assertEquals("学趣乐园", ((TextView) runner.view("tv_name")).getText().toString());
        row(runner, "listView_app", "美味餐厅");

        // family members, then invite one
        meTab(runner);
        runner.step("click:tv_settings_yqjr");
        assertShown(runner, "account.view.activity.InviteFamilyAct");
        row(runner, "recyclerview", "13900000001");
        idle();
        runner.step("click:ib_head_right");
        assertShown(runner, "account.view.activity.InviteFamilyEditAct");
        runner.step("set:et_family_relation=妈妈");
        runner.step("set:et_family_phone=13900000009");
        runner.step("set:et_family_passward=abc12345");
        runner.step("click:btn_head_right");
        runner.step("click:confirm_btn");
        back(runner, main);
        runner.step("click:tv_settings_yqjr"); // the child's members now list the one invited
        row(runner, "recyclerview", "13900000009");
        back(runner, main);

        // link another account (from the second identity); who linked me (李静 linked this identity) and cancel it
        JSONObject link = new JSONObject();
        link.put("userId", "510002");
        link.put("relationUserId", "420003");
        server.table("relations").add(link);
        runner.step("click:tv_change_account");
        assertShown(runner, "account.login.view.activity.AccountManageAct");
        row(runner, "recyclerview", "阳光幼儿园 小一班");
        idle();
        runner.view("layout_add_account").performClick();
        runner.settle();
        runner.follow();
        assertShown(runner, "account.view.activity.AddAccountAct");
        runner.step("set:et_account=zhaoli");
        runner.step("set:et_pass=123456");
        runner.step("click:btn_login");
        assertTrue(runner.current.isFinishing());
        back(runner, main);
        runner.step("click:tv_change_account");
        Activity accounts = runner.current;
        row(runner, "recyclerview", "赵丽");
        idle();
        runner.step("click:btn_head_right");
        assertShown(runner, "account.view.activity.WhoLinkMeAct");
        clickRow(runner, "recyclerview", "李静", "tv_set_link");
        runner.step("click:confirm_btn");
        assertEquals(null, server.find("relations", "userId", "510002"));
        runner.current.finish();
        runner.current = accounts;

        // switch to the other child's identity
        clickRow(runner, "recyclerview", "阳光幼儿园 小一班", "layout_content");
        assertShown(runner, "frame.view.activity.MainFrameAct");
        meTab(runner);
        assertEquals("阳光幼儿园-小一班", ((TextView) runner.view("tv_user_school")).getText().toString());
    }
}
