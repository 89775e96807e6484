/*
 * Sends feed commands through WebApiClient.postEventJson to the in-process backend and checks the
 * server's feed rules: paging of the school feed, like and unlike counts, and one sign-in per day.
 * send posts a single command and pumps the main looper until the Answer callback marks it done,
 * so each helper returns a finished response. loginAs stores the account that the Login command
 * returns, as the app's login does; later commands are sent with it.
 */
package com.elbevik.app.child.modules.frame.feed;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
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

/** The feed's rules on the backend replacement, sent as the app sends them (signed, with the login model). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedServerTest {

    private BackendServer server;
    private WebApiClient client;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        ChildApplication.application = RuntimeEnvironment.getApplication();
        client = new WebApiClient();
    }

    /**
     * Logs in with the phone and the seeded password and saves the first returned account; if
     * Login fails, value stays null and the get(0) call throws.
     */
    private void loginAs(String phone) {
        JSONObject params = new JSONObject();
        params.put("username", phone);
        params.put("password", "123456");
        Answer<List<Account>> answer = send("Login", params, new TypeToken<ApiResponse<List<Account>>>() {
        });
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), answer.value.get(0), false);
    }

    /**
     * One page of the school S1001 feed with Category -1, userType 0 and up to 50 comments per
     * post; index counts from 1, as the paging test shows.
     */
    private JSONObject page(int index, int size) {
        JSONObject params = new JSONObject();
        params.put("school", "S1001");
        params.put("Category", -1);
        params.put("userType", 0);
        params.put("Commentcount", 50);
        params.put("Pagesize", size);
        params.put("Pageindex", index);
        return send("GetGrowingListForSchoolV2", params, OBJECT).value;
    }

    /**
     * Looks the post up on the first page of 15, fetching that page anew for each check, so each
     * read reflects the current server state; a post outside the first 15 fails the test.
     */
    private JSONObject post(String id) {
        for (int i = 0; i < page(1, 15).getJSONArray("List").size(); i++) {
            JSONObject item = page(1, 15).getJSONArray("List").getJSONObject(i);
            if (item.getString("Id").equals(id)) {
                return item;
            }
        }
        throw new AssertionError("no post " + id);
    }

    @Test
    public void schoolFeedPagesNewestFirst() {
        loginAs("13900000001");
        // With three seeded posts and pages of two, page 1 holds two posts with g1003 (the newest)
        // first; TotalPage is ceil(3 / 2) = 2; page 2 holds the remaining post and page 3 is
        // empty.
        JSONObject first = page(1, 2);
        assertEquals(2, first.getJSONArray("List").size());
        assertEquals("g1003", first.getJSONArray("List").getJSONObject(0).getString("Id"));
        assertEquals(2, first.getIntValue("TotalPage"));
        assertEquals(1, page(2, 2).getJSONArray("List").size());
        assertEquals(0, page(3, 2).getJSONArray("List").size());
    }

    @Test
    public void likeThenUnlikeChangesTheCount() {
        loginAs("13900000001");
        // g1002 starts with 1 like. A like from 420001 raises GoodCount to 2 and sets IsZan to 1
        // for this viewer, and RemovePraised with the same params restores both.
        assertEquals(1, post("g1002").getIntValue("GoodCount"));
        JSONObject params = new JSONObject();
        params.put("target", "g1002");
        params.put("school", "S1001");
        params.put("userid", "420001");
        send("AddPraised", params, STRING);
        assertEquals(2, post("g1002").getIntValue("GoodCount"));
        assertEquals(1, post("g1002").getIntValue("IsZan"));
        send("RemovePraised", params, STRING);
        assertEquals(1, post("g1002").getIntValue("GoodCount"));
        assertEquals(0, post("g1002").getIntValue("IsZan"));
    }

    @Test
    public void signInOncePerDay() {
        loginAs("13800000001");
        JSONObject params = new JSONObject();
        params.put("userId", "510001");
        // IsSign answers "0" before the sign-in and "1" after it. A second AddSign on the same day
        // arrives through onError, whose error body becomes message.
        assertEquals("0", send("IsSign", params, STRING).value);
        // A result code of 1 is what a successful AddSign returns.
        assertEquals(1, send("AddSign", params, STRING).code);
        assertEquals("1", send("IsSign", params, STRING).value);
        assertEquals("今天已签到", send("AddSign", params, STRING).message);
    }

    /**
     * The anonymous TypeToken subclasses keep the generic response type, so the client can parse
     * the value as a JSONObject or as a String.
     */
    private static final TypeToken<ApiResponse<JSONObject>> OBJECT = new TypeToken<ApiResponse<JSONObject>>() {
    };
    private static final TypeToken<ApiResponse<String>> STRING = new TypeToken<ApiResponse<String>>() {
    };

    /**
     * Runs up to 500 rounds, each idling the main looper so posted callbacks run and then sleeping
     * 10 ms so other work can progress, which gives roughly five seconds before the done assertion
     * fails.
     */
    private <T> Answer<T> send(String cmd, JSONObject params, TypeToken<ApiResponse<T>> type) {
        Answer<T> answer = new Answer<>();
        client.postEventJson("feed", cmd, params, type, answer);
        for (int i = 0; i < 500 && !answer.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer to " + cmd, answer.done);
        return answer;
    }

    /**
     * Records whichever callback fires. A response stores its result code and value; an error
     * stores its code and body, the body in message. Both set done, which ends the wait in send;
     * onStart does nothing.
     */
    static class Answer<T> extends ApiCallback<ApiResponse<T>> {
        boolean done;
        int code;
        String message;
        T value;

        @Override
        public void onResponse(ApiResponse<T> response) {
            code = response.getResultCode();
            value = response.getValue();
            done = true;
        }

        @Override
        public void onError(int errorCode, String errorDetail, String errorBody) {
            code = errorCode;
            message = errorBody;
            done = true;
        }

        @Override
        public void onStart() {
        }
    }
}
