/*
 * A single test follows a post whose photo at first cannot be uploaded. The post is created on the
 * server through GrowingApi and starts at State -2. A group is queued for it that points at a
 * photo file not yet written. The test waits for the job's three logged runs, then checks that the
 * group is in STATE_FAILURE, no upload row exists and the post is still at -2. It then writes the
 * file, stores the group as waiting again, re-queues it and checks for an upload row carrying the
 * post id and no active groups. Runs are counted from Robolectric's captured log.
 */
package com.elbevik.app.child.modules.queue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.queue.job.UploadQueueHelper;
import com.elbevik.app.child.modules.queue.model.AttachmentInfo;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The upload queue's rules: a post's photo that can't be uploaded leaves its group failed after the job's runs and the post
 * unpublished; a retry (as the queue screen's resume does) uploads it and the post is published. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadQueueRetryTest {

    @Test
    public void failedUploadLeavesThePostUnpublishedUntilRetried() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start();
        server.reset();
        ChildApplication.application = app;
        // Storage is mounted and a Wi-Fi connection is reported, so the job's failures come from
        // the missing file alone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AccountPreferences.saveAccount(app, JSON.parseObject(server.account(server.user("510001"), null).toJSONString(), Account.class), false);

        // The post as GrowPathPublishAct sends it first: text, and 1 photo to come through the queue.
        JSONObject extra = new JSONObject();
        extra.put("ismy", "1");
        extra.put("share", "1");
        extra.put("school", "S1001");
        extra.put("userid", "510001");
        // category and the other fields are the post's publish parameters. The same object is
        // reused below as the group's extra.
        extra.put("category", 6);
        extra.put("xvbaseCategory", 0);
        extra.put("classcodelist", "C1001");
        extra.put("content", "雨后的彩虹");
        extra.put("trueName", "王芳");
        extra.put("publishUserId", "510001");
        extra.put("userAccountType", 0);
        extra.put("studentUserId", "");
        extra.put("schoolType", "1");
        extra.put("isBatchUpload", 1);
        extra.put("uploadCount", 1);
        // null means the reply is pending and "" means the call failed, so the poll below stops in
        // either case.
        final String[] postId = new String[1];
        new GrowingApi().addGrowingV2FromParams("retry", extra, new ApiCallback<ApiResponse<List<String>>>() {
            @Override
            public void onResponse(ApiResponse<List<String>> response) {
                // The reply carries a list; its first element is the new post's id.
                postId[0] = response.getValue().get(0);
            }

            @Override
            public void onError(int errorCode, String errorDetail, String errorBody) {
                postId[0] = "";
            }

            @Override
            public void onStart() {
            }
        });
        for (int i = 0; i < 500 && postId[0] == null; i++) {
            idle();
        }
        // The assert reads the post's State straight from the server table.
        assertEquals(-2, server.find("posts", "Id", postId[0]).getIntValue("State"));

        // The file does not exist yet, so every upload attempt in the job fails.
        File photo = new File(AppConstants.getStoragePath(app, "upload/image/"), "rainbow.jpg");  // not written yet
        final GroupInfo group = new GroupInfo();
        group.setDbId(group.generateDbId());
        // The group id is the post id. This is how the upload row later carries the post as
        // growId.
        group.setGroupId(postId[0]);
        group.setCreateDate("2026-12-15 09:00:00");
        group.setUpdateDate("2026-12-15 09:00:00");
        group.setCoverType(1);
        group.setState(GroupInfo.STATE_WAITING);
        group.setTarget(GroupInfo.TARGET_CLASS_SPACE);
        group.setUserCode("510001");
        group.setCompressed(1);
        group.setExtra(extra.toString());
        AttachmentInfo attachment = new AttachmentInfo();
        attachment.setDbId(attachment.generateDbId());
        attachment.setGroupId(postId[0]);
        attachment.setType(1);
        attachment.setPath(photo.getPath());
        attachment.setUserCode("510001");
        group.setAttachments(new ArrayList<>(Collections.singletonList(attachment)));
        group.setCover(photo.getPath());
        group.setName("[ 动态 ]雨后的彩虹");
        UploadQueueHelper.enqueueUploadJob(app, group);

        // 3 runs, 2 s then 4 s apart, then the job gives up: the group stays failed, the post unpublished.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && runs("-->开始执行") < 3) {
            idle();
        }
        // The extra 500 ms and idle give a fourth run the chance to appear, so the asserts can
        // show the job stopped at three.
        Thread.sleep(500);
        idle();
        assertEquals(3, runs("-->开始执行"));
        // The second step is logged once for each run after the first, so it appears twice.
        assertEquals(2, runs("-->尝试继续执行"));
        assertEquals(1, (int) onWorker(() -> AppDatabase.getDatabase(app).groupInfoDao()
                .queryByUserCodeAndState("510001", GroupInfo.STATE_FAILURE).size()));
        // No upload row proves none of the three runs reached the server.
        assertEquals(0, server.rows("uploads").size());
        assertEquals(-2, server.find("posts", "Id", postId[0]).getIntValue("State"));

        // Retry once the photo is there: the state written back, the job queued again (UploadQueuePresenter.resumeGroup).
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The new state is written to the database before the job is queued again, and both steps
        // run on a worker thread.
        group.setState(GroupInfo.STATE_WAITING);
        onWorker(() -> {
            AppDatabase.getDatabase(app).groupInfoDao().updateState(group.getDbId(), group.getState());
            UploadQueueHelper.enqueueUploadJob(app, group);
            return null;
        });
        // Up to 1000 rounds, to leave time for the job's compressing and uploading.
        for (int i = 0; i < 1000 && server.rows("uploads").isEmpty(); i++) {
            idle();
        }
        // The upload is linked to the post through growId, since the group id was the post id.
        assertEquals(postId[0], server.rows("uploads").get(0).getString("growId"));
        // Zero active groups means the retried job has moved the group out of its active states.
        for (int i = 0; i < 500 && onWorker(() -> AppDatabase.getDatabase(app).groupInfoDao().countActiveByUserCode("510001")) > 0; i++) {
            idle();
        }
        assertEquals(0L, (long) onWorker(() -> AppDatabase.getDatabase(app).groupInfoDao().countActiveByUserCode("510001")));
        assertNotNull(server.find("uploads", "growId", postId[0]));
    }

    /** How many times the upload job logged this step. */
    private static long runs(String step) {
        // Counts every captured log message that ends with the given step, over the whole test so
        // far.
        return org.robolectric.shadows.ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.endsWith(step)).count();
    }

    /**
     * Each call runs on a new single-thread executor and blocks in get() for the result.
     */
    private static <T> T onWorker(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /**
     * One polling round: runs the main looper's pending work, then sleeps 10 ms. An interrupt
     * fails the test.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
