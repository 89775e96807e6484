/*
 * Builds the week plan activities directly with Robolectric instead of going through the login
 * screens, seeding plans through PlanApi and checking both the rendered views and the server's
 * plans table. setUp resets the server, grants storage permissions and saves the teacher's
 * account. It also clears two statics by reflection, so a dialog or a tap time left by an earlier
 * test in the same process does not change the outcome. Waiting is done by calling idle()
 * repeatedly until a view or the table reaches the expected state, giving up after 500 rounds. tap
 * first moves the looper clock forward so ClickUtil's interval does not drop the click.
 */
package com.elbevik.app.child.modules.plan;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.dialogfrag.DialogQueue;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.plan.data.PlanApi;
import com.elbevik.app.child.modules.plan.view.activity.WeekPlanDetailAct;
import com.elbevik.app.child.modules.plan.view.activity.WeekPlanListAct;
import com.elbevik.app.child.modules.plan.view.activity.WeekPlanParentsListAct;
import com.elbevik.app.child.modules.plan.view.activity.WeekPlanPublishAct;
import com.elbevik.app.library.support.util.ClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The week plan from its own screens: the list (new and old parent list), the detail with delete, the publish form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlanScreensTest {

    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        ChildApplication.application = app;
        // Granted before any activity is built, so the publish form has both storage permissions
        // when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("510001", null); // 王芳, head teacher of 小一班
        // process-wide statics outlive a test: a dialog left up by an earlier screen, an earlier test's last tap
        resetStatic(DialogQueue.class, "instance", null);
        resetStatic(ClickUtil.class, "lastClickTime", 0L);
    }

    /**
     * Sets a private static field by name through reflection; an unknown name throws
     * NoSuchFieldException out of setUp.
     */
    public static void resetStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void login(String userId, String childId) {
        AccountPreferences.saveAccount(app, JSON.parseObject(server.account(server.user(userId),
                childId == null ? null : server.user(childId)).toJSONString(), Account.class), false);
    }

    /**
     * Publishes through PlanApi and returns the id the server assigned, read from the row found by
     * title.
     */
    private String addPlan(String title) {
        PlanRecipeServerTest.Answer<String> added = new PlanRecipeServerTest.Answer<>();
        new PlanApi().addPlan("t", "S1001", "510001", "C1001", title, "周一认识颜色", "王芳", "小一班", "", "0", added);
        assertEquals(1, added.awaitCode());
        return server.find("plans", "title", title).getString("id");
    }

    /** The teacher's list and a parent's (old) list of 小一班 show the plan's title. */
    @Test
    public void listsShowThePlan() {
        addPlan("第一周计划");
        WeekPlanListAct act = Robolectric.buildActivity(WeekPlanListAct.class).setup().get();
        // The teacher's list lives in R.id.recyclerview, while the parents' older screen uses
        // R.id.swipe_target.
        assertEquals("第一周计划", firstRowText(act.findViewById(R.id.recyclerview), R.id.tv_title));
        login("420001", "330001"); // 张伟, father of 张小明 (小一班)
        WeekPlanParentsListAct parents = Robolectric.buildActivity(WeekPlanParentsListAct.class).setup().get();
        assertEquals("第一周计划", firstRowText(parents.findViewById(R.id.swipe_target), R.id.tv_title));
    }

    /** The detail shows the plan; the author deletes it through the confirm dialog and the server drops it. */
    @Test
    public void detailShowsAndDeletes() {
        String id = addPlan("第一周计划");
        // The detail screen reads the plan id from extra.target.id.
        Intent intent = new Intent(app, WeekPlanDetailAct.class).putExtra("extra.target.id", id);
        WeekPlanDetailAct act = Robolectric.buildActivity(WeekPlanDetailAct.class, intent).setup().get();
        TextView title = act.findViewById(R.id.tvTitle);
        // The title arrives after the screen opens, so idle() runs until it shows or 500 rounds
        // pass.
        for (int i = 0; i < 500 && !"第一周计划".contentEquals(title.getText()); i++) {
            idle();
        }
        assertEquals("第一周计划", title.getText().toString());
        tap(act.findViewById(R.id.btn_head_right));
        // idle() lets the confirm dialog attach before confirm() searches the fragments.
        idle();
        confirm(act.getSupportFragmentManager());
        for (int i = 0; i < 500 && server.rows("plans").size() > 0; i++) {
            idle();
        }
        assertEquals(0, server.rows("plans").size());
    }

    /** The teacher fills title and content and taps 发布; the server holds the plan for her class. */
    @Test
    public void publishSendsThePlan() {
        // Class code and name come in as extras, and the stored row's classCode must match the
        // extra.
        WeekPlanPublishAct act = Robolectric.buildActivity(WeekPlanPublishAct.class,
                new Intent(app, WeekPlanPublishAct.class).putExtra("extra.class.code", "C1001").putExtra("extra.class.name", "小一班")).setup().get();
        ((EditText) act.findViewById(R.id.et_title)).setText("第二周计划");
        ((EditText) act.findViewById(R.id.et_content)).setText("周二认识形状");
        tap(act.findViewById(R.id.btn_head_right));
        for (int i = 0; i < 500 && server.find("plans", "title", "第二周计划") == null; i++) {
            idle();
        }
        assertEquals("C1001", server.find("plans", "title", "第二周计划").getString("classCode"));
    }

    /**
     * Waits for a non-empty adapter, then measures and lays out the list at 480 by 1600 pixels, so
     * RecyclerView creates its child views; without the layout, getChildAt(0) would be null.
     */
    public static String firstRowText(View root, int textId) {
        RecyclerView list = (RecyclerView) root;
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return ((TextView) list.getChildAt(0).findViewById(textId)).getText().toString();
    }

    /** Taps 确定 in the confirm dialog that the screen shows. */
    public static void confirm(FragmentManager fragments) {
        // The first DialogFragment with a live dialog gets its confirm_btn clicked; if none is
        // shown the test fails.
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                ((DialogFragment) fragment).getDialog().findViewById(R.id.confirm_btn).performClick();
                return;
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    /** A tap after a pause (the screens drop taps within ClickUtil's interval of the last one). */
    public static void tap(View view) {
        // idleFor moves the main looper's clock forward two seconds, which also runs any tasks
        // that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
    }

    /**
     * Same as Answer.idle: runs pending main-looper tasks, then sleeps 10 ms so replies from other
     * threads can be posted.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
