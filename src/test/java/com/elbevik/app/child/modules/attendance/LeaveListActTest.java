package com.elbevik.app.child.modules.attendance;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo;
import com.elbevik.app.child.modules.attendance.view.activity.LeaveListAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent's leave, sent to the backend replacement, shows in the head teacher's leave list screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeaveListActTest {

    @Test
    public void teacherSeesTheParentsLeave() throws Exception {
        BackendServer server = BackendServer.start();
        server.reset();
        ChildApplication.application = RuntimeEnvironment.getApplication();
        AttendanceRequest api = new AttendanceRequest();
        login(server, "410001", "310001"); // 张伟, parent of 张小明 (小一班)
        AttendanceServerTest.Answer<StudentLeaveDateInfo> dates = new AttendanceServerTest.Answer<>();
        api.getStudentLeaveDates("t", "S1001", "410001", "1", 1, "310001", dates);
        StudentLeaveDateInfo.StudentLeaveDate day = null;
        for (StudentLeaveDateInfo.StudentLeaveDate d : dates.await().getNextMonthList()) {
            if (day == null && d.isMorningEnable()) {
                day = d;
            }
        }
        AttendanceServerTest.Answer<String> added = new AttendanceServerTest.Answer<>();
        api.addLeave("t", "S1001", "410001", "张伟", "C1001", "小一班", "发烧请假", "0", day.getMorningSDate(), day.getAfternooneEDate(), "", "", "1", 1, added);
        added.await();
        assertEquals(1, added.code);

        login(server, "510001", null); // 王芳, head teacher of 小一班
        LeaveListAct act = Robolectric.buildActivity(LeaveListAct.class).setup().get();
        RecyclerView list = (RecyclerView) act.findViewById(R.id.recyclerview);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        TextView content = (TextView) list.getChildAt(0).findViewById(R.id.tv_leave_content);
        assertTrue(content.getText().toString().contains("发烧请假"));
    }

    private static void login(BackendServer server, String userId, String childId) {
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), JSON.parseObject(server.account(server.user(userId),
                childId == null ? null : server.user(childId)).toJSONString(), Account.class), false);
    }
}
