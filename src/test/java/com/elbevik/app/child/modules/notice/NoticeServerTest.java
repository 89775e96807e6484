/*
 * Runs the notice and comment commands against the local BackendServer through the app's own
 * client classes. setUp gives each test a reset server and a fresh NoticeRequest. The helpers
 * send() and box() log in the right user before calling, so each request runs as that account.
 * Every call answers into an Answer<T>, which records the result code, error message or value; its
 * await() pumps the main looper until one arrives. Tests check both what the client gets back and
 * the rows stored in the server's tables.
 */
package com.elbevik.app.child.modules.notice;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.notice.api.NoticeRequest;
import com.elbevik.app.child.modules.notice.model.Notice;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageData;
import com.elbevik.app.library.network.model.PageList;
import com.google.gson.reflect.TypeToken;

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

/** The notice commands as NoticeRequest (and the comment calls of the detail screen) send them, answered by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeServerTest {

    private BackendServer server;
    private NoticeRequest api;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        ChildApplication.application = RuntimeEnvironment.getApplication();
        api = new NoticeRequest();
    }

    /**
     * Same account setup as the list-screen test. A null childId makes a login with no child
     * attached.
     */
    private void login(String userId, String childId) {
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), JSON.parseObject(server.account(server.user(userId),
                childId == null ? null : server.user(childId)).toJSONString(), Account.class), false);
    }

    /** wangfang sends a must-sign notice to 中一班 (C1002). */
    private Notice send(String classes, String content) {
        login("510001", null);
        Answer<Notice> sent = new Answer<>();
        // Always sent as teacher 510001. Only the class list and the content vary.
        api.sendNote("t", "510001", "wangfang", "S1001", "王芳", "新通知", content, "", classes, null, null, null, "1", "0", sent);
        return sent.await();
    }

    /**
     * box is "accept" for the inbox or "send" for the sent list. The argument after "1" becomes 0
     * without a child and 1 with one, and only page 1 is read.
     */
    private List<Notice> box(String userId, String childId, String box) {
        login(userId, childId);
        Answer<PageList<Notice>> list = new Answer<>();
        api.getSendAndReceivedNotes("t", 1, userId, "", "S1001", "1", childId == null ? 0 : 1, childId, 1, box, "all", list);
        return list.await().getList();
    }

    /** The chosen class's parents receive the notice, others don't; the server holds it; empty text is refused. */
    @Test
    public void teacherSendsNoticeToAClass() {
        Notice notice = send("C1002", "明天春游，请签收");
        assertEquals(1, server.rows("notices").size());
        // C1002 has two receiving parents in the test data, 420002 and 420001. Both are counted
        // here.
        assertEquals(2, server.rows("notices").get(0).getJSONArray("Receivers").size());
        assertEquals(1, box("420002", "330002", "accept").size());   // 赵丽, mother of 赵小红 (中一班)
        assertEquals(1, box("420001", "330003", "accept").size());   // 张伟 as father of 张小亮 (中一班)
        // User 420001 is also a receiver, but with child 330001 selected the inbox is empty. So
        // the filter follows the chosen child, not just the user.
        assertEquals(0, box("420001", "330001", "accept").size());   // 张伟 as father of 张小明 (小一班)
        List<Notice> sent = box("510001", null, "send");
        assertEquals(notice.getNewNoteId(), sent.get(0).getNewNoteId());
        // The sent view reports the same two receivers the stored row holds.
        assertEquals(2, sent.get(0).getTotalUserCount());

        Answer<Notice> empty = new Answer<>();
        // The content is a single space, so this exercises the refusal path.
        api.sendNote("t", "510001", "wangfang", "S1001", "王芳", "新通知", " ", "", "C1002", null, null, null, "0", "0", empty);
        empty.await();
        // message is only set by onError, from the error body. A match here proves the request
        // failed with that text.
        assertEquals("通知内容不能为空", empty.message);
    }

    /** A parent opens the notice (read), signs it; the sender sees 1/2 signed, who has not, and reminds. */
    @Test
    public void parentReadsAndSigns() {
        Notice notice = send("C1002", "明天春游，请签收");
        Notice mine = box("420002", "330002", "accept").get(0);
        // A fresh notice starts unviewed (0) and needs a signature (1).
        assertEquals(0, mine.getIsViewNote());
        assertEquals(1, mine.getUserMustSign());

        Answer<String> read = new Answer<>();
        // Marking as viewed uses getNoteID, while the other calls use getNewNoteId.
        api.addNoteViewState("t", "420002", "S1001", mine.getNoteID(), read);
        assertEquals(1, read.awaitCode());
        Answer<Notice> info = new Answer<>();
        api.getNoteInfo("t", "420002", "zhaoli", "S1001", mine.getNewNoteId(), "1", 1, "330002", info);
        assertEquals(1, info.await().getIsViewNote());
        // Viewing sets the parent's IsViewNote but leaves the view count at 0. Only signing moves
        // that count.
        assertEquals(0, info.value.getTotalViewUserCount());

        Answer<String> sign = new Answer<>();
        api.addNoteView("t", "420002", mine.getNewNoteId(), "1", 1, "330002", sign);
        assertEquals(1, sign.awaitCode());
        // After signing, the parent's must-sign state goes from 1 to 2.
        assertEquals(2, box("420002", "330002", "accept").get(0).getUserMustSign());

        Notice sent = box("510001", null, "send").get(0);
        // One of the two receivers has now signed: 1 of 2.
        assertEquals(1, sent.getTotalViewUserCount());
        assertEquals(2, sent.getTotalUserCount());
        Answer<PageList<Employee>> signed = new Answer<>();
        api.getNoteGroupUsers("t", NoticeStatusEnum.READ, "510001", "S1001", "", notice.getNewNoteId(), 1, signed);
        // READ lists the parent who signed and UNREAD the one who has not. Each list has exactly
        // one user here.
        assertEquals("420002", signed.await().getList().get(0).getUserCode());
        Answer<PageList<Employee>> waiting = new Answer<>();
        api.getNoteGroupUsers("t", NoticeStatusEnum.UNREAD, "510001", "S1001", "", notice.getNewNoteId(), 1, waiting);
        assertEquals("420001", waiting.await().getList().get(0).getUserCode());
        Answer<String> remind = new Answer<>();
        api.addNoteUserMustSign("t", "510001", "S1001", "wangfang", notice.getNewNoteId(), remind);
        // The reminder answers with the string value "1", not only a result code.
        assertEquals("1", remind.await());
    }

    /** A parent comments on the notice (category NOTICE), the comment is listed, its writer deletes it. */
    @Test
    public void parentComments() {
        Notice notice = send("C1002", "家长会通知");
        login("420002", "330002");
        // Comments bypass NoticeRequest and go through WebApiClient.postEventJson with the command
        // name as a string.
        WebApiClient client = new WebApiClient();
        JSONObject add = new JSONObject();
        add.put("target", notice.getNewNoteId());
        add.put("userid", "420002");
        add.put("studentUserId", "330002");
        add.put("userAccountType", 1);
        add.put("content", "收到，谢谢老师");
        add.put("category", 1);
        add.put("growingCategory", 0);
        Answer<String> added = new Answer<>();
        // The anonymous TypeToken subclass keeps the generic response type at runtime, so Gson can
        // parse the value.
        client.postEventJson("t", "AddComment", add, new TypeToken<ApiResponse<String>>() {
        }, added);
        // AddComment answers the new comment's id, which RemoveComment needs later.
        String id = added.await();
        JSONObject query = new JSONObject();
        query.put("userId", "420002");
        query.put("target", notice.getNewNoteId());
        query.put("category", 1);
        query.put("pageindex", 1);
        query.put("pagesize", 20);
        Answer<PageData<Comment>> list = new Answer<>();
        client.postEventJson("t", "GetCommentList", query, new TypeToken<ApiResponse<PageData<Comment>>>() {
        }, list);
        assertEquals("收到，谢谢老师", list.await().getList().get(0).getContext());
        JSONObject remove = new JSONObject();
        remove.put("id", id);
        Answer<String> removed = new Answer<>();
        client.postEventJson("t", "RemoveComment", remove, new TypeToken<ApiResponse<String>>() {
        }, removed);
        assertEquals(1, removed.awaitCode());
        // Removal is checked on the server too: the noticeComments table ends empty.
        assertTrue(server.rows("noticeComments").isEmpty());
    }

    /**
     * The callback for every request in these tests. Either outcome fills done[0], so await()
     * stops waiting on errors as well as on successes.
     */
    public static class Answer<T> extends ApiCallback<ApiResponse<T>> {
        final Object[] done = new Object[1];
        int code;
        /**
         * Only set on errors. After a success it stays null.
         */
        public String message;
        public T value;

        @Override
        public void onResponse(ApiResponse<T> response) {
            code = response.getResultCode();
            // Success leaves message untouched. Only value and the result code are recorded.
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
         * Waits up to 500 rounds of looper idling plus a 10 ms sleep, at least about 5 s, then
         * fails with "no answer". The returned value is null after an error, so callers check
         * message or the code instead.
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
         * For commands whose answer matters only by result code; the asserts here expect 1.
         */
        public int awaitCode() {
            await();
            return code;
        }
    }
}
