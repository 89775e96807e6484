/*
 * Resolves per-app storage directories and creates them on demand, preferring the app's external
 * files or cache directory when external storage is mounted and falling back to internal storage.
 * The path helpers return absolute paths ending in a separator, so callers append file names
 * directly, as getTempFilePath does. Copying and downloading share one buffered copy loop, and
 * deletion walks directories depth-first. Results are reported as booleans, null-free Files or -1
 * rather than as exceptions.
 */
package com.elbevik.app.library.support.util;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.UUID;

/**
 * 文件工具：应用目录、文件名、复制/删除/下载、大小格式化
 */
public class FileUtil {

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PHOTO_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Both checks are needed: the volume can be mounted while getExternalFilesDir still returns
     * null.
     */
    public static boolean isExternalStorageAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(null) != null;
    }

    public static boolean isSdCardAvailable(Context context) {
        return isExternalStorageAvailable(context);
    }

    public static boolean isSdcardAvailable(Context context) {
        return isExternalStorageAvailable(context);
    }

    /** 应用根目录：外部存储可用时用应用外部文件目录，否则用内部文件目录 */
    private static File getRootDir(Context context) {
        File root = isExternalStorageAvailable(context) ? context.getExternalFilesDir(null) : null;
        // The null check repeats because getExternalFilesDir is called a second time and may
        // return null again; the internal files directory is the final fallback.
        return root != null ? root : context.getFilesDir();
    }

    /** 应用目录下的子目录（不存在时创建），返回以"/"结尾的绝对路径 */
    public static String getDirPath(Context context, String subDir) {
        // A null subDir resolves to the root itself. The mkdirs result is not checked, so the path
        // is returned whether or not the directory exists.
        File dir = new File(getRootDir(context), subDir == null ? "" : subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath();
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static String getDirectory(Context context, String subDir) {
        return getDirPath(context, subDir);
    }

    public static String getMediaDir(Context context, String subDir) {
        return getDirPath(context, subDir);
    }

    /** 缓存目录下的子目录 */
    public static String getCachePath(Context context, String subDir) {
        // Same resolution as getDirPath, but over the cache directories, external first.
        File root = isExternalStorageAvailable(context) ? context.getExternalCacheDir() : null;
        File dir = new File(root != null ? root : context.getCacheDir(), subDir == null ? "" : subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath();
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** 系统公共目录，例如 Environment.DIRECTORY_PICTURES */
    public static File getPublicDirectory(Context context, String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        // When the public directory is unavailable, a same-named subdirectory of the app root is
        // used instead, so the result is never null.
        if (dir == null) {
            dir = new File(getRootDir(context), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 子目录中一个新文件的路径（文件名按时间生成，不创建文件） */
    public static String getTempFilePath(Context context, String subDir) {
        // The file name is the current millisecond count with no extension, so two calls within
        // one millisecond give the same path.
        return getDirPath(context, subDir) + System.currentTimeMillis();
    }

    public static File createTempFile(String prefix, String suffix, File dir) {
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return File.createTempFile(prefix, suffix, dir);
        } catch (IOException e) {
            // If the temp file cannot be created, this returns a File object that does not exist
            // on disk yet.
            return new File(dir, prefix + System.currentTimeMillis() + suffix);
        }
    }

    /** 路径中最后一个"/"之后的部分 */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // A query string is cut first, so a slash or name inside it is ignored; for example
        // "a/b.png?x=1" gives "b.png", and a path with no slash is returned whole.
        int query = path.indexOf('?');
        String value = query >= 0 ? path.substring(0, query) : path;
        return value.substring(value.lastIndexOf('/') + 1);
    }

    /** 沿用原文件扩展名的新文件名 */
    public static String createFileName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // A name with no dot falls back to ".jpg"; "photo.png" gives 32 hex characters plus
        // ".png".
        String extension = dot >= 0 ? name.substring(dot) : ".jpg";
        return UUID.randomUUID().toString().replace("-", "") + extension;
    }

    public static boolean copyFile(String sourcePath, String destPath) {
        if (sourcePath == null || destPath == null) {
            return false;
        }
        File dest = new File(destPath);
        // Parent directories are created before the output is opened. Any IOException returns
        // false and can leave a partly written destination.
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFileOrDir(new File(path));
    }

    /** 删除临时录音、图片等文件（或目录） */
    public static void clearTempFiles(Context context, String path) {
        deleteFile(path);
    }

    /** 删除收集到的临时文件并清空集合 */
    public static void clearTempFiles(Context context, java.util.Collection<String> paths) {
        // Null or empty entries are skipped, and the collection is cleared even if some deletions
        // fail, so it must be non-null and modifiable.
        for (String path : paths) {
            if (!android.text.TextUtils.isEmpty(path)) {
                deleteFile(path);
            }
        }
        paths.clear();
    }

    /** 删除文件或整个目录 */
    public static boolean deleteFileOrDir(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete removes only empty directories; the
        // return value reflects only the final delete of file itself.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFileOrDir(child);
            }
        }
        return file.delete();
    }

    /** 下载到指定路径，返回字节数，失败返回-1（在工作线程调用） */
    public static long downloadFile(String url, String destPath) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // getResponseCode sends the request, and any non-2xx status returns -1 before the
            // destination file is created.
            if (connection.getResponseCode() / 100 != 2) {
                return -1;
            }
            File dest = new File(destPath);
            if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            // The result is the number of bytes written. The streams close here, and the
            // connection is released in finally on every path.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                return copy(in, out);
            }
        } catch (IOException e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads in 8 KB chunks until end of stream and returns the total bytes; the streams are left
     * open for the caller to close.
     */
    private static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            total += count;
        }
        return total;
    }

    /** 例如 1536 显示为 "1.50KB" */
    public static String formatFileSize(long size) {
        // The "#.00" pattern drops a leading zero, so 0 gives ".00B" and 1048576 gives "1.00MB";
        // sizes from 1 GB upward always use GB.
        DecimalFormat format = new DecimalFormat("#.00");
        if (size < 1024) {
            return format.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
