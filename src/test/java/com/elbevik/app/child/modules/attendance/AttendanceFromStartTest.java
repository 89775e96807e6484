package com.elbevik.app.child.modules.attendance;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.view.fragment.ClassAttendanceFragment;
import com.elbevik.app.child.modules.attendance.view.fragment.TeacherAttendanceFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** From the app's start: a teacher's and a parent's attendance, leave and visitor screens. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceFromStartTest {
    private static final String PKG = "com.elbevik.app.child.modules.";

    /** Lays a view out big (Robolectric lays lists out small) and returns the views showing the text. */
    private static List<View> shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        for (int pass = 0; pass < 8 && found.isEmpty(); pass++) { // a list whose rows fill the screen scrolls on
            if (pass > 1) {
                root.scrollBy(0, 800);
            }
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return found;
    }

    /** Taps the row of the list that shows the text (or the view clickId in that row) and follows what it opens. */
    private static void tapRow(LaunchApp.AppRunner runner, View list, String text, int clickId) throws Exception {
        List<View> found = shown(list, text);
        assertFalse(text + " not shown in " + texts(list), found.isEmpty());
        View row = found.get(0);
        while (row.getParent() != list && (clickId != 0 || !row.hasOnClickListeners())) {
            row = (View) row.getParent();
        }
        tap(runner, clickId == 0 ? row : row.findViewById(clickId));
    }

    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    /** A tap a second after the last one (the screens drop fast taps), then what it opens. */
    private static void tap(LaunchApp.AppRunner runner, View view) throws Exception {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.performClick();
        runner.settle();
        runner.follow();
    }

    private static View fragmentList(Activity act, Class<? extends Fragment> type) {
        return AttendanceTestSupport.fragment((FragmentActivity) act, type).getView().findViewById(R.id.recyclerview);
    }

    private static void assertShown(LaunchApp.AppRunner runner, String cls) {
        assertEquals(PKG + cls, runner.current.getClass().getName());
    }

    private static void back(LaunchApp.AppRunner runner, Activity to) {
        runner.current.finish();
        runner.current = to;
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static View screenView(LaunchApp.AppRunner runner, int id) {
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) runner.current.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) {
                return root.getChildAt(i);
            }
        }
        throw new AssertionError("no view " + id);
    }

    private static JSONObject punch(BackendServer server, String userId, int period, String time, String... fields) {
        AttendanceTestSupport.punchToday(server, userId, period, time);
        JSONObject row = server.rows("attendance").get(server.rows("attendance").size() - 1);
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        return row;
    }

    @Test
    public void teacherUsesAttendanceLeaveAndVisitors() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001"); // 王芳, head teacher of 小一班
        BackendServer server = BackendServer.start();
        long now = System.currentTimeMillis() / 1000;
        punch(server, "510002", 1, "07:55", "KaoqingType", "3", "MathId", "CAM1-0755", "Sign", "0", "UnixTime", String.valueOf(now)); // 李静, camera video
        punch(server, "330001", 1, "08:10", "KaoqingType", "6", "DengHoneMac", "A1B2C3", "DenghongCNo", "2"); // 张小明, Denghong video
        punch(server, "510001", 1, "08:45"); // 王芳, after the school's 08:30: late
        punch(server, "510002", 2, "16:00"); // 李静, before the school's 17:00: left early
        Activity main = runner.current;

        // the grid's 考勤 opens the attendance home with the tabs of her privileges
        ModuleTap.tap(runner, "moudle_recyclerview", "考勤");
        assertShown(runner, "attendance.view.activity.TeacherAttendanceHomeAct");
        Activity home = runner.current;
        TabLayout tabs = (TabLayout) runner.view("tabLayout");
        assertEquals(3, tabs.getTabCount());
        View staffRows = fragmentList(home, TeacherAttendanceFragment.class);
        assertEquals("1", ((TextView) row(staffRows, "进校").findViewById(R.id.tv_count2)).getText().toString());
        assertEquals("1", ((TextView) row(staffRows, "离校").findViewById(R.id.tv_count3)).getText().toString());

        // the staff calendar's entering row opens that period's staff list: 李静 clocked in at 07:55
        tapRow(runner, fragmentList(home, TeacherAttendanceFragment.class), "进校", 0);
        assertShown(runner, "attendance.view.activity.TeacherAttendanceAct");
        Activity staff = runner.current;
        assertTrue(texts(runner.view("recyclerview")), shown(runner.view("recyclerview"), "07:55").size() > 0);

        // her day's punches; the video punch plays the camera's recording
        tapRow(runner, runner.view("recyclerview"), "李静", R.id.layout_attendance_teacher);
        assertShown(runner, "attendance.view.activity.AttendanceDayDetailAct");
        tapRow(runner, runner.view("recyclerview"), "07:55", R.id.tv_attendance_play);
        assertShown(runner, "common.view.activity.AttendanceVideoPlayerAct");
        assertEquals("CAM1-0755", runner.current.getIntent().getStringExtra("deviceid"));
        String played = LaunchApp.AppRunner.find(runner.current.getWindow().getDecorView(), cn.jzvd.Jzvd.class).jzDataSource.getCurrentUrl().toString();
        assertTrue(played, played.startsWith(server.baseUrl() + "/record/DS1001A/")); // the school's entrance camera
        back(runner, staff);
        back(runner, home);

        // the class tab's entering row (she has two classes) lists her classes, then 小一班's children
        tabs.getTabAt(1).select();
        runner.settle();
        tapRow(runner, fragmentList(home, ClassAttendanceFragment.class), "进校", 0);
        assertShown(runner, "attendance.view.activity.MoreClassStudentAttendanceAct");
        assertFalse(shown(runner.view("recyclerview"), "中一班").isEmpty());
        tapRow(runner, runner.view("recyclerview"), "小一班", R.id.layout_item_root);
        assertShown(runner, "attendance.view.activity.SingleClassAttenAct");
        Activity klass = runner.current;

        // 张小明's Denghong punch plays in the H5 player at the URL the server hands out
        tapRow(runner, runner.view("recyclerview"), "张小明", R.id.layout_single_class);
        assertShown(runner, "attendance.view.activity.AttendanceDayDetailAct");
        tapRow(runner, runner.view("recyclerview"), "08:10", R.id.tv_attendance_play);
        assertShown(runner, "common.view.activity.SingVideoH5Act");
        back(runner, klass);
        back(runner, home);

        // 张小明 has no leaving punch; 补签 re-signs him for it
        tapRow(runner, fragmentList(home, ClassAttendanceFragment.class), "离校", 0);
        tapRow(runner, runner.view("recyclerview"), "小一班", R.id.layout_item_root);
        tap(runner, runner.view("btn_head_right"));
        assertShown(runner, "attendance.view.activity.ResignAct");
        tap(runner, screenView(runner, R.id.layout_check)); // the rows reuse these ids
        tap(runner, screenView(runner, R.id.layout_sign));
        runner.step("click:confirm_btn");
        JSONObject resigned = null;
        for (JSONObject row : server.rows("attendance")) {
            resigned = "330001".equals(row.getString("UserId")) && row.getIntValue("Kdaystate") == 2 ? row : resigned;
        }
        assertEquals("王芳", resigned.getString("Manual"));

        // a parent's leave shows in the grid's 请假 list; its row opens the detail
        runner.current = main;
        AttendanceTestSupport.login(server, "420001", "330001");
        AttendanceTestSupport.applyLeave("发烧请假");
        AttendanceTestSupport.login(server, "510001", null);
        ModuleTap.tap(runner, "moudle_recyclerview", "请假");
        assertShown(runner, "attendance.view.activity.LeaveListAct");
        tapRow(runner, runner.view("recyclerview"), "发烧请假", R.id.layout_content);
        assertShown(runner, "attendance.view.activity.LeaveDetailAct");
        assertTrue(((TextView) runner.view("tv_leave_reason")).getText().toString().contains("发烧请假"));
        back(runner, main);

        // school space → 更多 → 访客记录; search 卫生所; accept 刘强
        runner.step("click:rb_trends_head_school");
        ModuleTap.tap(runner, "moudle_recyclerview", "更多");
        ModuleTap.tap(runner, "recyclerview", "访客记录");
        assertShown(runner, "visitor.view.activity.VisitorsRecordAct");
        tap(runner, runner.view("btn_head_right"));
        assertShown(runner, "visitor.view.activity.VisitorsSearchAct");
        ((EditText) runner.view("et_keyword")).setText("卫生所");
        tap(runner, runner.view("iv_search"));
        tapRow(runner, runner.view("list_search_visit"), "刘强", R.id.visitors_layout);
        assertShown(runner, "visitor.view.activity.VisitorsDetailsAct");
        tap(runner, runner.view("tv_accept"));
        assertEquals(1, server.find("visitors", "Id", "9001").getIntValue("IfLeave"));
    }

    /** By the parent: the child's attendance, a leave applied through the form, seen and cancelled. */
    @Test
    public void parentSeesAttendanceAppliesForLeaveAndCancelsIt() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13900000001"); // 张伟, two children
        BackendServer server = BackendServer.start();
        punch(server, "330001", 1, "08:05", "KaoqingType", "3", "MathId", "CAM2-0805", "Sign", "0", "UnixTime", String.valueOf(System.currentTimeMillis() / 1000));
        runner.step("click:layout_content"); // 张小明
        Activity main = runner.current;

        // the grid's 考勤 opens 张小明's attendance: today's morning punch; its video plays
        ModuleTap.tap(runner, "moudle_recyclerview", "考勤");
        assertShown(runner, "attendance.view.activity.StudentAttendanceHomeAct");
        Activity home = runner.current;
        assertEquals(home.getString(R.string.attendance_no_kqcard), ((TextView) runner.view("tv_kq_tip")).getText().toString()); // he holds no card
        View list = fragmentList(home, com.elbevik.app.child.modules.attendance.view.fragment.MineAttendanceFragment.class);
        tapRow(runner, list, "08:05", R.id.tv_video);
        assertShown(runner, "common.view.activity.AttendanceVideoPlayerAct");
        assertEquals("CAM2-0805", runner.current.getIntent().getStringExtra("deviceid"));
        back(runner, home);

        // 请假 in the header opens the form; sent with its first open half-day, dinner in the garden and 外出
        tap(runner, runner.view("btn_head_right"));
        assertShown(runner, "attendance.view.activity.LeavePublishAct");
        Activity form = runner.current;
        tap(runner, runner.view("rb_dinner"));
        tapRow(runner, runner.view("recycler_leave_reason"), form.getString(R.string.attendance_leave_outing), R.id.layout_reason);
        tap(runner, runner.view("btn_head_right"));
        assertTrue(form.isFinishing());
        assertEquals("330001", server.rows("leaves").get(0).getString("UserId"));
        assertEquals(form.getString(R.string.attendance_leave_outing), server.rows("leaves").get(0).getString("Reason"));
        assertEquals(1, server.rows("leaves").get(0).getIntValue("IfhaveLunch"));
        String day = server.rows("leaves").get(0).getString("LvStartDate").substring(0, 10);
        runner.current = home;

        // the leave day in the calendar shows the leave; its state opens the day's leaves
        android.widget.GridView grid = calendar(runner, home, day);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (day.equals(((com.elbevik.app.child.modules.attendance.model.Attendance) grid.getAdapter().getItem(i)).getDateStr())) {
                grid.performItemClick(null, i, i);
            }
        }
        runner.settle();
        tapRow(runner, list, "请假", R.id.tv_clock_state);
        assertShown(runner, "attendance.view.activity.AttendanceVacateDetailAct");

        // its row opens the leave's detail; 取消请假 deletes it on the server
        tapRow(runner, runner.view("recyclerview"), server.rows("leaves").get(0).getString("Reason"), R.id.layout_content);
        assertShown(runner, "attendance.view.activity.LeaveDetailAct");
        tap(runner, runner.view("btn_leave_cancel"));
        assertEquals(0, server.rows("leaves").size());
    }

    /** 21.8: her attendance card (the Me row is GONE by the code, so the screen opens by its own start): its number shows; 注销 deactivates it. */
    @Test
    public void teacherDeactivatesHerAttendanceCard() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001"); // 王芳
        com.elbevik.app.child.modules.account.view.activity.BindAttendanceCardAct.start(runner.current);
        runner.settle();
        runner.follow();
        View cards = runner.view("recyclerview");
        assertFalse(texts(cards), shown(cards, "0012345601").isEmpty());
        tap(runner, shown(cards, runner.current.getString(R.string.account_deactivate_attendance)).get(0));
        JSONObject card = BackendServer.start().find("cards", "userId",
                com.elbevik.app.child.modules.common.cache.AccountPreferences.getUserCode(runner.current));
        assertEquals(0, card.getIntValue("State"));
    }

    /** The row of the list that shows the text. */
    private static View row(View list, String text) {
        View row = shown(list, text).get(0);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The month grid of the calendar showing the day (the next month's after a tap on next_month if needed). */
    private static android.widget.GridView calendar(LaunchApp.AppRunner runner, Activity home, String day) throws Exception {
        android.view.ViewGroup flipper = (android.view.ViewGroup) AttendanceTestSupport.fragment((FragmentActivity) home,
                com.elbevik.app.child.modules.attendance.view.fragment.MineAttendanceFragment.class).getView().findViewById(R.id.view_flipper);
        android.widget.GridView grid = (android.widget.GridView) flipper.getChildAt(flipper.getChildCount() - 1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (day.equals(((com.elbevik.app.child.modules.attendance.model.Attendance) grid.getAdapter().getItem(i)).getDateStr())) {
                return grid;
            }
        }
        tap(runner, flipper.getRootView().findViewById(R.id.next_month));
        return (android.widget.GridView) flipper.getChildAt(flipper.getChildCount() - 1);
    }

    /** The module grids' cells (a cell's layout_content takes the tap). */
    static final class ModuleTap {
        static void tap(LaunchApp.AppRunner runner, String gridId, String name) throws Exception {
            View grid = runner.view(gridId);
            View cell = shown(grid, name).get(0);
            while (cell.getParent() != grid) {
                cell = (View) cell.getParent();
            }
            AttendanceFromStartTest.tap(runner, cell.findViewById(R.id.layout_content));
        }
    }
}
