/*
 * A Robolectric test that drives one notice from sending to display against the local
 * BackendServer. Teacher 510001 sends a notice through NoticeRequest. Parent 420002 is then logged
 * in, its privilege list is fetched and saved through UserPrivManager, and NoticeListAct is built.
 * Requests and saves answer through callbacks on the main looper, so before each check the test
 * polls with idle() up to 500 times. find() digs the list out of the pager's view tree, and
 * login() stores an account built from the server's user records in AccountPreferences.
 */
package com.elbevik.app.child.modules.notice;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.model.AppPermissionRootInfo;
import com.elbevik.app.child.modules.notice.api.NoticeRequest;
import com.elbevik.app.child.modules.notice.model.Notice;
import com.elbevik.app.child.modules.notice.view.activity.NoticeListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A parent opens the notice list screen (inbox tab, from the account's 通知 privileges) and sees the notice the head teacher sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeListActTest {

    @Test
    public void parentSeesTheTeachersNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start();
        // The notice count checked at the end must be exactly one, so the server is reset before
        // anything is sent.
        server.reset();
        // The runner uses a plain Application, so ChildApplication's static application field is
        // filled in by hand.
        ChildApplication.application = app;
        login(server, "510001", null); // 王芳 sends to 中一班
        NoticeServerTest.Answer<Notice> sent = new NoticeServerTest.Answer<>();
        new NoticeRequest().sendNote("t", "510001", "wangfang", "S1001", "王芳", "新通知", "明天春游，请签收", "", "C1002", null, null, null, "1", "0", sent);
        // On an error callback, value stays null, so this catches a failed send before the
        // parent's side is tested.
        assertNotNull(sent.await());

        login(server, "420002", "330002"); // 赵丽, mother of 赵小红 (中一班)
        NoticeServerTest.Answer<AppPermissionRootInfo> privs = new NoticeServerTest.Answer<>();
        CommonApi.getInstance().getAppFunctionModuleList("t", privs);
        AppPermissionRootInfo root = privs.await();
        // The parent's user id is passed alongside the root object it is called on.
        root.setMoudles(root, "420002");
        // A one-element array lets the anonymous callback set a flag, because it can only capture
        // effectively final locals.
        final boolean[] saved = new boolean[1];
        UserPrivManager.getInstance().saveAppViews("420002", root.getViewList(), new Callback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                saved[0] = true;
            }
        });
        // waitUntil gives up quietly after 500 rounds. A save that never finishes shows up later
        // as an empty or missing list, not as a failure here.
        waitUntil(saved);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // setup() drives the activity through create, start and resume, so its loading begins
        // here.
        NoticeListAct act = Robolectric.buildActivity(NoticeListAct.class).setup().get();
        RecyclerView list = null;
        // The list is searched again in each round because the adapter may be attached, or filled,
        // only after some looper rounds. The loop stops at the first non-empty adapter. If that
        // never happens, list can still be null and the next assert throws.
        for (int i = 0; i < 500 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            idle();
            list = find(act.findViewById(R.id.vp_notice_list));
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out. Without this,
        // getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertEquals("明天春游，请签收", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * Depth-first search in child order. The view itself is checked first, and null is returned
     * when no RecyclerView is under it.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitUntil(boolean[] done) {
        for (int i = 0; i < 500 && !done[0]; i++) {
            idle();
        }
    }

    /**
     * Runs every task queued on the main looper, then sleeps 10 ms so work on other threads can
     * post its answer before the next round.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt is turned into an AssertionError so the test fails rather than going on
            // half-waited.
            throw new AssertionError(e);
        }
    }

    /**
     * The account JSON is built from the user's record, plus the child's record when childId is
     * non-null, then parsed into Account with fastjson before it is saved.
     */
    private static void login(BackendServer server, String userId, String childId) {
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), JSON.parseObject(server.account(server.user(userId),
                childId == null ? null : server.user(childId)).toJSONString(), Account.class), false);
    }
}
