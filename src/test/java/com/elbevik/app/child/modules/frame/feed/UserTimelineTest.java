/*
 * Tests the timeline presenter against the local backend, and separately drives the whole app from
 * login to the Me tab's timeline screen. The first test logs in through the web client, saves the
 * account, and builds a presenter over a stub view that counts adapter setups. It loads one page,
 * then likes and unlikes a post, reading the count back each time from the school feed. The second
 * test taps through real screens, likes a row and recommends it to a class, checking the stored
 * post after each step. Both tests rely on waitUntil or settle to run the main looper, where
 * client callbacks are delivered.
 */
package com.elbevik.app.child.modules.frame.feed;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.frame.home.TimelineContract2;
import com.elbevik.app.child.modules.frame.home.TimelinePresenter;
import com.elbevik.app.library.network.model.ApiResponse;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's timeline (TimelinePresenter): the head teacher's own posts come from GetGrowingListV2 by user, and
 * like / unlike on one of them (onItemAction with the row's earlier like state) changes its count on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTimelineTest {

    /**
     * Incremented only by the stub view's setupAdapter. The first test waits for it to become
     * positive as the sign that the first page has been delivered.
     */
    private int adapterUpdates;

    @Test
    public void ownTimelineListsPostsAndLikeThenUnlikeChangesTheCount() throws Exception {
        // The server is reset first, so the like counts asserted below start from the seed data
        // rather than from other tests' changes.
        BackendServer.start().reset();
        Account account = login("13800000001");
        TimelinePresenter presenter = new TimelinePresenter(view, RuntimeEnvironment.getApplication(), account, account, true, false);
        presenter.setCurrentPage(1);
        presenter.loadMore();
        waitUntil(() -> adapterUpdates > 0);
        List<com.elbevik.app.child.modules.timeline.model.TimeLineItem> items = presenter.getTimeLineItems();
        assertTrue("own posts listed", items.size() > 0);
        // Stays -1 if no loaded item has id g1001, and the assertion below then fails. If the id
        // appears more than once, the last match wins.
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if ("g1001".equals(items.get(i).getId())) {
                index = i;
            }
        }
        assertTrue("g1001 is the head teacher's post", index >= 0);

        // The second argument is the row's earlier like state. 0 means not yet liked, so this call
        // likes and the count goes from 0 to 1. The call with 1 below unlikes and brings it back
        // to 0.
        presenter.onItemAction(index, 0);
        // waitUntil gives up silently after its limit, so the assertEquals after it is what
        // reports a count that never changed.
        waitUntil(() -> goodCount("g1001") == 1);
        assertEquals(1, goodCount("g1001"));
        presenter.onItemAction(index, 1);
        waitUntil(() -> goodCount("g1001") == 0);
        assertEquals(0, goodCount("g1001"));
    }

    /** From the app's start: the Me tab shows the own space's background (the seed's zone); 我的 → 时间轴 lists
     *  the own posts; a like and a recommendation to a class from there reach the server. */
    @Test
    public void ownTimelineFromTheMeTabListsThePosts() throws Exception {
        com.elbevik.app.child.LaunchApp.AppRunner runner = new com.elbevik.app.child.LaunchApp.AppRunner(System.out);
        android.app.Activity main = runner.loginBySms("13800000001");
        BackendServer server = BackendServer.start();
        String own = server.userByLogin("13800000001").getString("UserId");
        ((com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(2).performClick();
        runner.settle();
        // Read after the Me tab has loaded. The value is keyed by the user's id, looked up from
        // the server by login phone.
        assertEquals("https://img.school.example/zone/sunflower.jpg", com.elbevik.app.child.common.util.AppSpUtil.getPersonalHeaderBg(main, own));

        runner.step("click:tv_timeaxis");
        assertEquals("com.elbevik.app.child.modules.timeline.view.activity.UserHomeAct", runner.follow().getClass().getName());
        runner.settle();
        // Stays null if no TrendsFragment is attached, and measure below would then throw.
        android.support.v7.widget.RecyclerView list = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) runner.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.elbevik.app.child.modules.frame.view.fragment.TrendsFragment) {
                list = f.getView().findViewById(com.elbevik.app.child.R.id.recyclerview);
            }
        }
        // A tall exact layout makes the RecyclerView bind enough rows for the post's text to be
        // found. Rows that are not bound have no views to search.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        list.findViewsWithText(found, "今天小一班的小朋友们一起种下了向日葵。", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals("the own post is listed", 1, found.size());
        android.view.View row = found.get(0);
        // Climbs from the matching text view to the list's direct child, which is the row that
        // holds the like and more buttons looked up by id.
        while (row.getParent() != list) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(com.elbevik.app.child.R.id.ll_trends_like).performClick();
        runner.settle();
        // A ZanList of size 1 means exactly one like is stored for the post.
        assertEquals(1, server.find("posts", "Id", "g1001").getJSONArray("ZanList").size());

        // ⋯ → 分享 → 中一班: the post is recommended to that class, whose feed now holds it
        row.findViewById(com.elbevik.app.child.R.id.iv_trends_more).performClick();
        runner.settle();
        HomeFeedTabTest.pickInDialog(runner, "分享");
        // The share dialog's grid lists target classes as ShareItemBean items, matched here by
        // name.
        android.widget.AbsListView targets = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(com.elbevik.app.child.R.id.gridView1);
        for (int i = 0; i < targets.getCount(); i++) {
            if ("中一班".equals(((com.elbevik.app.child.modules.common.model.ShareItemBean) targets.getItemAtPosition(i)).getName())) {
                // No item view is passed, and the position doubles as the row id.
                targets.performItemClick(null, i, i);
            }
        }
        runner.settle();
        assertTrue(server.find("posts", "Id", "g1001").getJSONArray("RecommendTo").contains("C1002"));
    }

    /**
     * Posts the credentials through the same client the app uses and waits for the reply. It saves
     * the first returned account and reloads it from preferences, so the presenter gets the
     * account as stored. An empty account list would throw at get(0).
     */
    private Account login(String phone) {
        FeedServerTest.Answer<List<Account>> answer = new FeedServerTest.Answer<>();
        JSONObject params = new JSONObject();
        params.put("username", phone);
        params.put("password", "123456");
        new WebApiClient().postEventJson("feed", "Login", params, new TypeToken<ApiResponse<List<Account>>>() {
        }, answer);
        waitUntil(() -> answer.done);
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), answer.value.get(0), false);
        return AccountPreferences.loadAccount(RuntimeEnvironment.getApplication());
    }

    /**
     * Fetches page 1 (15 items) of school S1001's feed and returns the GoodCount of the post with
     * this id. It returns -1 when the post is not on that page, and -1 never equals the counts the
     * waits expect.
     */
    private int goodCount(String id) {
        FeedServerTest.Answer<JSONObject> page = new FeedServerTest.Answer<>();
        JSONObject query = new JSONObject();
        query.put("school", "S1001");
        query.put("Category", -1);
        query.put("userType", 0);
        query.put("Commentcount", 50);
        query.put("Pagesize", 15);
        query.put("Pageindex", 1);
        new WebApiClient().postEventJson("feed", "GetGrowingListForSchoolV2", query, new TypeToken<ApiResponse<JSONObject>>() {
        }, page);
        waitUntil(() -> page.done);
        for (int i = 0; i < page.value.getJSONArray("List").size(); i++) {
            JSONObject item = page.value.getJSONArray("List").getJSONObject(i);
            if (id.equals(item.getString("Id"))) {
                return item.getIntValue("GoodCount");
            }
        }
        return -1;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Runs up to 500 rounds; each round drains the main looper so callbacks are delivered, then
     * sleeps 10 ms. That gives about five seconds, plus the time the work takes. On timeout it
     * returns without failing.
     */
    private static void waitUntil(Condition condition) {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen's side of the contract, as TrendsFragment answers it, recording what the presenter asks. */
    private final TimelineContract2.View2 view = new TimelineContract2.View2() {
        @Override
        public void removeItem(int position) {
        }

        @Override
        public boolean isViewAdded() {
            return true;
        }

        @Override
        public void setupAdapter() {
            adapterUpdates++;
        }

        @Override
        public void refreshDelayed() {
        }

        @Override
        public boolean isShareHidden() {
            return true;
        }

        @Override
        public boolean isReadOnlyView() {
            return false;
        }

        @Override
        public void finishRefresh() {
        }

        @Override
        public void updateEmptyView() {
        }

        @Override
        public void showToast(CommonToast.ToastType tooType, String content) {
        }

        @Override
        public void showLoading(String message, boolean canCancel) {
        }

        @Override
        public void showLoadingMessage(String msg) {
        }

        @Override
        public void dismissLoading() {
        }

        @Override
        public TimelinePresenter getPresenter() {
            return null;
        }

        @Override
        public void showEmpty() {
        }

        @Override
        public void showNoMoreData() {
        }

        @Override
        public TimelinePresenter createPresenter() {
            return null;
        }
    };
}
