package com.elbevik.app.child.modules.frame.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elbevik.app.child.LaunchApp;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** From the app's start: a tapped push reaches MainFrameAct's intent and opens the screens of its module code. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutesTest {
    private static final String PKG = "com.elbevik.app.child.modules.";

    /**
     * Taps a push notification: JPush opens MainFrameAct with the message in the "JMessageExtra" extra (or, from a
     * vendor channel, as the intent data); returns the screens it opened, sorted by name.
     */
    private static List<String> tapPush(LaunchApp.AppRunner runner, Activity main, String custom, boolean asData) throws Exception {
        String message = ("{'msg_id':'7','n_extras':{'Custom':" + custom + "}}").replace('\'', '"');
        Intent push = new Intent(main, main.getClass());
        if (asData) {
            push.setData(Uri.parse(message));
        } else {
            push.putExtra("JMessageExtra", message);
        }
        runner.current = main;
        int before = runner.opened.size();
        java.lang.reflect.Method onNewIntent = main.getClass().getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(main, push);
        runner.settle();
        runner.follow();
        List<String> shown = new ArrayList<>();
        for (Activity a : runner.opened.subList(before, runner.opened.size())) {
            shown.add(a.getClass().getName().substring(PKG.length()));
            a.finish();
        }
        java.util.Collections.sort(shown);
        runner.current = main;
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return shown;
    }

    private static List<String> screens(String... names) {
        List<String> sorted = new ArrayList<>(java.util.Arrays.asList(names));
        java.util.Collections.sort(sorted);
        return sorted;
    }

    @Test
    public void teacherTapsPushesOfEachModule() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        Activity main = runner.current;
        BottomNavigationViewEx bnve = (BottomNavigationViewEx) runner.view("bnve");

        // 1 notice without a target: the notice list
        assertEquals(screens("notice.view.activity.NoticeListAct"), tapPush(runner, main, "{'Module':1}", false));
        // 7 recipe: the list, then the recipe pushed
        assertEquals(screens("recipe.view.activity.RecipeListAct", "recipe.view.activity.RecipeDetailAct"),
                tapPush(runner, main, "{'Module':7,'TargetId':'f1'}", true));
        // 8 week plan: the list, then the plan's page
        assertEquals(screens("plan.view.activity.WeekPlanListAct", "plan.view.activity.WeekPlanDetailAct"),
                tapPush(runner, main, "{'Module':8,'TargetId':'p1'}", false));
        // 9 leave without a target: the leave list
        assertEquals(screens("attendance.view.activity.LeaveListAct"), tapPush(runner, main, "{'Module':9}", false));
        // 4 attendance of a teacher (main role): her attendance home, then today's detail
        assertEquals(screens("attendance.view.activity.TeacherAttendanceHomeAct", "attendance.view.activity.AttendanceDayDetailAct"),
                tapPush(runner, main, "{'Module':4}", false));
        // 6 a growth post: its detail, the Home tab behind it
        bnve.setSelectedItemId(bnve.getMenu().getItem(2).getItemId());
        assertEquals(screens("timeline.view.activity.TrendsDetailAct"), tapPush(runner, main, "{'Module':6,'TargetId':'g1001','GrowingCategory':6}", false));
        assertEquals(0, ((com.elbevik.app.library.support.widget.HackyViewPager) runner.view("viewpager")).getCurrentItem());
        // 10002 class space: no screen, the Home tab
        bnve.setSelectedItemId(bnve.getMenu().getItem(2).getItemId());
        assertEquals(screens(), tapPush(runner, main, "{'Module':10002}", false));
        assertEquals(0, ((com.elbevik.app.library.support.widget.HackyViewPager) runner.view("viewpager")).getCurrentItem());
        // 25 class photo: the class's albums, then the album pushed
        assertEquals(screens("classalbum.view.activity.ClassPhotoListAct", "classalbum.view.activity.ClassPhotoDetailAct"),
                tapPush(runner, main, "{'Module':25,'TargetId':'a1','PhotoAlbumName':'春游','OldClassCode':'C1001'}", false));
        // 33 open class: the class's live video
        assertEquals(screens("videoclass.view.activity.RealVideoPlayAct"),
                tapPush(runner, main, "{'Module':33,'ClassCode':'C1001','ClassName':'小一班'}", false));
        // 52 morning check: the pushed page in the H5 host
        assertEquals(screens("common.view.activity.CommonWebViewAct"),
                tapPush(runner, main, "{'Module':52,'Url':'" + backend.BackendServer.start().pageUrl("MorningCheckMachineUrl", null) + "'}", false));
        // 43 appraisal: only for parents (main role ignores it)
        assertEquals(screens(), tapPush(runner, main, "{'Module':43,'ClassCode':'C1001'}", false));
    }
}
