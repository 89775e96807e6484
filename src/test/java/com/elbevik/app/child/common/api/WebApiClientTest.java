/*
 * Drives WebApiClient against BackendServer, which is reset before each test, with a fresh client
 * built each time. Each test fires one request and blocks in await until the callback fills its
 * done slot. Answer and Upload record what came back, so the asserts can read the result code,
 * value or error text afterwards. The login checks cover a correct and a wrong password. Other
 * tests send a tampered signature, an unknown command and a file upload whose stored copy is
 * fetched back.
 */
package com.elbevik.app.child.common.api;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.client.RequestClient;
import com.elbevik.app.library.network.model.ApiResponse;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requests built and signed by WebApiClient, answered by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebApiClientTest {

    /**
     * An anonymous TypeToken subclass keeps the full generic type ApiResponse<List<JSONObject>> at
     * run time, which a plain class literal would erase.
     */
    private static final TypeToken<ApiResponse<List<JSONObject>>> ACCOUNTS = new TypeToken<ApiResponse<List<JSONObject>>>() {
    };

    private BackendServer server;
    private WebApiClient client;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        // With @Config running a plain Application, ChildApplication's own startup does not run,
        // so its static application field is filled by hand before the client is built.
        ChildApplication.application = RuntimeEnvironment.getApplication();
        client = new WebApiClient();
    }

    @Test
    public void postEventJsonGetsTheParsedValue() {
        Answer answer = new Answer();
        client.postEventJson("t", "Login", login("13800000001", "123456"), ACCOUNTS, answer);
        answer.await();
        assertEquals(1, answer.code);
        assertEquals("510001", answer.value.get(0).getString("UserId"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Answer answer = new Answer();
        client.postEventJson("t", "Login", login("13800000001", "654321"), ACCOUNTS, answer);
        answer.await();
        // message is only set in onError, so this asserts that the refusal arrives as an error
        // with code 0 rather than through onResponse.
        assertEquals(0, answer.code);
        assertEquals("用户名或密码错误", answer.message);
    }

    @Test
    public void badSignatureComesBackAsError() {
        RequestEntity entity = client.buildRequestEntity("Login", login("13800000001", "123456"));
        String key = entity.getSKey();
        // Flipping the first character between '0' and '1' always changes the key: "a3f" becomes
        // "03f" and "0ab" becomes "1ab". The form is then sent straight through RequestClient, so
        // nothing signs it again.
        entity.setSKey((key.charAt(0) == '0' ? "1" : "0") + key.substring(1));
        HashMap<String, String> form = new HashMap<>();
        form.put(RequestEntity.FORM_FIELD, JSONObject.toJSONString(entity));
        Answer answer = new Answer();
        RequestClient.getInstance().request("t", "https://webapi.example/v1/rat/EventHandle", null, form, ACCOUNTS, answer);
        answer.await();
        assertEquals(-2, answer.code);
    }

    @Test
    public void unknownCmdComesBackAsError() {
        Answer answer = new Answer();
        client.postEventJson("t", "NoSuchCmd", new JSONObject(), ACCOUNTS, answer);
        answer.await();
        assertEquals(-3, answer.code);
    }

    @Test
    public void uploadStoresTheFileAndAnswersItsUrl() throws Exception {
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), "png".getBytes(StandardCharsets.UTF_8));
        Upload upload = new Upload();
        client.uploadAvatar("t", file.getPath(), "S1001", "510001", 0, null, upload);
        upload.await();
        String url = upload.value.get(0);
        assertTrue(url.startsWith(server.baseUrl() + "/files/"));
        // A separate OkHttpClient downloads the URL, which shows the server kept the uploaded
        // bytes and did not just answer with a name.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals("png".getBytes(StandardCharsets.UTF_8), served);
    }

    private static JSONObject login(String username, String password) {
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    /** Runs the main looper until the callback has been called. */
    private static void await(Object[] done) {
        for (int i = 0; i < 500 && done[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer", done[0] != null);
    }

    /**
     * Records the result of a request: onResponse keeps the result code and value, onError keeps
     * the error code and body, and both set done[0] so await stops.
     */
    static class Answer extends ApiCallback<ApiResponse<List<JSONObject>>> {
        final Object[] done = new Object[1];
        int code;
        String message;
        List<JSONObject> value;

        @Override
        public void onResponse(ApiResponse<List<JSONObject>> response) {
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

        void await() {
            WebApiClientTest.await(done);
        }
    }

    static class Upload extends UploadCallback<ApiResponse<List<String>>> {
        final Object[] done = new Object[1];
        List<String> value;

        @Override
        public void onResponse(ApiResponse<List<String>> response) {
            value = response.getValue();
            done[0] = this;
        }

        @Override
        public void onError(int errorCode, String errorDetail, String errorBody) {
            // An error ends the wait too, with its body as the marker; a null body leaves done
            // empty, and await then runs out of rounds.
            done[0] = errorBody;
        }

        @Override
        public void onProgress(long bytesUploaded, long totalBytes) {
        }

        @Override
        public void onStart() {
        }

        void await() {
            WebApiClientTest.await(done);
        }
    }
}
