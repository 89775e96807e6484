package com.elbevik.app.library.network;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.common.api.RequestEntity;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.client.RequestClient;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.EncryptUtils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network layer against the backend replacement: envelope, signature, errors, uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestClientTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
    }

    @Test
    public void hostsPointAtTheServer() {
        assertEquals(server.baseUrl() + "/v1/rat/EventHandle", RequestClient.resolveUrl("https://webapi.example/v1/rat/EventHandle"));
        assertEquals("http://docs.example/a.html", RequestClient.resolveUrl("http://docs.example/a.html"));
    }

    @Test
    public void loginAnswersTheAccounts() {
        Result<List<JSONObject>> result = send("Login", login("13900000001", "123456"), sign("Login"));
        assertEquals(2, result.value.size());
        assertEquals("410001", result.value.get(0).getString("UserId"));
        assertEquals(0, (int) result.value.get(0).getInteger("IsVip"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Result<List<JSONObject>> result = send("Login", login("13900000001", "wrong"), sign("Login"));
        assertEquals(0, result.code);
        assertEquals("用户名或密码错误", result.message);
    }

    @Test
    public void badSignatureIsAnError() {
        Result<List<JSONObject>> result = send("Login", login("13900000001", "123456"), "0123456789abcdef0123456789abcdef");
        assertEquals(-2, result.code);
    }

    @Test
    public void unknownCmdIsAnError() {
        Result<List<JSONObject>> result = send("NoSuchCmd", new JSONObject(), sign("NoSuchCmd"));
        assertEquals(-3, result.code);
    }

    @Test
    public void uploadStoresTheFile() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        HashMap<String, File> files = new HashMap<>();
        files.put("image0", file);
        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", "file");
        final List<String> urls = new ArrayList<>();
        RequestClient.getInstance().request("t", "https://webapi.example/v1/rat/UploadFileV2", null, params, files,
                new TypeToken<ApiResponse<List<String>>>() {
                }, new UploadCallback<ApiResponse<List<String>>>() {
                    public void onProgress(long bytesUploaded, long totalBytes) {
                    }

                    public void onResponse(ApiResponse<List<String>> response) {
                        urls.addAll(response.getValue());
                    }

                    public void onError(int code, String detail, String message) {
                        urls.add("error " + message);
                    }

                    public void onStart() {
                    }
                });
        waitFor(urls);
        assertTrue(urls.get(0).startsWith(server.baseUrl() + "/files/"));
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(urls.get(0)).build()).execute().body().bytes();
        assertArrayEquals("jpeg".getBytes(StandardCharsets.UTF_8), served);
    }

    private static JSONObject login(String username, String password) {
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    private String unixTime = String.valueOf(System.currentTimeMillis() / 1000);

    private String sign(String cmd) {
        Application app = RuntimeEnvironment.getApplication();
        String key = app.getString(app.getResources().getIdentifier("app_key", "string", app.getPackageName()));
        return EncryptUtils.md5("Methord=MD5&AppID=app&Cmd=" + cmd + "&UnixTime=" + unixTime + "&Noce=42&AppKey=" + key);
    }

    private Result<List<JSONObject>> send(String cmd, JSONObject params, String sKey) {
        RequestEntity entity = new RequestEntity();
        entity.setAppId("app");
        entity.setCmd(cmd);
        entity.setNoce("42");
        entity.setUnixTime(unixTime);
        entity.setSKey(sKey);
        entity.setJsonParts(params.toJSONString());
        HashMap<String, String> form = new HashMap<>();
        form.put(RequestEntity.FORM_FIELD, JSONObject.toJSONString(entity));
        final Result<List<JSONObject>> result = new Result<>();
        final List<Boolean> done = new ArrayList<>();
        RequestClient.getInstance().request("t", "https://webapi.example/v1/rat/EventHandle", null, form,
                new TypeToken<ApiResponse<List<JSONObject>>>() {
                }, new ApiCallback<ApiResponse<List<JSONObject>>>() {
                    public void onResponse(ApiResponse<List<JSONObject>> response) {
                        result.code = response.getResultCode();
                        result.value = response.getValue();
                        done.add(true);
                    }

                    public void onError(int code, String detail, String message) {
                        result.code = code;
                        result.message = message;
                        done.add(true);
                    }

                    public void onStart() {
                    }
                });
        waitFor(done);
        return result;
    }

    private static void waitFor(List<?> done) {
        for (int i = 0; i < 500 && done.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer", !done.isEmpty());
    }

    static class Result<V> {
        int code;
        String message;
        V value;
    }
}
