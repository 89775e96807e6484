/*
 * The test opens the thermometer screen as teacher 510001 and waits for its first load, which
 * shows a count of 0. It advances the clock until the connection state shows failure. Then it
 * feeds a QR-code reading straight into the screen's callback, checks the stored row and the error
 * count, and taps that count to open the list screen.
 */
package com.elbevik.app.child.modules.attendance;

import android.app.Application;
import android.os.Looper;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.view.activity.BluetoothTemperatureDetailAct;
import com.elbevik.app.child.modules.attendance.view.activity.BluetoothTemperatureListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.click;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Without a bonded thermometer the connection fails; a QR-code reading is uploaded and counted as abnormal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothTemperatureDetailActTest {

    @Test
    public void uploadsAReadingAndCountsIt() throws Exception {
        BackendServer server = server();
        login(server, "510001", null); // 王芳, teacher
        final BluetoothTemperatureDetailAct act = Robolectric.buildActivity(BluetoothTemperatureDetailAct.class).setup().get();
        // temperatureData is filled by the screen's first request, so the zero count is read only
        // after that answer has arrived.
        waitFor(() -> act.temperatureData != null);
        assertEquals("0", act.tvAllCount.getText().toString());
        // Advancing the looper clock 600 ms runs the delayed main-looper work that ends the
        // connection attempt.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        assertEquals(act.getString(R.string.attendance_connect_bluetooth_fail), act.tvBluetoothState.getText().toString());

        // Feeds a reading as the thermometer would deliver it: code 330001 at 38.2 degrees.
        act.bluetoothCallback.onQrCodeReceived("330001", 38.2f, "");
        // The error count changes only after the upload's answer arrives and the screen reloads.
        waitFor(() -> "1".equals(act.tvErrorCount.getText().toString()));

        // The backend resolved the name from the code and marked 38.2 as an error (IsError 1).
        assertEquals("张小明", server.rows("temperatures").get(0).getString("TrueName"));
        assertEquals(1, server.rows("temperatures").get(0).getIntValue("IsError"));
        // Goes through the shared click helper so that the tap debounce left by earlier tests
        // cannot swallow this tap.
        click(act.findViewById(R.id.layout_error_count));
        assertEquals(BluetoothTemperatureListAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
