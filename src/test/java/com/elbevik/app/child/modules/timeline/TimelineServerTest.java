/*
 * Sends requests through the app's own WebApiClient and ClassPhotoApi to the backend replacement,
 * then checks the server's tables directly. Each test first calls loginAs, which stores the
 * returned account before any other request goes out. Every call is asynchronous and reports to an
 * Answer callback. await drives the main looper until that callback marks itself done, so a test
 * always reads results after await returns. setUp resets the server and sets
 * ChildApplication.application before it builds the client.
 */
package com.elbevik.app.child.modules.timeline;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.classalbum.api.ClassPhotoApi;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoList;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posts and class albums on the backend replacement, sent as the app sends them (signed, with the login model). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimelineServerTest {

    /**
     * setUp resets the shared server before every test, so row counts such as the single album and
     * the two photos are counted from that starting state.
     */
    private BackendServer server;
    private WebApiClient client;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        // This assignment comes before the WebApiClient on the next line is built.
        ChildApplication.application = RuntimeEnvironment.getApplication();
        client = new WebApiClient();
    }

    /**
     * Logs in with the fixed password, waits for the answer and saves the first Account of the
     * returned list; if the list is empty, get(0) throws and the test fails there.
     */
    private void loginAs(String phone) {
        JSONObject params = new JSONObject();
        params.put("username", phone);
        params.put("password", "123456");
        Answer<List<Account>> answer = new Answer<>();
        client.postEventJson("timeline", "Login", params, new TypeToken<ApiResponse<List<Account>>>() {
        }, answer);
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), await(answer).value.get(0), false);
    }

    /**
     * Sends one timeline command and folds the Answer into a JSONObject with "code" and "value".
     * On an error callback, "value" stays null and "code" holds the error code.
     */
    private JSONObject send(String cmd, JSONObject params) {
        Answer<Object> answer = new Answer<>();
        client.postEventJson("timeline", cmd, params, new TypeToken<ApiResponse<Object>>() {
        }, answer);
        await(answer);
        JSONObject result = new JSONObject();
        result.put("code", answer.code);
        result.put("value", answer.value);
        return result;
    }

    /** A text post as GrowPathPublishAct sends it (AddGrowingV2, PublishPresenter2's fields); the server holds it. */
    @Test
    public void publishTextPostIsHeldAndShownInDetail() {
        loginAs("13800000001");
        JSONObject params = new JSONObject();
        params.put("ismy", 0);
        params.put("share", "0");
        params.put("school", "S1001");
        params.put("userid", "510001");
        params.put("category", 6);
        params.put("xvbaseCategory", 0);
        params.put("classcodelist", "C1001");
        params.put("title", "");
        params.put("content", "今天我们去公园春游");
        params.put("trueName", "王芳");
        params.put("classnamelist", "小一班");
        params.put("publishUserId", "510001");
        params.put("userAccountType", 0);
        params.put("issms", 0);
        params.put("isBatchUpload", 0);
        params.put("uploadCount", 0);
        JSONObject answer = send("AddGrowingV2", params);
        // Code 1 means the post was accepted. The value is a list whose first element is the new
        // post's id, which the next lines use to find the stored row.
        assertEquals(1, answer.getIntValue("code"));
        String id = ((List<?>) answer.get("value")).get(0).toString();
        JSONObject held = server.find("posts", "Id", id);
        assertNotNull(held);
        assertEquals("今天我们去公园春游", held.getString("Context"));
        assertEquals("C1001", held.getString("ClassCode"));

        JSONObject detailParams = new JSONObject();
        detailParams.put("id", id);
        detailParams.put("Loginuser", "510001");
        detailParams.put("Commentcount", 50);
        // The deserialized value is converted to a JSONObject so that its fields can be read by
        // name.
        JSONObject detail = (JSONObject) JSONObject.toJSON(send("GetGrowingDetailV2", detailParams).get("value"));
        assertEquals("今天我们去公园春游", detail.getString("Context"));
        assertEquals(0, detail.getIntValue("GoodCount"));
        // IsMy is 1 because Loginuser, 510001, is the same user who published the post.
        assertEquals(1, detail.getIntValue("IsMy"));

        // The same request with empty content must be refused with code 0.
        params.put("content", "");
        assertEquals(0, send("AddGrowingV2", params).getIntValue("code"));
    }

    /** A teacher creates, lists, renames and deletes albums through ClassPhotoApi; photos join from the queue. */
    @Test
    public void albumsCreateListEditDelete() {
        loginAs("13800000001");
        ClassPhotoApi api = new ClassPhotoApi();
        Answer<String> created = new Answer<>();
        api.createAlbum("album", "春游", "四月的春游", "S1001", "510001", "C1001", "", created);
        String albumId = await(created).value;
        assertNotNull(albumId);

        Answer<PageResult<ClassPhotoList>> list = new Answer<>();
        api.loadClassAlbumList("album", "S1001", "510001", "C1001", 1, list);
        assertEquals(1, await(list).value.getList().size());
        assertEquals("春游", list.value.getList().get(0).getAlbumName());

        JSONObject photos = new JSONObject();
        photos.put("targetId", albumId);
        // Two URLs joined by '|' become two album photos, so the album's photo count reads 2
        // below.
        photos.put("photoUrl", server.baseUrl() + "/files/1_a.jpg|" + server.baseUrl() + "/files/2_b.jpg");
        photos.put("school", "S1001");
        photos.put("userid", "510001");
        assertEquals(1, send("AddGrowingV2", photos).getIntValue("code"));
        Answer<PageResult<ClassPhotoList>> counted = new Answer<>();
        api.loadClassAlbumList("album", "S1001", "510001", "C1001", 1, counted);
        assertEquals(2, await(counted).value.getList().get(0).getPhotoCount());

        Answer<String> removedPhoto = new Answer<>();
        // Removing one of the two photos leaves exactly one row in albumPhotos.
        api.removeAlbumPhoto("album", albumId, server.baseUrl() + "/files/1_a.jpg", "S1001", "510001", removedPhoto);
        assertEquals(1, await(removedPhoto).code);
        JSONArray left = server.table("albumPhotos");
        assertEquals(1, left.size());

        Answer<String> edited = new Answer<>();
        api.editAlbum("album", albumId, "S1001", "", "秋游", edited);
        assertEquals(1, await(edited).code);
        assertEquals("秋游", server.find("albums", "AlbumId", albumId).getString("AlbumName"));

        Answer<String> removed = new Answer<>();
        // Deleting the album must also delete its remaining photo, so both tables end up empty.
        api.removeAlbum("album", "S1001", "510001", albumId, removed);
        assertEquals(1, await(removed).code);
        assertTrue(server.rows("albums").isEmpty());
        assertTrue(server.rows("albumPhotos").isEmpty());
    }

    /**
     * Polls at most 500 times: each round idles the main looper, where the callback can run, then
     * sleeps 10 ms. That gives about 5 seconds of sleep before the test fails with "no answer".
     */
    private static <T> Answer<T> await(Answer<T> answer) {
        for (int i = 0; i < 500 && !answer.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer", answer.done);
        return answer;
    }

    /**
     * Records one response for await: onResponse stores the result code and value, onError stores
     * only the error code, and both set done last. onStart does nothing.
     */
    static class Answer<T> extends ApiCallback<ApiResponse<T>> {
        boolean done;
        int code;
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
            done = true;
        }

        @Override
        public void onStart() {
        }
    }
}
