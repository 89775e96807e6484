/*
 * Each test drives the app's own request classes against the backend replacement and checks the
 * backend's answers. setUp starts and resets the backend, then logs in the head-teacher account
 * 510001, and a test may log in again as a parent. Every request gets an Answer callback. Its
 * await pumps the main looper until onResponse or onError fires, so the assertions read the code,
 * value or error body only after the answer has arrived.
 */
package com.elbevik.app.child.modules.attendance;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.attendance.model.AttendanceResign;
import com.elbevik.app.child.modules.attendance.model.Leave;
import com.elbevik.app.child.modules.attendance.model.SingleAttenStudentInfo;
import com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.visitor.model.Visitors;
import com.elbevik.app.child.modules.visitor.repository.VisitorNetwork;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageData;
import com.elbevik.app.library.network.model.PageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The attendance, leave and visitor commands as the module's request classes send them, answered by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttendanceServerTest {

    /**
     * Started and reset in setUp before any request. The counts asserted below (two children
     * without punches, one waiting visitor, a leave list holding only the new leave) rely on the
     * rows the backend holds after that reset.
     */
    private BackendServer server;
    private AttendanceRequest api;

    /**
     * The order matters: the backend runs and the application static is set before the request
     * object is built and an account is stored.
     */
    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        ChildApplication.application = RuntimeEnvironment.getApplication();
        api = new AttendanceRequest();
        login("510001", null); // wangfang, head teacher of 小一班
    }

    /**
     * Builds the account JSON from the backend's user rows, round-trips it through fastjson into
     * the app's Account model and stores it with the app's own preferences. childId is null for
     * staff, who have no selected child.
     */
    private void login(String userId, String childId) {
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), JSON.parseObject(server.account(server.user(userId),
                childId == null ? null : server.user(childId)).toJSONString(), Account.class), false);
    }

    /** A parent applies for leave on an open day; the list holds it; the rules refuse bad dates and an empty reason; cancel removes it. */
    @Test
    public void parentAppliesForLeaveThenCancels() {
        // zhangwei logged in as the parent of 张小明
        login("420001", "330001");
        // Fetches the open leave days for child 330001 and keeps the first one whose morning can
        // be taken. If no such day exists, day stays null and the first addLeave fails with a
        // NullPointerException.
        Answer<StudentLeaveDateInfo> dates = new Answer<>();
        api.getStudentLeaveDates("t", "S1001", "420001", "1", 1, "330001", dates);
        StudentLeaveDateInfo.StudentLeaveDate day = null;
        for (StudentLeaveDateInfo.StudentLeaveDate d : dates.await().getNextMonthList()) {
            if (day == null && d.isMorningEnable()) {
                day = d;
            }
        }
        Answer<String> refused = new Answer<>();
        // Start and end are swapped (the morning's end is passed as the start), so the server
        // refuses with its end-before-start message.
        api.addLeave("t", "S1001", "420001", "张伟", "C1001", "小一班", "生病", "0", day.getMorningEDate(), day.getMorningSDate(), "", "", "1", 1, refused);
        refused.await();
        assertEquals("结束时间必须晚于开始时间", refused.message);
        Answer<String> empty = new Answer<>();
        // A valid range from the morning's start to the afternoon's end, but with an empty reason,
        // which is refused on the reason alone.
        api.addLeave("t", "S1001", "420001", "张伟", "C1001", "小一班", "", "0", day.getMorningSDate(), day.getAfternooneEDate(), "", "", "1", 1, empty);
        empty.await();
        assertEquals("请假事由不能为空", empty.message);

        Answer<String> added = new Answer<>();
        // The same whole-day range with a reason is accepted with result code 1.
        api.addLeave("t", "S1001", "420001", "张伟", "C1001", "小一班", "生病", "0", day.getMorningSDate(), day.getAfternooneEDate(), "", "", "1", 1, added);
        added.await();
        assertEquals(1, added.code);
        Answer<PageData<Leave>> list = new Answer<>();
        // The list is queried with the teacher's id for class C1001. Exactly one row shows that
        // neither refused attempt left a leave behind.
        api.getLeaveList("t", "S1001", "510001", "C1001", 1, "1", 0, "", list);
        List<Leave> leaves = list.await().getList();
        assertEquals(1, leaves.size());
        assertEquals("生病", leaves.get(0).getReason());

        Answer<String> deleted = new Answer<>();
        // Only the arrival of the answer is awaited; the empty list that follows is what proves
        // the removal.
        api.deleteLeave("t", leaves.get(0).getId(), "1", 0, "", deleted);
        deleted.await();
        Answer<PageData<Leave>> after = new Answer<>();
        api.getLeaveList("t", "S1001", "510001", "C1001", 1, "1", 0, "", after);
        assertEquals(0, after.await().getList().size());
    }

    /** A child with no card punch is re-signed, and the class day list shows the child in school. */
    @Test
    public void resignShowsInTheClassDayList() {
        Answer<List<AttendanceResign>> noCard = new Answer<>();
        api.getNoCardList("t", "S1001", "C1002", "2024-03-05", 1, noCard);
        // Two children of class C1002 have no punch on that day.
        assertEquals(2, noCard.await().size());
        Answer<String> resign = new Answer<>();
        // Re-signs one of the two at 08:30. The day list then counts one child present and one
        // still absent: 2 without a punch, minus 1 re-signed, leaves 1.
        api.resetAttendance("t", "S1001", "C1002", "2024-03-05", 1, "赵小红", "330002", "中一班", "08:30", "王芳", "1", 0, "", resign);
        assertEquals(1, resign.awaitCode());
        Answer<SingleAttenStudentInfo> day = new Answer<>();
        api.getClassStudentAttendance("t", "S1001", "C1002", "2024-03-05", 1, day);
        SingleAttenStudentInfo info = day.await();
        assertEquals(1, info.getKaoqingCount());
        assertEquals(1, info.getNoKaoqingCount());
    }

    /** The visited teacher sees the waiting visitor on the "mine" tab and accepts; a second answer is refused. */
    @Test
    public void visitorIsAcceptedOnce() {
        VisitorNetwork visitors = new VisitorNetwork();
        Answer<PageInfo<Visitors>> mine = new Answer<>();
        // The "yes" argument selects the visitors addressed to teacher 510001; page 1 with 15 rows
        // per page.
        visitors.getSchoolVisitSignUserList("t", "S1001", "510001", "yes", "", 1, 15, mine);
        List<Visitors> list = mine.await().getList();
        assertEquals(1, list.size());
        Answer<String> accept = new Answer<>();
        // Status 1 accepts. The backend row's IfLeave then holds that same 1.
        visitors.updateVisitSignUser("t", list.get(0).getId(), "S1001", "510001", 1, list.get(0).getNumber(), accept);
        assertEquals(1, accept.awaitCode());
        assertEquals(1, server.find("visitors", "Id", list.get(0).getId()).getIntValue("IfLeave"));
        Answer<String> again = new Answer<>();
        // A second answer with status 2 is refused, and the error body carries the server's text.
        visitors.updateVisitSignUser("t", list.get(0).getId(), "S1001", "510001", 2, list.get(0).getNumber(), again);
        again.await();
        assertEquals("该访客已处理", again.message);
    }

    /**
     * Records one answer. done[0] goes from null to this instance as the last step of either
     * callback, after code, value or message have been filled. message stays null on success, and
     * value stays null on error.
     */
    static class Answer<T> extends ApiCallback<ApiResponse<T>> {
        final Object[] done = new Object[1];
        int code;
        String message;
        T value;

        /**
         * On success, code holds the server's result code, which the tests compare with 1.
         */
        @Override
        public void onResponse(ApiResponse<T> response) {
            code = response.getResultCode();
            value = response.getValue();
            done[0] = this;
        }

        @Override
        public void onError(int errorCode, String errorDetail, String errorBody) {
            // On failure, the error body becomes the message that the tests compare with the
            // server's text.
            code = errorCode;
            message = errorBody;
            done[0] = this;
        }

        @Override
        public void onStart() {
        }

        /**
         * Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 seconds in all.
         * The assertion fails with "no answer" if neither callback has run by then. After an error
         * it returns null.
         */
        T await() {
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
         * Waits like await but returns the result or error code instead of the value.
         */
        int awaitCode() {
            await();
            return code;
        }
    }
}
