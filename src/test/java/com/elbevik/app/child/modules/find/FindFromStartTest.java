package com.elbevik.app.child.modules.find;

import static com.elbevik.app.child.LaunchApp.AppRunner.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.modules.frame.feed.HomeFeedTabTest;
import com.elbevik.app.child.common.popup.dialog.ShareBottomDialog;
import com.elbevik.app.child.modules.find.manager.ChildActivitiesDetaiJs;
import com.elbevik.app.child.modules.find.manager.OperatePopupItem;
import com.elbevik.app.child.modules.find.manager.OperateType;
import com.elbevik.app.child.modules.teacherresource.manager.TeacherResourceDetailsJs;
import com.elbevik.app.child.modules.teacherresource.manager.TeacherResourceJs;
import com.elbevik.app.child.modules.teacherresource.view.web.TeacherResourceWebFragment;
import com.elbevik.app.library.image.model.ImageItem;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: a parent joins the school's activity with a photo, likes and comments the entry, then reads and comments an article. */
@RunWith(RobolectricTestRunner.class)
public class FindFromStartTest {
    private static final String PKG = "com.elbevik.app.child.modules.";

    /** A second passes: the screens' fast-tap guards let the next tap through. */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static void assertShown(LaunchApp.AppRunner runner, String screen) {
        assertEquals(PKG + screen, runner.current.getClass().getName());
    }

    /** Lays a list out big and returns the row (direct child of the list) showing this text. */
    private static View row(ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text + " in list", found.isEmpty());
        View v = found.get(0);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps a view of the list row that shows this text, and opens the screen it starts. */
    private static void clickRow(LaunchApp.AppRunner runner, String text, String clickId) throws Exception {
        idle();
        row((ViewGroup) runner.view("recyclerview"), text).findViewById(runner.id(clickId)).performClick();
        runner.settle();
        runner.follow();
    }

    /** Types into the comment box shown and sends it. */
    private static void sendComment(LaunchApp.AppRunner runner, String text) throws Exception {
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> send = new ArrayList<>();
        box.findViewsWithText(send, "发送", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) ((ViewGroup) send.get(0).getParent()).getChildAt(0)).setText(text);
        send.get(0).performClick();
        runner.settle();
    }

    /** The screen shown returns its result to the one that asked for it, which is shown again. */
    private static void returnTo(LaunchApp.AppRunner runner, Activity caller) throws Exception {
        Activity done = runner.current;
        assertTrue(done.getClass().getSimpleName() + " still open; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                + "; entries on the server: " + backend.BackendServer.start().rows("activityEntries"), done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        runner.current = caller;
        runner.settle();
        idle();
        runner.settle();
    }

    @Test
    public void parentJoinsAnActivityAndCommentsAnArticle() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13900000001");
        runner.step("click:layout_content");
        Activity main = runner.current;
        backend.BackendServer server = backend.BackendServer.start();
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(1).performClick();
        runner.settle();

        // the carousel opens the activity's detail page too, its details loaded
        idle();
        find(runner.view("adv_pager"), android.widget.ImageView.class).performClick();
        runner.settle();
        runner.follow();
        assertEquals("我要参加", ((TextView) runner.view("tv_operate")).getText().toString());
        runner.current = main;

        // 亲子活动 lists the school's activity
        idle();
        runner.step("click:tv_qzhd");
        assertShown(runner, "find.view.activity.ChildActivitiesAct");

        // its detail page, with the join button
        clickRow(runner, "亲子共读一本书", "layout_root");
        assertShown(runner, "find.view.activity.ChildActivitiesDetailsAct");
        Activity details = runner.current;
        assertEquals("我要参加", ((TextView) runner.view("tv_operate")).getText().toString());

        // join with a photo: the photo picker hands back one picture, the publish page uploads it with the text
        idle();
        runner.view("tv_operate").performClick();
        runner.settle();
        HomeFeedTabTest.pickInDialog(runner, "照片");
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PKG + "common.view.activity.BXHImageSelectorAct", picker.getComponent().getClassName());
        File photo = new File(details.getExternalCacheDir(), "reading.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<ImageItem> photos = new ArrayList<>();
        photos.add(new ImageItem(photo.getPath(), "reading.jpg", photo.lastModified()));
        shadowOf(details).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_result2", photos));
        runner.settle();
        runner.follow();
        assertShown(runner, "find.view.activity.ChildActivitiesPublishAct");
        runner.step("set:et_content=今晚一起读了《猜猜我有多爱你》");
        idle();
        runner.step("click:btn_head_right");
        for (int i = 0; i < 20 && !runner.current.isFinishing(); i++) {
            runner.settle();
        }
        returnTo(runner, details);
        JSONObject entry = server.rows("activityEntries").get(0);
        assertEquals("0", entry.getString("AttachmentType"));
        assertTrue(entry.getString("Attachment").endsWith(".jpg"));
        assertEquals("已参加", ((TextView) runner.view("tv_operate")).getText().toString());

        // like the entry, then comment on it
        idle();
        runner.settle();
        View mine = row((ViewGroup) runner.view("recyclerview"), "今晚一起读了《猜猜我有多爱你》");
        mine.findViewById(runner.id("iv_zan")).performClick();
        runner.settle();
        for (int i = 0; i < 10 && server.rows("activityEntries").get(0).getJSONArray("ZanUserId").isEmpty(); i++) {
            runner.settle();
        }
        assertTrue(String.valueOf(server.rows("activityEntries")), server.rows("activityEntries").get(0).getJSONArray("ZanUserId").contains("420001"));
        idle();
        mine.findViewById(runner.id("iv_comment")).performClick();
        runner.settle();
        sendComment(runner, "宝宝很喜欢这本书");
        assertEquals("宝宝很喜欢这本书", server.rows("entryComments").get(0).getString("Content"));
        // a second comment, long-pressed and deleted: that one leaves the list and the server
        idle();
        mine.findViewById(runner.id("iv_comment")).performClick();
        runner.settle();
        sendComment(runner, "明天再读一遍");
        android.widget.ListView comments = mine.findViewById(runner.id("listView"));
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 1, 1);
        runner.settle();
        HomeFeedTabTest.pickInDialog(runner, "删除");
        runner.step("click:confirm_btn");
        assertEquals(1, comments.getCount());
        assertEquals("宝宝很喜欢这本书", ((com.elbevik.app.child.modules.find.model.CommonComment) comments.getItemAtPosition(0)).getContent());
        assertEquals(1, server.rows("entryComments").size());

        // the page's script asks for a video: the player opens on it
        new ChildActivitiesDetaiJs(details).ShowVideoUrl(server.baseUrl() + "/files/reading.mp4", "共读视频");
        runner.settle();
        runner.follow();
        assertShown(runner, "common.view.activity.NewVideoPlayAct");

        // the parenting articles; one is opened and commented, its comment count goes up
        runner.current = main;
        idle();
        runner.step("click:tv_yeyf");
        assertShown(runner, "find.view.activity.EduListAct");
        clickRow(runner, "幼儿挑食怎么办", "layout_root");
        assertShown(runner, "find.view.activity.EduDetailsAct");
        idle();
        runner.step("click:tv_comment");
        sendComment(runner, "少量多样，试试看");
        assertEquals(1, server.find("eduArticles", "Title", "幼儿挑食怎么办").getIntValue("Plnum"));
        idle();
        runner.settle();
        row((ViewGroup) runner.view("recyclerview"), "少量多样，试试看");
    }

    /** A photo post the server refuses (joined already on another phone, since deleted there); the photo taken out, the retry goes as text only. */
    @Test
    public void textOnlyRetryAfterARefusedPhotoPostSendsNoPhoto() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13900000001");
        runner.step("click:layout_content");
        backend.BackendServer server = backend.BackendServer.start();
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(1).performClick();
        runner.settle();
        String activityId = server.rows("activities").get(0).getString("Id");
        server.table("activityEntries").add(new JSONObject().fluentPut("Id", "D0").fluentPut("ActivityId", activityId).fluentPut("UserId", "420001"));
        File photo = com.elbevik.app.child.modules.common.FromStart.photos(1).get(0);
        ArrayList<ImageItem> photos = new ArrayList<>();
        photos.add(new ImageItem(photo.getPath(), photo.getName(), photo.lastModified()));
        runner.open(new Intent(runner.current, com.elbevik.app.child.modules.find.view.activity.ChildActivitiesPublishAct.class)
                .putExtra("extra.target.id", activityId).putExtra("extra.publish.type", 1).putExtra("extra.select.image.list", photos));
        runner.step("set:et_content=今晚一起读了绘本");
        idle();
        runner.step("click:btn_head_right");
        for (int i = 0; i < 20 && !runner.view("btn_head_right").isEnabled(); i++) {
            runner.settle();
        }
        assertFalse(runner.current.isFinishing());
        server.table("activityEntries").clear();
        android.widget.GridView grid = (android.widget.GridView) runner.view("gridView");
        ((ViewGroup) grid.getAdapter().getView(0, null, grid)).getChildAt(1).performClick();
        idle();
        runner.step("click:btn_head_right");
        for (int i = 0; i < 20 && !runner.current.isFinishing(); i++) {
            runner.settle();
        }
        assertEquals(null, server.rows("activityEntries").get(0).getString("Attachment"));
    }

    /** A teacher's find tab is the resource page; its scripts open a resource's detail, share it, play its video and show its images. */
    @Test
    public void teacherBrowsesTeacherResources() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        Activity main = runner.loginBySms("13800000001");
        backend.BackendServer server = backend.BackendServer.start();
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(1).performClick();
        runner.settle();
        View page = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof TeacherResourceWebFragment && f.isAdded() && !f.isHidden()) {
                page = f.getView();
            }
        }
        assertEquals(server.pageUrl("XQTeacherResourceAbsoluteUrl", "userId=510001"), shadowOf(find(page, WebView.class)).getLastLoadedUrl());
        assertEquals("教学资源", ((TextView) runner.view("tv_head_center_title")).getText().toString());
        WebView home = find(page, WebView.class);                      // pulled down, the page reloads
        runner.pull(home);
        assertEquals(1, shadowOf(home).getReloadInvocations());
        shadowOf(home).getWebViewClient().onPageStarted(home, "http://teacher-resource.example/TeaResource/Search", null);
        assertEquals(View.VISIBLE, page.findViewById(com.elbevik.app.child.R.id.view_search).getVisibility());  // a search page shows the search bar

        // the user follows a link to another site: that site's script opens nothing through the page's bridge
        TeacherResourceJs bridge = (TeacherResourceJs) shadowOf(home).getJavascriptInterface("Androidh5");
        home.loadUrl("https://www.other-site.example/news");
        idle();
        bridge.TRShowUrl("/TeaResource/Detail?id=7");
        runner.settle();
        assertEquals(main, runner.follow());
        home.loadUrl(server.pageUrl("XQTeacherResourceAbsoluteUrl", "userId=510001"));

        // the page's script opens a resource
        idle();
        bridge.TRShowUrl("/TeaResource/Detail?id=7");
        runner.settle();
        runner.follow();
        assertShown(runner, "teacherresource.view.activity.TeacherResourceDetailsAct");
        Activity details = runner.current;
        assertEquals("http://teacher-resource.example/TeaResource/Detail?id=7", shadowOf(find(details.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // the page starts loading, which fetches its share data; its script asks to share: the share sheet shows
        WebView web = find(details.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        runner.settle();
        new TeacherResourceDetailsJs(details).TRShareUrl("");
        runner.settle();
        boolean shown = false;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) details).getSupportFragmentManager().getFragments()) {
            shown |= f instanceof ShareBottomDialog && f.isAdded();
        }
        assertTrue("share sheet shown", shown);

        // its video plays
        new TeacherResourceDetailsJs(details).TRVideoUrl(server.baseUrl() + "/files/lesson.mp4", "手指操");
        runner.settle();
        runner.follow();
        assertShown(runner, "common.view.activity.NewVideoPlayAct");

        // its images open full screen at the image tapped
        runner.current = details;
        new TeacherResourceDetailsJs(details).TRImgZu("http://a.example/1.jpg,http://a.example/2.jpg", "http://a.example/2.jpg");
        runner.settle();
        runner.follow();
        assertShown(runner, "common.view.activity.BXHPhotoViewAct");
    }

    /** The operation entries (评论, 赞, 已赞, 复制, 删除) are each found by their own value. */
    @Test
    public void operationEntriesByValue() {
        assertEquals(OperatePopupItem.COPY, OperatePopupItem.getItem(OperatePopupItem.COPY.getValue()));
        assertEquals("删除", OperatePopupItem.getItemName(OperatePopupItem.DELETE.getValue()));
        assertEquals(OperateType.PRAISED, OperateType.getItem(OperateType.PRAISED.getValue()));
        assertEquals("复制", OperateType.getItemName(OperateType.COPY.getValue()));
    }
}
