package com.elbevik.app.child.modules.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.app.ui.common.activity.CountDownRecorderAct;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.frame.view.fragment.ArchivesFragment;
import com.elbevik.app.child.modules.frame.view.fragment.GrowthArchivesFragment;
import com.elbevik.app.child.modules.frame.view.fragment.TimeLineFragment;
import com.elbevik.app.child.modules.teacherresource.manager.TeacherResourceJs;
import com.elbevik.app.child.modules.teacherresource.view.activity.TeacherResourceDetailsAct;
import com.elbevik.app.child.modules.teacherresource.view.fragment.TeacherResourceFragment;
import com.elbevik.app.library.image.activity.PhotoEditAct;
import com.elbevik.app.library.image.model.PhotoEditParams;
import com.elbevik.app.library.support.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens that nothing in the program opens (README), opened directly after the head teacher's login: each inflates its layout and takes one action. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

    /** The old growth home shows the user, its trends and archives tabs; the user timeline (SmartRefreshLayout 2.x) lists her post and, pulled down, shows it edited. */
    @Test
    public void growthHomeAndTimelineOpen() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        FragmentActivity main = (FragmentActivity) runner.loginBySms("13800000001");
        GrowthArchivesFragment growth = GrowthArchivesFragment.newInstance(true, null, 0, null);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, growth).commitNow();
        runner.settle();
        assertEquals("王芳", ((TextView) runner.view("tv_user_name")).getText().toString());
        // the school's growth status is on: the strip names the pages in order and the archives page is built
        ViewGroup tabs = (ViewGroup) runner.view("tabs");
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("我的动态", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("成长档案", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(growth.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ArchivesFragment));

        TimeLineFragment timeline = TimeLineFragment.newInstance(null, AccountPreferences.loadAccount(main));
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, timeline).commitNow();
        runner.settle();
        BackendServer.start().find("posts", "Id", "g1001").put("Context", "向日葵发芽了。");
        runner.pull(timeline.recyclerView);
        assertTrue(shows(timeline.recyclerView, "向日葵发芽了。"));
    }

    /** The countdown recorder opens with its bottom bar below a square preview; 4 s recorded, 下一步 returns the video. */
    @Test
    public void countdownRecorderOpens() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        Activity main = runner.loginBySms("13800000001");
        CountDownRecorderAct.startRecordForResult(main, 1);
        runner.settle();
        Activity recorder = runner.follow();
        assertEquals(DeviceUtils.getScreenWidth(recorder), ((RelativeLayout.LayoutParams) runner.view("bottom_layout").getLayoutParams()).topMargin);
        runner.step("click:controller_layout");  // 开始
        Thread.sleep(4000);  // the recorder's clock is the wall clock
        runner.step("click:controller_layout");  // 停止
        assertEquals("开始", ((TextView) runner.view("record_start_txt")).getText().toString());
        runner.step("click:record_next");
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        assertTrue(shadowOf(recorder).getResultIntent().getStringExtra("record_video_path").endsWith(".mp4"));
    }

    /** The photo editor's tools are labelled and chosen by a tap. */
    @Test
    public void photoEditorChoosesMosaic() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        Activity main = runner.loginBySms("13800000001");
        File photo = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoEditParams params = PhotoEditParams.create();
        params.imagePath = photo.getPath();
        PhotoEditAct.startEditor(main, params, 1);
        runner.settle();
        runner.follow();
        View mosaic = runner.view("rb_mosaic");
        assertEquals("马赛克", ((TextView) mosaic).getText().toString());
        assertFalse(mosaic.isSelected());
        mosaic.performClick();
        assertTrue(mosaic.isSelected());
    }

    /** The old teacher resource page: its bridge opens a resource's detail while the page is on its own site, not after a link to another site. */
    @Test
    public void teacherResourcePageBridgeActsOnItsOwnSite() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        FragmentActivity main = (FragmentActivity) runner.loginBySms("13800000001");
        TeacherResourceFragment resources = TeacherResourceFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, resources).commitNow();
        runner.settle();
        WebView page = LaunchApp.AppRunner.find(resources.getView(), WebView.class);
        String home = shadowOf(page).getLastLoadedUrl();
        assertEquals(BackendServer.start().pageUrl("XQTeacherResourceAbsoluteUrl", "userId=510001"), home);
        TeacherResourceJs bridge = (TeacherResourceJs) shadowOf(page).getJavascriptInterface("Androidh5");
        page.loadUrl("https://www.other-site.example/news");
        bridge.TRShowUrl("/TeaResource/Detail?id=7");
        runner.settle();
        assertEquals(main, runner.follow());
        page.loadUrl(home);
        bridge.TRShowUrl("/TeaResource/Detail?id=7");
        runner.settle();
        assertEquals(TeacherResourceDetailsAct.class, runner.follow().getClass());
    }

    private static boolean shows(View v, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
