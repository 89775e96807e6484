/*
 * Saves an image to savePath/fileName in a task run by the executor. Web addresses are downloaded,
 * anything else is copied as a local path, and the copy can then be added to the gallery. A
 * loading message covers the work, and a toast reports where the file went or that saving failed.
 */
package com.elbevik.app.child.modules.common.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.GalleryUtil;

import java.io.File;

/**
 * 保存图片：网络图片下载、本地图片复制到 savePath/fileName，可选插入系统相册
 */
public class ImageSaver extends BasePresenter<ImageContract.ImageView2> {

    private final Context context;

    public ImageSaver(ImageContract.ImageView2 view, Context context) {
        super(view);
        // Keeps only the application context for the gallery insert, not the page passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public void createView() {
    }

    public void saveImage(final String uri, final String savePath, final String fileName, final boolean toGallery) {
        if (getView() != null) {
            getView().showLoading("正在保存...", false);
        }
        executor.execute(new TaskRunner.TaskCallback<File>() {
            @Override
            protected File doInBackground() {
                File dest = new File(savePath, fileName);
                boolean ok;
                if (uri.startsWith("http://") || uri.startsWith("https://")) {
                    // A positive return from the download counts as success.
                    ok = FileUtil.downloadFile(uri, dest.getPath()) > 0;
                } else {
                    ok = FileUtil.copyFile(uri.startsWith("file://") ? uri.substring(7) : uri, dest.getPath());
                }
                if (!ok) {
                    return null;
                }
                if (toGallery) {
                    GalleryUtil.insertImage(context, dest, null);
                }
                return dest;
            }

            @Override
            protected void onPostExecute(File result) {
                if (getView() == null) {
                    return;
                }
                getView().dismissLoading();
                if (result == null) {
                    getView().showToast(CommonToast.ToastType.ERROR, "图片保存失败");
                } else {
                    // The toast shows the parent directory of the saved file, which is savePath.
                    getView().showToast(CommonToast.ToastType.SUCCESS, "图片已保存至" + result.getParent());
                }
            }
        });
    }
}
