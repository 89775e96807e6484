/*
 * Shows a full-screen, swipeable preview of the images in a PhotoViewParams passed through the
 * intent, with a title that tracks the current page. initParams binds the views, reads params and
 * installs the adapter, and initViews then wires listeners onto that adapter and those views, so
 * initParams has to run first. A long-press opens a bottom save dialog, which asks for storage
 * permission. Once every storage permission is granted, the current page's URL is fetched into the
 * public Pictures directory and handed to GalleryUtil on a background task, which shows a toast
 * with the saved path.
 */
package com.elbevik.app.library.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import android.support.v4.view.ViewPager;

import com.elbevik.app.library.network.callback.ErrorCallback;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.adapter.PhotoViewAdapter2;
import com.elbevik.app.library.image.model.PhotoViewParams;
import com.elbevik.app.library.support.widget.HackyViewPager;

import com.elbevik.app.library.network.download.FileDownloader;

import java.io.File;
import java.util.List;

import com.elbevik.app.library.support.util.FileUtil;

import com.elbevik.app.library.support.task.TaskRunner;


import com.elbevik.app.library.support.util.ActivityUtil;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.GalleryUtil;
import com.elbevik.app.library.support.util.StringUtil;

/**
 * 图片查看器
 */
public class PhotoViewAct2 extends BaseActivity {

    /**
     * Marks the storage request so onPermissionsGranted and onPermissionsDenied can pick out their
     * own results.
     */
    public static final int PERMISSION_REQUEST_CODE = 0x01;//存贮权限

    /**
     * Key for the PhotoViewParams, used both as the intent extra and as the saved instance state
     * entry.
     */
    public static final String EXTRA_PARAMS = "extra.params";

    public ImageView backView;
    public TextView okButton;
    public TextView titleView;
    public HackyViewPager viewPager;

    public PhotoViewAdapter2 adapter;
    public PhotoViewParams params;
    /**
     * Index of the page on screen; it drives the title and decides which URL is saved.
     */
    public int currentPosition;

    /**
     * Built lazily on the first showSaveDialog call and reused after that; onDestroy clears it.
     */
    public AlertDialog saveDialog;

    @Override
    public int getLayoutId() {
        return R.layout.act_photo_view;
    }

    @Override
    public void initViews() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with swipes, so the title and the save target
                // follow the visible page.
                currentPosition = position;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Of these callbacks, only load failures and long-presses do anything here.
        adapter.setListener(new PhotoViewAdapter2.OnImageActionListener() {
            @Override
            public void onLoadFailed(String url) {
                // 显示错误信息
                showSimpleToast(getString(R.string.image_load_error));
            }

            @Override
            public void onImageEdit(int position, int degree, String url) {

            }

            @Override
            public void onImageClick(int position, String url) {

            }

            @Override
            public void onImageLongClick(int position, String url) {
                // The dialog does not record which page was long-pressed; the image saved is the
                // one at currentPosition when permission is granted.
                showSaveDialog();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        ActivityUtil.initWindow(this);
        ActivityUtil.initStatusBar(this);
        backView = (ImageView) findViewById(R.id.back_view);
        okButton = (TextView) findViewById(R.id.btn_ok);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);

        // The confirm button of the shared header layout is not used by this viewer.
        okButton.setVisibility(View.GONE);

        Intent intent = getIntent();
        // The intent must carry a PhotoViewParams under EXTRA_PARAMS, as start() does, because
        // position and imageUrls are read from it directly.
        params = intent.getParcelableExtra(EXTRA_PARAMS);
        currentPosition = params.position;

        updateTitle();

        adapter = new PhotoViewAdapter2(this, params);
        viewPager.setAdapter(adapter);
        // Opens on the requested image, for example position 2 shows the third image, and the
        // title reads 3/N.
        viewPager.setCurrentItem(currentPosition);
    }

    public static void start(Activity activity, PhotoViewParams params) {
        Intent intent = new Intent(activity, PhotoViewAct2.class);
        intent.putExtra(EXTRA_PARAMS, params);
        activity.startActivity(intent);
    }


    /**
     * Takes one of two routes to get the file to dirPath/imageName, and both finish in
     * saveImageToFile. A URL that StringUtil does not treat as a network URL is copied with
     * FileUtil.downloadFile on an AsyncTask. A network URL goes through FileDownloader with
     * callbacks.
     */
    public void downloadImage(final String url, final String dirPath, final String imageName) {
        if (!StringUtil.isNetworkUrl(url)) {

            new AsyncTask<Void, Void, Boolean>() {
                @Override
                public Boolean doInBackground(Void... voids) {
                    File file = new File(dirPath, imageName);
                    long size = FileUtil.downloadFile(url, file.getAbsolutePath());
                    // Any size of zero or more counts as success, so an empty file still goes on
                    // to the gallery step.
                    return size >= 0;
                }

                @Override
                public void onPostExecute(Boolean result) {
                    // On this route a failure stops quietly, without the toast that the
                    // FileDownloader route shows.
                    if (result == null || !result) {
                        return;
                    }
                    saveImageToFile(dirPath, imageName);
                }
            }.execute();
        } else {

            FileDownloader.getInstance().download(simpleName, url, dirPath, imageName, null, new ErrorCallback() {
                @Override
                public void onProgress(long progressSize, long totalSize) {
                }

                @Override
                public void onSuccess() {
                    saveImageToFile(dirPath, imageName);
                }

                @Override
                public void handleError(int statusCode, String errMsg, String path) {
                    showSimpleToast("图片保存失败！");
                }
            });
        }
    }

    /**
     * Runs GalleryUtil.saveToGallery off the UI thread on the downloaded file, with params.title
     * passed along. A toast appears only when the returned file is non-null and exists.
     */
    public final void saveImageToFile(final String dirPath, final String imageName) {

        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback<File>() {
            @Override
            public File doInBackground() {
                return GalleryUtil.saveToGallery(PhotoViewAct2.this, new File(dirPath, imageName), params.title);
            }

            @Override
            public void onPostExecute(File result) {
                if (result != null && result.exists()) {
                    showSimpleToast("图片已保存到：" + result.getAbsolutePath());
                }
            }
        });
    }

    public void requestStoragePermission() {
        // The outcome arrives later in onPermissionsGranted or onPermissionsDenied under
        // PERMISSION_REQUEST_CODE.
        checkAndRequestPermissions(getString(R.string.permission_app_storage), PERMISSION_REQUEST_CODE, FileUtil.STORAGE_PERMISSIONS);
    }

    public void showSaveDialog() {
        if (saveDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);

            final View view = View.inflate(this, R.layout.dialog_save_photo_bottom, null);
            TextView saveTV = (TextView) view.findViewById(R.id.tv_save_photo);
            TextView saveCancel = (TextView) view.findViewById(R.id.tv_save_cancel);

            saveTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestStoragePermission();
                    // Closing the dialog does not cancel the save, which carries on through the
                    // permission callbacks.
                    saveDialog.dismiss();
                }
            });
            saveCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                }
            });


            builder.setView(view);
            saveDialog = builder.create();
            // Called on the created dialog before show(), while the title feature can still be
            // removed.
            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = saveDialog.getWindow();
            if (window != null) {
                // Places the dialog at the bottom of the screen.
                window.setGravity(Gravity.BOTTOM);
            }

        }
        saveDialog.show();
    }

    public final void updateTitle() {
        // Adds one to the index for display, for example currentPosition 0 with 4 URLs shows 1/4.
        titleView.setText("图片预览" + (currentPosition + 1) + "/" + params.imageUrls.size());
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference so no dialog outlives the activity.
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // 被拒绝后提示需要存储权限
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // A denial carrying this request code is reported and not asked again.
            showSimpleToast(getString(R.string.permission_app_storage));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Goes ahead only when the granted list is as long as STORAGE_PERMISSIONS. For example, if
        // two are requested and one is granted, nothing is saved.
        if (requestCode == PERMISSION_REQUEST_CODE && FileUtil.STORAGE_PERMISSIONS.length == perms.size()) {
            String url = params.imageUrls.get(currentPosition);
            String dirPath = FileUtil.getPublicDirectory(appContext, Environment.DIRECTORY_PICTURES).getPath();
            // The saved file takes its name from the URL and is written to the public Pictures
            // directory.
            String fileName = FileUtil.getFileName(url);
            downloadImage(url, dirPath, fileName);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        // Reads back the params that onSaveInstanceState stored under the same key.
        params = savedInstanceState.getParcelable(EXTRA_PARAMS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_PARAMS, params);
    }

}
