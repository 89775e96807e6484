/*
 * Opens AttendanceDayDetailAct for today's date and child 330001 after the server has recorded two
 * punches that day. It waits for the list to fill and checks the name shown in the header row.
 */
package com.elbevik.app.child.modules.attendance;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.view.activity.AttendanceDayDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.punchToday;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** One day's punch log of a child: the header names the child, and both punches are listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttendanceDayDetailActTest {

    @Test
    public void showsTheDaysPunches() throws Exception {
        BackendServer server = server();
        // punchToday returns today's date string, which the activity receives as its "time" extra,
        // so the screen asks for the same day the punches were stored under.
        String today = punchToday(server, "330001", 1, "08:05");
        punchToday(server, "330001", 2, "16:40");
        login(server, "510001", null); // 王芳, head teacher of 小一班

        AttendanceDayDetailAct act = Robolectric.buildActivity(AttendanceDayDetailAct.class,
                new Intent().putExtra("time", today).putExtra("userCode", "330001")).setup().get();
        final RecyclerView list = (RecyclerView) act.findViewById(R.id.recyclerview);
        // Three items means the header row plus the two punches; waitFor polls until the server's
        // answer has reached the adapter.
        waitFor(() -> list.getAdapter().getItemCount() == 3); // header + 2 punches

        // The list is measured and laid out at 480 by 1600 so that getChildAt(0) returns the
        // header view that was just bound.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("张小明", ((TextView) list.getChildAt(0).findViewById(R.id.tv_attendance_username)).getText().toString());
    }
}
