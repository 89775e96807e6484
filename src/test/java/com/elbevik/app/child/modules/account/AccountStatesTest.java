package com.elbevik.app.child.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.service.CoreDataService;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** From the app's start: the parent-role question, the no-network dialog, the logout when the account went online elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class AccountStatesTest {
    private static final String PKG = "com.elbevik.app.child.modules.";

    private static boolean shows(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return dialog.isShowing() && !found.isEmpty();
    }

    private static void network(LaunchApp.AppRunner runner, NetworkInfo info) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) runner.current.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        runner.current.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runner.settle();
    }

    @Test
    public void parentStatesRoleLosesNetworkAndIsLoggedOutByAnotherLogin() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.start();
        backend.BackendServer server = backend.BackendServer.start();
        server.reset();
        server.user("420001").remove("Relationship"); // 张伟 has not said yet whether he is the dad or the mum
        runner.step("set:edt_phone=13900000001");
        runner.step("click:btn_login");
        ((EditText) ((ViewGroup) runner.view("verifyCodeInputLayout")).getChildAt(0)).setText(server.smsCode("13900000001"));
        runner.settle();
        runner.follow();
        runner.step("click:layout_content");
        Activity main = runner.current;
        assertEquals(PKG + "frame.view.activity.MainFrameAct", main.getClass().getName());

        // the main frame asks "我是孩子的" 爸爸 / 妈妈; he answers dad
        assertTrue(shows(ShadowDialog.getLatestDialog(), "我是孩子的"));
        assertTrue(shows(ShadowDialog.getLatestDialog(), "爸爸") && shows(ShadowDialog.getLatestDialog(), "妈妈"));
        runner.step("click:tv_dad");
        assertEquals("爸爸", server.user("420001").getString("Relationship"));
        assertEquals("02", AccountPreferences.getRole(main));

        // the network goes away: the no-network dialog; it comes back: the dialog closes
        network(runner, null);
        Dialog noNetwork = ShadowDialog.getLatestDialog();
        assertTrue(shows(noNetwork, "世界上最遥远的距离就是没网"));
        network(runner, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(noNetwork.isShowing());

        // the same account logs in on another phone; at the next heartbeat the server says offline (-2):
        // this device is logged out to the phone login, which says so
        server.find("online", "userId", "420001").put("uuid", "another-phone");
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedService() != null) {
            // earlier heartbeats and syncs
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(AccountPreferences.getHeartbeatRate(main) + 1));
        Intent heartbeat = app.getNextStartedService();
        while (heartbeat != null && heartbeat.getIntExtra("extra.id", 0) != 281) {
            heartbeat = app.getNextStartedService();
        }
        Robolectric.buildService(CoreDataService.class, heartbeat).create().startCommand(0, 1);
        runner.settle();
        runner.follow();
        assertEquals(PKG + "account.login.view.activity.LoginByPhoneAct", runner.current.getClass().getName());
        assertFalse(AccountPreferences.isLoggedIn(runner.current));
        assertTrue(shows(ShadowDialog.getLatestDialog(), runner.current.getString(com.elbevik.app.child.R.string.account_offline)));
    }

    /** A closed account (the user's state on the server) logs in to the pay page instead of the main frame. */
    @Test
    public void closedAccountLogsInToThePayPage() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.start();
        backend.BackendServer server = backend.BackendServer.start();
        server.reset();
        server.find("users", "Mobile", "13800000002").put("IsClose", 1);
        runner.step("set:edt_phone=13800000002");
        runner.step("click:btn_login");
        ((EditText) ((ViewGroup) runner.view("verifyCodeInputLayout")).getChildAt(0)).setText(server.smsCode("13800000002"));
        runner.settle();
        runner.follow();
        assertEquals(PKG + "account.view.activity.OpenVipWebViewAct", runner.current.getClass().getName());
    }

    /** A forgotten password is reset by SMS; a password login with a weak password is made to set a new one and logs in with it. */
    @Test
    public void teacherResetsWeakPasswordThenChangesIt() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.start();
        backend.BackendServer server = backend.BackendServer.start();
        server.reset();
        runner.step("click:tv_login_by_username");

        // 李静 forgot her password: phone, SMS code, a new password; then the login screen again
        runner.step("click:tv_login_forget_pwd");
        assertEquals(PKG + "account.password.view.activity.ForgotPwdInputPhoneAct", runner.current.getClass().getName());
        runner.step("set:et_account_phone=13800000002");
        runner.step("click:tv_send_code");
        runner.step("set:et_code=" + server.smsCode("13800000002"));
        runner.step("click:btn_next");
        assertEquals(PKG + "account.password.view.activity.ForgotPwdInputNewPassAct", runner.current.getClass().getName());
        runner.step("set:et_new_pass=Lijing2025");
        runner.step("set:et_repeat_new_pass=Lijing2025");
        runner.step("click:btn_update_pwd");
        assertEquals("Lijing2025", server.user("510002").getString("Password"));
        Activity login = runner.current;
        assertEquals(PKG + "account.login.view.activity.LoginNewAct", login.getClass().getName());

        runner.step("set:et_login_username=wangfang");
        runner.step("set:et_login_password=123456");
        runner.step("click:btn_login_login");
        assertTrue(shows(ShadowDialog.getLatestDialog(), login.getString(com.elbevik.app.child.R.string.password_simple_please_reset)));
        runner.step("click:neutral_btn");
        Activity reset = runner.current;
        assertEquals(PKG + "account.password.view.activity.ForgotPwdInputNewPassAct", reset.getClass().getName());
        runner.step("set:et_new_pass=Wangfang2024");
        runner.step("set:et_repeat_new_pass=Wangfang2024");
        runner.step("click:btn_update_pwd");
        assertEquals("Wangfang2024", server.user("510001").getString("Password"));
        assertTrue(reset.isFinishing());
        // the new account goes back to the login screen (request 17), which logs in with it
        runner.current = login;
        shadowOf(login).receiveResult(new Intent(login, reset.getClass()), shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        runner.settle();
        runner.follow();
        Activity main = runner.current;
        assertEquals(PKG + "frame.view.activity.MainFrameAct", main.getClass().getName());

        // the settings keep the password-change row hidden (the code sets it GONE): nothing opens PasswordChangeAct
        com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx bnve = (com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx) runner.view("bnve");
        bnve.getBottomNavigationItemView(bnve.getItemCount() - 1).performClick();
        runner.settle();
        runner.step("click:tv_sytem_setup");
        assertEquals(View.GONE, runner.view("tv_settings_xgmm").getVisibility());
    }
}
