/*
 * Robolectric tests drive each portal screen against a BackendServer that is reset before every
 * test, signed in as user 510001. Each test builds an activity, often with the module extras from
 * module(). It then polls with waitFor until the asynchronous load reaches the views. Only then
 * does it assert on text, on the intent the screen started or on rows in the server's tables.
 * click() reproduces a user's tap and photos() reproduces the image selector's result, so the
 * screens run their own tap and result handling.
 */
package com.elbevik.app.child.modules.portal;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.portal.presenter.PortalDetailPresenter;
import com.elbevik.app.child.modules.portal.view.activity.PortalDetailAct;
import com.elbevik.app.child.modules.portal.view.activity.PortalImageGridAct;
import com.elbevik.app.child.modules.portal.view.activity.PortalListAct;
import com.elbevik.app.child.modules.portal.view.activity.PortalMainAct;
import com.elbevik.app.child.modules.portal.view.activity.PortalPublishAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The campus portal on the backend replacement, as teacher 王芳 of 阳光幼儿园. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PortalActsTest {

    /**
     * A fresh handle for each test. Tests read its tables, such as "portalInforms", to check what
     * a screen wrote.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // reset follows start so each test sees the same data. The publish test relies on this: it
        // waits for a third row and reads index 2 as the new one.
        server = BackendServer.start();
        server.reset();
        // Screens reach the application through this static field, so it must be set before any
        // activity is built.
        ChildApplication.application = RuntimeEnvironment.getApplication();
        // Code that checks the external storage state before touching files then finds storage
        // mounted.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The account the server builds for user 510001 is round-tripped through JSON into an
        // Account and saved, so screens find a signed-in user.
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(),
                JSON.parseObject(server.account(server.user("510001"), null).toJSONString(), Account.class), false);
    }

    @Test
    public void portalHomeShowsSchoolAndOpensModules() throws Exception {
        // setup() takes the activity through create, start and resume, which starts its first
        // load.
        PortalMainAct act = Robolectric.buildActivity(PortalMainAct.class).setup().get();
        TextView school = act.findViewById(R.id.tv_portal_school);
        // The school name arrives asynchronously, so a plain assert here would see the empty view.
        waitFor(() -> "阳光幼儿园".equals(school.getText().toString()));
        assertEquals("园所动态", ((TextView) act.findViewById(R.id.tv_portal_menu1)).getText().toString());
        // Robolectric records the intent instead of launching the next screen, so it can be read
        // back with getNextStartedActivity.
        click(act.findViewById(R.id.ly_portal_menu1));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(PortalListAct.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", next.getStringExtra("DataId"));
    }

    @Test
    public void moduleListShowsArticles() throws Exception {
        // Module m1 of type 1 is the same module the home screen's first menu opens.
        PortalListAct act = Robolectric.buildActivity(PortalListAct.class, module("m1", "1", "园所动态")).setup().get();
        RecyclerView list = act.findViewById(R.id.swipe_target);
        // The adapter count changes only after the server reply is handled on the main looper,
        // which waitFor idles.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates child views only after measure and layout. Without these two
        // calls, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertEquals("新学期开学典礼", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void detailLoadsPageAndDeletesItem() throws Exception {
        // With type 1 the screen loads a whole module page, and its title appears only after that
        // load.
        PortalDetailAct page = Robolectric.buildActivity(PortalDetailAct.class, module("m3", "3", "园所简介").putExtra("type", 1)).setup().get();
        TextView title = page.findViewById(R.id.tv_head_center_title);
        waitFor(() -> "园所简介".equals(title.getText().toString()));

        // With type 2 the item comes entirely from these extras, so its title is on screen right
        // after setup without waiting.
        Intent row = new Intent().putExtra("type", 2).putExtra("id", "p-1").putExtra("title", "新学期开学典礼").putExtra("Content", "<p>x</p>");
        PortalDetailAct item = Robolectric.buildActivity(PortalDetailAct.class, row).setup().get();
        assertEquals("新学期开学典礼", ((TextView) item.findViewById(R.id.act_xxtactivitieshomedata_title)).getText().toString());
        ((PortalDetailPresenter) item.getPresenter()).sendRequest(36); // the delete dialog's confirm
        // The screen finishes itself once the delete reply is handled. The server row is checked
        // only after that.
        waitFor(item::isFinishing);
        assertNull(server.find("portalInforms", "Id", "p-1"));
    }

    @Test
    public void photoWallShowsTheModulesPhotos() throws Exception {
        PortalImageGridAct act = Robolectric.buildActivity(PortalImageGridAct.class, module("m4", "4", "园所风采")).setup().get();
        GridView grid = act.findViewById(R.id.swipe_target);
        // One photo is already in the module's seed data. The wall must also show its right-hand
        // header button.
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_head_right).getVisibility());
        // a picked photo (the selector leaves it uncompressed) is compressed, uploaded and shown on the wall
        act.openImageSelector(act, true, 9, 1, true, true, null, false, 0, 4);
        // receiveResult hands the selector's intent back to onActivityResult with RESULT_OK,
        // carrying the files under the "select_result2" key.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().putExtra("select_result2", photos(1)));
        // The count reaches 2 only after the picked photo has gone through the screen's upload and
        // the grid has refreshed.
        waitFor(() -> grid.getAdapter().getCount() == 2);
    }

    @Test
    public void publishAddsArticleToModule() throws Exception {
        // The same m1 extras as the list test, so the new article must carry DataId m1.
        PortalPublishAct act = Robolectric.buildActivity(PortalPublishAct.class, module("m1", "1", "园所动态")).setup().get();
        ((TextView) act.findViewById(R.id.et_title)).setText("家长开放日");
        ((TextView) act.findViewById(R.id.et_content)).setText("本周六上午家长开放日");
        act.startImageSelector(act, true, 9, 1, true, true, null, false, 0, 4); // two picked photos are uploaded
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().putExtra("select_result2", photos(2)));
        click(act.findViewById(R.id.btn_head_right));
        // The publish is asynchronous; the third row appears only once the article is stored.
        waitFor(() -> server.rows("portalInforms").size() == 3);
        JSONObject row = server.rows("portalInforms").get(2);
        assertEquals("m1", row.getString("DataId"));
        // Splitting on the image-tag prefix gives one more piece than there are tags, so 3 pieces
        // means both uploaded photos are in the content as http URLs.
        assertEquals(3, row.getString("Content").split("<img src=\"http").length); // the page the detail shows holds both
        assertEquals("王芳", row.getString("Author"));
        // The screen closes itself after a successful publish.
        waitFor(act::isFinishing);
    }

    /** Photos as the selector hands them back (uncompressed files). */
    private static java.util.ArrayList<com.elbevik.app.library.image.model.ImageItem> photos(int count) throws java.io.IOException {
        // Each item points at a real JPEG file, because the screens read and compress these files.
        java.util.ArrayList<com.elbevik.app.library.image.model.ImageItem> picked = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) {
            java.io.File photo = java.io.File.createTempFile("IMG_", ".jpg");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                // A 40x30 bitmap written as JPEG at quality 90 makes a small but valid image file.
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            // ImageItem takes the file's path and name; the third argument is 0 for every photo.
            picked.add(new com.elbevik.app.library.image.model.ImageItem(photo.getPath(), photo.getName(), 0));
        }
        return picked;
    }

    /**
     * These three extras are the ones the module screens read to know which module to show.
     */
    private static Intent module(String dataId, String type, String name) {
        return new Intent().putExtra("DataId", dataId).putExtra("ModuleType", type).putExtra("ModuleName", name);
    }

    /** ViewUtils.isFastClick drops a tap within a second of the last one (of any screen). */
    private static void click(View view) throws InterruptedException {
        // Sleeping 1100 ms puts each tap past the one-second window, so a click made right after
        // another test step is not dropped.
        Thread.sleep(1100);
        view.performClick();
    }

    /**
     * Polls up to 500 rounds, each running the main looper's pending work and then sleeping 10 ms,
     * which is at least about 5 s. The final assertTrue fails if the condition is still false.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
