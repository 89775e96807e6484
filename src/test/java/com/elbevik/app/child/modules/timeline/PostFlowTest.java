/*
 * Runs whole user flows through LaunchApp.AppRunner, logged in by SMS as the head teacher, against
 * the in-process BackendServer. cameraPhotos writes JPEG files and registers them in MediaImages,
 * an in-memory SQLite content provider that the image selector queries; pick then ticks them in
 * the selector grid. back hands a finished screen's result to the screen that started it and makes
 * that screen current again. await waits out the upload queue's threads. The remaining helpers lay
 * lists out at a fixed size and find rows, thumbnails and Home grid modules by the text they show.
 */
package com.elbevik.app.child.modules.timeline;

import static com.elbevik.app.child.LaunchApp.AppRunner.find;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.frame.feed.HomeFeedTabTest;
import com.elbevik.app.child.modules.frame.view.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posts from the app's start, as the head teacher 王芳: photos picked from the phone's gallery through the selector. */
@RunWith(RobolectricTestRunner.class)
public class PostFlowTest {
    /**
     * Package prefix for the activity class names the flows assert on.
     */
    private static final String PKG = "com.elbevik.app.child.modules.";

    /** The phone's media store: the images table that the selectors query (content://media/external/images/media). */
    public static class MediaImages extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, empty each time the provider is created.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER, mime_type TEXT, _size INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and sort order pass straight through from the caller, with no
            // grouping.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the caller's URI with the new row id appended.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Puts photos into the phone's camera folder and media store, newest last; answers their paths. */
    public static String[] cameraPhotos(String... names) throws Exception {
        // Registers MediaImages under the authority media, which the external images URI below
        // uses.
        Robolectric.setupContentProvider(MediaImages.class, "media");
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        // The fixed seed gives the same pixels on every run. Each photo still differs because the
        // generator carries on from one photo to the next.
        Random random = new Random(7);
        String[] paths = new String[names.length];
        for (int n = 0; n < names.length; n++) {
            // A 160 by 160 grid of random colours makes every file a distinct image.
            Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 160; x++) {
                for (int y = 0; y < 160; y++) {
                    bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
                }
            }
            File file = new File(dir, names[n]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The JPEG is written at quality 100 before its length is read for SIZE.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, names[n]);
            // DATE_ADDED grows by one per name, so the last name is the newest. For three names
            // the values are base, base + 1 and base + 2.
            values.put(MediaStore.Images.Media.DATE_ADDED, 1765000000L + n);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.SIZE, file.length());
            // The insert goes through the content resolver, so the row lands in MediaImages.
            org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            paths[n] = file.getAbsolutePath();
        }
        return paths;
    }

    /** Ticks the images showing these paths in the selector's grid (as a user ticks their corners), then 完成. */
    public static void pick(LaunchApp.AppRunner runner, String... paths) throws Exception {
        GridView grid = (GridView) runner.view("grid");
        // The grid is laid out 480 by 4000 so the photos get cells; only cells that exist as
        // children are searched.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        for (String path : paths) {
            boolean found = false;
            for (int i = 0; i < grid.getChildCount() && !found; i++) {
                // Child i shows adapter position getFirstVisiblePosition() + i, and entries that
                // are not an ImageItem are skipped.
                Object item = grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
                if (item instanceof com.elbevik.app.library.image.model.ImageItem
                        && path.equals(((com.elbevik.app.library.image.model.ImageItem) item).getPath())) {
                    ViewGroup cell = (ViewGroup) grid.getChildAt(i);
                    // The cell's last child is the corner tick, and clicking it selects that
                    // image.
                    cell.getChildAt(cell.getChildCount() - 1).performClick();
                    found = true;
                }
            }
            assertTrue("no " + path + " in the selector (" + grid.getCount() + ")", found);
            // Settles after each tick before looking for the next path.
            runner.settle();
        }
        // btn_ok is 完成. The selector then finishes, and back hands on its result.
        runner.step("click:btn_ok");
    }

    /** The screen shown has finished: its result goes back to the screen that started it, which is shown again. */
    public static Activity back(LaunchApp.AppRunner runner, Activity caller) throws Exception {
        Activity done = runner.current;
        // The screen last shown must already be finishing before its result is handed back.
        assertTrue(done.getClass().getSimpleName() + " finished", done.isFinishing());
        // Delivers the finished screen's start intent, result code and result data to the caller,
        // which reaches the caller's onActivityResult.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // The caller is made current again and settled before runner.follow() is returned.
        runner.current = caller;
        runner.settle();
        return runner.follow();
    }

    /** Waits (the upload queue runs on its own threads) until the condition holds. */
    public static void await(LaunchApp.AppRunner runner, String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Runs up to 150 rounds. Each round advances the main looper's clock by 500 ms, running
        // delayed tasks, then sleeps 200 ms of real time for the worker threads, so about 30 s
        // pass before the labelled timeout.
        for (int i = 0; i < 150; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(200);
        }
        throw new AssertionError("timed out: " + what);
    }

    static HomeFragment home(LaunchApp.AppRunner runner) {
        // Searches the current activity's support fragments, so runner.current must be the main
        // screen.
        for (Fragment f : ((FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no HomeFragment");
    }


    /** Photos from the gallery, a category, the target children; the queue uploads them, the server
     * publishes the post and the feed shows it with its photos; then a post's detail from the message bar, a like and a comment. */
    @Test
    public void teacherPublishesPhotosAndUsesThePost() throws Exception {
        // Three photos go into the gallery, and IMG_3 is the newest.
        String[] photos = cameraPhotos("IMG_1.jpg", "IMG_2.jpg", "IMG_3.jpg");
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        Activity main = runner.loginBySms("13800000001");
        final BackendServer server = BackendServer.start();

        View fab = runner.view("fab_publish");
        // The button gets a 200 by 200 size so that a tap 100 px in from its screen position lands
        // at its centre.
        fab.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        fab.layout(0, 0, 200, 200);
        int[] at = new int[2];
        fab.getLocationOnScreen(at);
        // Sends a down and up pair of touch events at that point instead of calling performClick.
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 100, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 100, at[1] + 100, 0));
        runner.settle();
        // 照片 in the dialog the button opens leads to the image selector.
        HomeFeedTabTest.pickInDialog(runner, "照片");
        runner.settle();
        runner.follow();
        assertEquals(PKG + "common.view.activity.BXHImageSelectorAct", runner.current.getClass().getName());
        // Two of the three photos are picked: the newest, then the oldest.
        pick(runner, photos[2], photos[0]);
        back(runner, main);
        assertEquals(PKG + "timeline.view.activity.GrowPathPublishAct", runner.current.getClass().getName());
        Activity publish = runner.current;
        runner.step("click:layout_send_type");                       // the category
        assertEquals(PKG + "timeline.view.activity.SelectPublishTypeAct", runner.current.getClass().getName());
        // Chooses the 班级活动 row, which the server later stores as XVBaseCategory 2.
        clickRow(runner, "recyclerview", "班级活动", "layout_root");
        runner.step("click:btn_head_right");
        back(runner, publish);
        assertEquals("班级活动", text(runner, "tv_send_type"));
        runner.step("click:sendUserRelativeLayout");                 // the target children
        assertEquals(PKG + "timeline.view.activity.GrowPathSyncObjectAct", runner.current.getClass().getName());
        // Chooses the child 张小明, whose id 330001 the post later carries as UserId.
        clickRow(runner, "recyclerview", "张小明", "layout_root");
        runner.step("click:btn_head_right");
        back(runner, publish);
        assertEquals("张小明", text(runner, "tvSendUser"));
        runner.step("set:et_content=" + TEXT);
        runner.step("click:btn_head_right");
        // Waits for the post row plus exactly 2 upload rows whose growId is its Id.
        await(runner, "the post's 2 photos uploaded", () -> {
            JSONObject post = server.find("posts", "Context", TEXT);
            return post != null && server.rows("uploads").stream().filter(u -> post.getString("Id").equals(u.getString("growId"))).count() == 2;
        });
        JSONObject post = server.find("posts", "Context", TEXT);
        assertEquals(2, post.getIntValue("XVBaseCategory"));
        assertEquals("330001", post.getString("UserId"));               // 张小明, the chosen child

        runner.current = main;                                            // the feed, pulled down, shows the post and its 2 photos
        HomeFragment home = home(runner);
        // The feed is pulled down by calling onRefresh with the fragment's own refresh layout.
        home.onRefresh((com.scwang.smartrefresh.layout.api.RefreshLayout) home.getView().findViewById(R.id.refresh_layout));
        runner.settle();
        View row = row(home, TEXT);
        assertNotNull("the new post in the feed", row);
        ViewGroup pictures = pictures(row);
        assertNotNull("its pictures", pictures);
        assertEquals(2, images(pictures));                                 // the image body shows its 2 thumbnails
        // PhotoUrl joins the photo URLs with |, and split takes a regex, so the bar is escaped.
        assertEquals(2, server.find("posts", "Context", TEXT).getString("PhotoUrl").split("\\|").length);

        // the message bar lists a like on 王芳's post g1001; its row opens the post; like it and comment
        feed(home).findViewById(R.id.ll_message).performClick();
        runner.settle();
        runner.follow();
        assertEquals(PKG + "timeline.view.activity.GrowPathMessageAct", runner.current.getClass().getName());
        // The row reading 赞了你的动态 opens the post it refers to.
        clickRow(runner, "recyclerview", "赞了你的动态", "rl_message_root");
        assertEquals(PKG + "timeline.view.activity.TrendsDetailAct", runner.current.getClass().getName());
        assertEquals("今天小一班的小朋友们一起种下了向日葵。", text(runner, "tv_trends_content"));
        runner.step("click:ll_trends_like");
        // After the tap, the post's ZanList holds one entry.
        assertEquals(1, server.find("posts", "Id", "g1001").getJSONArray("ZanList").size());
        runner.step("click:tv_trends_comment");
        // The comment box sits in a dialog, so its EditText is looked up in the dialog's window.
        android.widget.EditText input = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.EditText.class);
        input.setText("向日葵长得真快！");
        ((ViewGroup) input.getParent()).getChildAt(1).performClick();
        runner.settle();
        com.alibaba.fastjson.JSONArray comments = server.find("posts", "Id", "g1001").getJSONArray("CommentList");
        // The new comment is the last one in CommentList.
        assertEquals("向日葵长得真快！", comments.getJSONObject(comments.size() - 1).getString("Content"));
        assertEquals("1", text(runner, "tv_trends_comment"));
    }

    /** The feed list, laid out big enough to hold every row. */
    static android.support.v7.widget.RecyclerView feed(HomeFragment home) {
        // A height of 8000 px lets every feed row be laid out and found. Each call lays the list
        // out again so the rows reflect the latest data.
        android.support.v7.widget.RecyclerView list = home.getView().findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    /** The feed row that shows this post text, or null. */
    static View row(HomeFragment home, String text) {
        android.support.v7.widget.RecyclerView list = feed(home);
        // Only rows laid out as children are searched, and the first whose tv_trends_content
        // equals text is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView content = list.getChildAt(i).findViewById(R.id.tv_trends_content);
            if (content != null && text.contentEquals(content.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The picture grid that shows pictures (the row's image body), or null. */
    static ViewGroup pictures(View v) {
        // Searches depth first. A MultiImageView with no children is passed over, so a row without
        // photos gives null.
        if (v instanceof com.elbevik.app.child.common.widget.MultiImageView && ((ViewGroup) v).getChildCount() > 0) {
            return (ViewGroup) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ViewGroup found = pictures(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** How many images a view shows. */
    static int images(View v) {
        // Counts v itself if it is an ImageView, then recurses into every child; the test expects
        // 2 for the two-photo post.
        int n = v instanceof android.widget.ImageView ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += images(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    /** From the Home grid's 班级相册, the head teacher creates an album, uploads 2 gallery photos to it
     * through the queue, sees them in the album, deletes one in the photo viewer, then deletes the album. */
    @Test
    public void teacherFillsAndEmptiesAClassAlbum() throws Exception {
        String[] photos = cameraPhotos("IMG_5.jpg", "IMG_6.jpg");
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        final BackendServer server = BackendServer.start();
        // The Home grid's 班级相册 cell opens the album list.
        module(home(runner), "班级相册").performClick();
        runner.settle();
        runner.follow();
        assertEquals(PKG + "classalbum.view.activity.ClassPhotoListAct", runner.current.getClass().getName());
        Activity albums = runner.current;

        runner.step("click:btn_head_right");                          // 新建相册, its name and description
        assertEquals(PKG + "classalbum.view.activity.ClassPhotoEditAct", runner.current.getClass().getName());
        Activity edit = runner.current;
        // Opens the name editor, fills editText and saves. back returns the result to the edit
        // screen, which then shows the name.
        runner.step("click:layout_photo_name");
        runner.step("set:editText=春游");
        runner.step("click:btn_head_right");
        back(runner, edit);
        assertEquals("春游", text(runner, "tv_photo_name"));
        runner.step("set:et_content=四月去植物园");
        runner.step("click:btn_head_right");
        back(runner, albums);
        // The album is looked up by name, and its AlbumId then filters the album's photos below.
        JSONObject album = server.find("albums", "AlbumName", "春游");
        assertEquals("四月去植物园", album.getString("Remark"));
        assertEquals("S1001", album.getString("School"));

        clickRow(runner, "recyclerview", "春游", "layout_content");      // the album's photos (none yet)
        assertEquals(PKG + "classalbum.view.activity.ClassPhotoDetailAct", runner.current.getClass().getName());
        Activity detail = runner.current;
        runner.step("click:tv_send");                                   // pick 2 photos; the queue uploads them
        assertEquals(PKG + "common.view.activity.BXHImageSelectorAct", runner.current.getClass().getName());
        pick(runner, photos[0], photos[1]);
        back(runner, detail);
        // Waits for 2 albumPhotos rows carrying this album's id, which the queue uploads.
        await(runner, "2 photos in the album", () -> server.rows("albumPhotos").stream()
                .filter(p -> album.getString("AlbumId").equals(p.getString("AlbumId"))).count() == 2);
        runner.settle();
        // photo_recycler lists the photos in groups, each row with a GridView; both new photos are
        // in the first row's grid.
        android.widget.ListView days = (android.widget.ListView) runner.view("photo_recycler");
        days.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 480, 3000);
        GridView grid = find(days.getChildAt(0), GridView.class);
        assertEquals(2, grid.getCount());

        // Clicking item 0 without a view opens the photo viewer.
        grid.performItemClick(null, 0, 0);                                // the photo viewer, long press, 删除, confirm
        runner.settle();
        runner.follow();
        assertEquals(PKG + "common.view.activity.BXHPhotoViewAct", runner.current.getClass().getName());
        View photo = find(runner.current.getWindow().getDecorView(), com.github.chrisbanes.photoview.PhotoView.class);
        // Builds a long press by hand: a down event, then 1 s of looper time so the long-press
        // timeout fires, then an up event at the later time.
        long down = android.os.SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        photo.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        runner.settle();
        // Picks 删除 from the long-press menu and then the confirm button, which leaves one photo in
        // the album.
        HomeFeedTabTest.pickInDialog(runner, "删除");
        runner.step("click:confirm_btn");
        assertEquals(1, server.rows("albumPhotos").stream().filter(p -> album.getString("AlbumId").equals(p.getString("AlbumId"))).count());

        runner.current = albums;                                          // the album row's delete, confirm
        runner.settle();
        // menu_oper_delete is found inside the row that shows 春游.
        clickRow(runner, "recyclerview", "春游", "menu_oper_delete");
        runner.step("click:confirm_btn");
        // The album row is gone from the server.
        assertEquals(null, server.find("albums", "AlbumName", "春游"));
    }

    /** The Home grid's module with this name. */
    static View module(HomeFragment home, String name) {
        // The module grid sits inside the feed list, so feed() lays the feed out first; the grid
        // then gets its own 480 by 2000 layout.
        View grid = feed(home).findViewById(R.id.moudle_recyclerview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains name,
        // ignoring case, and the first match is used.
        grid.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("module " + name, !found.isEmpty());
        View cell = found.get(0);
        // Climbs from the label to the nearest ancestor that holds a layout_content, whose
        // layout_content view is the clickable cell returned.
        while (cell.findViewById(R.id.layout_content) == null) {
            cell = (View) cell.getParent();
        }
        return cell.findViewById(R.id.layout_content);
    }

    /**
     * The post text typed in the publish flow, used to find the post on the server (Context) and
     * in the feed.
     */
    static final String TEXT = "小一班今天画了向日葵。";

    static String text(LaunchApp.AppRunner runner, String id) {
        return ((android.widget.TextView) runner.view(id)).getText().toString();
    }

    /** Lays a list out big and clicks the view clickId in the row that shows this text. */
    static void clickRow(LaunchApp.AppRunner runner, String listId, String text, String clickId) throws Exception {
        // One second of looper time passes first, so pending main-thread work finishes before the
        // list is measured.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View list = runner.view(listId);
        // A size of 480 by 3000 lets every row exist as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        list.findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text + " in " + listId, !rows.isEmpty());
        View v = rows.get(0);
        // Climbs to the row, which is the ancestor whose parent is the list itself.
        while (((View) v.getParent()).getId() != runner.id(listId)) {
            v = (View) v.getParent();
        }
        (v.getId() == runner.id(clickId) ? v : v.findViewById(runner.id(clickId))).performClick();
        runner.settle();
        runner.follow();
    }
}
