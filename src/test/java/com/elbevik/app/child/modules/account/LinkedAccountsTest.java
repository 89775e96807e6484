/*
 * Walks the app through LaunchApp.AppRunner from SMS login to account management, after adding a
 * relations row directly on the BackendServer. It then opens the who-links-me list and switches to
 * another child's identity. It checks the stored user code, the school text on the me tab and the
 * server's online row. row finds a list row by its text, meTab selects the last bottom tab, and
 * idle advances main-looper time between screens.
 */
package com.elbevik.app.child.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the app's start: a parent sees who linked his account, then switches to his other child. */
@RunWith(RobolectricTestRunner.class)
public class LinkedAccountsTest {
    /**
     * Prefix for the activity class names compared against runner.current.
     */
    private static final String PKG = "com.elbevik.app.child.modules.";

    /** Lays a list out big and returns its row (direct child) that shows this text. */
    private static View row(LaunchApp.AppRunner runner, String listId, String text) {
        View list = runner.view(listId);
        ArrayList<View> found = new ArrayList<>();
        // Measures and lays the list out at 480x1600 exactly so enough rows exist to search; a
        // second pass runs only if the first finds nothing, two at most.
        for (int pass = 0; pass < 2 && found.isEmpty(); pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        assertFalse(text + " in " + listId, found.isEmpty());
        View v = found.get(0);
        // Climbs from the matched text view to the list's direct child, so callers can look up
        // views anywhere in that row, such as layout_content.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void idle() {
        // Lets one second of delayed main-looper work run, such as list loading after a screen
        // opens.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static void meTab(LaunchApp.AppRunner runner) throws Exception {
        BottomNavigationViewEx bnve = (BottomNavigationViewEx) runner.view("bnve");
        // Selects the last menu item by id instead of tapping it, then settles the app.
        bnve.setSelectedItemId(bnve.getMenu().getItem(bnve.getItemCount() - 1).getItemId());
        runner.settle();
    }

    @Test
    public void parentSeesWhoLinkedHimThenSwitchesChild() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13900000001");
        backend.BackendServer server = backend.BackendServer.start();
        // The first account row is chosen, giving user code 420001.
        runner.step("click:layout_content"); // 张小明 (小一班)
        assertEquals("420001", AccountPreferences.getUserCode(runner.current));
        // 李静 linked 张伟's account from hers (AddAccountAct on her side)
        server.table("relations").add(new JSONObject(true).fluentPut("userId", "510002").fluentPut("relationUserId", "420001"));

        meTab(runner);
        runner.step("click:tv_change_account");
        Activity accounts = runner.current;
        assertEquals(PKG + "account.login.view.activity.AccountManageAct", accounts.getClass().getName());
        // Gives the account list time to load before its head button and rows are read.
        idle();

        // who links me lists 李静
        assertEquals("谁关联了我", ((TextView) runner.view("btn_head_right")).getText().toString());
        runner.step("click:btn_head_right");
        assertEquals(PKG + "account.view.activity.WhoLinkMeAct", runner.current.getClass().getName());
        row(runner, "recyclerview", "李静");
        // Finishing the screen does not move runner.current back, so it is reset by hand and the
        // list is given time to refresh.
        runner.current.finish();
        runner.current = accounts;
        idle();

        // switch to 张小亮 (中一班): the main frame reloads as that identity
        row(runner, "recyclerview", "阳光幼儿园 中一班").findViewById(runner.id("layout_content")).performClick();
        // After the tap, settle and follow bring runner.current to the reopened main frame checked
        // below.
        runner.settle();
        runner.follow();
        assertEquals(PKG + "frame.view.activity.MainFrameAct", runner.current.getClass().getName());
        assertEquals("420003", AccountPreferences.getUserCode(runner.current));
        meTab(runner);
        assertEquals("阳光幼儿园-中一班", ((TextView) runner.view("tv_user_school")).getText().toString());
        // The switch also marks the new identity online on the server.
        assertEquals(1, server.find("online", "userId", "420003").getIntValue("isOnline"));
    }
}
