package com.elbevik.app.child.modules.faceattendance;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceList;
import com.elbevik.app.child.modules.faceattendance.view.activity.FaceAttendanceListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** B18: the family's face entries show as tiles, followed by the "add" tile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceAttendanceListActTest {

    @Test
    public void showsTheFamilysEntriesAndTheAddTile() throws Exception {
        BackendServer server = server();
        JSONObject entry = new JSONObject();
        entry.put("Id", 7);
        entry.put("School", "S1001");
        entry.put("StudentId", "310001");
        entry.put("Username", "张伟");
        entry.put("Appellation", "爸爸");
        entry.put("FaceCount", 0);
        entry.put("Faces", new com.alibaba.fastjson.JSONArray());
        server.table("faces").add(entry);
        login(server, "410001", "310001"); // 张伟, parent of 张小明

        final FaceAttendanceListAct act = Robolectric.buildActivity(FaceAttendanceListAct.class).setup().get();
        waitFor(() -> act.getPresenter().getDataList().size() > 0);

        assertEquals(2, act.adapter.getItemCount());
        assertEquals("张伟爸爸", act.getPresenter().getDataList().get(0).getName());
        assertEquals(FaceAttendanceList.ITEM_TYPE_ADD, act.getPresenter().getDataList().get(1).getItemType());
    }
}
