/*
 * A single test inserts a paused group and its attachment into the Room tables on a worker thread,
 * then opens UploadQueueListAct. It polls until the list shows the row and checks its title and
 * date. After tapping delete, it polls until the DAO reports no active groups, then checks that
 * the list is empty too.
 */
package com.elbevik.app.child.modules.queue;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.queue.dao.GroupInfoDao;
import com.elbevik.app.child.modules.queue.model.AttachmentInfo;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.child.modules.queue.view.activity.UploadQueueListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A teacher opens the upload queue, sees her paused post and deletes it from the queue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadQueueListActTest {

    @Test
    public void teacherSeesAndDeletesAPausedGroup() throws Exception {
        // This test does all of its setup inline.
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start();
        server.reset();
        ChildApplication.application = app;
        AccountPreferences.saveAccount(app, JSON.parseObject(server.account(server.user("510001"), null).toJSONString(), Account.class), false);
        // Both storage permissions are granted so the screen's permission checks pass before it
        // loads the queue.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The user code is read back from preferences, so the seeded rows belong to the user the
        // screen queries.
        final String userCode = AccountPreferences.getUserCode(app);
        final GroupInfo group = new GroupInfo();
        group.setGroupId("g-1");
        group.setName("春游照片");
        group.setUserCode(userCode);
        group.setState(GroupInfo.STATE_PAUSED);
        group.setCreateDate("2026-12-15 09:00:00");
        group.setTarget(GroupInfo.TARGET_CLASS_SPACE);
        final GroupInfoDao dao = AppDatabase.getDatabase(app).groupInfoDao();
        // insert returns the new row's id, which is stored on the group as its db id.
        group.setDbId(onWorker(() -> dao.insert(group)));
        final AttachmentInfo photo = new AttachmentInfo();
        // The attachment is linked to the group only through the shared group id "g-1".
        photo.setGroupId("g-1");
        photo.setPath("/sdcard/DCIM/spring.jpg");
        photo.setUserCode(userCode);
        photo.setState(GroupInfo.STATE_PAUSED);
        onWorker(() -> AppDatabase.getDatabase(app).attachmentInfoDao().insertAll(Collections.singletonList(photo)));

        UploadQueueListAct act = Robolectric.buildActivity(UploadQueueListAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.rv_queue_list);
        // The adapter may still be null before the first load, so both cases keep the loop
        // polling.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // Rows are created only after measure and layout, so without these calls getChildAt(0)
        // would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View row = list.getChildAt(0);
        assertEquals("春游照片", ((TextView) row.findViewById(R.id.tv_queue_title)).getText().toString());
        // The row shows only the date part of the stored create timestamp.
        assertEquals("2026-12-15", ((TextView) row.findViewById(R.id.tv_quque_createdate)).getText().toString());

        row.findViewById(R.id.tv_queue_delete).performClick();
        // Delete runs asynchronously; the loop ends when no group of this user is still active.
        for (int i = 0; i < 500 && onWorker(() -> dao.countActiveByUserCode(userCode)) > 0; i++) {
            idle();
        }
        // Both the on-screen list and the database must reflect the delete.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0L, (long) onWorker(() -> dao.countActiveByUserCode(userCode)));
    }

    /** Room refuses the main thread, so the test reads and writes the queue tables on a worker. */
    private static <T> T onWorker(Callable<T> call) throws Exception {
        // shutdown in finally lets the executor's thread end even when the call throws.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get();
        } finally {
            worker.shutdown();
        }
    }

    /**
     * One polling round: runs the main looper's pending work, then sleeps 10 ms. An interrupt
     * fails the test.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
