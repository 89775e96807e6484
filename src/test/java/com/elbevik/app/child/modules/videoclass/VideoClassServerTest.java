/*
 * Exercises the video-class calls of CameraRepository against an in-process BackendServer under
 * Robolectric, checking the answers rather than any screen. setUp starts and resets the server,
 * fills ChildApplication.application, builds the repository and saves an account made from the
 * server's record for user 510001, so later calls run as that user. Each call is given an Answer;
 * its await runs the main looper until the answer arrives, so every call finishes before the next
 * one starts. The first test follows one slot from adding through the overlap refusal, the pending
 * list and the audit to the live list; the second checks that user 420001 gets an empty flag
 * string.
 */
package com.elbevik.app.child.modules.videoclass;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.videoclass.data.CameraRepository;
import com.elbevik.app.child.modules.videoclass.model.LiveCameraInfo;
import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open slots, and the list of the live page, as CameraRepository sends them, answered by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoClassServerTest {

    private BackendServer server;
    private CameraRepository api;
    /**
     * Builds the start and end strings sent to addClassroom; the pattern stops at minutes, so
     * seconds are dropped.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        // The static field must be filled by the test, because @Config runs a plain Application
        // rather than ChildApplication.
        ChildApplication.application = RuntimeEnvironment.getApplication();
        api = new CameraRepository();
        // wangfang / 13800000001, head teacher of 小一班, stored as the login does
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), JSON.parseObject(
                server.account(server.user("510001"), null).toJSONString(), Account.class), false);
    }

    /**
     * Formats the current time shifted by the given minutes: at(-10) is ten minutes ago and at(50)
     * fifty minutes ahead, so a slot from at(-10) to at(50) spans the present moment.
     */
    private String at(long offsetMinutes) {
        return format.format(new Date(System.currentTimeMillis() + offsetMinutes * 60000L));
    }

    @SuppressWarnings("unchecked")
    private <T> PageResult<T> page(Answer<PageResult<T>> answer) {
        return answer.await();
    }

    /** A slot is added, listed as pending, held against overlaps, passed once, and then shown live. */
    @Test
    public void addedSlotIsHeldAuditedAndLive() {
        // The flag string must contain both 522 and 526 here, while parentHasNoRights expects an
        // empty string; calling await twice is fine, because once the answer has come it returns
        // at once.
        Answer<String> flags = new Answer<>();
        api.getDeviceFlags("t", "S1001", "510001", flags);
        assertTrue(flags.await().contains("522") && flags.await().contains("526"));

        Answer<PageResult<LiveCameraInfo>> cameras = new Answer<>();
        api.getLiveCameraList("t", "S1001", "510001", 1, 15, cameras);
        List<LiveCameraInfo> list = page(cameras).getList();
        assertEquals(2, list.size());
        // Only the first of the two cameras is passed, as its id and its audit flag joined by a
        // comma, and the live slot is later expected to list exactly one camera.
        String codes = list.get(0).getId() + "," + list.get(0).getIfAudit();

        Answer<String> add = new Answer<>();
        api.addClassroom("t", "S1001", "510001", "C1001", "晨间活动", at(-10), at(50), 1, 1, 0, codes, add);
        assertEquals(1, add.awaitCode());
        Answer<String> overlap = new Answer<>();
        // Minutes 20 to 80 ahead overlap the slot just added, which ends at minute 50; await is
        // used instead of awaitCode because the code is not 1, and only the message is checked.
        api.addClassroom("t", "S1001", "510001", "C1001", "重叠", at(20), at(80), 1, 1, 0, codes, overlap);
        overlap.await();
        assertEquals("该时段已被占用", overlap.message);

        Answer<PageResult<OpenClassroom>> pending = new Answer<>();
        // The newly added slot comes first in this list and still has ifAudit 0.
        api.getOpenDateClassrooms("t", "S1001", "510001", 0, 1, 15, pending);
        OpenClassroom slot = page(pending).getList().get(0);
        assertEquals("晨间活动", slot.getVideoName());
        assertEquals(0, slot.getIfAudit());

        Answer<PageResult<OpenClassroom>> before = new Answer<>();
        // Before the audit, the slot that spans now is not listed first here.
        api.getClassrooms("t", "510001", "S1001", 1, "C1001", 1, 15, before);
        assertEquals("家长开放日", page(before).getList().get(0).getVideoName());  // the seeded slot ahead, not open now
        assertTrue(!before.value.getList().get(0).hasInOpenPeroid());

        Answer<String> pass = new Answer<>();
        // Passing with state "1" succeeds once; the second call, with "2", is refused with the
        // already-audited message, so a slot can be decided only once.
        api.updateClassroomState("t", "S1001", "510001", slot.getId(), "1", pass);
        assertEquals(1, pass.awaitCode());
        Answer<String> again = new Answer<>();
        api.updateClassroomState("t", "S1001", "510001", slot.getId(), "2", again);
        again.await();
        assertEquals("该时段已审核", again.message);

        Answer<PageResult<OpenClassroom>> live = new Answer<>();
        // After the audit, the new slot is listed first and lies in its open period, because it
        // spans the present moment.
        api.getClassrooms("t", "510001", "S1001", 1, "C1001", 1, 15, live);
        OpenClassroom open = page(live).getList().get(0);
        assertTrue(open.hasInOpenPeroid());
        assertEquals(1, open.getCameraList().size());
    }

    /** A parent may neither add nor audit. */
    @Test
    public void parentHasNoRights() {
        Answer<String> flags = new Answer<>();
        api.getDeviceFlags("t", "S1001", "420001", flags);
        assertEquals("", flags.await());
    }

    /**
     * Callback that stores the code, message and value of whichever of onResponse or onError runs;
     * on error, message holds the error body and value stays null.
     */
    public static class Answer<T> extends ApiCallback<ApiResponse<T>> {
        /**
         * Stays null until a callback has run; await polls it to know the answer has arrived.
         */
        final Object[] done = new Object[1];
        public int code;
        public String message;
        public T value;

        @Override
        public void onResponse(ApiResponse<T> response) {
            code = response.getResultCode();
            message = response.getResultMessage();
            value = response.getValue();
            done[0] = this;
        }

        @Override
        public void onError(int errorCode, String errorDetail, String errorBody) {
            code = errorCode;
            message = errorBody;
            done[0] = this;
        }

        @Override
        public void onStart() {
        }

        /**
         * Runs up to 500 rounds of idling the main looper and sleeping 10 ms, so it waits about
         * five seconds before failing with "no answer"; it returns value, which is null after
         * onError.
         */
        public T await() {
            for (int i = 0; i < 500 && done[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertTrue("no answer", done[0] != null);
            return value;
        }

        /**
         * Fails unless the code is 1, using the server's message as the failure text, so a refusal
         * shows its reason.
         */
        public int awaitCode() {
            await();
            assertEquals(message, 1, code);
            return code;
        }
    }
}
