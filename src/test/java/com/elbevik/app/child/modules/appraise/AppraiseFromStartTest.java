package com.elbevik.app.child.modules.appraise;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.modules.appraise.presenter.AppraisePresenter;
import com.elbevik.app.child.modules.appraise.view.fragment.AppraiseParentsFragment;
import com.elbevik.app.child.modules.appraise.view.fragment.AppraiseTeacherFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: the teacher rates and reminds, the parent opens the calendar from a push and appraises. */
@RunWith(RobolectricTestRunner.class)
public class AppraiseFromStartTest {
    private static final String PKG = "com.elbevik.app.child.modules.appraise.view.activity.";

    /** A new process has none of these singletons yet (dialog queue, privilege cache, database, API client). */
    @org.junit.Before
    public void freshSingletons() throws Exception {
        for (Object[] f : new Object[][]{{com.elbevik.app.child.common.widget.dialogfrag.DialogQueue.class, "instance"},
                {com.elbevik.app.child.modules.common.cache.UserPrivManager.class, "instance"},
                {com.elbevik.app.child.common.db.AppDatabase.class, "sInstance"},
                {com.elbevik.app.child.modules.common.cache.CommonApi.class, "instance"}}) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static void assertShown(LaunchApp.AppRunner runner, String screen) {
        assertEquals(PKG + screen, runner.current.getClass().getName());
    }

    /** A second passes: the screens' fast-tap guards let the next tap through. */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Taps the cell at position of a grid (list) view, then follows the screen it opens. */
    private static void tapCell(LaunchApp.AppRunner runner, AdapterView<?> grid, int position) throws Exception {
        idle();
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
        runner.settle();
        runner.follow();
    }

    private static void click(LaunchApp.AppRunner runner, View v) throws Exception {
        idle();
        v.performClick();
        runner.settle();
        runner.follow();
    }

    /** The screen shown has finished with a result: it goes back to the caller, which receives it. */
    private static void returnTo(LaunchApp.AppRunner runner, Activity caller) throws Exception {
        Activity done = runner.current;
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        runner.current = caller;
        runner.settle();
        runner.follow();
    }

    private static <T extends Fragment> T fragment(LaunchApp.AppRunner runner, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** Lays a list out big (Robolectric lays it out small) and returns the views showing text. */
    private static ArrayList<View> rows(View list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** The user touches the rating bar at the end of the given star. */
    private static void rate(com.willy.ratingbar.BaseRatingBar bar, int stars) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        View star = bar.getChildAt(stars - 1);
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, star.getRight() - 1, 1, 0));
        assertEquals(stars, bar.getRating(), 0f);
    }

    private static Object field(Object owner, String name) throws Exception {
        Class<?> cls = owner.getClass();
        while (cls != null) {
            try {
                java.lang.reflect.Field f = cls.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Taps the module grid row (layout_content) showing text. */
    private static void tapGrid(LaunchApp.AppRunner runner, RecyclerView grid, String text) throws Exception {
        ArrayList<View> found = rows(grid, text);
        assertEquals(text, 1, found.size());
        View row = found.get(0);
        while (row.findViewById(runner.id("layout_content")) == null) {
            row = (View) row.getParent();
        }
        click(runner, row.findViewById(runner.id("layout_content")));
    }

    /** Select, then rate (stars, full marks, comment library, voice), pending list shrinks; pie chart; reminders. */
    @Test
    public void teacherRatesRemindsAndSeesTheChart() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        backend.BackendServer server = backend.BackendServer.start();
        tapGrid(runner, (RecyclerView) field(fragment(runner, com.elbevik.app.child.modules.frame.view.fragment.HomeFragment.class), "moduleRecyclerView"), "更多");
        tapGrid(runner, (RecyclerView) runner.view("recyclerview"), "班级评价");
        assertShown(runner, "AppraiseTeacherAct");
        Activity teacherAct = runner.current;

        // select the pending 张小明, then start rating
        AppraiseTeacherFragment teacher = fragment(runner, AppraiseTeacherFragment.class);
        AppraisePresenter list = (AppraisePresenter) teacher.getPresenter();
        int pending = list.getNoFinishList().size();
        assertEquals("张小明", list.getNoFinishList().get(0).getTrueName());
        tapCell(runner, (AdapterView<?>) teacher.getView().findViewById(runner.id("gv_no_finsih")), 0);
        click(runner, teacher.getView().findViewById(runner.id("tv_appraise")));
        assertShown(runner, "AppraiseEditTeacherAct");
        Activity edit = runner.current;

        // full marks, then one item down to 2 stars
        click(runner, runner.view("btn_full_number"));
        android.view.ViewGroup items = (android.view.ViewGroup) runner.view("recyclerview");
        rows(items, "");
        com.willy.ratingbar.BaseRatingBar firstBar = (com.willy.ratingbar.BaseRatingBar) items.getChildAt(1).findViewById(runner.id("rating_bar"));
        assertEquals(3, firstBar.getChildCount());                      // full marks are 3 stars
        assertEquals(3, firstBar.getRating(), 0f);
        rate(firstBar, 2);
        runner.settle();

        // the comment library, filtered by a grade, fills the comment
        click(runner, items.getChildAt(0).findViewById(runner.id("layout_title")));
        assertShown(runner, "AppraiseCommentsAct");
        click(runner, runner.view("btn_head_right"));
        android.view.ViewGroup comments = (android.view.ViewGroup) runner.view("recyclerview");
        ArrayList<View> found = rows(comments, "");
        TextView first = (TextView) comments.getChildAt(0).findViewById(runner.id("tv_comment"));
        String picked = first.getText().toString();
        click(runner, first);
        returnTo(runner, edit);
        android.widget.EditText content = (android.widget.EditText) field(edit, "etContent");
        assertEquals(picked, content.getText().toString());

        // voice: the speech stand-in hands back the spoken text, added to the comment
        com.iflytek.cloud.SpeechRecognizer.setHandedText("继续加油");
        click(runner, (View) field(edit, "ivMicro"));
        assertTrue(content.getText().toString().contains("继续加油"));
        // a short phrase comes whole in the one, last result, and is added too (at the cursor, now the end)
        com.iflytek.cloud.SpeechRecognizer.setHandedWholeText("真棒");
        click(runner, (View) field(edit, "ivMicro"));
        assertTrue(content.getText().toString().endsWith("。真棒。"));

        click(runner, runner.view("btn_confirm"));
        JSONObject saved = server.rows("appraisals").get(0);
        assertEquals("330001", saved.getString("StudentId"));
        assertTrue(saved.getString("Context").contains("继续加油"));
        assertEquals(2, saved.getJSONObject("Stars").values().stream().mapToInt(v -> (Integer) v).min().getAsInt());
        returnTo(runner, teacherAct);
        assertEquals(pending - 1, list.getNoFinishList().size());
        assertEquals("张小明", list.getFinishList().get(0).getTrueName());

        // the finished child opens the pie chart of the stars
        tapCell(runner, (AdapterView<?>) teacher.getView().findViewById(runner.id("gv_finsih")), 0);
        assertShown(runner, "AppraiseDetailAct");
        assertEquals("张小明", ((TextView) runner.view("tv_user_name")).getText().toString());
        Object pie = field(runner.view("chart"), "data");
        assertFalse(((com.github.mikephil.charting.data.PieData) pie).getDataSet().getEntries().isEmpty());
        runner.current.finish();
        runner.current = teacherAct;

        // the family tab: 张小明's parent has not appraised; remind that one
        AppraiseParentsFragment family = fragment(runner, AppraiseParentsFragment.class);
        assertEquals("张小明", family.getPresenter().getPendingList().get(0).getTrueName());
        tapCell(runner, (AdapterView<?>) family.getView().findViewById(runner.id("gv_no_finsih")), 0);
        assertTrue(dialogShows("该家长还未完成评价，确定提醒吗？"));
        click(runner, runner.view("confirm_btn"));
        assertEquals(1, server.rows("appraiseReminds").size());
        assertEquals("330001", server.rows("appraiseReminds").get(0).getString("StudentId"));
        // remind all: the class has no other pending child and 张小明 is reminded already, so no row is added twice
        int familyPending = family.getPresenter().getPendingList().size();
        click(runner, family.getView().findViewById(runner.id("tv_invite")));
        assertTrue(dialogShows("还有家长未完成评价，确定一键提醒吗？"));
        click(runner, runner.view("confirm_btn"));
        assertEquals(familyPending, server.rows("appraiseReminds").size());
    }

    private static boolean dialogShows(String text) {
        ArrayList<View> found = new ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The calendar grid, position and month shown for the month yyyy-MM. */
    private static Object[] monthCell(LaunchApp.AppRunner runner, String month) {
        android.view.ViewGroup years = (android.view.ViewGroup) runner.view("recyclerview");
        rows(years, "");
        for (int i = 0; i < years.getChildCount(); i++) {
            AdapterView<?> cells = (AdapterView<?>) years.getChildAt(i).findViewById(runner.id("gridView"));
            for (int j = 0; j < cells.getAdapter().getCount(); j++) {
                com.elbevik.app.child.modules.appraise.model.AppraiseParents cell = (com.elbevik.app.child.modules.appraise.model.AppraiseParents) cells.getAdapter().getItem(j);
                if (cell.getDateTime().startsWith(month)) {
                    return new Object[]{cells, j, cell};
                }
            }
        }
        throw new AssertionError("no month " + month);
    }

    /** The parent 13900000002 logged in, with the appraisal push for 中一班 opened: the calendar is shown. */
    private static LaunchApp.AppRunner parentCalendarFromPush() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13900000002");
        android.content.Intent push = new android.content.Intent(runner.current, runner.current.getClass())
                .putExtra("JMessageExtra", "{'msg_id':'1','n_extras':{'Custom':{'Module':43,'ClassCode':'C1002'}}}".replace('\'', '"'));
        java.lang.reflect.Method onNewIntent = runner.current.getClass().getDeclaredMethod("onNewIntent", android.content.Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(runner.current, push);
        runner.settle();
        runner.follow();
        return runner;
    }

    /** One star page per item, each rated the same, until the text page (完成). */
    private static void rateEveryItem(LaunchApp.AppRunner runner, int stars) throws Exception {
        while (!((TextView) runner.view("btn_next")).getText().toString().contains("完成")) {
            rate((com.willy.ratingbar.BaseRatingBar) runner.view("rating_bar"), stars);
            click(runner, runner.view("btn_next"));
        }
    }

    /** The keyboard's done key on the text page submits as 完成 does. */
    @Test
    public void parentSubmitsWithTheDoneKey() throws Exception {
        LaunchApp.AppRunner runner = parentCalendarFromPush();
        backend.BackendServer server = backend.BackendServer.start();
        Object[] cell = monthCell(runner, new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date(System.currentTimeMillis())));
        tapCell(runner, (AdapterView<?>) cell[0], (Integer) cell[1]);
        assertShown(runner, "AppraiseEditStudentAct");
        rateEveryItem(runner, 3);
        runner.step("set:et_content=在家会自己收拾玩具");
        idle();
        ((TextView) runner.view("et_content")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        runner.settle();
        JSONObject saved = server.rows("appraisals").get(0);
        assertEquals("330002", saved.getString("StudentId"));
        assertEquals(3, saved.getJSONObject("Stars").values().stream().mapToInt(v -> (Integer) v).min().getAsInt());
        assertEquals("在家会自己收拾玩具", saved.getString("Context"));
    }

    /** The parent's calendar from the appraisal push, the parent appraises this month, the calendar then opens the result. */
    @Test
    public void parentAppraisesFromThePush() throws Exception {
        LaunchApp.AppRunner runner = parentCalendarFromPush();
        backend.BackendServer server = backend.BackendServer.start();
        assertShown(runner, "AppraiseParentsAct");
        Activity calendar = runner.current;
        // this month is open (status "0"); tapping it starts the parent's appraisal
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date(System.currentTimeMillis()));
        Object[] cell = monthCell(runner, month);
        assertEquals("0", ((com.elbevik.app.child.modules.appraise.model.AppraiseParents) cell[2]).getStatus());
        tapCell(runner, (AdapterView<?>) cell[0], (Integer) cell[1]);
        assertShown(runner, "AppraiseEditStudentAct");

        // one star page per item, then the text page (typed and spoken), then 完成
        assertEquals(3, ((android.view.ViewGroup) runner.view("rating_bar")).getChildCount());
        rateEveryItem(runner, 3);
        runner.step("set:et_content=在家会自己收拾玩具");
        ((android.widget.EditText) runner.view("et_content")).setSelection(9);
        com.iflytek.cloud.SpeechRecognizer.setHandedText("，还帮妈妈做家务");
        click(runner, runner.view("iv_micro"));
        click(runner, runner.view("btn_next"));
        JSONObject saved = server.rows("appraisals").get(0);
        assertEquals("330002", saved.getString("StudentId"));
        assertEquals("420002", saved.getString("AppraiserId"));
        assertEquals(3, saved.getJSONObject("Stars").values().stream().mapToInt(v -> (Integer) v).min().getAsInt());
        assertEquals("在家会自己收拾玩具，还帮妈妈做家务。", saved.getString("Context"));
        returnTo(runner, calendar);

        // the month now shows done, and opens the result
        cell = monthCell(runner, month);
        assertEquals("1", ((com.elbevik.app.child.modules.appraise.model.AppraiseParents) cell[2]).getStatus());
        tapCell(runner, (AdapterView<?>) cell[0], (Integer) cell[1]);
        assertShown(runner, "AppraiseDetailAct");
        // the family side lists the parent's comment and stars
        click(runner, runner.view("rb_family"));
        assertEquals(1, rows(runner.view("listView"), "家长评语:在家会自己收拾玩具").size());
    }
}
