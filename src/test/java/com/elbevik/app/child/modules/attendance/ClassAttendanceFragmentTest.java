/*
 * Robolectric tests of the class attendance tab inside the teacher attendance home screen, run
 * against a local backend server set up through AttendanceTestSupport helpers. One test seeds a
 * single punch for today and checks the per-period statistics built by the fragment's presenter.
 * The other starts with no network and checks that the month arrow moves the shown month back.
 */
package com.elbevik.app.child.modules.attendance;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.modules.attendance.model.SingleAttenStudentInfo;
import com.elbevik.app.child.modules.attendance.view.activity.TeacherAttendanceHomeAct;
import com.elbevik.app.child.modules.attendance.view.fragment.ClassAttendanceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.click;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.fragment;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.loadPrivileges;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.punchToday;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 学生考勤 tab shows today's class statistics per period. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassAttendanceFragmentTest {

    @Test
    public void showsTodaysClassStatistics() throws Exception {
        BackendServer server = server();
        // A single punch for one child, so only the first entry's attended count should be 1.
        punchToday(server, "330001", 1, "08:10"); // 张小明 (小一班)
        login(server, "510001", null); // 王芳, head teacher of 小一班
        loadPrivileges("510001");

        TeacherAttendanceHomeAct act = Robolectric.buildActivity(TeacherAttendanceHomeAct.class).setup().get();
        waitFor(() -> fragment(act, ClassAttendanceFragment.class) != null);
        final ClassAttendanceFragment classes = fragment(act, ClassAttendanceFragment.class);
        // Waits first for the fragment to exist and then for the presenter to hold both entries
        // before reading them.
        waitFor(() -> classes.getPresenter().getStudentInfos().size() == 2);

        SingleAttenStudentInfo morning = classes.getPresenter().getStudentInfos().get(0);
        // The count is 3 children across the classes the teacher can see, of whom 1 punched in;
        // the second entry has no punches, so its attended count is 0.
        assertEquals(3, morning.getCount()); // the children of every class she sees
        assertEquals(1, morning.getKaoqingCount());
        assertEquals(0, classes.getPresenter().getStudentInfos().get(1).getKaoqingCount());
    }

    @Test
    public void monthArrowAfterOfflineStartShowsPreviousMonth() throws Exception {
        BackendServer server = server();
        login(server, "510001", null);
        loadPrivileges("510001");
        Application app = RuntimeEnvironment.getApplication();
        // With the modules stored locally and no active network, the tabs have to be built without
        // any request.
        AppSpUtil.setHasClass(app, 2, "510001"); // the tabs come from the stored modules, without a request
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        TeacherAttendanceHomeAct act = Robolectric.buildActivity(TeacherAttendanceHomeAct.class).setup().get();
        // The fragment's view is also awaited, because the arrow and the date label are looked up
        // inside it.
        waitFor(() -> fragment(act, ClassAttendanceFragment.class) != null && fragment(act, ClassAttendanceFragment.class).getView() != null);
        View page = fragment(act, ClassAttendanceFragment.class).getView();
        click(page.findViewById(R.id.pre_month));
        // The expected label comes from the calendar moved back one month; Calendar.MONTH is
        // zero-based, hence the +1, and moving back from January also lowers the year.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        assertEquals(last.get(Calendar.YEAR) + "年" + (last.get(Calendar.MONTH) + 1) + "月", ((TextView) page.findViewById(R.id.show_date)).getText().toString());
    }
}
