/*
 * Checks this morning's staff attendance list. One staff member's 07:50 punch is seeded and a
 * different staff member logs in. The activity is started through its start helper with today's
 * date and period 1. Once the presenter's teacher info is loaded, the test reads the staff count,
 * the punched member's time from the user list and the count of staff who did not punch.
 */
package com.elbevik.app.child.modules.attendance;

import android.app.Application;

import com.elbevik.app.child.modules.attendance.model.AttendanceUser;
import com.elbevik.app.child.modules.attendance.presenter.TeacherAttendancePresenter;
import com.elbevik.app.child.modules.attendance.view.activity.TeacherAttendanceAct;
import com.elbevik.app.child.modules.attendance.view.fragment.TeacherAttenFragment;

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
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.startIntent;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The staff list of this morning: who clocked in (with the time) and who did not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeacherAttendanceActTest {

    @Test
    public void listsTheStaffOfTheMorning() throws Exception {
        BackendServer server = server();
        // The seeded punch belongs to a staff member, not a child, and the returned date is reused
        // to start the screen.
        final String today = punchToday(server, "510002", 1, "07:50");
        login(server, "510001", null);

        TeacherAttendanceAct act = Robolectric.buildActivity(TeacherAttendanceAct.class,
                startIntent(host -> TeacherAttendanceAct.start(host, today, 1))).setup().get();
        final TeacherAttenFragment staff = fragment(act, TeacherAttenFragment.class);
        final TeacherAttendancePresenter presenter = (TeacherAttendancePresenter) staff.getPresenter();
        // Teacher info is set only when the asynchronous load finishes, so the user list is read
        // after this wait.
        waitFor(() -> presenter.getTeacherInfo() != null);

        // There are two staff in total and one punched at 07:50, so exactly one is counted as not
        // punched.
        assertEquals(2, presenter.getTeacherInfo().getCount());
        // Index 1 is expected to be the punched staff member, so this assertion depends on the
        // order of the loaded list.
        AttendanceUser lijing = presenter.getUserList().get(1);
        assertEquals("李静", lijing.getTrueName());
        assertEquals("07:50", lijing.getKqTime());
        assertEquals(1, presenter.getTeacherInfo().getNoKaoqingCount());
    }
}
