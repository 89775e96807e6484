/*
 * Checks a teacher's attendance home: the tab bar should show three tabs, and the staff tab's
 * presenter should load today's statistics per period. Unlike the other tests, the morning punch
 * is written straight into the backend's attendance table as a JSON row. The teacher then logs in
 * and her privileges are loaded before the activity is built. Both the tab count and the
 * presenter's list are polled, since both fill after setup.
 */
package com.elbevik.app.child.modules.attendance;

import android.app.Application;
import android.support.design.widget.TabLayout;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.model.AttenTeacherInfo;
import com.elbevik.app.child.modules.attendance.view.activity.TeacherAttendanceHomeAct;
import com.elbevik.app.child.modules.attendance.view.fragment.TeacherAttendanceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.fragment;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.loadPrivileges;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** A teacher's attendance home has the three tabs of the 考勤 privileges; the staff tab shows today's statistics per period. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeacherAttendanceHomeActTest {

    @Test
    public void teacherSeesThreeTabsAndTodaysStaffStatistics() throws Exception {
        BackendServer server = server();
        // The row is built by hand with the fields a punch row carries: user id, date, period,
        // time and an empty Manual value.
        JSONObject punch = new JSONObject();
        punch.put("UserId", "510002"); // 李静 clocked in this morning
        // Formatted as zero-padded year-month-day with Locale.ROOT, so the digits do not depend on
        // the default locale.
        punch.put("Date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        // Kdaystate 1 is the morning period, which is the value asserted for the entry at index 0
        // below.
        punch.put("Kdaystate", 1);
        punch.put("KqTime", "07:55");
        punch.put("Manual", "");
        server.table("attendance").add(punch);
        login(server, "510001", null); // 王芳
        loadPrivileges("510001");

        final TeacherAttendanceHomeAct act = Robolectric.buildActivity(TeacherAttendanceHomeAct.class).setup().get();
        final TabLayout tabs = (TabLayout) act.findViewById(R.id.tabLayout);
        // The tab count is polled because the tabs appear after setup(). Only the first and third
        // tab titles are checked.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("教师考勤", tabs.getTabAt(0).getText().toString());
        assertEquals("我的考勤", tabs.getTabAt(2).getText().toString());

        final TeacherAttendanceFragment staff = fragment(act, TeacherAttendanceFragment.class);
        waitFor(() -> staff.getPresenter().getTeacherInfos().size() == 2);
        AttenTeacherInfo morning = staff.getPresenter().getTeacherInfos().get(0);
        assertEquals(1, morning.getKdaystate());
        assertEquals(2, morning.getCount());
        // Of the two staff only one punch was seeded, so the morning shows one not punched.
        assertEquals(1, morning.getNoKaoqingCount());
    }
}
