package com.elbevik.app.child.modules.videoclass;

import static com.elbevik.app.child.LaunchApp.AppRunner.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.library.support.widget.HorizontalListView;
import com.elbevik.app.child.modules.frame.view.fragment.HomeFragment;
import com.elbevik.app.child.modules.videoclass.view.activity.VisualRecordAct;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: the head teacher adds an open slot for her class, audits it, then watches it live. */
@RunWith(RobolectricTestRunner.class)
public class VideoClassFromStartTest {
    private static final String PKG = "com.elbevik.app.child.modules.videoclass.view.activity.";

    /** A second passes: the screens' fast-tap guards let the next tap through. */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static void assertShown(LaunchApp.AppRunner runner, String screen) {
        assertEquals(PKG + screen, runner.current.getClass().getName());
    }

    private static String text(LaunchApp.AppRunner runner, String idName) {
        return ((TextView) runner.view(idName)).getText().toString();
    }

    /** Lays a list out big and returns the first view showing this text. */
    private static View row(ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text + " in list", found.isEmpty());
        return found.get(0);
    }

    /** The row (direct child of the list) showing this text. */
    private static View rowOf(ViewGroup list, String text) {
        View v = row(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the Home grid's 宝宝在线 entry. */
    private static void openVideoClass(LaunchApp.AppRunner runner) throws Exception {
        HomeFragment home = null;
        for (Fragment f : ((FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        java.lang.reflect.Field field = HomeFragment.class.getDeclaredField("moduleRecyclerView");
        field.setAccessible(true);
        View v = row((RecyclerView) field.get(home), "宝宝在线");
        while (v.findViewById(runner.id("layout_content")) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(runner.id("layout_content")).performClick();
        runner.settle();
        runner.follow();
        idle();
        runner.settle();
    }

    /** The screen shown returns its result to the one that asked for it, which is shown again. */
    private static void returnTo(LaunchApp.AppRunner runner, Activity caller) throws Exception {
        Activity done = runner.current;
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        runner.current = caller;
        runner.settle();
        idle();
    }

    /** Opens the time picker of a form row (wheels month, day, hour, minute), moves the hour wheel by the given hours, and confirms. */
    private static void pickTime(LaunchApp.AppRunner runner, String rowId, int hours) throws Exception {
        idle();
        runner.view(rowId).performClick();
        runner.settle();
        View picker = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker hour = find(picker, NumberPicker.class);
        hour = (NumberPicker) ((ViewGroup) hour.getParent()).getChildAt(2);
        hour.setValue(hour.getValue() + hours);
        row((ViewGroup) picker, "确定").performClick();
        runner.settle();
    }

    /** The view of one of OpenDateAct's three list tabs. */
    private static View tab(LaunchApp.AppRunner runner, String field) throws Exception {
        java.lang.reflect.Field f = runner.current.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return ((Fragment) f.get(runner.current)).getView();
    }

    @Test
    public void headTeacherAddsAuditsAndWatchesAnOpenSlot() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        Activity main = runner.loginBySms("13800000001");
        backend.BackendServer server = backend.BackendServer.start();

        // outside the open period: the class's only passed slot lies ahead, so the tip shows instead of the player
        openVideoClass(runner);
        assertShown(runner, "RealVideoPlayAct");
        assertEquals(View.VISIBLE, runner.view("ly_item_tip").getVisibility());
        assertEquals(View.GONE, runner.view("realplay_play_rl").getVisibility());

        // the manage button opens the open-time lists; the passed tab holds the seeded slot
        idle();
        runner.step("click:btn_head_right");
        assertShown(runner, "OpenDateAct");
        Activity dates = runner.current;
        assertEquals(View.VISIBLE, runner.view("btn_head_right").getVisibility());
        row((ViewGroup) tab(runner, "passFragment").findViewById(runner.id("recyclerview")), "家长开放日");

        // add a slot for 小一班 from an hour ago to an hour ahead, with the cameras chosen in the camera list
        idle();
        runner.step("click:btn_head_right");
        assertShown(runner, "OpenDateAddAct");
        Activity add = runner.current;
        assertEquals("小一班", text(runner, "tv_className"));
        idle();
        runner.step("click:camera_layout");
        assertShown(runner, "LiveCamerasAct");
        RecyclerView cameras = (RecyclerView) runner.view("recyclerview");
        for (String name : new String[]{"教室全景", "活动区"}) {
            rowOf(cameras, name).findViewById(runner.id("ll_content")).performClick();
        }
        runner.step("click:btn_head_right");
        returnTo(runner, add);
        assertEquals("教室全景,活动区", text(runner, "tv_camera"));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pickTime(runner, "startTime_layout", hour > 0 ? -1 : 0);
        pickTime(runner, "endTime_layout", hour < 23 ? 1 : 0);
        idle();
        runner.step("click:btn_head_right");
        idle();
        runner.settle();
        assertEquals(1, server.rows("openSlots").size() - 1);
        returnTo(runner, dates);

        // the new slot is pending; its detail shows it and the audit passes it
        RecyclerView pending = (RecyclerView) tab(runner, "pendingFragment").findViewById(runner.id("recyclerview"));
        idle();
        rowOf(pending, "小一班").findViewById(runner.id("opendate_layout")).performClick();
        runner.settle();
        runner.follow();
        assertShown(runner, "OpenDateDetailsAct");
        assertEquals("教室全景,活动区", text(runner, "tv_camera"));
        runner.step("click:btn_head_right");
        ListView choices = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        choices.performItemClick(null, 0, 0);  // 审核通过
        runner.settle();
        idle();
        runner.settle();
        assertEquals(1, server.rows("openSlots").get(1).getIntValue("IfAudit"));
        returnTo(runner, dates);
        runner.current.finish();

        // in the open period: two cameras to switch between, the next open time, the DH camera's play URL, quality
        runner.current = main;
        idle();
        openVideoClass(runner);
        assertShown(runner, "RealVideoPlayAct");
        assertEquals(View.VISIBLE, runner.view("realplay_play_rl").getVisibility());
        assertEquals(View.VISIBLE, runner.view("ly_live_select_camera").getVisibility());
        assertEquals("2030-09-02 08:30:00", text(runner, "tv_item_time"));
        HorizontalListView list = (HorizontalListView) runner.view("hl_item_videos");
        assertEquals(2, list.getAdapter().getCount());
        // the EZVIZ camera plays first; its quality is set to HD
        idle();
        runner.view("realplay_quality_btn").performClick();
        runner.settle();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(runner.id("quality_hd_btn")).performClick();
        for (int i = 0; i < 10 && !"高清".equals(text(runner, "realplay_quality_btn")); i++) {
            runner.settle();
        }
        assertEquals("高清", text(runner, "realplay_quality_btn"));
        // switching to the DH camera plays the URL that GetHongsPayUrl gives
        idle();
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        runner.settle();
        WebView web = (WebView) ((ViewGroup) runner.view("base_web_view_container")).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/live/DS1001B-1.m3u8"));
    }

    /** Through their own start (nothing opens them, README): a class's past sessions, and a session played back with its cameras. */
    @Test
    public void teacherListsPastSessionsAndPlaysOneBack() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        Activity main = runner.loginBySms("13800000001");
        backend.BackendServer server = backend.BackendServer.start();
        com.alibaba.fastjson.JSONObject past = (com.alibaba.fastjson.JSONObject) server.find("openSlots", "Id", "OC900").clone();
        past.put("Id", "OC901");
        past.put("VideoName", "端午活动");
        past.put("StartDate", "2026-06-19 09:00:00");
        past.put("EndDate", "2026-06-19 10:00:00");
        server.table("openSlots").add(past); // a session held this June

        VisualRecordAct.start(main, null, "C1001", "小一班");
        runner.settle();
        runner.follow();
        assertShown(runner, "VisualRecordAct");
        RecyclerView records = (RecyclerView) runner.view("recyclerview");
        android.graphics.Rect at = new android.graphics.Rect();
        View session = row(records, "端午活动 09:00");
        session.getDrawingRect(at);
        records.offsetDescendantRectToMyCoords(session, at);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            records.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at.centerX(), at.centerY(), 0));  // a tap on the session's text
        }
        runner.settle();
        runner.follow();
        assertShown(runner, "PlayBackVideoPlayAct");
        assertEquals("小一班", text(runner, "tv_head_center_title"));
        assertEquals(2, ((HorizontalListView) runner.view("hl_item_videos")).getAdapter().getCount());
    }
}
