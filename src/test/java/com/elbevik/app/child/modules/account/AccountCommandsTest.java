/*
 * Sends account commands through WebApiClient.postEventJson to the in-process BackendServer and
 * checks the result codes and returned values. setUp starts and resets the server and assigns the
 * Robolectric application before building the client. Within a test, later commands read the
 * server state that earlier ones changed, so their order matters. send turns alternating key/value
 * arguments into JSON parameters and waits until the Answer callback has fired.
 */
package com.elbevik.app.child.modules.account;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account screens' commands as the app signs and sends them, answered by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountCommandsTest {

    /**
     * The response value is parsed as a plain Object; tests turn it into a fastjson JSONObject
     * with JSONObject.toJSON to read fields such as List or IsVip.
     */
    private static final TypeToken<ApiResponse<Object>> ANY = new TypeToken<ApiResponse<Object>>() {
    };

    private BackendServer server;
    private WebApiClient client;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Tests change server data (passwords, family members, links), so each one resets it after
        // start.
        server.reset();
        // Assigned before WebApiClient is created, so anything the client reads from
        // ChildApplication.application sees the Robolectric application.
        ChildApplication.application = RuntimeEnvironment.getApplication();
        client = new WebApiClient();
    }

    /**
     * Arguments alternate key, value: send("Login", "username", "wangfang", "password", "123456")
     * yields {username: wangfang, password: 123456}. A non-String key throws ClassCastException,
     * and an odd count throws ArrayIndexOutOfBoundsException.
     */
    private Answer send(String cmd, Object... keyValues) {
        JSONObject params = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        Answer answer = new Answer();
        client.postEventJson("t", cmd, params, ANY, answer);
        // Up to 200 rounds of looper idling plus 20 ms sleep, about 4 s; if no callback arrives,
        // the Answer comes back with code 0 and a null value, which assertions read like a
        // refusal.
        for (int i = 0; i < 200 && !answer.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return answer;
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        // For user 510001 the reset with a wrong old password is refused (0) and with the right
        // one accepted (1); after that, login by name works only with the new password.
        assertEquals(0, send("ResetUserPass", "username", "510001", "newpass", "654321", "oldpass", "000000").code);
        assertEquals(1, send("ResetUserPass", "username", "510001", "newpass", "654321", "oldpass", "123456").code);
        assertEquals(0, send("Login", "username", "wangfang", "password", "123456").code);
        assertEquals(1, send("Login", "username", "wangfang", "password", "654321").code);
    }

    @Test
    public void forgottenPasswordNeedsTheSmsCode() {
        // smsCode reads the code the server generated for that phone; a wrong code is refused, the
        // real one accepted, and the phone then logs in with the new password.
        assertEquals(1, send("SendVerificationCode", "tel", "13900000002", "from", "resetpwd", "isSendMsg", 1).code);
        String code = server.smsCode("13900000002");
        assertEquals(0, send("UpdateUserPassword", "userId", "420002", "pwd", "888888", "tel", "13900000002", "code", "000000x", "isDeleteYzm", 1).code);
        assertEquals(1, send("UpdateUserPassword", "userId", "420002", "pwd", "888888", "tel", "13900000002", "code", code, "isDeleteYzm", 1).code);
        assertEquals(1, send("Login", "username", "13900000002", "password", "888888").code);
    }

    @Test
    public void familyMemberIsAddedAndRemoved() {
        // One extra member raises the list from 1 to 2 rows, and removing it brings the list back
        // to 1.
        assertEquals(1, send("AddFamilyUser", "userId", "420002", "tel", "13700000009", "pwd", "123456", "relatioship", "奶奶", "studentUserId", "330002", "school", "S1001").code);
        Answer list = send("GetFamilyUserList", "userId", "420002", "studentUserId", "330002");
        assertEquals(2, ((JSONObject) JSONObject.toJSON(list.value)).getJSONArray("List").size());
        assertEquals(1, send("RemoveFamilyUser", "userId", "420002", "tel", "13700000009", "studentUserId", "330002").code);
        list = send("GetFamilyUserList", "userId", "420002", "studentUserId", "330002");
        assertEquals(1, ((JSONObject) JSONObject.toJSON(list.value)).getJSONArray("List").size());
    }

    @Test
    public void linkedAccountShowsOnBothSides() {
        assertEquals(0, send("CheckRelationUser", "username", "zhaoli", "password", "bad", "loginuserid", "420001").code);
        assertEquals(1, send("CheckRelationUser", "username", "zhaoli", "password", "123456", "loginuserid", "420001").code);
        assertEquals(0, send("AddRelationUser", "userId", "420001", "relationUserId", "420002").code); // CheckRelationUser linked the one identity
        Answer change = send("ChangeAccount", "loginUserId", "420001");
        assertEquals(1, ((JSONObject) JSONObject.toJSON(change.value)).getIntValue("RelationCount"));
        Answer whoLinksMe = send("GetRelationUser4MeList", "userId", "420002", "p", 1, "ps", 15);
        assertEquals("420001", ((JSONObject) JSONObject.toJSON(whoLinksMe.value)).getJSONArray("List").getJSONObject(0).getString("UserId")); // the row is the one who linked me
        assertEquals(1, send("RemoveRelationUser", "userId", "420002", "relationUserId", "420001").code);
    }

    @Test
    public void payOrderLeavesTheAccountUnpaid() {
        // Creating the order succeeds, yet the callback's account still reports IsVip 0.
        assertEquals(1, send("CreateSSTPayOrder", "userId", "420001", "school", "S1001", "form", "1", "parts", "12").code);
        Answer account = send("PayOrderCallBack", "userId", "420001", "school", "S1001");
        assertEquals(0, ((JSONObject) JSONObject.toJSON(account.value)).getIntValue("IsVip"));
    }

    /**
     * onError stores the error code in the same code field, so an error and a result code look
     * alike; value then stays null.
     */
    static class Answer extends ApiCallback<ApiResponse<Object>> {
        volatile boolean done;
        int code;
        Object value;

        @Override
        public void onResponse(ApiResponse<Object> response) {
            code = response.getResultCode();
            value = response.getValue();
            // done is volatile and written last, so once send's loop sees it, code and value are
            // already visible.
            done = true;
        }

        @Override
        public void onError(int errorCode, String errorDetail, String errorBody) {
            code = errorCode;
            done = true;
        }

        @Override
        public void onStart() {
        }
    }
}
