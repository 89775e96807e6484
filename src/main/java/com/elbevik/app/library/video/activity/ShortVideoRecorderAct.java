/*
 * Records a short video with the system camera and returns it to the caller. initData asks for the
 * recording permissions. Once all are granted, openRecorder picks a target file and launches the
 * capture intent with an output URI and a 60-second limit. onActivityResult checks the file,
 * writes a JPEG thumbnail beside it, reads its duration and finishes with the extras. The target
 * file is kept in instance state so that a recreated activity still finds the capture and does not
 * start a second one.
 */
package com.elbevik.app.library.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.config.AppPaths;
import com.elbevik.android.common.util.BitmapUtils;

import java.io.File;
import java.util.List;

/**
 * 拍摄短视频：用系统相机录制到指定目录（最长60秒），生成缩略图后返回
 * record_video_path、record_video_thumbnail、record_video_length（毫秒）、record_video_root_dir。
 */
public class ShortVideoRecorderAct extends BaseActivity {

    /**
     * Holds a directory relative to the storage root, resolved by AppPaths.getStorageDir.
     */
    private static final String EXTRA_DIR = "extra.video.dir";
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PERMISSION = 2;
    /**
     * Sent as EXTRA_DURATION_LIMIT, which is given in seconds.
     */
    private static final int MAX_DURATION_SECONDS = 60;

    private static final String STATE_VIDEO_FILE = "state.video.file";

    /**
     * Where the camera is told to write. It is set just before the capture starts and is read back
     * when the result arrives.
     */
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate, so the field is already set for any setup the base class
        // runs there.
        if (savedInstanceState != null) {
            String saved = savedInstanceState.getString(STATE_VIDEO_FILE);
            if (saved != null) {
                videoFile = new File(saved);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoFile != null) {
            outState.putString(STATE_VIDEO_FILE, videoFile.getAbsolutePath());
        }
    }

    public static void start(Activity activity, int requestCode, String dir) {
        activity.startActivityForResult(new Intent(activity, ShortVideoRecorderAct.class).putExtra(EXTRA_DIR, dir), requestCode);
    }

    public static void start(Fragment fragment, int requestCode, String dir) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ShortVideoRecorderAct.class)
                .putExtra(EXTRA_DIR, dir), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
        // A restored file means the camera was already launched before recreation, so asking for
        // permissions again would start a second capture.
        if (videoFile != null) {
            return;
        }
        requestPermissionsSafely("录制视频需要摄像头，声音，SD卡权限", REQUEST_PERMISSION, AppPaths.RECORD_VIDEO_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Opens the camera only when every permission in the set was granted; a partial grant
        // opens nothing here.
        if (requestCode == REQUEST_PERMISSION && perms.size() == AppPaths.RECORD_VIDEO_PERMISSIONS.length) {
            openRecorder();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void openRecorder() {
        String dir = getIntent().getStringExtra(EXTRA_DIR);
        // A missing or empty dir falls back to the temp video folder under the storage root.
        File folder = new File(AppPaths.getStorageDir(appContext, TextUtils.isEmpty(dir) ? "medias/video/temp/" : dir));
        videoFile = new File(folder, "VID_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // When no app can handle the capture, the screen finishes without setting a result, so the
        // caller receives RESULT_CANCELED.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast("没有可用的相机");
            finish();
            return;
        }
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".appfileprovider", videoFile)
                : Uri.fromFile(videoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_DURATION_SECONDS);
        // Lets the camera app write into the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the base class call above.
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A capture counts only if the result is OK and the file exists and is non-empty.
        // Otherwise any leftover file is deleted and a cancellation is returned.
        if (resultCode != RESULT_OK || videoFile == null || !videoFile.exists() || videoFile.length() == 0) {
            if (videoFile != null) {
                videoFile.delete();
            }
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String path = videoFile.getAbsolutePath();
        // Drops the four-character .mp4 suffix, so /a/VID_5.mp4 gets the thumbnail path
        // /a/VID_5.jpg in the same folder.
        String thumbPath = path.substring(0, path.length() - 4) + ".jpg";
        Bitmap thumb = BitmapUtils.getVideoThumbnail(path, 480, 800, MediaStore.Video.Thumbnails.MINI_KIND);
        try {
            BitmapUtils.saveBitmap(thumbPath, thumb, 90);
        } catch (Exception e) {
            // A failed thumbnail save sends a null thumbnail extra instead of failing the whole
            // result.
            thumbPath = null;
        }
        Intent result = new Intent();
        result.putExtra("record_video_path", path);
        result.putExtra("record_video_thumbnail", thumbPath);
        // The duration is in milliseconds, or 0 when it cannot be read.
        result.putExtra("record_video_length", readDuration(path));
        result.putExtra("record_video_root_dir", videoFile.getParent());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Parses the container's duration metadata as milliseconds. A missing value, an unreadable
     * file or a non-numeric string all give 0, and the retriever is released on every path.
     */
    private static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // release itself may throw; that is ignored so the duration is still returned.
                retriever.release();
            } catch (Exception ignored) {
                // 已释放
            }
        }
    }

    @Override
    protected boolean requiresCheck() {
        return false;
    }

    @Override
    protected boolean isCheckPassed() {
        return true;
    }

    @Override
    protected void onCheckFailed() {
    }
}
