/*
 * Checks that the single-class screen, started for one class and today's morning period, lists the
 * class's two children with their states. One child's morning punch is seeded before login. The
 * activity is built from the intent its own start helper produces. The test polls the fragment
 * presenter until both children are loaded, then reads each child's state code.
 */
package com.elbevik.app.child.modules.attendance;

import android.app.Application;

import com.elbevik.app.child.modules.attendance.presenter.StudentAttendancePresenter;
import com.elbevik.app.child.modules.attendance.view.activity.SingleClassAttenAct;
import com.elbevik.app.child.modules.attendance.view.fragment.SingleClassStuAttenFragment;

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

/** One class's children and their state this morning. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleClassAttenActTest {

    @Test
    public void showsTheChildrenAndTheirState() throws Exception {
        BackendServer server = server();
        final String today = punchToday(server, "330002", 1, "08:20"); // 赵小红 (中一班)
        login(server, "510002", null);

        SingleClassAttenAct act = Robolectric.buildActivity(SingleClassAttenAct.class,
                startIntent(host -> SingleClassAttenAct.start(host, "中一班", "S1001", "C1002", today, 1))).setup().get();
        final StudentAttendancePresenter presenter = (StudentAttendancePresenter) fragment(act, SingleClassStuAttenFragment.class).getPresenter();
        // The student list fills asynchronously, so its size is polled before any entry is read.
        waitFor(() -> presenter.getStudentList().size() == 2);

        // The punched child is expected first in the list, and the assertions on index 0 and index
        // 1 rely on that order.
        assertEquals("赵小红", presenter.getStudentList().get(0).getTrueName());
        assertEquals(1, presenter.getStudentList().get(0).getState()); // 到园
        assertEquals(3, presenter.getStudentList().get(1).getState()); // 未打卡
    }
}
