package com.elbevik.app.child.modules.attendance;

import android.app.Application;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.view.activity.LeavePublishAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.click;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** B13: a parent applies for a leave with the preset date (first open day, morning) and the preselected reason. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeavePublishActTest {

    @Test
    public void parentAppliesForLeave() throws Exception {
        final BackendServer server = server();
        login(server, "410001", "310001"); // 张伟, parent of 张小明

        final LeavePublishAct act = Robolectric.buildActivity(LeavePublishAct.class).setup().get();
        final TextView start = (TextView) act.findViewById(R.id.tv_start_time);
        waitFor(() -> start.getText().toString().endsWith("上午"));

        click(act.findViewById(R.id.btn_head_right));
        waitFor(() -> act.isFinishing());
        assertEquals(1, server.table("leaves").size());
        assertEquals("310001", server.rows("leaves").get(0).getString("UserId"));
        assertEquals(act.getString(R.string.attendance_leave_child_ill), server.rows("leaves").get(0).getString("Reason"));
    }
}
