package com.elbevik.app.child.modules.visitor;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.visitor.model.Visitors;
import com.elbevik.app.child.modules.visitor.view.activity.VisitorsDetailsAct;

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

/** B23: the teacher accepts a pending visitor; the server records the visitor as accepted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitorsDetailsActTest {

    @Test
    public void acceptsAPendingVisitor() throws Exception {
        final BackendServer server = server();
        login(server, "510001", null);
        Visitors visitor = JSON.parseObject(server.find("visitors", "Id", "9001").toJSONString(), Visitors.class);

        VisitorsDetailsAct act = Robolectric.buildActivity(VisitorsDetailsAct.class, new Intent().putExtra("visitor", visitor)).setup().get();
        click(act.findViewById(R.id.tv_accept));
        waitFor(() -> server.find("visitors", "Id", "9001").getIntValue("IfLeave") == 1);
        assertEquals(1, server.find("visitors", "Id", "9001").getIntValue("IfLeave"));
    }
}
