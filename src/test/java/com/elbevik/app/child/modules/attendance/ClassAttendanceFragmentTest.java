/*
 * Checks that the class-attendance tab of the teacher attendance home loads today's class
 * statistics per period for a head teacher. One morning punch is seeded on the test backend, the
 * teacher logs in and her privileges are loaded, and only then is the activity built. The test
 * polls until the fragment exists and its presenter holds two period entries, then reads the
 * counts of the first and second entries.
 */
package com.elbevik.app.child.modules.attendance;

import android.app.Application;

import com.elbevik.app.child.modules.attendance.model.SingleAttenStudentInfo;
import com.elbevik.app.child.modules.attendance.view.activity.TeacherAttendanceHomeAct;
import com.elbevik.app.child.modules.attendance.view.fragment.ClassAttendanceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.fragment;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.loadPrivileges;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.punchToday;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The 学生考勤 tab shows today's class statistics per period. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassAttendanceFragmentTest {

    @Test
    public void showsTodaysClassStatistics() throws Exception {
        BackendServer server = server();
        punchToday(server, "330001", 1, "08:10"); // 张小明 (小一班)
        login(server, "510001", null); // 王芳, head teacher of 小一班
        loadPrivileges("510001");

        TeacherAttendanceHomeAct act = Robolectric.buildActivity(TeacherAttendanceHomeAct.class).setup().get();
        // The lookup is polled because the fragment may appear only after setup() returns. It is
        // repeated on the next line to get a final reference the following lambda can capture.
        waitFor(() -> fragment(act, ClassAttendanceFragment.class) != null);
        final ClassAttendanceFragment classes = fragment(act, ClassAttendanceFragment.class);
        // Two entries are expected: index 0 is read as the morning and index 1 as the afternoon by
        // the assertions below.
        waitFor(() -> classes.getPresenter().getStudentInfos().size() == 2);

        SingleAttenStudentInfo morning = classes.getPresenter().getStudentInfos().get(0);
        assertEquals(3, morning.getCount()); // the children of every class she sees
        // The only seeded punch is in period 1, so the morning shows one punched child and the
        // afternoon shows none.
        assertEquals(1, morning.getKaoqingCount());
        assertEquals(0, classes.getPresenter().getStudentInfos().get(1).getKaoqingCount());
    }
}
