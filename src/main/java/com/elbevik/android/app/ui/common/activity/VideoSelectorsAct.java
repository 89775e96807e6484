/*
 * Lists the device's MP4 videos from the media store in a three-column grid, lets the user pick
 * one or record a new one, and returns the choice to the caller as a one-element list of
 * VideoItem. Control runs from initData, which needs a cache directory, to a storage permission
 * request, then to onPermissionsGranted starting the cursor loader, whose onLoadFinished fills
 * videoList and calls initAdapter. A selected item goes through onVideoSelected, which checks the
 * length and size limits and then either returns it directly or compresses it first, with
 * ActivityWeakCallback routing the compressor's events back. The shoot cell asks for camera and
 * audio permission and starts the recorder under request code 33, which onActivityResult handles.
 */
package com.elbevik.android.app.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.config.AppPaths;
import com.elbevik.android.app.model.ItemSpaceDecoration;
import com.elbevik.android.app.model.VideoItem;
import com.elbevik.android.app.ui.common.adapter.VideoGridAdapter;
import com.elbevik.android.common.media.video.compress.OnCompressListener;
import com.elbevik.android.common.media.video.compress.VideoCompressor;
import com.elbevik.android.common.util.BitmapUtils;
import com.elbevik.android.common.util.EmptyUtils;
import com.elbevik.android.common.util.ImageUtils;
import com.elbevik.android.common.util.PackageUtils;
import com.elbevik.app.framework.R;
import com.elbevik.app.library.video.activity.ShortVideoRecorderAct;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频Act
 *
 */

public class VideoSelectorsAct extends BaseActivity {

    /**
     * Keys written by both start methods and read back in initData.
     */
    protected static final String EXTRA_MAX_SIZE = "extra.max.size";
    protected static final String EXTRA_MAX_LENGTH = "extra.max.length";
    protected static final String EXTRA_IS_COMPRESS = "extra.isCompress";
    protected static final String EXTRA_IS_SHOW_SHOOT = "extra.isShowShoot";
    protected static final String EXTRA_CACHE_DIR = "extra.cache.dir";
    /***
     * 默认15M
     */
    private static final long MAX_FILE_SIZE = 15 * 1024 * 1024;
    /**
     * Fallback length limit in milliseconds when no EXTRA_MAX_LENGTH is passed: 1 * 60 * 1000 =
     * 60000 ms.
     */
    private static final int DEFAULT_MAX_LENGTH_MS = 1 * 60 * 1000; // 1分钟
    /**
     * Request codes passed to requestPermission and switched on in onPermissionsGranted to decide
     * whether to load the list or open the recorder.
     */
    static final int REQUEST_CAMERA_PERMISSION = 1;
    static final int REQUEST_STORAGE_PERMISSION = 2;
    protected View layoutHead;
    protected View backView;
    protected TextView titleView;
    protected TextView okButton;
    private RecyclerView recyclerView;
    private VideoGridAdapter adapter;
    /**
     * Size limit in bytes from the intent; 0, the default, turns the size check in onVideoSelected
     * off.
     */
    private long maxSize;
    /**
     * Length limit in milliseconds; it filters the media query and is checked again on selection.
     */
    private long maxLength;
    private boolean isCompress;
    private boolean isShowShoot;
    /**
     * Required: initData closes the screen when it is empty, and it is passed on to
     * ShortVideoRecorderAct.start.
     */
    private String cacheDir;

    /**
     * Backing list handed to the adapter; onLoadFinished clears and refills this same object
     * before calling initAdapter, so later loads only need notifyDataSetChanged.
     */
    private ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Created in initData only when a cache directory is given, and released in onDestroy.
     */
    private VideoCompressor videoCompressor;

    /**
     * 静态确定开启选择视频Act
     */
    public static void start(Activity activity, int requesCode, String cacheDir, long maxSize,
            long maxLength, boolean isCompress, boolean isShowShoot) {
        // Packs the limits, flags and cache directory into extras and starts for a result, so the
        // picked item arrives in the caller's onActivityResult.
        Intent intent = new Intent(activity, VideoSelectorsAct.class);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
        intent.putExtra(EXTRA_IS_COMPRESS, isCompress);
        intent.putExtra(EXTRA_IS_SHOW_SHOOT, isShowShoot);
        intent.putExtra(EXTRA_CACHE_DIR, cacheDir);
        activity.startActivityForResult(intent, requesCode);
    }

    /**
     * 静态确定开启选择视频Act
     */
    public static void start(Fragment fragment, int requesCode, String cacheDir, long maxSize,
            long maxLength, boolean isCompress, boolean isShowShoot) {
        // Same extras as the Activity variant, but started from the fragment, so the result is
        // delivered to the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), VideoSelectorsAct.class);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
        intent.putExtra(EXTRA_IS_COMPRESS, isCompress);
        intent.putExtra(EXTRA_IS_SHOW_SHOOT, isShowShoot);
        intent.putExtra(EXTRA_CACHE_DIR, cacheDir);
        fragment.startActivityForResult(intent, requesCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_video_selectors;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        layoutHead = findViewById(R.id.layout_head);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        okButton = (TextView) findViewById(R.id.btn_ok);
        titleView.setText("选择视频");
        recyclerView = (RecyclerView) findViewById(R.id.picture_recycler);
        recyclerView.setHasFixedSize(true);
        // Spacing of 2dp converted to pixels for three columns, matching the GridLayoutManager
        // span and the column count given to the adapter.
        recyclerView.addItemDecoration(
                new ItemSpaceDecoration(3, PackageUtils.dip2px(this, 2.0F), false));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // 通知系统扫描外部存储，刷新媒体库
        try {
            // Asks the media scanner to rescan external storage so recent files can appear in the
            // query; any exception from the broadcast is swallowed and the screen still opens.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(
                    "file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
        }
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // maxSize defaults to 0, meaning no size limit, and maxLength to 60000 ms.
        maxSize = intent.getLongExtra(EXTRA_MAX_SIZE, 0);
        maxLength = intent.getLongExtra(EXTRA_MAX_LENGTH, DEFAULT_MAX_LENGTH_MS);
        isCompress = intent.getBooleanExtra(EXTRA_IS_COMPRESS, false);
        isShowShoot = intent.getBooleanExtra(EXTRA_IS_SHOW_SHOOT, false);
        cacheDir = intent.getStringExtra(EXTRA_CACHE_DIR);
        // The OK button stays hidden; a pick is returned straight from onVideoSelected.
        okButton.setVisibility(View.INVISIBLE);
        // Without a cache directory nothing else is set up: the toast names the missing extra and
        // the activity finishes before any permission is requested.
        if (TextUtils.isEmpty(cacheDir)) {
            showToast("参数[" + EXTRA_CACHE_DIR + "]错误");
            finish();
        } else {
            videoCompressor = new VideoCompressor();
            // The storage permission result drives the rest, since onPermissionsGranted starts the
            // loader.
            requestPermission(REQUEST_STORAGE_PERMISSION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the compressor reference; compression callbacks still arriving find the
        // activity finishing or collected and return early.
        videoCompressor = null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Proceeds only when the granted count equals the size of the storage group; a partial
            // grant does nothing here.
            if (perms.size() == AppPaths.STORAGE_PERMISSIONS.length) {
                // Loader id 0 with no args; the callbacks below build the query from maxLength.
                getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (perms.size() == AppPaths.CAMERA_AUDIO_PERMISSIONS.length) {
                // Request code 33 is the one onActivityResult handles for a recorded clip.
                ShortVideoRecorderAct.start(this, 33,
                        cacheDir);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial asks again for the same group through requestPermission, showing the same
        // rationale text; an unknown code falls into its default branch and does nothing.
        requestPermission(requestCode);
    }

    /**
     * Creates the adapter on the first load and attaches click handling; any later load only
     * refreshes it, since videoList is the same list object.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new VideoGridAdapter(appContext, videoList, isShowShoot, 3);
            recyclerView.setAdapter(adapter);
            adapter.setOnVideoItemClickListener(new VideoGridAdapter.OnVideoItemClickListener() {

                @Override
                public void onShootClick(int position) {
                    // Tapping the shoot cell asks for camera and audio permission; the recorder
                    // opens from onPermissionsGranted.
                    requestPermission(REQUEST_CAMERA_PERMISSION);
                }

                @Override
                public void onItemClick(int position, VideoItem item) {
                }

                @Override
                public void onItemSelect(int position, VideoItem item) {
                    // Selection, not a plain item click, is what returns a video.
                    onVideoSelected(item);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a request code to its rationale text and permission group; codes other than the two
     * constants are ignored.
     */
    private void requestPermission(int code) {
        switch (code) {
            case REQUEST_CAMERA_PERMISSION:
                requestPermissionsSafely("拍摄视频将需要相机和录音权限", code, AppPaths.CAMERA_AUDIO_PERMISSIONS);
                break;
            case REQUEST_STORAGE_PERMISSION:
                requestPermissionsSafely("应用将要访问你存储设备上的视频", code, AppPaths.STORAGE_PERMISSIONS);
                break;
            default:
                break;
        }
    }

    /**
     * Length is checked before size, so a clip failing both reports only the length limit. The
     * toast uses integer division: maxLength 90000 shows "1" minute. With maxSize 0 the size check
     * is skipped entirely.
     */
    private void onVideoSelected(VideoItem item) {
        if (item.getDuration() > maxLength) {
            showToast("只能选择" + maxLength / (60 * 1000) + "分钟内的视频");
        } else if (maxSize > 0 && item.getSize() > maxSize) {
            showToast("只能选择小于" + ImageUtils.formatFileSize(maxSize) + "的视频");
        } else {
            if (isCompress) {
                // The compressed item comes back through ActivityWeakCallback: onStart shows the
                // loading dialog, onSuccess returns the item, and onError only closes the dialog.
                videoCompressor.compress(item, new ActivityWeakCallback(this));
            } else {
                returnResult(item, true);
            }
        }
    }

    private void showCompressing() {
        showLoadingDialog("视频压缩中...", false);
    }

    private void returnResult(VideoItem videoItem, boolean isSelect) {
        // Grid items may already carry a media-store thumbnail; only when none is set is a frame
        // extracted from the video and saved beside it. Any failure is printed and the item is
        // returned without a thumbnail.
        if (TextUtils.isEmpty(videoItem.getThumbPath())) {
            String path = videoItem.getPath();
            String thumb = null;
            try {
                Bitmap bitmap = BitmapUtils.getVideoThumbnail(path, 480, 800, 95);
                thumb = saveThumbnail(path, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (thumb != null) {
                videoItem.setThumbPath(thumb);
            }
        }
        // isSelect is true for library picks and false for recorded clips.
        videoItem.setSelect(isSelect);
        ArrayList<VideoItem> list = new ArrayList<VideoItem>();
        list.add(videoItem);
        Intent intent = new Intent();
        // The result is a list of exactly one item under this key, with RESULT_OK, after which the
        // activity finishes.
        intent.putExtra("extra.output.select.video", list);
        setResult(RESULT_OK, intent);
        finish();
    }

    private String saveThumbnail(String videoPath, Bitmap bitmap) {
        // Derives the thumbnail name from the video path: "/v/clip.mp4" becomes "/v/clip.jpg". A
        // path without ".mp4", such as "/v/clip.mov", stays equal and gets ".jpg" appended, giving
        // "/v/clip.mov.jpg".
        String thumbPath = videoPath.replace(".mp4", ".jpg");
        if (thumbPath.equals(videoPath)) {
            thumbPath = videoPath + ".jpg";
        }
        File fileThumb = new File(thumbPath);
        try {
            // Exceptions from the save are printed and do not change the returned path.
            BitmapUtils.saveBitmap(fileThumb.getPath(), bitmap, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileThumb.getPath();
    }

    @Override
    protected boolean requiresCheck() {
        return false;
    }

    @Override
    protected boolean isCheckPassed() {
        return false;
    }

    @Override
    protected void onCheckFailed() {

    }

    /**
     * 查询视频
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks =
            new LoaderManager.LoaderCallbacks<Cursor>() {

                // 媒体文件数据库字段
                String[] thumbProjection = {
                        MediaStore.Video.Thumbnails.DATA,
                        MediaStore.Video.Thumbnails.VIDEO_ID
                };
                // Columns read back in onLoadFinished; every one except _ID is looked up there
                // through getColumnIndexOrThrow.
                String[] videoProjection = {
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.MIME_TYPE,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DURATION
                };
                // Only this MIME type is queried, so other video formats never appear in the grid.
                String mimeType = "video/mp4"; // video/mp4

                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    // Builds the selection MIME_TYPE='video/mp4' AND DURATION<=maxLength. With
                    // maxLength 60000, only MP4 clips of at most one minute are returned, newest
                    // first by DATE_ADDED.
                    String where = null;
                    if (!EmptyUtils.isEmpty(mimeType)) {
                        where = MediaStore.Video.Media.MIME_TYPE + "='" + mimeType + "'";
                    }
                    where = where + (TextUtils.isEmpty(where) ? " " : " AND ") + MediaStore.Video.Media.DURATION + "<=" + maxLength;
                    return new CursorLoader(appContext,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            videoProjection,
                            where,
                            null,
                            MediaStore.Video.Media.DATE_ADDED + " DESC");
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                    // A null or empty cursor leaves videoList as it was, but initAdapter still
                    // runs, so the grid gets an adapter.
                    if (data != null && data.moveToFirst()) {
                        ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();
                        do {
                            String path = data.getString(
                                    data.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            File file = new File(path);
                            // Rows whose file is no longer on disk are skipped, so the list can be
                            // shorter than the cursor.
                            if (file != null && file.exists()) {
                                VideoItem videoItem = new VideoItem();
                                int videoId = data.getInt(
                                        data.getColumnIndex(MediaStore.Video.Media._ID));
                                // One extra query per row against the thumbnails table, matched by
                                // VIDEO_ID. The first row's path is used if it is non-empty;
                                // otherwise thumbPath stays unset and returnResult may generate
                                // one later.
                                Cursor thumbCursor = appContext.getContentResolver().query(
                                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                        thumbProjection,
                                        MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null,
                                        null);
                                if (thumbCursor != null && thumbCursor.moveToFirst()) {
                                    String thumbPath = thumbCursor.getString(
                                            thumbCursor.getColumnIndex(
                                                    MediaStore.Video.Thumbnails.DATA));
                                    if (!EmptyUtils.isEmpty(thumbPath)) {
                                        videoItem.setThumbPath(thumbPath);
                                    }
                                }
                                // The per-row cursor is closed whether or not it had a row; close
                                // errors are ignored.
                                if (thumbCursor != null) {
                                    try {
                                        thumbCursor.close();
                                    } catch (Exception e) {
                                    }
                                }
                                int columnIndex = data.getColumnIndexOrThrow(
                                        MediaStore.Video.Media.SIZE);
                                videoItem.setSize(data.getLong(columnIndex));
                                columnIndex = data.getColumnIndexOrThrow(
                                        MediaStore.Video.Media.DURATION);
                                videoItem.setDuration(data.getLong(columnIndex));
                                videoItem.setPath(path);
                                columnIndex = data.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                                videoItem.setTitle(data.getString(columnIndex));
                                columnIndex = data.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                                videoItem.setDisplayName(data.getString(columnIndex));
                                columnIndex = data.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
                                videoItem.setMimeType(data.getString(columnIndex));
                                videoItems.add(videoItem);
                            }
                        } while (data.moveToNext());
                        // The list is replaced in one step after the whole cursor has been read,
                        // keeping the newest-first order.
                        videoList.clear();
                        videoList.addAll(videoItems);
                    }
                    initAdapter();
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {

                }

            };

    /**
     * Static and holding the activity weakly, so the compressor does not keep a finished activity
     * alive. Each callback returns early when the activity is gone or finishing.
     */
    private static class ActivityWeakCallback implements OnCompressListener {
        private WeakReference<VideoSelectorsAct> activityRef;

        public ActivityWeakCallback(VideoSelectorsAct activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart() {
            VideoSelectorsAct activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.showCompressing();
        }

        @Override
        public void onSuccess(VideoItem videoItem) {
            VideoSelectorsAct activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The dialog is closed before returnResult finishes the activity.
            activity.dismissLoadingDialog();
            activity.returnResult(videoItem, true);
        }

        @Override
        public void onError(String compressPath) {
            VideoSelectorsAct activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // On error the dialog is closed and the user stays on the grid; nothing is returned.
            activity.dismissLoadingDialog();
        }

        @Override
        public void onMessage(String msg) {

        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the recorder started from onPermissionsGranted; a cancelled or empty
            // result is ignored.
            case 33:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    String recordVideoPath = data.getStringExtra("record_video_path");
                    String thumbPath = data.getStringExtra("record_video_thumbnail");
                    // Duration is read as an int, 0 if missing, and size is left unset. The
                    // recorded clip goes straight to returnResult, bypassing the length and size
                    // checks in onVideoSelected.
                    int duration = data.getIntExtra("record_video_length", 0);
                    VideoItem item = new VideoItem();
                    item.setPath(recordVideoPath);
                    item.setThumbPath(thumbPath);
                    item.setDuration(duration);
                    // Recorded items are returned with isSelect false; a thumbnail is generated
                    // only if the recorder passed none.
                    returnResult(item, false);
                }
                break;
            default:
                break;
        }
    }
}
