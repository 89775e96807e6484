/*
 * Runs AppraiseApi calls against a BackendServer that is reset before each test, with the saved
 * account switched by login so that requests go out as a teacher or as a parent. Each call gets an
 * Answer callback whose await runs the Robolectric main looper until a response or an error
 * arrives. The tests then check both what the API returns and the rows the server stored.
 * currentMonth supplies the unix time and title type that key the later calls, and find picks one
 * student's row out of a month list.
 */
package com.elbevik.app.child.modules.appraise;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.appraise.api.AppraiseApi;
import com.elbevik.app.child.modules.appraise.model.Appraise;
import com.elbevik.app.child.modules.appraise.model.AppraiseComment;
import com.elbevik.app.child.modules.appraise.model.AppraiseDate;
import com.elbevik.app.child.modules.appraise.model.AppraiseDetail;
import com.elbevik.app.child.modules.appraise.model.AppraiseList;
import com.elbevik.app.child.modules.appraise.model.AppraiseParents;
import com.elbevik.app.child.modules.appraise.model.AppraisePieChart;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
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

/** The appraisal commands as AppraiseApi sends them, answered by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppraiseServerTest {

    /**
     * Built again in setUp for every test, so no test sees another test's server handle or API
     * object.
     */
    private BackendServer server;
    private AppraiseApi api;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Clearing the data first lets assertions such as rows("appraisals").get(0) and the first
        // remind returning 1 ignore rows written by earlier tests.
        server.reset();
        // Set before AppraiseApi is built and before login, so that code reading this static field
        // finds the Robolectric application.
        ChildApplication.application = RuntimeEnvironment.getApplication();
        api = new AppraiseApi();
        login("510001", null); // wangfang, head teacher of 小一班
    }

    /**
     * Turns the server's account JSON into an Account and saves it as the current login; a null
     * childId means no child is attached, as for a teacher.
     */
    private void login(String userId, String childId) {
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), JSON.parseObject(server.account(server.user(userId),
                childId == null ? null : server.user(childId)).toJSONString(), Account.class), false);
    }

    /**
     * Returns the last entry of class C1001's date list; an empty DateList makes list.get(-1)
     * throw instead of returning a month.
     */
    private AppraiseDate currentMonth() {
        Answer<JSONObject> dates = new Answer<>();
        api.getAppraiseDate("t", "C1001", "", dates);
        List<AppraiseDate> list = JSON.parseArray(dates.await().getJSONArray("DateList").toJSONString(), AppraiseDate.class);
        return list.get(list.size() - 1);
    }

    /**
     * Returns the first row with the id and otherwise fails with an AssertionError naming it, so a
     * missing student is reported by id rather than by a NullPointerException later.
     */
    private AppraiseList find(List<AppraiseList> list, String studentId) {
        for (AppraiseList row : list) {
            if (row.getStudentUserId().equals(studentId)) {
                return row;
            }
        }
        throw new AssertionError("no " + studentId);
    }

    /** The teacher rates 张小明 this month; the month list moves him to done, the server holds the stars, the pie sums them. */
    @Test
    public void teacherRatesStudentAndServerHoldsStars() {
        AppraiseDate month = currentMonth();
        Answer<List<AppraiseList>> before = new Answer<>();
        api.getAppraiseUserList("t", month.getUnix(), "1", "C1001", "", month.getTitleType(), before);
        assertEquals("0", find(before.await(), "330001").getStatus());

        Answer<List<Appraise>> items = new Answer<>();
        api.getGrowReportTitleList("t", month.getUnix(), "C1001", "", "330001", "1", month.getTitleType(), items);
        StringBuilder stars = new StringBuilder();
        for (Appraise item : items.await()) {
            stars.append(item.getId()).append("-3|");
        }
        Answer<String> add = new Answer<>();
        api.addAppraise("t", month.getUnix(), "C1001", "", "330001", "本月表现很好", stars.substring(0, stars.length() - 1), month.getTitleType(), add);
        // awaitCode fails unless the result code is 1.
        assertEquals(1, add.awaitCode());

        Answer<List<AppraiseList>> after = new Answer<>();
        api.getAppraiseUserList("t", month.getUnix(), "1", "C1001", "", month.getTitleType(), after);
        assertEquals("1", find(after.await(), "330001").getStatus());
        // Index 0 is this test's appraisal, because the server was reset in setUp.
        JSONObject row = server.rows("appraisals").get(0);
        assertEquals("330001", row.getString("StudentId"));
        // Stars is keyed by title id, so title 101 holds the 3 given above.
        assertEquals(3, row.getJSONObject("Stars").getIntValue("101"));

        Answer<List<AppraisePieChart>> pie = new Answer<>();
        api.getStudentAppraiseDetail("t", month.getUnix(), "330001", "0", "330001", month.getTitleType(), pie);
        List<AppraisePieChart> slices = pie.await();
        assertEquals("sum", slices.get(slices.size() - 1).getName());
        // The last slice is the total, named "sum", rather than a single title.
        assertEquals(18f, slices.get(slices.size() - 1).getRote(), 0.01);
        Answer<List<AppraiseDetail>> answers = new Answer<>();
        api.getStudentAppraiseDetailAnswerList("t", month.getUnix(), "2", "330001", "0", "330001", month.getTitleType(), answers);
        assertEquals("本月表现很好", answers.await().get(0).getTitle());
    }

    /** The parent's calendar shows this month open, the parent appraises it, the teacher's family tab shows it done; reminders count once. */
    @Test
    public void parentCalendarShowsTheMonth() {
        Answer<Integer> remind = new Answer<>();
        api.remindAppraise("t", "420001", "S1001", "C1001", "", remind);
        // The first reminder is counted (1) and the repeat returns 0, so the same parent is
        // reminded only once.
        assertEquals(Integer.valueOf(1), remind.await());
        Answer<Integer> again = new Answer<>();
        api.remindAppraise("t", "420001", "S1001", "C1001", "", again);
        assertEquals(Integer.valueOf(0), again.await());

        login("420001", "330001"); // zhangwei for 张小明
        Answer<List<AppraiseParents>> calendar = new Answer<>();
        api.getStudentAppraiseList("t", "C1001", "", calendar);
        AppraiseDate month = currentMonth();
        AppraiseParents open = null;
        for (AppraiseParents row : calendar.await()) {
            // If several rows start with the month's date, the last one wins.
            if (row.getDateTime().startsWith(month.getDate())) {
                open = row;
            }
        }
        assertEquals("0", open.getStatus());
        assertEquals(12, calendar.value.size());
        Answer<String> add = new Answer<>();
        // Title type 2 and the fixed star string "101-2|103-1" mark this as the parent's appraisal
        // rather than the teacher's.
        api.addAppraise("t", month.getUnix(), "C1001", "", "420001", "在家很乖", "101-2|103-1", 2, add);
        assertEquals(1, add.awaitCode());
        Answer<List<AppraiseParents>> after = new Answer<>();
        api.getStudentAppraiseList("t", "C1001", "", after);
        for (AppraiseParents row : after.await()) {
            if (row.getDateTime().startsWith(month.getDate())) {
                assertEquals("1", row.getStatus());
            }
        }

        login("510001", null);
        Answer<List<AppraiseList>> family = new Answer<>();
        api.getAppraiseUserList("t", month.getUnix(), "2", "C1001", "", 2, family);
        AppraiseList child = find(family.await(), "330001");
        assertEquals("1", child.getStatus());
        // Once the parent has appraised, the remind status reads 0 even though a reminder was sent
        // at the start.
        assertEquals(0, child.getRemindStatus());
    }

    /** The comment library pages by 15 and filters by grade. */
    @Test
    public void commentLibraryPages() {
        Answer<JSONObject> grades = new Answer<>();
        api.getAppraiseCommentGradeList("t", grades);
        assertEquals(3, grades.await().getJSONArray("GradeList").size());
        Answer<PageInfo<AppraiseComment>> first = new Answer<>();
        // Grade 0 in pages of 15: page 1 is full and page 2 holds 3, so grade 0 lists 18 comments;
        // grade 2 alone holds 8.
        api.getAppraiseCommentList("t", 0, 1, 15, first);
        assertEquals(15, first.await().getList().size());
        Answer<PageInfo<AppraiseComment>> second = new Answer<>();
        api.getAppraiseCommentList("t", 0, 2, 15, second);
        assertEquals(3, second.await().getList().size());
        Answer<PageInfo<AppraiseComment>> middle = new Answer<>();
        api.getAppraiseCommentList("t", 2, 1, 15, middle);
        assertEquals(8, middle.await().getList().size());
    }

    /**
     * Keeps the result code, error body and value of a single call; done[0] is set from both
     * onResponse and onError, and that is what ends await.
     */
    static class Answer<T> extends ApiCallback<ApiResponse<T>> {
        final Object[] done = new Object[1];
        int code;
        String message;
        T value;

        @Override
        public void onResponse(ApiResponse<T> response) {
            code = response.getResultCode();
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
         * Tries up to 500 times to idle the main looper and then sleep 10 ms, which gives the call
         * about five seconds. It fails if neither callback ran and returns value, which stays null
         * after onError.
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
         * On an error the assertion message is the error body, so a failed request shows the
         * server's reason.
         */
        int awaitCode() {
            await();
            assertEquals(message, 1, code);
            return code;
        }
    }
}
