package com.elbevik.app.child.modules.frame.feed;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.google.gson.reflect.TypeToken;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home tab (A11, A12): logged in as the parent zhangwei, HomeFragment lists the seeded posts from the backend
 * replacement, and tapping like on one raises its count on screen and on the server. The fragment is loaded by
 * name so that this test compiles while HomeFragment is still outside the staged build; until then it is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTabTest {

    private static final String HOME = "com.elbevik.app.child.modules.frame.view.fragment.HomeFragment";
    private static final String OWN_POST = "周末带小明去了科技馆。";

    @Test
    public void homeTabShowsSeededPostsAndLikeRaisesTheCount() throws Exception {
        Class<?> home;
        try {
            home = Class.forName(HOME);
        } catch (ClassNotFoundException e) {
            Assume.assumeTrue("HomeFragment is not in the build yet", false);
            return;
        }
        BackendServer.start().reset();
        FeedServerTest.Answer<List<Account>> login = new FeedServerTest.Answer<>();
        JSONObject params = new JSONObject();
        params.put("username", "13900000001");
        params.put("password", "123456");
        new WebApiClient().postEventJson("feed", "Login", params, new TypeToken<com.elbevik.app.library.network.model.ApiResponse<List<Account>>>() {
        }, login);
        waitUntil(() -> login.done);
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), login.value.get(0), false);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = (Fragment) home.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View row = waitForRow(fragment, OWN_POST);
        TextView likeCount = row.findViewById(R.id.tv_trends_like);
        assertEquals("0", likeCount.getText().toString());
        row.findViewById(R.id.ll_trends_like).performClick();
        waitUntil(() -> "1".equals(((TextView) waitForRow(fragment, OWN_POST).findViewById(R.id.tv_trends_like)).getText().toString()));
        assertEquals("1", ((TextView) waitForRow(fragment, OWN_POST).findViewById(R.id.tv_trends_like)).getText().toString());
        assertNotNull("the class post of another teacher is listed too", findRow(fragment.getView(), "今天小一班的小朋友们一起种下了向日葵。"));

        // 服务器也记下了这个赞
        FeedServerTest.Answer<JSONObject> page = new FeedServerTest.Answer<>();
        JSONObject query = new JSONObject();
        query.put("school", "S1001");
        query.put("Category", -1);
        query.put("userType", 0);
        query.put("Commentcount", 50);
        query.put("Pagesize", 15);
        query.put("Pageindex", 1);
        new WebApiClient().postEventJson("feed", "GetGrowingListForSchoolV2", query, new TypeToken<com.elbevik.app.library.network.model.ApiResponse<JSONObject>>() {
        }, page);
        waitUntil(() -> page.done);
        int goodCount = -1;
        for (int i = 0; i < page.value.getJSONArray("List").size(); i++) {
            JSONObject item = page.value.getJSONArray("List").getJSONObject(i);
            if ("g1003".equals(item.getString("Id"))) {
                goodCount = item.getIntValue("GoodCount");
            }
        }
        assertEquals(1, goodCount);
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitUntil(Condition condition) {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            // 刷新控件的自动刷新与动画走延时消息，主线程时钟须前进
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static View waitForRow(Fragment fragment, String text) {
        View[] found = new View[1];
        waitUntil(() -> (found[0] = findRow(fragment.getView(), text)) != null);
        assertNotNull("no post on screen: " + text, found[0]);
        return found[0];
    }

    /** The feed row whose content text is the given post text (the nearest parent that holds a like count). */
    private static View findRow(View view, String text) {
        if (view instanceof TextView && view.getId() == R.id.tv_trends_content && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row.getParent() instanceof View && row.findViewById(R.id.tv_trends_like) == null) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = findRow(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
