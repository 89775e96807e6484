package com.elbevik.app.child.modules.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.R;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the from-start tests of plans, recipes and the common screens (not a test itself). */
public class FromStart {
    public static final String PKG = "com.elbevik.app.child.modules.";

    /** Lays a view out big and returns the views showing the text. */
    public static ArrayList<View> find(View root, String text) {
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);
        }
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** The child of the list that shows the text (its row). */
    public static View row(View list, String text) {
        ArrayList<View> found = find(list, text);
        if (found.isEmpty()) {
            throw new AssertionError("no row " + text);
        }
        View row = found.get(0);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Calls a page's bridge as a web view does, on another thread, and waits for it. */
    public static void callOnBridgeThread(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        bridge.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());    // not the app's handler, which ends the process
        bridge.start();
        bridge.join();
    }

    /** Taps the Home grid's module of that name and follows the screen it opens. */
    public static void tapModule(LaunchApp.AppRunner runner, String gridId, String name) throws Exception {
        row(runner.view(gridId), name).findViewById(R.id.layout_content).performClick();
        runner.settle();
        runner.follow();
    }

    /** Waits (letting the looper run) until the row shows up in the list. */
    public static View awaitRow(LaunchApp.AppRunner runner, String listId, String text) throws Exception {
        for (int i = 0; i < 100 && find(runner.view(listId), text).isEmpty(); i++) {
            runner.settle();
        }
        return row(runner.view(listId), text);
    }

    /** A tap as a user makes it, after a pause (screens drop taps within ClickUtil's interval), then settle and follow. */
    public static void tap(LaunchApp.AppRunner runner, View view) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        view.performClick();
        runner.settle();
        runner.follow();
    }

    public static void assertShown(LaunchApp.AppRunner runner, String cls) {
        assertEquals(PKG + cls, runner.current.getClass().getName());
    }

    /** Hands the finished screen's result back to the screen that started it for a result, as Android does. */
    public static void returnResult(LaunchApp.AppRunner runner, android.app.Activity caller) throws Exception {
        android.app.Activity done = runner.current;
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        runner.current = caller;
        runner.settle();
        runner.follow();
    }

    /** Puts n small photos in the camera folder and the phone's media store, where the image selectors read them. */
    public static ArrayList<File> photos(int n) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        ArrayList<File> files = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            File file = new File(dir, "IMG_000" + i + ".png");
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            image.setRGB(i, i, 0xFF8800);
            javax.imageio.ImageIO.write(image, "png", file);
            files.add(file);
        }
        MediaImages.files = files;
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        return files;
    }

    /** The media store's image table as the selectors query it: newest first. */
    public static class MediaImages extends ContentProvider {
        static ArrayList<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = files.size() - 1; i >= 0; i--) {
                File file = files.get(i);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    row[c] = column.equals(MediaStore.Images.Media.DATA) ? file.getPath()
                            : column.equals(MediaStore.Images.Media.DISPLAY_NAME) ? file.getName()
                            : column.equals(MediaStore.Images.Media.MIME_TYPE) ? "image/png"
                            : column.equals(MediaStore.Images.Media.SIZE) ? file.length()
                            : column.equals(MediaStore.Images.Media.DATE_ADDED) ? 1700000000L + i : (Object) (long) i;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
