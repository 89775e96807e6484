package com.elbevik.app.child.modules.timeline;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.modules.common.FromStart;
import com.elbevik.app.child.modules.frame.feed.HomeFeedTabTest;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.frame.view.fragment.HomeFragment;
import com.elbevik.app.child.modules.timeline.manager.GrowFootManageFragJs;
import com.elbevik.app.child.modules.timeline.view.fragment.FileManageFragment;
import com.elbevik.app.child.modules.timeline.view.fragment.GrowFootWebFragment;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start, as the head teacher 王芳: posts and messages, and the class archives. */
@RunWith(RobolectricTestRunner.class)
public class TimelineMoreFromStartTest {
    private static final String PKG = "com.elbevik.app.child.modules.";
    private static final String MANY = "春游的照片，一共十张。";                       // 李静's post (中一班) with 10 photos
    private static final String ARTICLE = "如何培养孩子的阅读习惯";
    private static final String ARTICLE_URL = "https://www.school.example/article/reading";

    /** Collect 2 photos of a post with 10; browse all 10 from the 9th thumbnail; read a long
     *  article; clear the message list. */
    @Test
    public void teacherCollectsBrowsesReadsAndClears() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        Activity main = runner.loginBySms("13800000001");
        BackendServer server = BackendServer.start();
        StringBuilder photos = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            photos.append(i == 1 ? "" : "|").append("https://img.school.example/spring/").append(i).append(".jpg");
        }
        // in the school feed, by 李静: 收藏 is offered only on others' posts, and the app tells a user by the id after its
        // first digit, so 张伟's 420001 counts as 王芳's own 510001
        server.table("posts").add(post("g2001", "510002", "李静", 1, MANY, photos.toString(), 0, "2024-04-05 09:00:00"));
        JSONObject article = post("g2002", "510002", "李静", 1, "", "https://img.school.example/reading.jpg", 47, "2024-04-04 09:00:00");
        article.put("Title", ARTICLE);
        article.put("Url", ARTICLE_URL);
        server.table("posts").add(article);
        HomeFragment home = PostFlowTest.home(runner);
        runner.step("click:rb_trends_head_school");                  // the school's feed

        // the post's 收藏 opens its photos to choose; 2 chosen, 收藏
        PostFlowTest.row(home, MANY).findViewById(R.id.iv_trends_more).performClick();
        runner.settle();
        HomeFeedTabTest.pickInDialog(runner, "收藏");
        assertEquals(PKG + "timeline.view.activity.TrendsCollectAct", runner.follow().getClass().getName());
        assertEquals(View.VISIBLE, runner.view("footer").getVisibility());
        GridView grid = (GridView) grid(runner);
        assertEquals(10, grid.getCount());
        grid.getChildAt(0).findViewById(R.id.ly_checkmark).performClick();
        grid.getChildAt(2).findViewById(R.id.ly_checkmark).performClick();
        assertEquals(getString(runner, R.string.trends_album_collect_count, 2, 10), PostFlowTest.text(runner, "tv_count"));
        runner.step("click:collect");
        JSONObject collected = server.find("collections", "targetId", "g2001");
        assertEquals("https://img.school.example/spring/1.jpg|https://img.school.example/spring/3.jpg", collected.getString("photos"));
        assertTrue(runner.current.isFinishing());

        // the 9th thumbnail of the post opens all 10 photos in a grid
        runner.current = main;
        ArrayList<View> thumbs = new ArrayList<>();
        images(PostFlowTest.pictures(PostFlowTest.row(home, MANY)), thumbs);
        assertEquals(9, thumbs.size());
        thumbs.get(8).performClick();
        runner.settle();
        assertEquals(PKG + "timeline.view.activity.TrendsCollectAct", runner.follow().getClass().getName());
        assertEquals(View.GONE, runner.view("footer").getVisibility());
        assertEquals(10, ((GridView) grid(runner)).getCount());

        // the long article item opens its page
        runner.current = main;
        View item = null;
        android.support.v7.widget.RecyclerView feed = PostFlowTest.feed(home);
        for (int i = 0; i < feed.getChildCount() && item == null; i++) {
            ArrayList<View> found = new ArrayList<>();
            feed.getChildAt(i).findViewsWithText(found, ARTICLE, View.FIND_VIEWS_WITH_TEXT);
            item = found.isEmpty() ? null : ((View) found.get(0).getParent()).findViewById(R.id.ll_trends_long_article);  // the article block's
        }
        assertNotNull("the long article in the feed", item);
        item.performClick();
        runner.settle();
        assertEquals(PKG + "timeline.view.activity.LongArticleViewAct", runner.follow().getClass().getName());
        assertEquals(ARTICLE_URL, shadowOf(LaunchApp.AppRunner.find(runner.current.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // the message list's 清空, confirmed: the server holds no messages for 王芳
        runner.current = main;
        PostFlowTest.feed(home).findViewById(R.id.ll_message).performClick();
        runner.settle();
        assertEquals(PKG + "timeline.view.activity.GrowPathMessageAct", runner.follow().getClass().getName());
        assertEquals(View.VISIBLE, runner.view("btn_head_right").getVisibility());
        runner.step("click:btn_head_right");
        runner.step("click:confirm_btn");
        assertEquals(0, server.rows("messages").stream().filter(m -> "510001".equals(m.getString("UserId"))).count());
        assertTrue(runner.current.isFinishing());
    }

    /** The class archives page (more → 档案管理) hands over to the archive management; its growth
     *  footprint page and a record's 编辑; the per-child counts; 一键邀请 reminds the parents who have not posted.
     *  (The Home grid shows 7 modules + 更多; the seed's class space lists 档案管理 9th, so the teacher finds it on 更多.) */
    @Test
    public void teacherManagesClassArchives() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        BackendServer server = BackendServer.start();
        JSONObject child = new JSONObject(true);                    // a child of 小一班 whose parent 赵丽 has not posted
        child.put("UserId", "330004");
        child.put("TrueName", "王小雨");
        child.put("Role", "child");
        child.put("SchoolCode", "S1001");
        child.put("ClassCode", "C1001");
        server.table("users").add(child);
        server.user("420002").getJSONArray("Children").add("330004");

        PostFlowTest.module(PostFlowTest.home(runner), "更多").performClick();
        runner.settle();
        runner.follow();
        PostFlowTest.clickRow(runner, "recyclerview", "档案管理", "layout_content");
        assertEquals(PKG + "timeline.view.activity.GrowthH5Act", runner.current.getClass().getName());
        String manageUrl = "https://www.school.example/preschool/apph5/GrowthClassUserList?classcode=C1001";
        BridgeWebView page = LaunchApp.AppRunner.find(runner.current.getWindow().getDecorView(), BridgeWebView.class);
        ((BridgeWebView.NativeSide) shadowOf(page).getJavascriptInterface("JsBridgeNative")).send("goGrowthClassUserList",
                "{\"url\":\"" + manageUrl + "\",\"classcode\":\"C1001\",\"oldclasscode\":\"C1001\"}", "");
        runner.settle();
        assertEquals(PKG + "timeline.view.activity.GrowthArchivesManageAct", runner.follow().getClass().getName());
        Activity manage = runner.current;

        // the growth footprint tab loads the teacher's page; a record's 编辑 opens its edit page
        WebView footprints = LaunchApp.AppRunner.find(fragment(runner, GrowFootWebFragment.class).getView(), WebView.class);
        assertEquals(manageUrl, shadowOf(footprints).getLastLoadedUrl());
        GrowFootManageFragJs js = (GrowFootManageFragJs) shadowOf(footprints).getJavascriptInterface("AppJSContext");
        js.AppGoGrowthDeatils("{\"Url\":\"https://www.school.example/preschool/apph5/GrowthDetail?id=gr-9\","
                + "\"EditUrl\":\"https://www.school.example/preschool/apph5/EditGrowth?id=gr-9\",\"CanEdit\":true}");
        runner.settle();
        HomeFeedTabTest.pickInDialog(runner, "编辑");
        assertEquals(PKG + "timeline.view.activity.EditGrowthAct", runner.follow().getClass().getName());
        assertEquals("https://www.school.example/preschool/apph5/EditGrowth?id=gr-9",
                shadowOf(LaunchApp.AppRunner.find(runner.current.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // the page's calls come on the web view's own thread: one without a record is told on the screen
        runner.current = manage;
        FromStart.callOnBridgeThread(() -> js.AppGoGrowthDeatils(""));
        runner.settle();
        assertEquals("参数错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the 档案管理 tab counts each child's teacher and parent posts
        runner.current = manage;
        ((android.support.design.widget.TabLayout) runner.view("tabLayout")).getTabAt(1).select();
        runner.settle();
        View list = fragment(runner, FileManageFragment.class).getView().findViewById(R.id.recyclerview);
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        assertEquals("1/1", counts(list, "张小明"));                  // g1001 by 王芳, g1003 by 张伟
        assertEquals("1/0", counts(list, "王小雨"));

        // 一键邀请, confirmed: 赵丽 is reminded
        assertEquals(View.VISIBLE, runner.view("btn_onekey_invite").getVisibility());
        runner.step("click:btn_onekey_invite");
        ArrayList<View> words = new ArrayList<>();                  // the confirm names whom it reminds
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(words, "提醒全部未发布", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, words.size());
        runner.step("click:confirm_btn");
        JSONObject notice = server.find("growNotices", "UserId", "420002");
        assertNotNull("赵丽 reminded", notice);
        assertEquals("510001", notice.getString("FromUserId"));
        assertEquals(1, server.rows("growNotices").size());

        // the footprint page's 关闭 (Androidh5 close) ends 档案管理
        ((com.elbevik.app.child.common.js.JavaScriptInterface) shadowOf(footprints).getJavascriptInterface("Androidh5")).route("{\"oper\":\"close\"}");
        runner.settle();
        assertTrue(manage.isFinishing());
    }

    private static JSONObject post(String id, String userId, String name, int userType, String text, String photos, int base, String date) {
        JSONObject post = new JSONObject(true);
        post.put("Id", id);
        post.put("SchoolId", "S1001");
        post.put("UserId", userId);
        post.put("Truename", name);
        post.put("UserType", userType);
        post.put("Title", "");
        post.put("Context", text);
        post.put("Category", 6);
        post.put("XVBaseCategory", base);
        post.put("ClassCode", "C1002");
        post.put("ClassName", "中一班");
        post.put("PhotoUrl", photos);
        post.put("State", 2);
        post.put("From", "1");
        post.put("CreateDate", date);
        post.put("SendDate", date);
        post.put("PublishUserId", userId);
        post.put("ZanList", new JSONArray());
        post.put("CommentList", new JSONArray());
        return post;
    }

    /** The photo grid of TrendsCollectAct, laid out big. */
    private static View grid(LaunchApp.AppRunner runner) {
        View grid = runner.view("gv_album");
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        return grid;
    }

    private static void images(View v, ArrayList<View> into) {
        if (v instanceof android.widget.ImageView) {
            into.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            images(((ViewGroup) v).getChildAt(i), into);
        }
    }

    private static String getString(LaunchApp.AppRunner runner, int id, Object... args) {
        return runner.current.getString(id, args);
    }

    private static Fragment fragment(LaunchApp.AppRunner runner, Class<?> type) {
        for (Fragment f : ((FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** "teacher/parent" counts of the child's row. */
    private static String counts(View list, String name) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(name + " listed", !found.isEmpty());
        View row = found.get(0);
        while (row.findViewById(R.id.tv_growfoot_parents) == null) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.tv_growfoot_teacher)).getText() + "/" + ((TextView) row.findViewById(R.id.tv_growfoot_parents)).getText();
    }
}
