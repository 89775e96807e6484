/*
 * End-to-end checks of the garden-course tab, starting from app launch through LaunchApp.AppRunner
 * and an SMS login, then driving screens by taps and reading rows from the shared BackendServer.
 * The runner's current field is the screen the test acts on. Helpers that tap (click, tapRow,
 * confirmPicker) idle one second first, then call the runner's settle and follow. Closing a screen
 * does not move current back to the one beneath it, so back and returnTo set current by hand. The
 * garden helper must run after login, because it taps the main screen's bottom navigation.
 */
package com.elbevik.app.child.modules.gardencourse;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.modules.frame.view.fragment.GardenCourseFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: the teacher's 园本 tab, its lists, search, personal centre, and publishing an audio course. */
@RunWith(RobolectricTestRunner.class)
public class GardenCourseFromStartTest {
    /**
     * Prefix that assertShown puts before a screen's simple name, so names passed in must be
     * classes of this exact package.
     */
    private static final String PKG = "com.elbevik.app.child.modules.gardencourse.view.activity.";

    /**
     * Runs before each test: every media source reports a 2000 ms duration and no preparation
     * delay, so a recorded clip can be prepared and played.
     */
    @org.junit.Before
    public void deviceMedia() {
        // the device plays what it records
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /**
     * Compares full class names, so a same-named screen in another package fails the check.
     */
    private static void assertShown(LaunchApp.AppRunner runner, String screen) {
        assertEquals(PKG + screen, runner.current.getClass().getName());
    }

    /** A second passes: the screens' fast-tap guards let the next tap through. */
    private static void idle() {
        // Moves the main looper's clock forward one second and runs everything due by then,
        // delayed posts included.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static void click(LaunchApp.AppRunner runner, View v) throws Exception {
        // Idling first lets any fast-tap guard from the previous tap expire. Then the tap, then
        // settle, then follow, in that order.
        idle();
        v.performClick();
        runner.settle();
        runner.follow();
    }

    /** Lays a list out big (Robolectric lays it out small) and taps the row showing text. */
    private static void tapRow(LaunchApp.AppRunner runner, View list, String text) throws Exception {
        // Exactly 480 by 1600 pixels, so rows beyond Robolectric's small default size are bound
        // and can be found by their text.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        ArrayList<View> found = new ArrayList<>();
        // The first match is usually a text view nested inside a row, not the row itself.
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        View row = found.get(0);
        // Climbs to the ancestor that is a direct child of the list, so the tap lands on the row.
        // The loop always ends, because findViewsWithText returns only descendants of list.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        click(runner, row);
    }

    /** Closes the screen shown and comes back to the given one. */
    private static void back(LaunchApp.AppRunner runner, Activity to) throws Exception {
        // finish only marks the screen as finishing. Setting current by hand makes the next steps
        // act on the given screen.
        runner.current.finish();
        runner.current = to;
        // Lets the finish and any delayed posts run before the next step.
        idle();
    }

    /** The screen shown has finished with a result: it goes back to the caller, which receives it. */
    private static void returnTo(LaunchApp.AppRunner runner, Activity caller) throws Exception {
        Activity done = runner.current;
        // Fails early if the screen shown has not finished itself.
        assertTrue(done.isFinishing());
        // Hands the screen's launch intent, result code and result data to the caller, as the
        // system would. receiveResult finds the request code among the intents the caller started,
        // so the caller must have started this screen for a result.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        runner.current = caller;
        // Same settle-then-follow order as click, so whatever the caller opens on receiving the
        // result becomes current.
        runner.settle();
        runner.follow();
    }

    /** Confirms the picker (the bottom sheet's 确定) that the screen shows. */
    private static void confirmPicker(LaunchApp.AppRunner runner) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // Searches the most recent dialog Robolectric recorded. found.get(0) throws if that dialog
        // has no 确定.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(runner, found.get(0));
    }

    /**
     * Taps bottom-navigation item 3 and returns the GardenCourseFragment that the main screen then
     * holds. Throws an AssertionError if none of its fragments is one.
     */
    private static GardenCourseFragment garden(LaunchApp.AppRunner runner) throws Exception {
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(3).performClick();
        runner.settle();
        for (Fragment f : ((FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof GardenCourseFragment) {
                return (GardenCourseFragment) f;
            }
        }
        throw new AssertionError("园本 not shown");
    }

    /** A tab's folder, its courses and a course page (share); a column's courses from the filter; search (history kept on the server); my uploads, and a teacher's uploads from the statistics. */
    @Test
    public void teacherBrowsesSearchesAndSeesUploads() throws Exception {
        // The runner starts the app and logs in. Its current field then holds the main screen,
        // kept as main for the back steps.
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        // The server handle is only read in this test, to check what the screens sent.
        backend.BackendServer server = backend.BackendServer.start();
        Activity main = runner.current;
        GardenCourseFragment garden = garden(runner);

        // the 语言 tab lists a folder, which opens its courses; a course page, shared by its script
        garden.layoutCategory.getTabAt(2).select();
        runner.settle();
        View page = garden.getPresenter().getFragments().get(2).getView();
        tapRow(runner, page.findViewById(runner.id("recyclerview")), "绘本故事合集");
        assertShown(runner, "GardenCourseFolderListAct");
        Activity folder = runner.current;
        tapRow(runner, runner.view("recyclerview"), "好饿的毛毛虫");
        assertShown(runner, "GardenCourseDetailH5Act");
        com.github.lzyzsd.jsbridge.BridgeWebView web = findWeb(runner.current.getWindow().getDecorView());
        // Calls the bridge's native side as the page's script would: handler getActivityShare, a
        // JSON payload and no callback. A dialog must then be showing.
        web.new NativeSide().send("getActivityShare", "{\"url\":\"http://127.0.0.1/h5/course?id=202\",\"title\":\"好饿的毛毛虫\",\"text\":\"绘本\"}", null);
        runner.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Two steps unwind the stack: first the course page (current becomes the folder list),
        // then the folder list (current becomes main).
        back(runner, folder);
        back(runner, main);

        // the filter's 健康 › 生活习惯 lists that column's courses
        click(runner, garden.getView().findViewById(runner.id("iv_filter")));
        assertShown(runner, "GardenCourseFilterAct");
        // The filter screen's first fragment is the first column's page; its 生活习惯 row is tapped.
        tapRow(runner, ((com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseFilterAct) runner.current).fragments.get(0).getView()
                .findViewById(runner.id("recyclerview")), "生活习惯");
        assertShown(runner, "GardenCourseListAct");
        ArrayList<View> rows = new ArrayList<>();
        View list = runner.view("recyclerview");
        // Same big layout as tapRow, but only checks that the course row exists; nothing is
        // tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.findViewsWithText(rows, "刷牙小能手", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(rows.isEmpty());
        back(runner, main);

        // hot keywords, a live search, the opened result kept in the history on the server
        click(runner, garden.getView().findViewById(runner.id("view_search")));
        assertShown(runner, "GardenCourseSearchAct");
        Activity search = runner.current;
        assertEquals(View.VISIBLE, runner.view("layout_hot_recommend").getVisibility());
        ((EditText) runner.view("et_search")).setText("洗手");
        runner.settle();
        tapRow(runner, runner.view("rv_search_result"), "洗手歌");
        assertShown(runner, "GardenCourseDetailH5Act");
        // Exactly one record after opening one result. The table must therefore hold no earlier
        // search records when this test starts.
        assertEquals(1, server.rows("courseSearchRecords").size());
        back(runner, search);
        back(runner, main);

        // my uploads; the statistics → the uploads of a teacher
        click(runner, garden.getView().findViewById(runner.id("iv_avatar")));
        assertShown(runner, "GardenCoursePersonalInfoAct");
        Activity centre = runner.current;
        click(runner, runner.view("tv_my_upload"));
        assertShown(runner, "GardenCoursePersonalInfoListAct");
        // Checks the upload is listed before the delete below removes it.
        tapRowCheck(runner, "小兔跳跳");
        // select it, delete, confirm: gone on the server
        click(runner, runner.view("btn_head_right"));
        tapRow(runner, runner.view("recyclerview"), "小兔跳跳");
        click(runner, runner.view("btn_del"));
        click(runner, runner.view("confirm_btn"));
        // find returns null once no course row has that name.
        assertEquals(null, server.find("courses", "name", "小兔跳跳"));
        back(runner, centre);
        click(runner, runner.view("tv_chart"));
        assertShown(runner, "GardenCourseChartAct");
        // the seeded uploads are of 2024: pick that year (all months) in the title's picker
        click(runner, runner.view("layout_title_center"));
        ArrayList<View> wheels = new ArrayList<>();
        // wheels.get(0) is the first NumberPicker in depth-first order, the one set below.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.NumberPicker.class, wheels);
        ((android.widget.NumberPicker) wheels.get(0)).setValue(2024 - 2017);
        confirmPicker(runner);
        // Confirming the picker rewrites the header title, so this checks the chosen year reached
        // the screen.
        assertEquals("2024年", ((TextView) runner.view("tv_head_center_title")).getText().toString());
        // A row of the statistics list opens the same uploads-list screen as 我的上传, here for the
        // tapped teacher.
        tapRow(runner, runner.view("recyclerview"), "王芳");
        assertShown(runner, "GardenCoursePersonalInfoListAct");
        tapRowCheck(runner, "刷牙小能手");
    }

    /**
     * Same big layout as tapRow, but only asserts that a row showing text exists in the current
     * screen's recyclerview. It taps nothing and leaves current unchanged.
     */
    private static void tapRowCheck(LaunchApp.AppRunner runner, String text) {
        View list = runner.view("recyclerview");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        ArrayList<View> rows = new ArrayList<>();
        list.findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, rows.isEmpty());
    }

    /**
     * Depth-first collector. A matching view is added and its children are not searched, so a
     * match nested inside another match is not collected.
     */
    private static void collect(View v, Class<?> cls, ArrayList<View> found) {
        if (cls.isInstance(v)) {
            found.add(v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), cls, found);
            }
        }
    }

    /**
     * Returns the first BridgeWebView found depth-first, or null if the tree holds none. The
     * caller then fails when it uses the null.
     */
    private static com.github.lzyzsd.jsbridge.BridgeWebView findWeb(View v) {
        if (v instanceof com.github.lzyzsd.jsbridge.BridgeWebView) {
            return (com.github.lzyzsd.jsbridge.BridgeWebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                com.github.lzyzsd.jsbridge.BridgeWebView w = findWeb(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Record an audio clip from the publish sheet, then publish it with a column (picker), a class and visibility. */
    @Test
    public void teacherRecordsAndPublishesACourse() throws Exception {
        // Records audio from the publish sheet, then fills and sends the publish form, checking
        // the new course row on the server.
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        backend.BackendServer server = backend.BackendServer.start();
        Activity main = runner.current;
        GardenCourseFragment garden = garden(runner);
        // Row count before publishing. The new course is read at this index later, so the server
        // must append new rows at the end.
        int courses = server.rows("courses").size();

        // Guards the hard-coded grid index 2, used by the item click below, by checking that entry
        // is the audio item.
        android.widget.GridView items = publishSheet(runner, garden);
        assertEquals(com.elbevik.app.child.common.constant.enums.SendPopItem.AUDIO.getName(),
                ((com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo) items.getAdapter().getItem(2)).getText());
        // performItemClick does not go through click(), so the one-second idle that lets the tap
        // through is done here.
        idle();
        // A null view with the adapter's item id is enough for the grid's item listener to run as
        // on a real tap.
        items.performItemClick(null, 2, items.getAdapter().getItemId(2));
        runner.settle();
        runner.follow();
        assertShown(runner, "XiaoXueAudioRecordAct");
        // The same button is tapped twice before the header's right button. This matches the
        // start-then-stop sequence that the screens test calls directly.
        click(runner, runner.view("iv_mission_record"));
        click(runner, runner.view("iv_mission_record"));
        click(runner, runner.view("btn_head_right"));
        // The record screen has finished with its clip. Handing the result to main makes main open
        // the publish form, which the next assert checks.
        returnTo(runner, main);
        assertShown(runner, "GardenCoursePubAct");
        Activity pub = runner.current;

        runner.step("set:ev_title=春天的声音");
        runner.step("set:et_content=小朋友们唱春天");
        click(runner, runner.view("layout_send_column"));
        confirmPicker(runner);
        // Checks only that the picker wrote some column name; which column the untouched wheel
        // gives is not pinned.
        assertFalse(((TextView) runner.view("tv_send_column")).getText().toString().isEmpty());

        click(runner, runner.view("layout_select_class"));
        assertShown(runner, "GardenCourseSelClassAct");
        android.widget.ExpandableListView classes = (android.widget.ExpandableListView) runner.view("expandableListView");
        // Group 0 must be expanded for its child to exist. With only it expanded, its first child
        // is at flat position 1 (header 0, child 1).
        classes.expandGroup(0);
        View child = classes.getExpandableListAdapter().getChildView(0, 0, false, null, classes);
        classes.performItemClick(child, 1, classes.getExpandableListAdapter().getChildId(0, 0));
        click(runner, runner.view("btn_head_right"));
        // The class picker finished with its choice; the form must now show the chosen class.
        returnTo(runner, pub);
        assertEquals("小一班", ((TextView) runner.view("tv_select_class")).getText().toString());

        click(runner, runner.view("layout_send_range"));
        assertShown(runner, "GardenCourseSelUserAct");
        click(runner, runner.view("rb_course_visible_all"));
        click(runner, runner.view("btn_head_right"));
        returnTo(runner, pub);

        click(runner, runner.view("btn_head_right"));
        // Publishing adds exactly one course row.
        assertEquals(courses + 1, server.rows("courses").size());
        JSONObject added = server.rows("courses").get(courses);
        assertEquals("春天的声音", added.getString("name"));
        // The new row carries the logged-in teacher's user id.
        assertEquals("510001", added.getString("userId"));
        assertTrue(pub.isFinishing());
    }

    /** Publishing with two photos from the gallery, seen only by the teacher chosen in the visibility picker (部分人: 李静) and its sender. */
    @Test
    public void teacherPublishesPhotosToSomeTeachers() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        // A second teacher publishes here, so that visibility can be tested against the first
        // teacher later.
        runner.loginBySms("13800000002");
        backend.BackendServer server = backend.BackendServer.start();
        Activity main = runner.current;
        GardenCourseFragment garden = garden(runner);
        int courses = server.rows("courses").size();
        // Puts two images into the media store first, so the gallery picker has two images to
        // choose.
        com.elbevik.app.child.modules.notice.NoticeFromStartTest.putImagesInMediaStore("course1.png", "course2.png");

        android.widget.GridView items = publishSheet(runner, garden);
        idle();
        // Index 0 is taken as the photo entry without the check the audio test makes.
        items.performItemClick(null, 0, items.getAdapter().getItemId(0));   // 照片
        runner.settle();
        runner.follow();
        com.elbevik.app.child.modules.notice.NoticeFromStartTest.pickImages(runner, 2);
        returnTo(runner, main);
        assertShown(runner, "GardenCoursePubAct");
        Activity pub = runner.current;
        // The photo area shows only when picked images came back to the form.
        assertEquals(View.VISIBLE, runner.view("layout_photo").getVisibility());

        runner.step("set:ev_title=春天的花");
        click(runner, runner.view("layout_send_column"));
        confirmPicker(runner);
        click(runner, runner.view("layout_select_class"));
        android.widget.ExpandableListView classes = (android.widget.ExpandableListView) runner.view("expandableListView");
        classes.expandGroup(0);
        classes.performItemClick(classes.getExpandableListAdapter().getChildView(0, 0, false, null, classes), 1, classes.getExpandableListAdapter().getChildId(0, 0));
        click(runner, runner.view("btn_head_right"));
        returnTo(runner, pub);
        click(runner, runner.view("layout_send_range"));
        assertShown(runner, "GardenCourseSelUserAct");
        click(runner, runner.view("rb_course_visible_part"));
        android.widget.ExpandableListView teachers = (android.widget.ExpandableListView) runner.view("lv_course_select_user");
        // Asserts the loading layout is showing right after partial visibility is chosen, before a
        // teacher is picked.
        assertEquals(View.VISIBLE, runner.view("progress_layout").getVisibility());
        // With only group 1 expanded, the flat positions are: group 0's header 0, group 1's header
        // 1, its first child 2. Expanding group 0 as well would shift this.
        teachers.expandGroup(1);   // 中一班: 李静
        View teacher = teachers.getExpandableListAdapter().getChildView(1, 0, false, null, teachers);
        teachers.performItemClick(teacher, 2, teachers.getExpandableListAdapter().getChildId(1, 0));
        click(runner, runner.view("btn_head_right"));
        returnTo(runner, pub);

        click(runner, runner.view("btn_head_right"));
        assertEquals(courses + 1, server.rows("courses").size());
        JSONObject added = server.rows("courses").get(courses);
        assertEquals(2, added.getJSONArray("fileList").size());
        // The range value sent for partial visibility, the same 2 that the screens test passes as
        // the selection type.
        assertEquals(2, added.getIntValue("visibleRange"));
        assertEquals("510002", added.getJSONArray("visibleUserList").getJSONObject(0).getString("userId"));
        // The publisher finds the course by search. After logging in as the first teacher, who is
        // not in the visible list, the course must not be found.
        assertTrue(searchFinds(runner, garden, "春天的花"));
        com.elbevik.app.child.modules.notice.NoticeFromStartTest.login(runner, "13800000001");
        assertFalse(searchFinds(runner, garden(runner), "春天的花"));
    }

    /** Searches the 园本 tab: whether a result row shows the name. */
    private static boolean searchFinds(LaunchApp.AppRunner runner, GardenCourseFragment garden, String name) throws Exception {
        // Keeps the host screen so back can return to it after the search.
        Activity main = garden.getActivity();
        click(runner, garden.getView().findViewById(runner.id("view_search")));
        ((EditText) runner.view("et_search")).setText(name);
        runner.settle();
        View list = runner.view("rv_search_result");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // Closes the search screen before returning, whatever was found, so current is the host
        // again.
        back(runner, main);
        return !found.isEmpty();
    }

    /** Taps the garden tab's publish button; the sheet's grid of what to publish. */
    private static android.widget.GridView publishSheet(LaunchApp.AppRunner runner, GardenCourseFragment garden) throws Exception {
        // Scans all fragments after the tap. If several CommonFragmentDialog are present, the last
        // one's grid is used; if none is, null is returned and the caller fails on use.
        click(runner, garden.getView().findViewById(runner.id("btn_head_publish")));
        android.widget.GridView items = null;
        for (Fragment f : ((FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog) {
                items = (android.widget.GridView) f.getView().findViewById(runner.id("dialog_gride"));
            }
        }
        return items;
    }
}
