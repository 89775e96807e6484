/*
 * A parent opens FaceAttendanceEditAct, which offers the relation names. Confirming with no
 * relation shows the relation prompt as a toast. Once "妈妈" is set and confirmed, the screen
 * finishes. The server's faces table must then hold one row with that relation and the parent's
 * student id, and the next started activity must be FaceAttendanceDetailAct.
 */
package com.elbevik.app.child.modules.faceattendance;

import android.app.Application;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.faceattendance.view.activity.FaceAttendanceDetailAct;
import com.elbevik.app.child.modules.faceattendance.view.activity.FaceAttendanceEditAct;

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
import static org.robolectric.Shadows.shadowOf;

/** A parent adds a face entry with the relation "妈妈"; the server holds it and the detail screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceAttendanceEditActTest {

    @Test
    public void addsAnEntryThenOpensItsFaces() throws Exception {
        final BackendServer server = server();
        login(server, "420002", "330002"); // 赵丽, parent of 赵小红

        final FaceAttendanceEditAct act = Robolectric.buildActivity(FaceAttendanceEditAct.class).setup().get();
        // Size minus one is compared, so the list holds eight entries.
        assertEquals(7, act.relationNames.size() - 1);
        click(act.findViewById(R.id.btn_head_right)); // no relation chosen yet: the prompt still stands
        // texts() joins a view's texts with "|"; removing those leaves the toast text to compare
        // with the prompt string.
        assertEquals(act.getString(R.string.face_attendance_relative_name),
                com.elbevik.app.child.modules.attendance.AttendanceFromStartTest.texts(org.robolectric.shadows.ShadowToast.getLatestToast().getView()).replace("|", ""));
        // The relation text view is set directly, as choosing "妈妈" would set it.
        act.tvRelative.setText("妈妈");
        click(act.findViewById(R.id.btn_head_right));
        // Saving goes through the server, so the test waits until the screen finishes.
        waitFor(() -> act.isFinishing());

        // The table starts empty after login, so one row means exactly one entry was added.
        assertEquals(1, server.table("faces").size());
        assertEquals("妈妈", server.rows("faces").get(0).getString("Appellation"));
        assertEquals("330002", server.rows("faces").get(0).getString("StudentId"));
        assertEquals(FaceAttendanceDetailAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
