/*
 * compress calls onStart on the caller's thread. A new thread then checks the source file, fills
 * in a missing thumbnail and records the file size. The outcome is posted to the main thread
 * through a Handler. When the path is null or not a regular file, onError receives that path;
 * otherwise onMessage reports that the video was not compressed, and onSuccess follows. The
 * VideoItem passed in is modified in place rather than copied.
 */
package com.elbevik.android.common.media.video.compress;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.elbevik.android.app.model.VideoItem;
import com.elbevik.android.common.util.BitmapUtils;

import java.io.File;

/**
 * 视频压缩。类路径上没有视频编码库，因此不重新编码：核对源文件、补齐缩略图后交回原视频，
 * 并通过 onMessage 说明未压缩。
 */
public class VideoCompressor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void compress(final VideoItem item, final OnCompressListener listener) {
        // Runs synchronously on the calling thread, before the worker thread starts.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File source = item.getPath() == null ? null : new File(item.getPath());
                if (source == null || !source.isFile()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(item.getPath());
                        }
                    });
                    return;
                }
                if (TextUtils.isEmpty(item.getThumbPath())) {
                    try {
                        Bitmap bitmap = BitmapUtils.getVideoThumbnail(item.getPath(), 480, 800,
                                MediaStore.Video.Thumbnails.MINI_KIND);
                        // Swaps the extension after the last slash for .jpg next to the video, so
                        // /a/b/clip.mp4 becomes /a/b/clip.jpg; for /a.b/clip nothing matches and
                        // the result is /a.b/clip.jpg.
                        String thumb = item.getPath().replaceAll("\\.[^./]*$", "") + ".jpg";
                        BitmapUtils.saveBitmap(thumb, bitmap, 90);
                        // Reached only after saveBitmap returns. A null thumbnail makes saveBitmap
                        // throw, and the catch below then leaves the thumb path empty.
                        item.setThumbPath(thumb);
                    } catch (Exception ignored) {
                        // 缩略图可缺
                    }
                }
                // File length in bytes, read on the worker thread before the result is posted.
                item.setSize(source.length());
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs in the same main-thread Runnable as onSuccess, so the message
                        // always arrives just before success.
                        listener.onMessage("未压缩，使用原视频");
                        listener.onSuccess(item);
                    }
                });
            }
        }, "VideoCompressor").start();
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
