package com.elbevik.app.child.modules.attendance;

import android.app.Application;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.view.activity.LeaveDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.TextView;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.click;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.applyLeave;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.startIntent;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** B15: a leave opened by id (as a push does) shows its reason; cancelling deletes it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeaveDetailActTest {

    @Test
    public void showsTheLeaveThenCancelsIt() throws Exception {
        final BackendServer server = server();
        login(server, "410001", "310001");
        final String id = applyLeave("感冒请假");

        final LeaveDetailAct act = Robolectric.buildActivity(LeaveDetailAct.class,
                startIntent(host -> LeaveDetailAct.start(host, null, id, true))).setup().get();
        final TextView reason = (TextView) act.findViewById(R.id.tv_leave_reason);
        waitFor(() -> reason.getText().toString().contains("感冒请假"));

        click(act.findViewById(R.id.btn_leave_cancel));
        waitFor(() -> act.isFinishing());
        assertEquals(0, server.table("leaves").size());
    }
}
