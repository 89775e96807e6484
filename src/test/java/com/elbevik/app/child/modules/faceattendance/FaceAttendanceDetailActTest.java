/*
 * A parent logs in and an entry with an empty face list is put in the server's faces table. The
 * detail screen, given that entry, must offer the enrol action. The test then returns a one-photo
 * result as the photo picker would. It expects the photo to be uploaded and attached to the entry
 * on the server, and the presenter to hold one detail with a URL under /files/.
 */
package com.elbevik.app.child.modules.faceattendance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceList;
import com.elbevik.app.child.modules.faceattendance.view.activity.FaceAttendanceDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An entry without faces offers "录入"; a collected photo is uploaded and saved as the entry's face. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceAttendanceDetailActTest {

    @Test
    public void enrolsACollectedFace() throws Exception {
        final BackendServer server = server();
        // The second id matches the entry's StudentId below, so the entry belongs to the logged-in
        // parent's student.
        login(server, "420001", "330001");
        JSONObject entry = new JSONObject();
        entry.put("Id", 3);
        entry.put("School", "S1001");
        entry.put("StudentId", "330001");
        entry.put("Username", "张伟");
        entry.put("Appellation", "爸爸");
        // An empty Faces array is what makes the screen show "录入人脸" instead of the face info.
        entry.put("Faces", new JSONArray());
        // Adding the row lets the server find and update the entry by Id 3 when the face is saved.
        server.table("faces").add(entry);

        // The same JSON is parsed into the model the screen expects under "extra.data", so screen
        // and server agree on the entry.
        Intent intent = new Intent().putExtra("extra.data", JSON.parseObject(entry.toJSONString(), FaceAttendanceList.class));
        final FaceAttendanceDetailAct act = Robolectric.buildActivity(FaceAttendanceDetailAct.class, intent).setup().get();
        waitFor(() -> act.tvOperate.getVisibility() == View.VISIBLE);
        assertEquals("录入人脸", act.tvOperate.getText().toString());

        File photo = File.createTempFile("face", ".jpg");
        // Only a few bytes are written; the upload sends the file as it is.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // Request code 323 with "extra.result" holding the path list is the reply the screen waits
        // for from its photo picker.
        act.onActivityResult(323, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra.result", paths));
        // Uploading and saving run against the server, so the test waits until the presenter lists
        // one detail.
        waitFor(() -> act.getPresenter().getDetails().size() == 1);

        // The server's entry now holds exactly one face.
        assertEquals(1, server.find("faces", "Id", 3).getJSONArray("Faces").size());
        assertTrue(act.getPresenter().getDetails().get(0).getFaceUrl().contains("/files/"));
        assertEquals(View.VISIBLE, act.layoutInfo.getVisibility());
    }
}
