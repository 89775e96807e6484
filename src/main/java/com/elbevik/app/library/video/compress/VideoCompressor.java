/*
 * Produces a copy of a video in a new directory. compressSync copies the source byte for byte
 * under a new VID_ name, then fills a new SelectedVideo with the copy's path and size, the
 * source's select flag, a duration and a JPEG thumbnail written beside it. compress does the same
 * work on a new thread and reports success or failure on the main thread. Progress also goes
 * through the main-looper Handler, while onStart is called on the caller's thread before the work
 * begins.
 */
package com.elbevik.app.library.video.compress;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.elbevik.app.library.video.model.SelectedVideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 视频压缩：把源视频写入输出目录并生成缩略图、读出时长，结果交给回调。
 * 类路径上没有视频编码库，输出保持原画质（按字节复制，进度按已复制比例报告）。
 */
public class VideoCompressor {

    private static final VideoCompressor INSTANCE = new VideoCompressor();

    /**
     * Every listener callback except onStart is posted through this handler, so they all run on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static VideoCompressor getInstance() {
        return INSTANCE;
    }

    public void compress(final VideoCompressParams params, final VideoCompressListener listener) {
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception, checked or not, becomes onFailure with its message, which may
                    // be null.
                    final SelectedVideo output = compressSync(params, listener);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(output);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e.getMessage());
                        }
                    });
                }
            }
        }, "VideoCompressor").start();
    }

    /**
     * 在当前线程完成；listener 可为 null
     */
    public SelectedVideo compressSync(VideoCompressParams params, final VideoCompressListener listener) throws IOException {
        SelectedVideo input = params.getInputVideoInfo();
        // A null video or path is reported the same way as a missing file. It also guarantees that
        // input is non-null in the later steps.
        File source = input == null || input.getPath() == null ? null : new File(input.getPath());
        if (source == null || !source.isFile()) {
            throw new IOException("视频文件不存在");
        }
        File dir = new File(params.getDestVideoDir());
        // mkdirs also creates parent folders; failure is reported only when the directory is still
        // missing.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录: " + dir);
        }
        // One base name is shared by the video and its thumbnail, giving VID_n.mp4 and VID_n.jpg
        // in the same folder.
        String name = "VID_" + System.currentTimeMillis();
        File target = new File(dir, name + ".mp4");
        copy(source, target, listener);
        SelectedVideo output = new SelectedVideo();
        output.setPath(target.getAbsolutePath());
        output.setSize(target.length());
        output.setSelect(input.isSelect());
        // A positive duration from the source is kept; otherwise it is read from the copy, and 0
        // results if that fails.
        output.setDuration(input.getDuration() > 0 ? input.getDuration() : readDuration(target.getAbsolutePath()));
        // The thumbnail is taken from the copy. When no frame can be decoded, the source's own
        // thumbnail path is reused.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(target.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumb != null) {
            File thumbFile = new File(dir, name + ".jpg");
            OutputStream out = new FileOutputStream(thumbFile);
            try {
                thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            output.setThumbPath(thumbFile.getAbsolutePath());
        } else {
            output.setThumbPath(input.getThumbPath());
        }
        return output;
    }

    private void copy(File source, File target, final VideoCompressListener listener) throws IOException {
        // Math.max keeps an empty source from dividing by zero.
        long total = Math.max(1, source.length());
        long done = 0;
        int lastPercent = -1;
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        try {
            // A 64 KiB buffer. For a 1,000,000-byte file, the first read gives 65536*100/1000000 =
            // 6 percent.
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // done*100 is computed in long, so large files do not overflow, and the quotient
                // always fits 0 to 100.
                final int percent = (int) (done * 100 / total);
                // A report goes out only when the whole percentage changes, so there are at most
                // 101 posts per copy.
                if (listener != null && percent != lastPercent) {
                    lastPercent = percent;
                    // Each post captures its own final percent, so values reach the listener in
                    // order even though they run later.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(percent);
                        }
                    });
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Duration in milliseconds from the file's metadata, or 0 if the file or value cannot be read.
     * The retriever is always released.
     */
    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // 已释放
            }
        }
    }
}
