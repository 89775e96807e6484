/*
 * Tests the garden-course screens one at a time, built directly with Robolectric rather than
 * reached from app start. Before each test the server tables are reset, the static application
 * field is set, a teacher account is saved to preferences and permissions are granted. The screens
 * load their data from the backend asynchronously. waitFor therefore polls a condition, idling the
 * main looper and sleeping between rounds, and fails the test if the condition never holds.
 * Assertions compare against the reset seed data, so counts hold independently of test order.
 */
package com.elbevik.app.child.modules.gardencourse;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.frame.model.GardenCourseCategory;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;
import com.elbevik.app.child.modules.gardencourse.model.PublishInfo;
import com.elbevik.app.child.modules.gardencourse.model.VisibleUserInfo;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseChartAct;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseFilterAct;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCoursePersonalInfoAct;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCoursePersonalInfoListAct;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCoursePubAct;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseSearchAct;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseSelClassAct;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseSelUserAct;
import com.elbevik.app.child.modules.gardencourse.view.activity.XiaoXueAudioRecordAct;
import com.elbevik.app.child.modules.gardencourse.view.fragment.GardenCourseFilterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The garden-course screens opened as GardenCourseFragment and the publish page open them, answered by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GardenCourseScreensTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Resets the tables to their seed, so counts asserted below do not depend on which tests
        // ran earlier.
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // Set before any screen is built, so screens see this application during setup.
        ChildApplication.application = app;
        // 王芳, teacher (identity 2) of 阳光幼儿园
        AccountPreferences.saveAccount(app, JSON.parseObject(server.account(server.user("510001"), null).toJSONString(), Account.class), false);
        // Granted up front, so the storage, audio and camera checks of the record and publish
        // screens pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** The host (tab 园本): one tab for all courses, then one per column; the first tab lists the school's courses. */
    @Test
    public void courseTabsFromColumns() {
        // A plain FragmentActivity hosts the tab fragment; it needs only the support fragment
        // manager.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.elbevik.app.child.modules.frame.view.fragment.GardenCourseFragment fragment = com.elbevik.app.child.modules.frame.view.fragment.GardenCourseFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its views exist before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Four tabs: the all-courses tab plus one per column. The three columns are asserted
        // below.
        waitFor(() -> fragment.layoutCategory.getTabCount() == 4);
        assertEquals("健康", fragment.layoutCategory.getTabAt(1).getText().toString());
        assertEquals(3, fragment.getPresenter().getCategories().size());
        com.elbevik.app.child.modules.gardencourse.view.fragment.GardenCourseChildFragmentList all =
                (com.elbevik.app.child.modules.gardencourse.view.fragment.GardenCourseChildFragmentList) fragment.getPresenter().getFragments().get(0);
        // The page's presenter can be null at first, so the condition checks it before counting
        // rows.
        waitFor(() -> all.getPresenter() != null && all.getPresenter().getDataList().size() == 15);
    }

    /** The course home (nothing in the program opens it): its four sections lie one under the other, each with its 更多. */
    @Test
    public void homeShowsEverySection() {
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.elbevik.app.child.modules.gardencourse.view.fragment.GardenCourseChildFragmentHome home =
                com.elbevik.app.child.modules.gardencourse.view.fragment.GardenCourseChildFragmentHome.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the refresh starts once the list is attached
        // Waits until the adapter holds four section items.
        waitFor(() -> home.adapter.getItemCount() == 4);
        // Laid out large, so every section is bound and its texts can be found.
        home.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        home.recyclerView.layout(0, 0, 480, 1600);
        ArrayList<View> more = new ArrayList<>();
        home.recyclerView.findViewsWithText(more, "更多", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(3, more.size());
        // a course in several lists (recommended, newest, hot) is sent in full each time, not as a reference
        ArrayList<View> course = new ArrayList<>();
        home.recyclerView.findViewsWithText(course, "安全过马路", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(course.size() > 1);
        // the newest rows name their sender
        ArrayList<View> sender = new ArrayList<>();
        home.recyclerView.findViewsWithText(sender, "阳光幼儿园发布于", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(4, sender.size());
    }

    /** The filter page of a column lists its second levels. */
    @Test
    public void filterListsSubColumns() {
        Intent intent = new Intent(app, GardenCourseFilterAct.class);
        // The columns travel as a Serializable ArrayList extra. The filter screen makes one page
        // per column, so page 0 belongs to the first column.
        intent.putExtra(GardenCourseFilterAct.EXTRA_CATEGORY_LIST, new ArrayList<>(Arrays.asList(new GardenCourseCategory("1", "健康"), new GardenCourseCategory("2", "语言"))));
        GardenCourseFilterAct act = Robolectric.buildActivity(GardenCourseFilterAct.class, intent).setup().get();
        GardenCourseFilterFragment page = (GardenCourseFilterFragment) act.fragments.get(0);
        // The first column has two second-level columns in the seed data.
        waitFor(() -> page.getPresenter().getCategoryList().size() == 2);
        assertEquals("生活习惯", page.getPresenter().getCategoryList().get(0).getName());
        assertEquals(2, page.adapter.getItemCount());
    }

    /** Hot searches load, typing searches live, opening a result records it, clearing empties the history. */
    @Test
    public void searchRecordsHistory() {
        GardenCourseSearchAct act = Robolectric.buildActivity(GardenCourseSearchAct.class).setup().get();
        waitFor(() -> act.getPresenter().getHotList().size() == 3);
        // Typing alone starts the search, with no submit; the wait covers the server round trip.
        act.etSearch.setText("洗手");
        waitFor(() -> act.getPresenter().getResultList().size() == 1);
        assertEquals("洗手歌", act.getPresenter().getResultList().get(0).getName());
        act.handleItemClick(act.getPresenter().getResultList().get(0));
        // The history record is written on the server after the result is opened, so this waits on
        // the server table itself.
        waitFor(() -> server.table("courseSearchRecords").size() == 1);
        assertEquals(1, act.getPresenter().getHistoryList().size());
        // Clearing takes the saved account, read back from preferences.
        act.getPresenter().clearHistory(AccountPreferences.loadAccount(app));
        waitFor(() -> server.table("courseSearchRecords").isEmpty());
    }

    /** A manager sees the statistics entry; 我的上传 opens the uploads list. */
    @Test
    public void personalCentreOpensMyUploads() {
        GardenCoursePersonalInfoAct act = Robolectric.buildActivity(GardenCoursePersonalInfoAct.class).setup().get();
        // The statistics entry is visible for the seeded teacher account, so that account counts
        // as a manager here.
        assertEquals(View.VISIBLE, act.tvChart.getVisibility());
        act.findViewById(R.id.tv_my_upload).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(GardenCoursePersonalInfoListAct.class.getName(), next.getComponent().getClassName());
        // Type 0 in EXTRA_TYPE is the my-uploads list.
        assertEquals(0, next.getIntExtra(GardenCoursePersonalInfoListAct.EXTRA_TYPE, -1));
    }

    /** My uploads list the teacher's resources; deleting the selected ones removes them on the server. */
    @Test
    public void myUploadsDelete() {
        Intent intent = new Intent(app, GardenCoursePersonalInfoListAct.class).putExtra(GardenCoursePersonalInfoListAct.EXTRA_TYPE, 0);
        GardenCoursePersonalInfoListAct act = Robolectric.buildActivity(GardenCoursePersonalInfoListAct.class, intent).setup().get();
        waitFor(() -> act.getPresenter().getDataList().size() == 2);
        // Clones an existing course and puts it straight into the server table with a new id and
        // name. The pull-to-refresh then has a third row to load.
        com.alibaba.fastjson.JSONObject another = (com.alibaba.fastjson.JSONObject) server.find("courses", "id", act.getPresenter().getDataList().get(0).getId()).clone();
        server.table("courses").add(another.fluentPut("id", "9901").fluentPut("name", "新上传"));
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) act.findViewById(R.id.refresh_layout)).autoRefresh();   // pull: the list reloads
        waitFor(() -> act.getPresenter().getDataList().size() == 3);
        act.getPresenter().getDataList().get(0).setSelect(true);
        // The id is kept before deletion, so the wait below can look it up on the server.
        String deleted = act.getPresenter().getDataList().get(0).getId();
        // The rows that removeSelected takes from the adapter are the ones sent for deletion. Here
        // that is the one selected row, leaving two of three.
        act.getPresenter().deleteItems(act.account, act.adapter.removeSelected(), GardenCoursePersonalInfoListAct.TYPE_MY_UPLOAD);
        waitFor(() -> server.find("courses", "id", deleted) == null);
        assertEquals(2, act.adapter.getItemCount());
    }

    /** This year's statistics count the teacher's new upload; a row opens that teacher's items. */
    @Test
    public void uploadStatistics() {
        PublishInfo info = new PublishInfo();
        info.setName("春天的故事");
        info.setCategoryId(2);
        info.setContent("春天来了");
        info.setUserId("510001");
        info.setSchoolCode("S1001");
        // The answer's code starts at -999 and changes when the API replies; the wait polls for
        // that change.
        GardenCourseServerTest.Answer<String> answer = new GardenCourseServerTest.Answer<>();
        // Publishes one resource through the API directly, without any screen, so the statistics
        // have a new upload to count.
        new com.elbevik.app.child.modules.gardencourse.api.GardenCourseApi().addResourceInfo("t", info, answer);
        waitFor(() -> answer.code != -999);
        GardenCourseChartAct act = Robolectric.buildActivity(GardenCourseChartAct.class).setup().get();
        // Two teachers in this period's statistics. The first is the uploader, with exactly the
        // one upload added above.
        waitFor(() -> act.getPresenter().getChartList().size() == 2);
        assertEquals("王芳", act.getPresenter().getChartList().get(0).getTrueName());
        assertEquals(1, act.getPresenter().getChartList().get(0).getUploadCount());
    }

    /** The publish form refuses a text resource without a column. */
    @Test
    public void publishNeedsColumn() {
        Intent intent = new Intent(app, GardenCoursePubAct.class).putExtra(GardenCoursePubAct.EXTRA_PUBLISH_TYPE, 4);
        GardenCoursePubAct act = Robolectric.buildActivity(GardenCoursePubAct.class, intent).setup().get();
        int courses = server.table("courses").size();
        ((TextView) act.findViewById(R.id.ev_title)).setText("春天的故事");
        ((TextView) act.findViewById(R.id.et_content)).setText("春天来了");
        act.findViewById(R.id.btn_head_right).performClick();
        // Lets the toast post before it is read.
        idle();
        // The toast's text is dug out of its view by toastText. The unchanged row count shows
        // nothing was sent.
        assertEquals(app.getString(R.string.course_pub_need_column), toastText(ShadowToast.getLatestToast().getView()));
        assertEquals(courses, server.table("courses").size());
    }

    /** The class picker lists the school's classes by grade. */
    @Test
    public void classPickerGroupsByGrade() {
        GardenCourseSelClassAct act = Robolectric.buildActivity(GardenCourseSelClassAct.class).setup().get();
        ExpandableListView list = act.findViewById(R.id.expandableListView);
        // The adapter is set only after the classes load, hence the null check inside the
        // condition.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }

    /** "part" visibility loads the teachers by class; the picked teacher comes back selected. */
    @Test
    public void visibilityPicksTeachers() {
        // Selection type 2 is the partial-visibility mode that loads teachers by class.
        Intent intent = new Intent(app, GardenCourseSelUserAct.class).putExtra("extra.select.type", 2);
        GardenCourseSelUserAct act = Robolectric.buildActivity(GardenCourseSelUserAct.class, intent).setup().get();
        waitFor(() -> act.getPresenter().getSelectedTeachers().size() == 2);
        // Selects group 1's first teacher (group index, then child index), the same one the
        // end-to-end test taps.
        act.getPresenter().selectTeacher(1, 0);
        act.findViewById(R.id.btn_head_right).performClick();
        Intent result = shadowOf(act).getResultIntent();
        // The groups come back in the result intent as a Serializable list, in the same order as
        // on the screen.
        List<VisibleUserInfo> groups = (List<VisibleUserInfo>) result.getSerializableExtra(GardenCourseSelUserAct.KEY_REQUESTCODE_VISIBLE);
        assertEquals(2, result.getIntExtra(GardenCourseSelUserAct.KEY_REQUESTCODE_TYPE, -1));
        assertEquals("李静", groups.get(1).getTeacherList().get(0).getTrueName());
        assertTrue(groups.get(1).getTeacherList().get(0).isSelect());
    }

    /** Record, stop, then 完成 returns the saved clip. */
    @Test
    public void recordReturnsClip() {
        XiaoXueAudioRecordAct act = Robolectric.buildActivity(XiaoXueAudioRecordAct.class).setup().get();
        // The recorder callbacks are called directly, with no real recording.
        act.onRecordStarted();
        act.onRecordStopped();
        act.findViewById(R.id.btn_head_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        String path = shadowOf(act).getResultIntent().getStringExtra("audioPath");
        // The returned path must name a file that exists on disk.
        assertTrue(new java.io.File(path).exists());
    }

    /** Back with a recorded clip asks first; the screen closes only on 确定. */
    @Test
    public void backAsksBeforeDroppingClip() {
        XiaoXueAudioRecordAct act = Robolectric.buildActivity(XiaoXueAudioRecordAct.class).setup().get();
        act.onRecordStarted();
        act.onRecordStopped();
        // Back with a clip shows a confirmation dialog instead of closing, so the screen must not
        // be finishing yet.
        act.onBackPressed();
        idle();
        assertFalse(act.isFinishing());
        // 确定 on that dialog is what finishes the screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(act.isFinishing());
    }

    /**
     * Returns the first non-empty text found depth-first, or null if there is none. An empty
     * TextView gives an empty string, which its parent skips.
     */
    private static String toastText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = toastText(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Polls up to 500 rounds, each an idle plus a 10 ms sleep, so roughly five seconds of sleep at
     * most. The condition is checked once more after the loop, and the test fails if it is still
     * false.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        // Runs the main-looper tasks due now. The sleep lets work on other threads progress
        // between rounds.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
