/*
 * A parent applies for leave through the API. The test then reads that leave's start day from the
 * backend and switches to the head-teacher account. It opens the detail screen with the intent the
 * activity's own start method builds, and waits until the list holds the one leave.
 */
package com.elbevik.app.child.modules.attendance;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.view.activity.AttendanceVacateDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.applyLeave;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.startIntent;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The leave records of a child for a leave day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttendanceVacateDetailActTest {

    @Test
    public void listsTheLeavesOfTheDay() throws Exception {
        BackendServer server = server();
        login(server, "420001", "330001");
        applyLeave("家中有事");
        // Keeps the first ten characters of the stored start, the date part of a timestamp:
        // "2024-03-05 08:30" becomes "2024-03-05".
        final String day = server.rows("leaves").get(0).getString("LvStartDate").substring(0, 10);
        login(server, "510001", null); // the head teacher taps the child's leave state

        // The intent comes from the activity's static start method, so the extras are the ones the
        // app itself sends.
        AttendanceVacateDetailAct act = Robolectric.buildActivity(AttendanceVacateDetailAct.class,
                startIntent(host -> AttendanceVacateDetailAct.start(host, day, "330001", 0))).setup().get();
        final RecyclerView list = (RecyclerView) act.findViewById(R.id.recyclerview);
        // The adapter is null until the screen's data has loaded, so the wait checks for it before
        // counting items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
