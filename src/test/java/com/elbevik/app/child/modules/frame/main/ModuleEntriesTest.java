package com.elbevik.app.child.modules.frame.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.modules.frame.view.fragment.HomeFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The modules reached from the app's start: the Home tab's module grid, the 'more' page and the tabs. */
@RunWith(RobolectricTestRunner.class)
public class ModuleEntriesTest {
    private static final String PKG = "com.elbevik.app.child.modules.";
    private static final String GROWTH_H5 = PKG + "timeline.view.activity.GrowthH5Act";

    /**
     * A new process has no dialog queue and no privilege cache, database or API client yet: these singletons would keep an earlier
     * test's dialog, its database and views, and its context (and so its logged-in user).
     */
    @org.junit.Before
    public void freshSingletons() throws Exception {
        reset(com.elbevik.app.child.common.widget.dialogfrag.DialogQueue.class, "instance");
        reset(com.elbevik.app.child.modules.common.cache.UserPrivManager.class, "instance");
        reset(com.elbevik.app.child.common.db.AppDatabase.class, "sInstance");
        reset(com.elbevik.app.child.modules.common.cache.CommonApi.class, "instance");
    }

    private static void reset(Class<?> cls, String name) throws Exception {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Lays a list out big and returns the views that show text. */
    static ArrayList<View> rows(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Taps the Home tab's module grid entry named text. */
    static void tapModule(LaunchApp.AppRunner runner, String text) throws Exception {
        HomeFragment home = null;
        for (Fragment f : ((FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        java.lang.reflect.Field field = HomeFragment.class.getDeclaredField("moduleRecyclerView");
        field.setAccessible(true);
        RecyclerView grid = (RecyclerView) field.get(home);
        tapRow(runner, grid, text);
    }

    /** Taps the grid row (layout_content beside its title) of a module grid. */
    static void tapRow(LaunchApp.AppRunner runner, RecyclerView grid, String text) throws Exception {
        ArrayList<View> found = rows(grid, text);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.append(((TextView) grid.getChildAt(i).findViewById(runner.id("bg_tv_moudle"))).getText()).append(' ');
        }
        assertEquals("grid entry " + text + " in " + names, 1, found.size());
        View row = found.get(0);
        while (row.findViewById(runner.id("layout_content")) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(runner.id("layout_content")).performClick();
        runner.settle();
        runner.follow();
    }

    /** Closes the screen shown and comes back to the main frame. */
    static void back(LaunchApp.AppRunner runner, android.app.Activity main) throws Exception {
        runner.current.finish();
        runner.current = main;
        runner.settle();
    }

    static void tab(LaunchApp.AppRunner runner, int index) throws Exception {
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(index).performClick();
        runner.settle();
    }

    /** The fragment of that class shown on the main frame. */
    static Fragment shown(LaunchApp.AppRunner runner, Class<?> fragment) {
        for (Fragment f : ((FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        throw new AssertionError(fragment.getSimpleName() + " not shown");
    }

    static String text(LaunchApp.AppRunner runner, String idName) {
        return ((TextView) runner.view(idName)).getText().toString();
    }

    /** From the head teacher's Home grid and its 'more' page: notices, class album, live video, class appraisal and the class growth archives; the find tab; the garden-course tab. */
    @Test
    public void teacherReachesModulesFromTheHomeGrid() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        android.app.Activity main = runner.loginBySms("13800000001");
        tapModule(runner, "通知");
        assertEquals(PKG + "notice.view.activity.NoticeListAct", runner.current.getClass().getName());
        assertEquals("收件箱", ((android.support.design.widget.TabLayout) runner.view("tabLayout")).getTabAt(0).getText().toString());
        back(runner, main);
        tapModule(runner, "班级相册");
        assertEquals(PKG + "classalbum.view.activity.ClassPhotoListAct", runner.current.getClass().getName());
        assertEquals("班级相册", text(runner, "tv_head_center_title"));
        back(runner, main);
        tapModule(runner, "宝宝在线");
        assertEquals(PKG + "videoclass.view.activity.RealVideoPlayAct", runner.current.getClass().getName());
        assertEquals("小一班", text(runner, "tv_head_center_title"));
        back(runner, main);
        tapModule(runner, "更多");
        assertEquals(PKG + "frame.view.activity.MoudleMoreAct", runner.current.getClass().getName());
        android.app.Activity more = runner.current;
        tapRow(runner, (RecyclerView) runner.view("recyclerview"), "班级评价");
        assertEquals(PKG + "appraise.view.activity.AppraiseTeacherAct", runner.current.getClass().getName());
        assertEquals("张小明", text(runner, "tv_true_name"));
        back(runner, more);
        tapRow(runner, (RecyclerView) runner.view("recyclerview"), "档案管理");
        assertEquals(GROWTH_H5, runner.current.getClass().getName());
        back(runner, main);
        tab(runner, 1);
        shown(runner, com.elbevik.app.child.modules.teacherresource.view.web.TeacherResourceWebFragment.class);
        tab(runner, 3);
        View garden = shown(runner, com.elbevik.app.child.modules.frame.view.fragment.GardenCourseFragment.class).getView();
        ArrayList<View> categories = new ArrayList<>();
        garden.findViewsWithText(categories, "健康", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(categories.size() > 0);
    }

    /** The parent's appraisal from the Home grid; the find tab for a parent. */
    @Test
    public void parentReachesAppraisalAndFind() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13900000002");
        android.app.Activity main = runner.current;
        tapModule(runner, "家长");
        assertEquals(PKG + "appraise.view.activity.AppraiseParentsAct", runner.current.getClass().getName());
        assertTrue(text(runner, "tv_term").endsWith("学年"));
        back(runner, main);
        tab(runner, 1);
        shown(runner, com.elbevik.app.child.modules.frame.view.fragment.XueQuFindFragment.class);
    }
}

