/*
 * Drives the garden-course list presenter and the API's publish call against the in-process
 * BackendServer under Robolectric, and checks both the presenter's lists and the server's rows.
 * Before each test the server is reset and user 510001's account is saved in AccountPreferences.
 * The ListView stub raises loads in refreshAdapter and onLoadFailed, and await idles the main
 * looper until that count is reached. publish instead polls until its Answer callback replaces the
 * -999 code.
 */
package com.elbevik.app.child.modules.gardencourse;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.gardencourse.api.GardenCourseApi;
import com.elbevik.app.child.modules.gardencourse.model.PublishInfo;
import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseListContract;
import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseListPresenter;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Garden-course lists and publishing as the module's presenter and API send them, answered by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GardenCourseServerTest {

    private BackendServer server;
    /**
     * Counts finished list loads in this test, successes and failures alike. It only ever grows,
     * so tests pass await running totals (1, 2, 3, 4) rather than per-call counts.
     */
    private int loads;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Reset runs before every test because tests change server rows in place, as
        // folderListsAllPages does with folderId.
        server.reset();
        // App code that reads the static ChildApplication.application gets the Robolectric
        // application.
        ChildApplication.application = RuntimeEnvironment.getApplication();
        // The server's account object for user 510001 is round-tripped through JSON into the app's
        // Account model and stored as the current login.
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), JSON.parseObject(server.account(server.user("510001"), null).toJSONString(), Account.class), false);
    }

    private void await(int count) {
        // Runs at most 500 rounds of idling the main looper and sleeping 10 ms, about 5 s in all,
        // and stops as soon as loads reaches count. The final assertEquals fails both on a timeout
        // and on an extra load.
        for (int i = 0; i < 500 && loads < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(count, loads);
    }

    /** A category tab pages by 15, the next page appends, a folder lists its content. */
    @Test
    public void courseListPages() {
        GardenCourseListPresenter presenter = new GardenCourseListPresenter(new ListView(), RuntimeEnvironment.getApplication());
        // true starts from the first page, which gives 15 rows. The false call appends the next
        // page (3 rows, 18 in all), and a second true call drops back to the first 15.
        presenter.requestCourseList(true, "510001", "1");
        await(1);
        assertEquals(15, presenter.getDataList().size());
        presenter.requestCourseList(false, "510001", "1");
        await(2);
        assertEquals(18, presenter.getDataList().size());
        presenter.requestCourseList(true, "510001", "1");
        await(3);
        assertEquals(15, presenter.getDataList().size());
        // Folder contents land in getCourseList, kept apart from the category rows in getDataList.
        presenter.loadFolderCourses(AccountPreferences.loadAccount(RuntimeEnvironment.getApplication()), "201");
        await(4);
        assertEquals(2, presenter.getCourseList().size());
        assertEquals("好饿的毛毛虫", presenter.getCourseList().get(0).getName());
    }

    /** A folder of more than 15 courses lists all of them (page after page). */
    @Test
    public void folderListsAllPages() {
        // Every category-1 course is moved into folder 201, so the folder then needs more than one
        // page. The test expects 20 rows after two loads: a page of 15, then the rest.
        server.rows("courses").stream().filter(c -> "1".equals(c.getString("categoryId"))).forEach(c -> c.put("folderId", "201"));
        GardenCourseListPresenter presenter = new GardenCourseListPresenter(new ListView(), RuntimeEnvironment.getApplication());
        presenter.loadFolderCourses(AccountPreferences.loadAccount(RuntimeEnvironment.getApplication()), "201");
        await(2);
        assertEquals(20, presenter.getCourseList().size());
    }

    /** The publish form's checks, then the resource is filed under its column. */
    @Test
    public void publishChecksTheForm() {
        PublishInfo info = new PublishInfo();
        // A title of only spaces is refused like an empty one; the message checked is the
        // errorBody that onError stores.
        info.setName("  ");
        info.setCategoryId(2);
        info.setContent("春天来了");
        assertEquals("请输入标题", publish(info).message);
        info.setName("春天的故事");
        // Category 0 counts as no column chosen.
        info.setCategoryId(0);
        assertEquals("请选择栏目", publish(info).message);
        info.setCategoryId(2);
        // User and school are set only before the call that is expected to pass.
        info.setUserId("510001");
        info.setSchoolCode("S1001");
        Answer<String> ok = publish(info);
        assertEquals(1, ok.code);
        // The answer's value is the new row's id, which is used to look the course up on the
        // server.
        assertEquals("春天的故事", server.find("courses", "id", ok.value).getString("name"));
    }

    private Answer<String> publish(PublishInfo info) {
        // code stays -999 until a callback runs. publish returns the answer even on a timeout, so
        // the caller then fails on -999 or a null field.
        Answer<String> answer = new Answer<>();
        new GardenCourseApi().addResourceInfo("t", info, answer);
        for (int i = 0; i < 500 && answer.code == -999; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return answer;
    }

    /**
     * Records whichever callback arrives: onResponse keeps the value and result code, onError
     * keeps the error code and the body text.
     */
    static class Answer<T> extends ApiCallback<ApiResponse<T>> {
        int code = -999;
        String message;
        T value;

        @Override
        public void onResponse(ApiResponse<T> response) {
            value = response.getValue();
            code = response.getResultCode();
        }

        @Override
        public void onError(int errorCode, String errorDetail, String errorBody) {
            message = errorBody;
            code = errorCode;
        }

        @Override
        public void onStart() {
        }
    }

    class ListView implements GardenCourseListContract.IView {
        public boolean isViewFinished() { return false; }
        /**
         * Each call of this method or onLoadFailed counts one finished load; every other view call
         * is ignored.
         */
        public void refreshAdapter() { loads++; }
        public void showEmptyOrContent() { }
        public void onLoadSuccess() { }
        public void onLoadingStart() { }
        public void onLoadFailed() { loads++; }
        public void showToast(CommonToast.ToastType type, String content) { }
        public void showLoading(String message, boolean canCancel) { }
        public void showLoadingMessage(String msg) { }
        public void dismissLoading() { }
        public GardenCourseListPresenter getPresenter() { return null; }
        public GardenCourseListPresenter createPresenter() { return null; }
        public void showEmpty() { }
        public void showNoMoreData() { }
    }
}
