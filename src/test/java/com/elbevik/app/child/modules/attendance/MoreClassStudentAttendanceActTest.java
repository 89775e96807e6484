/*
 * Verifies that the per-class screen, opened for today's afternoon (period 2), shows each class
 * with its punched and unpunched counts. One afternoon punch is seeded and a teacher logs in. The
 * activity is then built from the intent of its own start helper, so the intent carries the date
 * and the period. The test waits for the presenter's class info before it reads the class list.
 */
package com.elbevik.app.child.modules.attendance;

import android.app.Application;

import com.elbevik.app.child.modules.attendance.presenter.ClassInfoPresenter;
import com.elbevik.app.child.modules.attendance.view.activity.MoreClassStudentAttendanceAct;
import com.elbevik.app.child.modules.attendance.view.fragment.MoreClassStuAttenFragment;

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

/** The classes' counts for this afternoon (中一班: a leave-free class with one of two children punched). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreClassStudentAttendanceActTest {

    @Test
    public void showsEachClassOfTheTeacher() throws Exception {
        BackendServer server = server();
        // The date string returned here is reused as the start date, so the screen asks for the
        // same day the punch was stored under.
        final String today = punchToday(server, "330003", 2, "13:30"); // 张小亮 (中一班)
        login(server, "510002", null); // 李静, 中一班

        MoreClassStudentAttendanceAct act = Robolectric.buildActivity(MoreClassStudentAttendanceAct.class,
                startIntent(host -> MoreClassStudentAttendanceAct.start(host, today, 2))).setup().get();
        final ClassInfoPresenter presenter = (ClassInfoPresenter) fragment(act, MoreClassStuAttenFragment.class).getPresenter();
        // Class info arrives asynchronously, and the class list is read only once the class info
        // is non-null.
        waitFor(() -> presenter.getClassInfo() != null);

        assertEquals(2, presenter.getClassList().size()); // every class of the school, as SchoolClassList gives her
        assertEquals("中一班", presenter.getClassList().get(1).getClassName());
        // Index 1 is the class whose child punched at 13:30 in period 2. With two children in that
        // class, this gives 1 punched and 1 not punched.
        assertEquals(1, presenter.getClassList().get(1).getKaoqingCount());
        assertEquals(1, presenter.getClassList().get(1).getNoKaoqingCount());
    }
}
