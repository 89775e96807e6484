package com.elbevik.app.child.modules.frame.feed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.modules.common.FromStart;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.frame.manager.ArchivesFragmentJs;
import com.elbevik.app.child.modules.frame.view.fragment.ArchivesFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start as the head teacher 王芳: scan to log in on the web, the growth archive page and
 *  its JS bridge, school news and activities from the 更多 page. */
@RunWith(RobolectricTestRunner.class)
public class HomeScanNewsArchivesTest {
    private static final String PKG = "com.elbevik.app.child.modules.";

    @Test
    public void teacherScansQrCodesAndUsesTheArchives() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        BackendServer server = BackendServer.start();
        Activity main = runner.current;

        // a plain web address opens in the web view
        scan(runner, main, "https://www.school.example/activity/spring");
        assertShown(runner, "common.view.activity.CommonWebViewAct");
        runner.current.finish();

        // the web page's login code; the teacher confirms, then cancels a second one
        server.table("webLogins").add(webLogin("W8K2"));
        server.table("webLogins").add(webLogin("W9M3"));
        scan(runner, main, loginQr("W8K2"));
        assertShown(runner, "account.login.view.activity.LoginByScanCodeAct");
        assertEquals("ScanComplete", server.find("webLogins", "Code", "W8K2").getString("State"));
        runner.step("click:btn_login_by_scan_code");
        assertEquals("Confirm", server.find("webLogins", "Code", "W8K2").getString("State"));
        assertEquals("510001", server.find("webLogins", "Code", "W8K2").getString("UserIdentity"));
        assertTrue(runner.current.isFinishing());
        scan(runner, main, loginQr("W9M3"));
        runner.step("click:tv_login_cancle");
        assertEquals("Cancel", server.find("webLogins", "Code", "W9M3").getString("State"));
        assertTrue(runner.current.isFinishing());

        // the Me tab's growth row opens the archive page with the growth list page of the teacher
        runner.current = main;
        Activity archives = openGrowthArchives(runner);
        ArchivesFragment page = (ArchivesFragment) ((FragmentActivity) archives).getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        WebView web = page.webView;
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/apph5/GrowthList?userId=510001"));
        pause();
        runner.step("click:btn_physical_book");
        assertShown(runner, "common.view.activity.CommonWebViewAct");

        // the page's bridge AppJSContext: add, then a record's actions (view, delete)
        ArchivesFragmentJs js = (ArchivesFragmentJs) shadowOf(web).getJavascriptInterface("AppJSContext");
        runner.current = archives;
        js.AppGoAddGrowth();
        runner.settle();
        assertEquals(PKG + "timeline.view.activity.GrowthAddAct", runner.follow().getClass().getName());
        String record = "{\"GrowthId\":\"gr-7\",\"UserId\":\"510001\",\"LoginUserId\":\"510001\",\"Url\":\"https://www.school.example/preschool/apph5/GrowthDetail?id=gr-7\","
                + "\"EditUrl\":\"https://www.school.example/preschool/apph5/EditGrowth?id=gr-7\",\"CanDelete\":true,\"CanEdit\":true}";
        runner.current = archives;
        js.AppGoGrowthDeatils(record);
        runner.settle();
        HomeFeedTabTest.pickInDialog(runner, "查看");
        assertEquals(PKG + "timeline.view.activity.GrowthDetailAct", runner.follow().getClass().getName());
        runner.current = archives;
        js.AppGoGrowthDeatils(record);
        runner.settle();
        HomeFeedTabTest.pickInDialog(runner, "删除");
        runner.step("click:confirm_btn");
        assertEquals("javascript:SST_Growth.RemoveGrowth('gr-7');", shadowOf(web).getLastLoadedUrl());

        // the page's calls come on the web view's own thread: one without a record is told on the screen
        FromStart.callOnBridgeThread(() -> js.AppGoGrowthDeatils(""));
        runner.settle();
        assertEquals("参数错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The growth page's own delete button (RemoveGrowth on the bridge) asks to confirm, then removes the record. */
    @Test
    public void archivePageRemovesAGrowthRecordAfterConfirm() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        Activity archives = openGrowthArchives(runner);
        WebView web = ((ArchivesFragment) ((FragmentActivity) archives).getSupportFragmentManager().findFragmentById(R.id.fragment_content)).webView;
        ((ArchivesFragmentJs) shadowOf(web).getJavascriptInterface("AppJSContext")).RemoveGrowth("gr-7");
        runner.settle();
        runner.step("click:confirm_btn");
        assertEquals("javascript:SST_Growth.RemoveGrowth('gr-7');", shadowOf(web).getLastLoadedUrl());
    }

    /** The Me tab's growth row, from the main frame: the archive page. */
    private static Activity openGrowthArchives(LaunchApp.AppRunner runner) throws Exception {
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(2).performClick();
        runner.settle();
        pause();
        runner.step("click:tv_growth");
        assertShown(runner, "frame.view.activity.ArchivesAct");
        return runner.current;
    }

    @Test
    public void teacherReadsAndPublishesNewsAndActivities() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        BackendServer server = BackendServer.start();
        runner.step("click:rb_trends_head_school");
        HomeFeedTabTest.module(HomeFeedTabTest.home(runner), "更多").performClick();
        runner.settle();
        runner.follow();
        assertShown(runner, "frame.view.activity.MoudleMoreAct");
        Activity more = runner.current;

        // the school's news, one item read and liked
        tap(runner, "recyclerview", "新闻");
        assertShown(runner, "news.view.activity.NewsHomeAct");
        Activity news = runner.current;
        tap(runner, "swipe_target", "春季运动会圆满结束");
        assertShown(runner, "news.view.activity.NewsDetailAct");
        pause();
        runner.step("click:tv_journalism_praise");
        assertEquals("1", ((TextView) runner.view("tv_journalism_approval_count")).getText().toString());
        assertTrue(server.find("schoolNews", "Id", "n-1").getJSONArray("Zans").contains("510001"));
        runner.current.finish();

        // publish news from the list's header
        runner.current = news;
        pause();
        runner.step("click:btn_head_right");
        assertShown(runner, "news.view.activity.NewsPublishAct");
        ((TextView) runner.view("et_title")).setText("六一儿童节放假通知");
        ((TextView) runner.view("et_content")).setText("六月一日放假一天");
        pause();
        runner.step("click:btn_head_right");
        JSONObject published = server.find("schoolNews", "Title", "六一儿童节放假通知");
        assertEquals("0", published.getString("Type"));
        assertTrue(runner.current.isFinishing());

        // the activities, pulled down to load; one read; a new one published
        runner.current = more;
        pause();
        tap(runner, "recyclerview", "活动");
        assertShown(runner, "news.view.activity.ActivitiesHomeAct");
        Activity activities = runner.current;
        ((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) runner.view("swipeToLoadLayout")).setRefreshing(true);
        runner.settle();
        tap(runner, "swipe_target", "亲子植树活动");
        assertShown(runner, "news.view.activity.ActivitiesDetailAct");
        assertEquals("园区后花园", ((TextView) runner.view("tv_activity_address")).getText().toString());
        runner.current.finish();
        runner.current = activities;
        pause();
        runner.step("click:btn_head_right");
        assertShown(runner, "news.view.activity.ActivitiesPublishAct");
        ((TextView) runner.view("et_activity_title")).setText("秋游");
        ((TextView) runner.view("et_activity_address")).setText("玄武湖公园");
        ((TextView) runner.view("et_activity_content")).setText("请穿运动鞋");
        ((TextView) runner.view("tv_activity_begin_time")).setText("2026-10-10 09:00");
        ((TextView) runner.view("tv_activity_end_time")).setText("2026-10-10 15:00");
        pause();
        runner.step("click:btn_head_right");
        JSONObject activity = server.find("schoolNews", "Title", "秋游");
        assertEquals("1", activity.getString("Type"));
        assertEquals("玄武湖公园", activity.getString("Address"));
    }

    /** Taps the header's scan icon, lets the scanner decode this text and hands its result back to the Home tab. */
    private static void scan(LaunchApp.AppRunner runner, Activity main, String text) throws Exception {
        runner.current = main;
        pause();
        runner.step("click:iv_trends_head_right");
        assertShown(runner, "common.view.activity.QRCodeScanAct");
        Activity scanner = runner.current;
        ((CaptureFragment) ((FragmentActivity) scanner).getSupportFragmentManager().findFragmentById(R.id.fl_my_container)).handleDecode(text, null);
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        runner.current = main;
        runner.settle();
        runner.follow();
    }

    /** The QR code a web login page shows: its login code and a signature over a nonce and a time stamp. */
    private static String loginQr(String code) throws Exception {
        String nonce = "n" + code;
        String time = "1765800000";
        byte[] sha = MessageDigest.getInstance("SHA-1").digest(("noncestr=" + nonce + "&secret=YOUR_QR_CODE_SECRET&timestamp=" + time).getBytes("UTF-8"));
        StringBuilder sign = new StringBuilder();
        for (byte b : sha) {
            sign.append(String.format("%02x", b));
        }
        return "https://www.school.example/weblogin?qlc=" + code + "&n=" + nonce + "&t=" + time + "&s=" + sign;
    }

    /** A web login waiting for its scan, as the web page makes it. */
    private static JSONObject webLogin(String code) {
        JSONObject row = new JSONObject(true);
        row.put("Id", code.hashCode());
        row.put("Code", code);
        row.put("State", "Waiting");
        row.put("CreateTime", "2026-12-15 09:00:00");
        return row;
    }

    /** Lays a list out big and taps the row that shows the text; follows the screen it opens. */
    private static void tap(LaunchApp.AppRunner runner, String listId, String text) throws Exception {
        View list = runner.view(listId);
        ArrayList<View> found = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
        }
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text + " in " + listId, !found.isEmpty());
        View row = found.get(0);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        View cell = row.findViewById(R.id.layout_content);  // a module cell takes its taps there
        (cell != null ? cell : row).performClick();
        runner.settle();
        runner.follow();
    }

    /** A second passes: the screens' fast-tap guards let the next tap through. */
    private static void pause() throws InterruptedException {
        Thread.sleep(1100);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static void assertShown(LaunchApp.AppRunner runner, String screen) {
        assertEquals(PKG + screen, runner.current.getClass().getName());
    }
}
