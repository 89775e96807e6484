/*
 * Checks a parent's view of a child's attendance. A morning punch at 08:05 is seeded, a parent
 * logs in with the child's code, and the home activity is built with that code in its intent
 * extra. The test waits for the mine-attendance fragment's presenter to hold two entries, morning
 * and afternoon. It then checks the morning's time strings and that the afternoon has no log info.
 */
package com.elbevik.app.child.modules.attendance;

import android.app.Application;
import android.content.Intent;

import com.elbevik.app.child.modules.attendance.model.DateKaoqingList;
import com.elbevik.app.child.modules.attendance.view.activity.StudentAttendanceHomeAct;
import com.elbevik.app.child.modules.attendance.view.fragment.MineAttendanceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.fragment;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.punchToday;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A parent opens the child's attendance; today is selected and its morning punch and afternoon state show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StudentAttendanceHomeActTest {

    @Test
    public void parentSeesTodaysClockRecords() throws Exception {
        BackendServer server = server();
        String today = punchToday(server, "330001", 1, "08:05");
        // The second argument is the child's code here, whereas the teacher logins in the other
        // tests pass null.
        login(server, "420001", "330001"); // 张伟, parent of 张小明

        StudentAttendanceHomeAct act = Robolectric.buildActivity(StudentAttendanceHomeAct.class,
                new Intent().putExtra(StudentAttendanceHomeAct.USER_CODE_EXTRA, "330001")).setup().get();
        final MineAttendanceFragment mine = fragment(act, MineAttendanceFragment.class);
        // Two entries are expected for the selected day: index 0 is the morning and index 1 is the
        // afternoon.
        waitFor(() -> mine.getPresenter().getMineAttendance().size() == 2);

        DateKaoqingList.MineAttendance morning = mine.getPresenter().getMineAttendance().get(0);
        // getTime joins the returned date and the punch time with one space, so the expected value
        // is the date followed by " 08:05".
        assertEquals(today + " 08:05", morning.getTime());
        assertEquals("打卡时间 08:05", morning.getLeaveTime());
        // No afternoon punch was seeded, so the afternoon entry carries no log info.
        assertNull(mine.getPresenter().getMineAttendance().get(1).getLogInfo());
    }
}
