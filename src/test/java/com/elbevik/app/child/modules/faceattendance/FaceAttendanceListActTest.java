/*
 * Checks, under Robolectric against the in-process backend, that the face-attendance list screen
 * shows an add tile followed by one tile per stored face entry, and that posting event 23 on RxBus
 * makes it reload. The test seeds the server's "faces" table, logs in through the shared
 * attendance support, starts the activity and then polls the presenter's data list, because the
 * load finishes asynchronously.
 */
package com.elbevik.app.child.modules.faceattendance;

import android.app.Application;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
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
import static org.robolectric.Shadows.shadowOf;

/** The "add" tile, then the family's face entries as tiles; an added entry (RxBus 23) refreshes the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceAttendanceListActTest {

    @Test
    public void showsTheFamilysEntriesAndTheAddTile() throws Exception {
        BackendServer server = server();
        // The entry is for student 330001 at school S1001, the same student the login below
        // selects, so it is the one entry the list should load; FaceCount 0 with an empty Faces
        // array stands for an entry with no images.
        JSONObject entry = new JSONObject();
        entry.put("Id", 7);
        entry.put("School", "S1001");
        entry.put("StudentId", "330001");
        entry.put("Username", "张伟");
        entry.put("Appellation", "爸爸");
        entry.put("FaceCount", 0);
        entry.put("Faces", new com.alibaba.fastjson.JSONArray());
        server.table("faces").add(entry);
        login(server, "420001", "330001"); // 张伟, parent of 张小明

        final FaceAttendanceListAct act = Robolectric.buildActivity(FaceAttendanceListAct.class).setup().get();
        // setup() runs the activity through create, start and resume; the presenter fills its list
        // later, so the test waits until at least one item has arrived before asserting.
        waitFor(() -> act.getPresenter().getDataList().size() > 0);

        // Two items: the add tile at position 0 plus the single seeded entry.
        assertEquals(2, act.adapter.getItemCount());
        assertEquals(FaceAttendanceList.ITEM_TYPE_ADD, act.getPresenter().getDataList().get(0).getItemType());
        androidx.recyclerview.widget.RecyclerView list = act.findViewById(R.id.recyclerview);
        // Robolectric does not lay views out on its own; without this measure and layout the
        // RecyclerView creates no rows and getChildAt(1) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The tile title joins the entry's Username and Appellation with no separator.
        assertEquals("张伟爸爸", ((TextView) list.getChildAt(1).findViewById(R.id.tv_album_title)).getText().toString());

        // A copy of the entry with Id 8 and another Appellation, so after the refresh the list
        // holds three items: the add tile and two entries.
        server.table("faces").add(new JSONObject(entry).fluentPut("Id", 8).fluentPut("Appellation", "妈妈"));
        com.elbevik.app.child.common.rxbus.RxBus.getInstance().post(23, true);
        // Idling the main looper for two seconds lets the reload posted by the RxBus event run
        // before the size is polled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitFor(() -> act.getPresenter().getDataList().size() == 3);
    }
}
