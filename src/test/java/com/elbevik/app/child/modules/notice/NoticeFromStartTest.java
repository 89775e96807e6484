/*
 * Runs one end-to-end notice scenario from app start: LaunchApp.AppRunner drives real activities
 * against the loopback BackendServer, which keeps its data across log-ins. The head teacher logs
 * in by SMS, opens the notice module from the Home grid, picks one class as receiver, attaches two
 * generated gallery photos and publishes. The test then checks the stored notice and the sender's
 * unsigned and never-logged-in recipient tabs. The parent logs in, sees an edit after pulling the
 * list, opens the notice (marking it read), signs and comments; the sender logs back in, sees 1/1
 * signed and replies. Every step advances runner.current through click, quick, open and
 * returnResult.
 */
package com.elbevik.app.child.modules.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.child.modules.frame.view.fragment.HomeFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: the head teacher sends a notice to the class she picks; the parent opens, signs and comments; the sender sees the counts. */
@RunWith(RobolectricTestRunner.class)
public class NoticeFromStartTest {
    /**
     * Package prefix used when comparing the class names of the screens reached.
     */
    private static final String PKG = "com.elbevik.app.child.modules.notice.view.activity.";

    @Test
    public void teacherSendsParentReadsSignsComments() throws Exception {
        // The runner logs to System.out, and open also prints there each screen it builds.
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        Activity main = runner.loginBySms("13800000001");              // 王芳, head teacher of 小一班
        tapModule(runner, "通知");
        Activity list = runner.current;
        // tapModule both taps the grid entry and builds the screen it starts, so runner.current is
        // already the notice list.
        assertEquals(PKG + "NoticeListAct", list.getClass().getName());
        assertEquals("幼儿入园", ((android.support.design.widget.TabLayout) runner.view("tabLayout")).getTabAt(2).getText().toString());
        click(runner, "btn_head_right");                                // 发布
        Activity publish = runner.current;
        assertEquals(PKG + "NoticePublishAct", publish.getClass().getName());
        // Publishing with no receiver picked must be refused before anything reaches the server's
        // notices table.
        click(runner, "btn_head_right");                                // nothing chosen: refused
        assertTrue(server().rows("notices").isEmpty());

        click(runner, "layout_notice_receiver");                        // the receiver picker
        Activity picker = runner.current;
        assertEquals(PKG + "NoticeSelectClassAct", picker.getClass().getName());
        ExpandableListView groups = (ExpandableListView) runner.view("lv_contact_select_classes");
        // A group's class rows exist only after it is expanded, so row can find 小一班 only after
        // this call.
        groups.expandGroup(0);                                          // 家长: the classes
        quick();
        row(groups, "小一班").findViewById(runner.id("cb_select_class")).performClick();
        click(runner, "btn_head_right");
        // The picker has finished with the chosen class. Delivering its result to the publish
        // screen is what fills the receiver line.
        returnResult(runner, picker, publish);
        assertEquals("小一班", ((TextView) runner.view("iv_notice_receiver")).getText().toString());
        putImagesInMediaStore("spring1.png", "spring2.png");            // two photos in the gallery
        android.widget.GridView images = (android.widget.GridView) runner.view("gv_images");
        // The add cell is the last grid position. Its view is built straight from the adapter and
        // clicked, because the grid has not been laid out.
        images.getAdapter().getView(images.getAdapter().getCount() - 1, null, images).performClick();   // the add cell
        // settle and follow move the runner onto the image selector that the add cell started.
        runner.settle();
        runner.follow();
        Activity selector = runner.current;
        pickImages(runner, 2);
        // The selector's result reaches the publish screen, which adds both photos before the add
        // cell.
        returnResult(runner, selector, publish);
        assertEquals(3, images.getAdapter().getCount());               // two photos and the add cell
        ((EditText) runner.view("et_notice_content")).setText("明天春游，请签收");
        runner.view("sb_notice_sign").performClick();                  // must sign
        click(runner, "btn_head_right");
        // Publishing finishes the form, and its result goes back to the notice list that started
        // it.
        returnResult(runner, publish, list);
        JSONObject sent = server().rows("notices").get(0);
        // Picking only 小一班 must narrow the receivers to that class's single parent, user 420001.
        assertEquals(1, sent.getJSONArray("Receivers").size());         // only the chosen class's parent
        assertEquals("420001", sent.getJSONArray("Receivers").getJSONObject(0).getString("UserId"));
        // FileUrl joins the uploads with "|", so two parts means both photos were sent with the
        // notice.
        assertEquals(2, sent.getString("FileUrl").split("\\|").length);   // the photos were uploaded with it

        // the sender opens her notice from the sent box and sees who has not signed it yet
        RecyclerView sentBox = shownList(runner);
        // "0/1" means one receiver and no signatures yet.
        assertEquals("已签收 0/1", ((TextView) row(sentBox, "明天春游，请签收").findViewById(runner.id("tv_num"))).getText().toString());
        row(sentBox, "明天春游，请签收").findViewById(runner.id("ll_layout")).performClick();
        quick();
        // Opening the row starts the detail screen, and open builds it and makes it current.
        open(runner);
        assertEquals(PKG + "NoticeDetailAct", runner.current.getClass().getName());
        assertEquals(View.VISIBLE, runner.view("tv_notice_viewed_number").getVisibility());   // the school's rule shows the sender the line
        click(runner, "tv_notice_viewed_number");
        assertEquals(PKG + "NoticeViewerFragmentAct", runner.current.getClass().getName());
        View unread = viewerTab(runner, NoticeStatusEnum.UNREAD);
        // Before the parent opens the notice, that one receiver is listed in the unread tab.
        assertEquals(1, ((android.widget.GridView) unread.findViewById(runner.id("gv_data_list"))).getAdapter().getCount());
        android.widget.GridView unsigned = (android.widget.GridView) unread.findViewById(runner.id("gv_data_list"));
        assertEquals("张小明爸爸", ((TextView) unsigned.getAdapter().getView(0, null, unsigned).findViewById(runner.id("tv_user_name"))).getText().toString());
        View uninstalled = viewerTab(runner, NoticeStatusEnum.UNINTALL);   // 张伟 has never logged in
        assertEquals(1, ((android.widget.GridView) uninstalled.findViewById(runner.id("gv_data_list"))).getAdapter().getCount());

        // the parent (张伟, 张小明 of 小一班) opens it (read), signs, comments
        runner.current = main;
        main = login(runner, "13900000001");
        // After log-in, one tap on layout_content leads to the main screen, which then becomes
        // runner.current.
        click(runner, "layout_content");
        main = runner.current;
        tapModule(runner, "通知");
        RecyclerView inbox = shownList(runner);
        server().rows("notices").get(0).put("Context", "明天春游，请签收（带水杯）");   // edited since: pulling the list down shows it
        // pull performs the list's pull-to-refresh. Finding "带水杯" afterwards proves that the
        // reloaded row shows the edited text.
        runner.pull(inbox);
        row(inbox, "带水杯");
        row(inbox, "明天春游，请签收").findViewById(runner.id("ll_layout")).performClick();
        quick();
        open(runner);
        assertEquals(PKG + "NoticeDetailAct", runner.current.getClass().getName());
        assertEquals(View.VISIBLE, runner.view("miv_pic").getVisibility());
        JSONObject me = server().rows("notices").get(0).getJSONArray("Receivers").getJSONObject(0);
        // Opening the detail alone sets this receiver's Read flag on the server.
        assertEquals(1, me.getIntValue("Read"));
        assertEquals("签收", ((TextView) runner.view("tv_notice_sign")).getText().toString());
        click(runner, "tv_notice_sign");
        // One tap on 签收 sets Signed on the server for the only receiver.
        assertEquals(1, server().rows("notices").get(0).getJSONArray("Receivers").getJSONObject(0).getIntValue("Signed"));
        // The compose area's first child is the text field and its second child is the send
        // control.
        ViewGroup compose = (ViewGroup) runner.view("compose");
        ((EditText) compose.getChildAt(0)).setText("收到，谢谢老师");
        compose.getChildAt(1).performClick();
        quick();
        // This is the first noticeComments row, so the parent's comment was stored first.
        assertEquals("收到，谢谢老师", server().rows("noticeComments").get(0).getString("Context"));
        ArrayList<View> shown = new ArrayList<>();
        runner.view("list_comment").findViewsWithText(shown, "收到，谢谢老师", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());

        // the sender's sent box now counts the read and signed parent
        runner.current = main;
        // The returned screen is not needed here, because runner.current already holds it for
        // tapModule.
        login(runner, "13800000001");
        tapModule(runner, "通知");
        ((android.support.design.widget.TabLayout) runner.view("tabLayout")).getTabAt(1).select();   // 已发送
        quick();
        sentBox = shownList(runner);
        // "1/1" now, because the single receiver has signed.
        assertEquals("已签收 1/1", ((TextView) row(sentBox, "明天春游，请签收").findViewById(runner.id("tv_num"))).getText().toString());
        row(sentBox, "明天春游，请签收").findViewById(runner.id("ll_layout")).performClick();   // the parent's comment shows to the sender
        quick();
        open(runner);
        shown.clear();
        runner.view("list_comment").findViewsWithText(shown, "收到，谢谢老师", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        // the sender replies to the parent's comment (another user's, by the seed's distinct ids)
        View comment = shown.get(0);
        // Climbs from the matching text view to the list's direct child so that the click lands on
        // the whole comment row.
        while (comment.getParent() != runner.view("list_comment")) {
            comment = (View) comment.getParent();
        }
        comment.performClick();
        compose = (ViewGroup) runner.view("compose");
        ((EditText) compose.getChildAt(0)).setText("不客气");
        compose.getChildAt(1).performClick();
        quick();
        // The reply is the second noticeComments row, and it names the parent's comment author as
        // its target.
        assertEquals("张伟", server().rows("noticeComments").get(1).getString("TargetUserName"));
    }

    private static BackendServer server() throws Exception {
        // No reset is made here, so the rows created earlier in the scenario stay visible across
        // log-ins.
        return BackendServer.start();
    }

    /** Logs out from the Me tab's settings, then logs in by SMS (the server keeps its data); returns the screen after log-in. */
    public static Activity login(LaunchApp.AppRunner runner, String phone) throws Exception {
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(2).performClick();
        // Bottom navigation item 2 is the Me tab that holds the settings entry.
        quick();
        click(runner, "tv_sytem_setup");
        click(runner, "btn_setting_logout");
        // The runner's step confirms the logout dialog by tapping confirm_btn.
        runner.step("click:confirm_btn");
        // open builds the log-in screen that the logout started.
        open(runner);
        ((EditText) runner.view("edt_phone")).setText(phone);
        click(runner, "btn_login");
        // The code comes from the server's record of the SMS for this phone, so no real message is
        // needed.
        String code = server().smsCode(phone);
        ((EditText) ((ViewGroup) runner.view("verifyCodeInputLayout")).getChildAt(0)).setText(code);
        // No button is tapped after the code is entered. quick and open pick up whatever screen
        // follows.
        quick();
        open(runner);
        return runner.current;
    }

    /** Clicks a view, lets the app answer, opens what it starts. */
    public static void click(LaunchApp.AppRunner runner, String id) throws Exception {
        runner.view(id).performClick();
        quick();
        open(runner);
    }

    /** Opens the screens the current one started (as AppRunner.follow, with a short settle). */
    public static void open(LaunchApp.AppRunner runner) throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // At most 10 started activities are followed per call, so a chain of launches cannot loop
        // forever.
        for (int i = 0; i < 10; i++) {
            // Activities started through the application context are taken before those started by
            // the current screen.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(runner.current).getNextStartedActivity();
            }
            // An intent without a component is skipped and the loop goes on. No intent at all
            // means nothing is left to open.
            if (next == null || next.getComponent() == null) {
                if (next == null) {
                    return;
                }
                continue;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Each built screen becomes current, so the next started activity is looked up on it.
            runner.current = org.robolectric.Robolectric.buildActivity(cls, next).setup().get();
            runner.opened.add(runner.current);
            System.out.println("== screen " + cls.getName());
            quick();
        }
    }

    /** Runs the main looper and lets the loopback server answer (about a second). */
    public static void quick() throws Exception {
        // Each of the 40 rounds runs due tasks, moves the looper clock 100 ms and sleeps 25 ms for
        // the server thread. That is about one second of real time and four seconds of looper
        // time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    /** The notice list of the tab shown on NoticeListAct. */
    static RecyclerView shownList(LaunchApp.AppRunner runner) {
        ViewPager pager = (ViewPager) runner.view("vp_notice_list");
        for (Fragment f : ((FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            // The shown tab is the fragment that has a view, is marked visible and is the pager
            // adapter's item for the current page.
            if (f.getView() != null && f.getUserVisibleHint() && pager.getAdapter() != null
                    && f == ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())) {
                return (RecyclerView) f.getView().findViewById(runner.id("recyclerview"));
            }
        }
        throw new AssertionError("no notice list shown");
    }

    /** The recipients tab of that state on NoticeViewerFragmentAct. */
    static View viewerTab(LaunchApp.AppRunner runner, NoticeStatusEnum status) {
        for (Fragment f : ((FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their noticeStatus argument. Fragments without that argument
            // read -1.
            if (f.getArguments() != null && f.getArguments().getInt("noticeStatus", -1) == status.getValue()) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + status);
    }

    /** Puts small PNG files into the media store that the image selector queries. */
    public static void putImagesInMediaStore(String... names) throws Exception {
        // The files go into a DCIM folder under the app's external files directory, and the
        // provider below reports their absolute paths.
        java.io.File dir = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        final ArrayList<java.io.File> files = new ArrayList<>();
        for (String name : names) {
            java.io.File file = new java.io.File(dir, name);
            // Each file is a blank 120 by 90 RGB image written as a PNG.
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
            javax.imageio.ImageIO.write(image, "png", file);
            files.add(file);
        }
        // Only query returns data. insert, delete and update do nothing, and getType always
        // answers image/png.
        android.content.ContentProvider media = new android.content.ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                // Builds one row per file for whatever columns were requested: absolute path, file
                // name, image/png, a fixed 30 KB size, and a date_added that drops by one per row.
                // Any other column gets the row id. For two files the ids are 1 and 2.
                android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
                long id = 1;
                for (java.io.File f : files) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        String c = projection[i];
                        row[i] = c.equals("_data") ? f.getAbsolutePath() : c.equals("_display_name") ? f.getName() : c.equals("mime_type") ? "image/png"
                                : c.equals("_size") ? 30 * 1024 : c.equals("date_added") ? 1700000000L - id : (Object) id;
                    }
                    cursor.addRow(row);
                    id++;
                }
                return cursor;
            }

            @Override
            public String getType(android.net.Uri uri) {
                return "image/png";
            }

            @Override
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                return null;
            }

            @Override
            public int delete(android.net.Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        // Registering under the media authority sends the selector's media-store queries to this
        // provider.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", media);
    }

    /** On the image selector: ticks the first count photos (after the camera cell) and taps 完成. */
    public static void pickImages(LaunchApp.AppRunner runner, int count) throws Exception {
        android.widget.GridView grid = (android.widget.GridView) runner.view("grid");
        // Cell 0 is the camera cell, so photos start at position 1. Child 1 of each cell is its
        // tick control.
        for (int i = 1; i <= count; i++) {
            ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(1).performClick();
        }
        click(runner, "btn_ok");
    }

    /** Hands the finished screen's result to the screen that started it, and shows that one again. */
    public static void returnResult(LaunchApp.AppRunner runner, Activity done, Activity back) throws Exception {
        // The finished screen must already be finishing, so its result code and intent have been
        // set.
        assertTrue(done.isFinishing());
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(back).getNextStartedActivityForResult();
        // Entries are taken in launch order until one targets done's class, and every earlier
        // entry is discarded.
        while (started.intent.getComponent() == null || !started.intent.getComponent().getClassName().equals(done.getClass().getName())) {
            started = shadowOf(back).getNextStartedActivityForResult();   // skip the permission requests
        }
        // Delivers done's result code and data to back's onActivityResult. back then becomes
        // current and the looper settles.
        shadowOf(back).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        runner.current = back;
        quick();
    }

    /** Lays a list out big and returns the row that shows text. */
    static View row(ViewGroup list, String text) {
        // Uses the same fixed 480 by 1600 layout pass so that the rows exist before the search.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Fails with the searched text when no row shows it.
        assertTrue("no row " + text, found.size() > 0);
        View row = found.get(0);
        // Climbs from the matching view to the list's direct child, so the caller gets the whole
        // row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the Home tab's module grid entry named text. */
    static void tapModule(LaunchApp.AppRunner runner, String text) throws Exception {
        HomeFragment home = null;
        // The last HomeFragment found among the current screen's fragments is used.
        for (Fragment f : ((FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        // The module grid is read from HomeFragment's private moduleRecyclerView field by
        // reflection.
        java.lang.reflect.Field field = HomeFragment.class.getDeclaredField("moduleRecyclerView");
        field.setAccessible(true);
        View row = row((RecyclerView) field.get(home), text);
        // The tap goes to the row's layout_content child. The started module screen is then built
        // and made current.
        row.findViewById(runner.id("layout_content")).performClick();
        quick();
        open(runner);
    }
}
