/*
 * Tests put work on the upload queue through UploadQueueHelper and TempFileCleaner, as the screens
 * do. They then poll until the server's tables or the file system show the result. setUp resets
 * the BackendServer, sets the static application and mounts external storage. It also reports a
 * connected Wi-Fi network and saves account 510001, so queued jobs find a user and a connection.
 * Polling alternates idle(), which runs the main looper and sleeps 10 ms, with checks. Room counts
 * are read through onWorker, off the main thread.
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
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.PublishCategory;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.classalbum.api.ClassPhotoApi;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.child.modules.queue.job.UploadQueueHelper;
import com.elbevik.app.child.modules.queue.model.AttachmentInfo;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import org.junit.Before;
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
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upload queue's background jobs, enqueued through the queue's own helpers as the screens do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadQueueJobsTest {

    /**
     * Shared by setUp and the tests, and passed to every helper that needs a Context.
     */
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start();
        server.reset();
        ChildApplication.application = app;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Code that asks ConnectivityManager for the active network sees a connected Wi-Fi link
        // instead of none.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Queued groups carry user code 510001, the same user saved here.
        AccountPreferences.saveAccount(app, JSON.parseObject(server.account(server.user("510001"), null).toJSONString(), Account.class), false);
    }

    /** A queued class-album photo (as ClassAlbumPhotoPresenter queues it) is uploaded and joins the album; the group ends uploaded. */
    @Test
    public void queuedAlbumPhotoIsUploadedIntoTheAlbum() throws Exception {
        // A one-element array lets the anonymous callback write the result. null means the reply
        // is still pending; "" means the call failed.
        final String[] albumId = new String[1];
        // The album is created on the server first, because the queued group is tied to its id.
        new ClassPhotoApi().createAlbum("queue", "春游", "", "S1001", "510001", "C1001", "", new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onResponse(ApiResponse<String> response) {
                albumId[0] = response.getValue();
            }

            @Override
            public void onError(int errorCode, String errorDetail, String errorBody) {
                albumId[0] = "";
            }

            @Override
            public void onStart() {
            }
        });
        // Waits up to 500 rounds for either callback to fill albumId.
        for (int i = 0; i < 500 && albumId[0] == null; i++) {
            idle();
        }
        // The photo lives under the app's "upload/image/" storage path, written as an 8x8 JPEG.
        File photo = new File(AppConstants.getStoragePath(app, "upload/image/"), "spring.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        final GroupInfo group = new GroupInfo();
        // The group's local key comes from the model itself, the same way the attachment's does
        // below.
        group.setDbId(group.generateDbId());
        // The group id is derived from the album id by the model, so the queue can tell which
        // album the group belongs to.
        group.setGroupId(group.getTypeAlbumGroupId(albumId[0]));
        group.setCreateDate("2026-12-15 09:00:00");
        group.setUpdateDate("2026-12-15 09:00:00");
        group.setCoverType(1);
        // STATE_WAITING is the state a newly queued group starts in. The test later waits for the
        // count of active groups to drop to zero.
        group.setState(GroupInfo.STATE_WAITING);
        group.setTarget(GroupInfo.TARGET_CLASS_ALBUM);
        group.setUserCode("510001");
        group.setCompressed(1);
        // The extra JSON holds the publish parameters the job sends with the upload. It is stored
        // as a string on the group.
        JSONObject extra = new JSONObject();
        extra.put("ismy", "0");
        extra.put("school", "S1001");
        extra.put("userid", "510001");
        extra.put("category", PublishCategory.CLASSPHOTO.getValue());
        extra.put("xvbaseCategory", CategoryEnum.CLASS_PHOTO.getValue());
        extra.put("classcodelist", "C1001");
        extra.put("title", "");
        extra.put("content", "");
        extra.put("trueName", "王芳");
        extra.put("soundurl", "");
        extra.put("videourl", "");
        extra.put("classnamelist", "小一班");
        extra.put("publishUserId", "510001");
        extra.put("rewardsStartCount", 0);
        extra.put("userAccountType", 0);
        extra.put("studentUserId", "");
        extra.put("relationship", "");
        extra.put("schoolType", "1");
        extra.put("issms", 0);
        extra.put("isBatchUpload", 0);
        extra.put("uploadCount", 1);
        // targetId is the new album's id, which the server's albumPhotos row must carry as
        // AlbumId.
        extra.put("targetId", albumId[0]);
        group.setExtra(extra.toString());
        AttachmentInfo attachment = new AttachmentInfo();
        attachment.setDbId(attachment.generateDbId());
        // The attachment joins the group through this shared group id.
        attachment.setGroupId(group.getGroupId());
        attachment.setType(1);
        attachment.setPath(photo.getPath());
        attachment.setUserCode("510001");
        group.setAttachments(new ArrayList<>(Collections.singletonList(attachment)));
        group.setCover(photo.getPath());
        group.setName("[ 相册 ] 我发布了1张照片");

        // From here on the work runs in the background, so the test only polls for its effects.
        UploadQueueHelper.enqueueUploadJob(app, group);

        // Up to 1000 rounds, because compressing and uploading take longer than the simpler waits.
        for (int i = 0; i < 1000 && server.rows("albumPhotos").isEmpty(); i++) {
            idle();
        }
        assertEquals(1, server.rows("albumPhotos").size());
        assertEquals(albumId[0], server.rows("albumPhotos").get(0).getString("AlbumId"));
        // A count of zero active groups for the user means the job has moved the group out of its
        // active states. The count is read on a worker thread.
        for (int i = 0; i < 500 && onWorker(() -> AppDatabase.getDatabase(app).groupInfoDao().countActiveByUserCode("510001")) > 0; i++) {
            idle();
        }
        assertEquals(0L, (long) onWorker(() -> AppDatabase.getDatabase(app).groupInfoDao().countActiveByUserCode("510001")));
    }

    /** Temp files and a finished queue folder handed to TempFileCleaner are deleted in the background; other files stay. */
    @Test
    public void tempFilesAndQueueFolderAreDeleted() throws Exception {
        // where the app writes them: temp files and the queue's group folders (UploadQueueModel) under getStoragePath
        File temp = touch(new File(AppConstants.getStoragePath(app, "medias/image/temp/"), "a.jpg"));
        File kept = touch(new File(AppConstants.getStoragePath(app, "medias/image/"), "keep.jpg"));
        File folder = new File(AppConstants.getStoragePath(app, "upload/image/"), "345");
        touch(new File(folder, "b.jpg"));

        // Both deletions are queued before the wait, so one loop covers both jobs.
        TempFileCleaner.enqueueDelete(app, new HashSet<>(Collections.singletonList(temp.getPath())));
        TempFileCleaner.enqueueDeleteFolder(app, folder.getPath());

        // Loops until both the temp file and the folder are gone, or 500 rounds pass.
        for (int i = 0; i < 500 && (temp.exists() || folder.exists()); i++) {
            idle();
        }
        assertFalse(temp.exists());
        assertFalse(folder.exists());
        // keep.jpg sits one folder above the temp folder and must survive, so the cleaner deletes
        // only what it was given.
        assertTrue(kept.exists());
    }

    /**
     * Creates any missing parent folders and writes one byte, so the file exists with content.
     */
    private static File touch(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        return file;
    }

    /**
     * Each call runs on a new single-thread executor. get() blocks until the result is ready and
     * rethrows a failure as an ExecutionException.
     */
    private static <T> T onWorker(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /**
     * One polling round: runs the main looper's pending work, then gives background threads 10 ms.
     * An interrupt fails the test.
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
