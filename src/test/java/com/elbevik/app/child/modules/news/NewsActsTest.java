/*
 * Opens the news and activity screens with Robolectric as user 510001 against the in-process
 * BackendServer, and checks what the views show and what the server stores. Detail screens get
 * their item from detail, which copies a server row into the intent. Taps go through click, which
 * waits past the app's one-second tap guard. Lists are given a size by layout so that their rows
 * exist, and waitFor idles the main looper until a condition holds.
 */
package com.elbevik.app.child.modules.news;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.news.model.Activitis;
import com.elbevik.app.child.modules.news.view.activity.ActivitiesDetailAct;
import com.elbevik.app.child.modules.news.view.activity.ActivitiesHomeAct;
import com.elbevik.app.child.modules.news.view.activity.ActivitiesPublishAct;
import com.elbevik.app.child.modules.news.view.activity.NewsDetailAct;
import com.elbevik.app.child.modules.news.view.activity.NewsHomeAct;
import com.elbevik.app.child.modules.news.view.activity.NewsPublishAct;
import com.elbevik.app.library.image.model.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** School news and activities on the backend replacement, as teacher 王芳 of 阳光幼儿园. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsActsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Reset runs before every test because tests add rows, likes and comments to the server in
        // place.
        server.reset();
        ChildApplication.application = RuntimeEnvironment.getApplication();
        // Makes Environment report external storage as mounted for the screens under test.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The server's account object for user 510001 is round-tripped through JSON into the app's
        // Account model and saved as the login.
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(),
                JSON.parseObject(server.account(server.user("510001"), null).toJSONString(), Account.class), false);
    }

    @Test
    public void newsListShowsTheSchoolsNews() throws Exception {
        // setup takes the activity through create, start and resume before the list is read.
        final NewsHomeAct act = Robolectric.buildActivity(NewsHomeAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates its rows only when laid out, so getChildAt(0) needs this call
        // first.
        layout(list);
        assertEquals("春季运动会圆满结束", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void newsDetailLoadsCommentsAndLikes() throws Exception {
        // The detail screen takes its item from the intent, under the extra name journalism.
        NewsDetailAct act = Robolectric.buildActivity(NewsDetailAct.class, detail("journalism", "n-1")).setup().get();
        ListView comments = act.findViewById(R.id.lv_journalism_comments);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        // The item arrives with ZanCount 0, so one like shows 1. The server then lists user 510001
        // in the row's Zans.
        click(act.findViewById(R.id.tv_journalism_praise));
        TextView count = act.findViewById(R.id.tv_journalism_approval_count);
        waitFor(() -> "1".equals(count.getText().toString()));
        assertTrue(server.find("schoolNews", "Id", "n-1").getJSONArray("Zans").contains("510001"));
    }

    @Test
    public void publishNewsSendsTitleAndText() throws Exception {
        NewsPublishAct act = Robolectric.buildActivity(NewsPublishAct.class).setup().get();
        ((TextView) act.findViewById(R.id.et_title)).setText("六一儿童节放假通知");
        ((TextView) act.findViewById(R.id.et_content)).setText("六月一日放假一天");
        click(act.findViewById(R.id.btn_head_right));
        // The server starts with two schoolNews rows, so the new one is the third, at index 2.
        waitFor(() -> server.rows("schoolNews").size() == 3);
        JSONObject row = server.rows("schoolNews").get(2);
        // Type 0 marks news; the activity publish further down stores 1.
        assertEquals("0", row.getString("Type"));
        assertEquals("六一儿童节放假通知", row.getString("Title"));
        // The screen closes itself after the post is stored.
        waitFor(act::isFinishing);
    }

    @Test
    public void pickingImagesAgainKeepsEachImageOnce() throws Exception {
        NewsPublishAct act = Robolectric.buildActivity(NewsPublishAct.class).setup().get();
        ArrayList<ImageItem> first = new ArrayList<>();
        first.add(new ImageItem("/sdcard/DCIM/a.jpg", "a.jpg", 1L));
        // The screen reads request code 4 with the extra select_result2 as a selector result.
        act.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("select_result2", first));
        // The selector gets the current images and returns them with the new pick.
        ArrayList<ImageItem> again = new ArrayList<>(first);
        again.add(new ImageItem("/sdcard/DCIM/b.jpg", "b.jpg", 2L));
        // The second result repeats a.jpg, so a count of 3 shows that the screen did not add a.jpg
        // twice.
        act.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("select_result2", again));
        GridView grid = act.findViewById(R.id.gv_images);
        assertEquals(3, grid.getAdapter().getCount()); // two images and the add cell
    }

    @Test
    public void activitiesListShowsTheSchoolsActivities() throws Exception {
        ActivitiesHomeAct act = Robolectric.buildActivity(ActivitiesHomeAct.class).setup().get();
        // The list is refreshed by hand here before the test waits for its one row.
        act.onRefresh();
        RecyclerView list = act.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("园区后花园", ((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void activityDetailCommentIsStored() throws Exception {
        ActivitiesDetailAct act = Robolectric.buildActivity(ActivitiesDetailAct.class, detail("activity", "a-1")).setup().get();
        assertEquals("亲子植树活动", ((TextView) act.findViewById(R.id.tv_activity_title)).getText().toString());
        ((com.elbevik.app.child.modules.news.presenter.ActivityPresenter) act.getPresenter()).sendRequest(32, "一定参加");
        ListView comments = act.findViewById(R.id.lv_activity_comments);
        // The list may show more than one entry, so only its first stored comment on the server
        // row is checked.
        waitFor(() -> comments.getAdapter().getCount() >= 1);
        assertEquals("一定参加", server.find("schoolNews", "Id", "a-1").getJSONArray("Comments").getJSONObject(0).getString("Context"));
    }

    /** Liked by another parent since the list was read: the like shows the server's count. */
    @Test
    public void activityLikeShowsTheServersCount() throws Exception {
        ActivitiesDetailAct act = Robolectric.buildActivity(ActivitiesDetailAct.class, detail("activity", "a-1")).setup().get();
        // detail sets ZanCount to 0, so a count kept locally would read 1 after one tap. A 2 can
        // only come from the server's reply.
        click(act.findViewById(R.id.tv_activity_praise));
        TextView count = act.findViewById(R.id.tv_activity_approval_count);
        waitFor(() -> "2".equals(count.getText().toString()));
    }

    @Test
    public void publishActivitySendsPlaceAndTimes() throws Exception {
        ActivitiesPublishAct act = Robolectric.buildActivity(ActivitiesPublishAct.class).setup().get();
        ((TextView) act.findViewById(R.id.et_activity_title)).setText("秋游");
        ((TextView) act.findViewById(R.id.et_activity_address)).setText("玄武湖公园");
        ((TextView) act.findViewById(R.id.et_activity_content)).setText("请穿运动鞋");
        ((TextView) act.findViewById(R.id.tv_activity_begin_time)).setText("2026-10-10 09:00");
        ((TextView) act.findViewById(R.id.tv_activity_end_time)).setText("2026-10-10 15:00");
        // The times go in as the text of their fields, and EndDate is stored exactly as typed.
        click(act.findViewById(R.id.btn_head_right));
        waitFor(() -> server.rows("schoolNews").size() == 3);
        JSONObject row = server.rows("schoolNews").get(2);
        assertEquals("1", row.getString("Type"));
        assertEquals("玄武湖公园", row.getString("Address"));
        assertEquals("2026-10-10 15:00", row.getString("EndDate"));
    }

    private Intent detail(String extra, String id) {
        // Parses the server row into the app's Activitis model and zeroes ZanCount, so each detail
        // screen starts from a count of 0 whatever the row holds.
        Activitis item = JSON.parseObject(server.find("schoolNews", "Id", id).toJSONString(), Activitis.class);
        item.setZanCount("0");
        return new Intent(RuntimeEnvironment.getApplication(), Activity.class).putExtra(extra, item);
    }

    /** ViewUtils.isFastClick drops a tap within a second of the last one (of any screen). */
    private static void click(View view) throws InterruptedException {
        // Sleeping 1100 ms keeps each tap more than a second after the previous one, on whatever
        // screen that was.
        Thread.sleep(1100);
        view.performClick();
    }

    private static void layout(View view) {
        // An exact 480 by 1600 size lets the list lay out and bind its visible rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs up to 500 rounds of checking, idling the main looper and sleeping 10 ms, about 5 s.
        // The assertion checks the condition once more, so a timeout fails the test.
        for (int i = 0; i < 500 && !done.call(); i++) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
