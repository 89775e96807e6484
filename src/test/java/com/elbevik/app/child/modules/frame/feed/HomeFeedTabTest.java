/*
 * Drives the Home tab of the running app under Robolectric after an SMS login as a head teacher,
 * and checks both what the feed rows show and what the backend's tables hold after each tap. Each
 * test builds a LaunchApp.AppRunner, finds the HomeFragment on the current activity, and reaches
 * rows by laying the feed's RecyclerView out tall and matching their content text. Each tap is
 * followed by runner.settle() so queued work has run before the next lookup. runner.current must
 * point at the screen whose views are meant, so the helpers set it before a tap and restore the
 * main frame after a followed screen. The dialog helpers read the latest shown dialog, so they
 * must run right after the tap that opens it.
 */
package com.elbevik.app.child.modules.frame.feed;

import static com.elbevik.app.child.LaunchApp.AppRunner.find;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.modules.frame.view.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Home tab (家园) from the app's start, as the head teacher 王芳: the feed and its post actions, the header's entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTabTest {
    /**
     * Prefix of the expected activity class names; runner.follow() results are compared as PKG
     * plus the rest.
     */
    private static final String PKG = "com.elbevik.app.child.modules.";
    /**
     * These texts are how row() finds a post: each is compared whole with a row's content view, so
     * any change to the seeded post text breaks every lookup of that row.
     */
    private static final String OWN = "今天小一班的小朋友们一起种下了向日葵。";      // g1001, 王芳
    private static final String PARENT = "周末带小明去了科技馆。";                  // g1003, 张伟
    private static final String OTHER_CLASS = "中一班户外活动：跳绳比赛。";          // g1002, 李静 (中一班)

    /** Class feed, then the school feed; like, comment, collect, share, hide, delete. */
    @Test
    public void feedListsPostsAndActsOnThem() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        HomeFragment home = home(runner);
        // The assertions below read rows the app wrote before this call, so they depend on start()
        // exposing the same data the logged-in app talks to.
        BackendServer server = BackendServer.start();
        assertNotNull(row(home, OWN));
        assertNotNull(row(home, PARENT));
        assertNull("another class's post is not in the class feed", row(home, OTHER_CLASS));
        // Rows are looked up again after settle(), since a rebind after the like may give the list
        // fresh child views.
        row(home, PARENT).findViewById(R.id.ll_trends_like).performClick();
        runner.settle();
        // The count goes from none to "1" on screen, and the post's ZanList holds exactly one
        // entry.
        assertEquals("1", ((TextView) row(home, PARENT).findViewById(R.id.tv_trends_like)).getText().toString());
        assertEquals(1, server.find("posts", "Id", "g1003").getJSONArray("ZanList").size());

        row(home, PARENT).findViewById(R.id.tv_trends_comment).performClick();
        runner.settle();
        EditText text = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        // The send button is taken as the second child of the edit box's parent, so a change to
        // the comment dialog's layout moves what gets clicked.
        text.setText("小明真棒！");
        ((ViewGroup) text.getParent()).getChildAt(1).performClick();
        runner.settle();
        // last() reads the final element, so the new comment is expected to be appended at the end
        // of CommentList.
        assertEquals("小明真棒！", last(server.find("posts", "Id", "g1003").getJSONArray("CommentList")).getString("Content"));

        // 张伟's post waits for review; a growth record of 小一班 is in the school's feed
        server.find("posts", "Id", "g1003").put("State", 1);
        // Cloning an existing post gives the record every field a post row needs; only id,
        // category, title and links are replaced. With an empty Context, row() cannot find it, so
        // the title search below is used instead.
        JSONObject record = (JSONObject) server.find("posts", "Id", "g1001").clone();
        record.put("Id", "g1009");
        record.put("Category", 20);
        record.put("Title", "张小明的成长档案");
        record.put("Context", "");
        record.put("ShareUrl", "https://www.school.example/growth/g1009");
        record.put("PhotoUrl", "https://img.school.example/growth/g1009.jpg");
        server.table("posts").add(record);
        // The other class's post is absent from the class feed but present once the header
        // switches to the school feed.
        runner.step("click:rb_trends_head_school");
        assertNotNull(row(home, OTHER_CLASS));
        // the head teacher of 小一班 may audit: the pending post offers 审核通过, which publishes it
        idle(runner);
        assertEquals(View.VISIBLE, row(home, PARENT).findViewById(R.id.ll_trends_state).getVisibility());
        assertEquals("审核", ((TextView) row(home, PARENT).findViewById(R.id.tv_trends_state)).getText().toString());
        row(home, PARENT).findViewById(R.id.tv_trends_state).performClick();
        runner.settle();
        pickInDialog(runner, "审核通过");
        // Approval moves the pending post from State 1 to State 2.
        assertEquals(2, server.find("posts", "Id", "g1003").getIntValue("State"));
        // the growth record's picture opens the record
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        RecyclerView list = feed(home);
        list.findViewsWithText(titles, "张小明的成长档案", View.FIND_VIEWS_WITH_TEXT);
        View recordRow = titles.get(0);
        // The title view is nested inside its row; climbing parents until the direct child of the
        // list gives the row whose picture is clicked.
        while (recordRow.getParent() != list) {
            recordRow = (View) recordRow.getParent();
        }
        recordRow.findViewById(R.id.iv_trends_grow_archive_pic).performClick();
        runner.settle();
        assertEquals(PKG + "timeline.view.activity.GrowthDetailAct", runner.follow().getClass().getName());
        // the record's page hands its share data to the bridge; 分享 → 中一班 recommends the record to that class
        android.webkit.WebView page = find(runner.current.getWindow().getDecorView(), android.webkit.WebView.class);
        ((com.elbevik.app.child.modules.timeline.manager.GrowthDetailJs) org.robolectric.Shadows.shadowOf(page).getJavascriptInterface("AppJSContext"))
                .AppGrowthShare("{\"userid\":\"510001\",\"target\":\"g1009\",\"category\":20,\"IsClass\":true,\"IsSchool\":true}");
        idle(runner);
        runner.step("click:btn_head_right");
        // Every grid item named 中一班 is clicked, as the loop does not stop at the first match.
        android.widget.AbsListView targets = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.gridView1);
        for (int i = 0; i < targets.getCount(); i++) {
            if ("中一班".equals(((com.elbevik.app.child.modules.common.model.ShareItemBean) targets.getItemAtPosition(i)).getName())) {
                targets.performItemClick(null, i, i);
            }
        }
        runner.settle();
        // Sharing to a class adds that class's id to the record's RecommendTo array.
        assertTrue(server.find("posts", "Id", "g1009").getJSONArray("RecommendTo").contains("C1002"));
        // The record's screens were current; the more menus below belong to the home activity.
        runner.current = home.getActivity();
        pick(runner, home, OTHER_CLASS, "收藏");
        assertEquals("g1002", last(server.table("collections")).getString("targetId"));
        pick(runner, home, OTHER_CLASS, "隐藏");
        // Hiding marks the post State -1 and takes its row out of the feed.
        assertEquals(-1, server.find("posts", "Id", "g1002").getIntValue("State"));
        assertNull(row(home, OTHER_CLASS));
        pick(runner, home, OWN, "分享");
        assertTrue(shown(runner, "ShareBottomDialog"));
        pick(runner, home, OWN, "删除");
        // Deleting removes the post from the table entirely, not just its state.
        assertNull(server.find("posts", "Id", "g1001"));
        assertNull(row(home, OWN));

        server.find("posts", "Id", "g1003").put("Context", "小明在科技馆看了恐龙。");  // edited elsewhere: pulling the feed down shows it
        runner.pull(feed(home));
        assertNotNull(row(home, "小明在科技馆看了恐龙。"));
    }

    /** Sign-in, ads, message bar, module grid and more, VIP badge, publish, upload queue. */
    @Test
    public void headerEntriesOpenTheirScreens() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        Activity main = runner.current;
        HomeFragment home = home(runner);
        java.lang.reflect.Field sign = HomeFragment.class.getDeclaredField("signDialog");  // shown for 3 s, then closes itself
        sign.setAccessible(true);
        assertNotNull("daily sign-in dialog", sign.get(home));
        // Login records exactly one sign-in row.
        assertEquals(1, BackendServer.start().table("signs").size());
        // The token cached in the account preferences must equal the one the backend stores for
        // the school.
        assertEquals("the video SDK's token", BackendServer.start().find("ezvizTokens", "School", "S1001").getString("AccessToken"),
                com.elbevik.app.child.modules.common.cache.AccountPreferences.getEzvizAccessToken(main));
        View popup = main.getWindow().getDecorView().findViewById(R.id.iv_close);
        assertNotNull("popup ad", popup);
        popup.performClick();
        runner.settle();

        RecyclerView feed = feed(home);
        View ad = feed.findViewById(R.id.fl_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The banner hides at once on the click, with no settle() needed before the check.
        feed.findViewById(R.id.iv_delete_vp).performClick();
        assertEquals(View.GONE, ad.getVisibility());

        assertEquals("1条新信息", ((TextView) feed.findViewById(R.id.tv_message_num)).getText().toString());
        open(runner, main, feed.findViewById(R.id.ll_message), PKG + "timeline.view.activity.GrowPathMessageAct");
        // feed() is called again so the list is laid out anew after the message screen was opened.
        open(runner, main, feed(home).findViewById(R.id.iv_vip_state), PKG + "account.view.activity.OpenVipWebViewAct");
        open(runner, main, module(home, "通知"), PKG + "notice.view.activity.NoticeListAct");
        open(runner, main, runner.view("iv_queue_upload"), PKG + "queue.view.activity.UploadQueueListAct");

        View fab = runner.view("fab_publish");
        // The button is measured and laid out at 200 by 200, then a down and up pair is sent at
        // its middle, found from its on-screen location plus half the size.
        fab.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        fab.layout(0, 0, 200, 200);  // the button takes touches in its centre only
        int[] at = new int[2];
        fab.getLocationOnScreen(at);
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 100, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 100, at[1] + 100, 0));
        runner.settle();
        // The publish menu is a grid, which pickInDialog reaches through its fallback.
        pickInDialog(runner, "文字");
        assertEquals(PKG + "timeline.view.activity.GrowPathPublishAct", runner.follow().getClass().getName());

        runner.current = main;
        runner.step("click:rb_trends_head_school");
        // The 更多 cell is looked for after switching to the school feed.
        open(runner, main, module(home, "更多"), PKG + "frame.view.activity.MoudleMoreAct");
        idle(runner);
        runner.step("click:ib_head_back");                           // the header's filter (one tap, past the fast-tap guard)
        assertTrue(shown(runner, "TrendsFilterDialog"));
    }

    /** The feed's reload is posted: let it run. */
    static void idle(LaunchApp.AppRunner runner) throws Exception {
        // Moving the main looper's clock two seconds lets the feed's delayed reload run; settle()
        // then finishes what it queued.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        runner.settle();
    }

    /** Taps a view of the main frame and checks the screen it opens, then goes back to the main frame. */
    static void open(LaunchApp.AppRunner runner, Activity main, View view, String screen) throws Exception {
        // current is set before the click so follow() starts from the main frame, and set back
        // afterwards so the next lookup uses it again.
        runner.current = main;
        view.performClick();
        runner.settle();
        assertEquals(screen, runner.follow().getClass().getName());
        runner.current = main;
    }

    /** The module grid's cell with this name. */
    static View module(HomeFragment home, String name) {
        // A tall layout of 480 by 2000 makes every module cell a child; the match returns the
        // cell's layout_content, which takes its taps. No match fails the test.
        RecyclerView grid = feed(home).findViewById(R.id.moudle_recyclerview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            grid.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return grid.getChildAt(i).findViewById(R.id.layout_content);
            }
        }
        throw new AssertionError("no module " + name);
    }

    static HomeFragment home(LaunchApp.AppRunner runner) {
        // Returns the first HomeFragment among the current activity's support fragments, failing
        // when there is none.
        for (Fragment f : ((FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no HomeFragment on " + runner.current);
    }

    /** The feed list, laid out big enough to hold every row (Robolectric lays it out small). */
    static RecyclerView feed(HomeFragment home) {
        // 8000 pixels of height keep all rows attached as children, so getChildAt() can reach each
        // one.
        RecyclerView list = home.getView().findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    /** The feed row that shows this post text, or null. */
    static View row(HomeFragment home, String text) {
        RecyclerView list = feed(home);
        // Rows without a content view are skipped; a text not among the laid-out children gives
        // null rather than failing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_trends_content);
            if (content != null && text.contentEquals(content.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens a post's more menu and picks an entry. */
    static void pick(LaunchApp.AppRunner runner, HomeFragment home, String post, String entry) throws Exception {
        row(home, post).findViewById(R.id.iv_trends_more).performClick();
        runner.settle();
        pickInDialog(runner, entry);
    }

    public static void pickInDialog(LaunchApp.AppRunner runner, String entry) throws Exception {
        // Most dialogs use dialog_list; when it has no adapter, the grid is used instead. Only
        // DialogItemInfo items are compared, and the first whose text equals the entry is clicked.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AbsListView list = dialog.findViewById(R.id.dialog_list);
        if (list.getAdapter() == null) {
            list = dialog.findViewById(R.id.dialog_gride);  // the publish dialog's grid
        }
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof DialogItemInfo && entry.equals(((DialogItemInfo) item).getText())) {
                list.performItemClick(null, i, i);
                runner.settle();
                return;
            }
        }
        // The message names the dialog, the list and its item count so a missing entry can be
        // traced.
        throw new AssertionError("no entry " + entry + " in " + ShadowDialog.getLatestDialog() + " " + list + " " + (list == null ? 0 : list.getCount()));
    }

    static boolean shown(LaunchApp.AppRunner runner, String dialogClass) {
        // Looks only on the current activity's support fragment manager, matching the simple class
        // name and requiring the fragment to be added.
        for (Fragment f : ((FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(dialogClass) && f.isAdded()) {
                return true;
            }
        }
        return false;
    }

    static JSONObject last(com.alibaba.fastjson.JSONArray rows) {
        // An empty array has no last row: size() - 1 is -1 and the lookup throws.
        return rows.getJSONObject(rows.size() - 1);
    }
}
