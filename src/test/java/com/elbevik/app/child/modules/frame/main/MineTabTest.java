/*
 * Robolectric tests that drive the app from an SMS login through LaunchApp.AppRunner, which acts
 * on whatever activity runner.current holds. The teacher test opens the Me tab and Settings,
 * writes a media file so that the cache size can be checked and then cleared, drives the terms
 * page through its Androidh5 bridge, and logs out. The parent test first picks a child identity,
 * then marks an account VIP on the backend server, switches to the other child and reads the
 * expiry text on two screens. Because the steps run against runner.current, a test must point it
 * back at the right activity after finishing one.
 */
package com.elbevik.app.child.modules.frame.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.LaunchApp;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** From the app's start: the Me tab, its settings and logout, and the accounts to switch to. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Prefixed to the module-relative names so they can be compared with full activity class
     * names.
     */
    private static final String PKG = "com.elbevik.app.child.modules.";

    @Test
    public void teacherOpensSettingsFromTheMeTabAndLogsOut() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        // the config answer's page addresses, the find page's too (ConfigInfo.Url.FindH5)
        assertTrue(com.elbevik.app.child.modules.common.cache.AccountPreferences.getH5Url(runner.current).startsWith(backend.BackendServer.start().baseUrl() + "/h5/FindH5"));
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(2).performClick();
        // Item index 2 of the bottom navigation opens the Me tab, which the next asserts read
        // from.
        runner.settle();
        assertEquals("王芳", ((TextView) runner.view("tv_user_name")).getText().toString());
        assertEquals("阳光幼儿园-小一班", ((TextView) runner.view("tv_user_school")).getText().toString());

        // the cache size counts the app's media files, and 清除 empties them
        java.io.File media = new java.io.File(com.elbevik.app.child.AppConstants.getStoragePath(runner.current, "medias/image/"), "cached.jpg");
        // Writes 2048 zero bytes, which the settings page shows as 2048 / 1024 = "2.00KB".
        java.nio.file.Files.write(media.toPath(), new byte[2048]);
        runner.step("click:tv_sytem_setup");
        assertEquals(PKG + "account.view.activity.SettingsAct", runner.current.getClass().getName());
        assertEquals("2.00KB", ((TextView) runner.view("tv_settings_hcdx")).getText().toString());
        runner.step("click:ll_settings_qkhc");
        android.widget.AbsListView items = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(runner.id("dialog_list"));
        // The dialog row is clicked without a view; settle lets the clearing run before the file
        // and the size are checked.
        items.performItemClick(null, 1, 1); // 清除, under the title head
        runner.settle();
        assertFalse(media.exists());
        assertEquals("0KB", ((TextView) runner.view("tv_settings_hcdx")).getText().toString());

        // the terms page: its refresh reloads it, its 关闭 ends it (Androidh5 bridge)
        android.app.Activity settings = runner.current;
        runner.step("click:tv_setting_linces");
        android.webkit.WebView page = LaunchApp.AppRunner.find(runner.current.getWindow().getDecorView(), android.webkit.WebView.class);
        com.elbevik.app.child.common.js.JavaScriptInterface h5 = (com.elbevik.app.child.common.js.JavaScriptInterface) org.robolectric.Shadows.shadowOf(page).getJavascriptInterface("Androidh5");
        // Refresh goes before close, so the page still exists for the reload count of 1 checked
        // after settling.
        h5.route("{\"oper\":\"refresh\"}");
        h5.route("{\"oper\":\"close\"}");
        runner.settle();
        assertEquals(1, org.robolectric.Shadows.shadowOf(page).getReloadInvocations());
        assertTrue(runner.current.isFinishing());
        // runner.current still holds the finished terms page, so it is set back to settings for
        // the logout button to be found.
        runner.current = settings;
        runner.step("click:btn_setting_logout");
        runner.step("click:confirm_btn");
        assertEquals(PKG + "account.login.view.activity.LoginByPhoneAct", runner.current.getClass().getName());
    }

    @Test
    public void parentSeesBothChildrensAccountsToSwitchTo() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13900000001");
        // A parent login lands on the account picker, not the main frame; the first layout_content
        // clicked picks the 小一班 identity.
        assertEquals(PKG + "account.login.view.activity.AccountManageAct", runner.current.getClass().getName());
        runner.step("click:layout_content");
        assertEquals(PKG + "frame.view.activity.MainFrameAct", runner.current.getClass().getName());
        assertEquals("阳光幼儿园-小一班", ((TextView) runner.view("tv_user_school")).getText().toString());

        backend.BackendServer.start().setVip("420001", true); // paid now; the account list the switch loads says until when
        // The VIP flag is set before this switch so that the account list it loads carries the
        // expiry.
        runner.step("click:tv_change_account");
        assertEquals(PKG + "account.login.view.activity.AccountManageAct", runner.current.getClass().getName());
        RecyclerView list = (RecyclerView) runner.view("recyclerview");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        ArrayList<View> rows = new ArrayList<>();
        list.findViewsWithText(rows, "阳光幼儿园 小一班", View.FIND_VIEWS_WITH_TEXT);
        list.findViewsWithText(rows, "阳光幼儿园 中一班", View.FIND_VIEWS_WITH_TEXT);
        // Searches append in order, so index 0 is the 小一班 row and index 1 is the 中一班 row.
        assertEquals(2, rows.size());

        // switched to the other child, the Me tab's VIP line and the pay success page show the expiry date
        View row = rows.get(1);
        // Climbing to the RecyclerView's direct child makes findViewById reach that row's own
        // layout_content and not another row's.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(runner.id("layout_content")).performClick();
        runner.settle();
        runner.follow();
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(2).performClick();
        runner.settle();
        // LocalDate prints as yyyy-MM-dd, so the text is today plus one year in that form.
        String until = "会员到期时间：" + java.time.LocalDate.now().plusYears(1);
        assertEquals(until, ((TextView) runner.view("tv_vip_tip")).getText().toString());
        // The success screen is started directly; follow then moves runner.current onto it, so
        // tv_time is read there.
        com.elbevik.app.child.modules.account.view.activity.PaySuccessAct.start(runner.current, 279, false);
        runner.settle();
        runner.follow();
        assertEquals(until, ((TextView) runner.view("tv_time")).getText().toString());
    }
}
