/*
 * Two readings are uploaded first, one fever and one normal. The abnormal list (EXTRA_TYPE 2) then
 * shows only the fever one. The test corrects that reading through the presenter, checks that the
 * server refuses an out-of-range value with a toast, and finally adds a new fever reading that a
 * retry brings back into the list.
 */
package com.elbevik.app.child.modules.attendance;

import android.app.Application;
import android.content.Intent;

import com.elbevik.app.child.modules.attendance.model.BluetoothInfo;
import com.elbevik.app.child.modules.attendance.view.activity.BluetoothTemperatureListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The abnormal list shows only the fever reading; modifying it to a normal value takes it off the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothTemperatureListActTest {

    @Test
    public void listsAbnormalReadingsAndModifiesOne() throws Exception {
        BackendServer server = server();
        login(server, "510001", null);
        // 38.5 for child 330001 counts as abnormal, and 36.6 for 330002 does not.
        upload("330001", 38.5f);
        upload("330002", 36.6f);

        final BluetoothTemperatureListAct act = Robolectric.buildActivity(BluetoothTemperatureListAct.class,
                new Intent().putExtra(BluetoothTemperatureListAct.EXTRA_TYPE, 2)).setup().get();
        waitFor(() -> act.records.size() > 0);
        assertEquals(1, act.records.size());
        assertEquals("张小明", act.records.get(0).getTrueName());

        // Calls the presenter directly instead of going through an edit dialog. The correction to
        // 36.8 empties the list and sets the row's IsUpdate to 1.
        act.getPresenter().updateTemperature(act.records.get(0).getId(), "36.8");
        waitFor(() -> act.records.isEmpty());
        assertEquals(1, server.rows("temperatures").get(0).getIntValue("IsUpdate"));

        // Row 1 of the table is the second upload, the 36.6 reading. Its refused update leaves the
        // list unchanged, so only the toast shows the outcome.
        act.getPresenter().updateTemperature(server.rows("temperatures").get(1).getIntValue("Id"), "50"); // the server's refusal shows
        waitFor(() -> ShadowToast.getLatestToast() != null && AttendanceFromStartTest.texts(ShadowToast.getLatestToast().getView()).contains("体温数值错误：50"));

        upload("330003", 38.9f); // a pull on the list shows a new fever reading
        act.onRetry(); // the empty list's retry pulls the refresh layout
        // Two seconds of looper time let the refresh run and its reload answer arrive.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitFor(() -> act.records.size() == 1);
    }

    /**
     * Uploads through the app's request class with device id 2 and an empty date, and fails the
     * test unless the result code is 1.
     */
    private static void upload(String qrCode, float temperature) {
        BluetoothInfo info = new BluetoothInfo();
        info.setDeviceId(2);
        info.setQrCode(qrCode);
        info.setTemperature(temperature);
        info.setDate("");
        AttendanceServerTest.Answer<String> answer = new AttendanceServerTest.Answer<>();
        new com.elbevik.app.child.modules.attendance.api.AttendanceRequest().uploadTemperature("t", "S1001", info, answer);
        answer.await();
        assertEquals(1, answer.code);
    }
}
