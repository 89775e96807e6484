package com.elbevik.app.child.modules.account.login;

import android.view.Menu;

import com.elbevik.app.child.LaunchApp;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** Login by phone and SMS code, and by password, from the app's start to the main frame with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private static final String PKG = "com.elbevik.app.child.modules.";

    @Test
    public void headTeacherLogsInByPhoneAndSmsCode() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        assertMainFrameTabs(runner, "家园", "发现", "我的", "园本"); // teachers also get the school-based course tab
    }

    @Test
    public void parentLogsInByPassword() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.start();
        BackendServer.start().reset();
        // a strong password, so that no reset prompt comes between the choice of account and the main frame
        BackendServer.start().find("users", "MailNum", "zhangwei").put("Password", "Zhang2024");
        runner.step("click:tv_login_by_username");
        assertEquals(PKG + "account.login.view.activity.LoginNewAct", runner.current.getClass().getName());
        runner.step("set:et_login_username=zhangwei");
        runner.step("set:et_login_password=Zhang2024");
        runner.step("click:btn_login_login");
        assertEquals(PKG + "account.login.view.activity.AccountManageAct", runner.current.getClass().getName());
        runner.step("click:layout_content"); // 张伟 has two children: the first account is chosen
        assertMainFrameTabs(runner, "家园", "发现", "我的");
    }

    private void assertMainFrameTabs(LaunchApp.AppRunner runner, String... tabs) {
        assertEquals(PKG + "frame.view.activity.MainFrameAct", runner.current.getClass().getName());
        Menu menu = ((BottomNavigationViewEx) runner.view("bnve")).getMenu();
        assertEquals(tabs.length, menu.size());
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], menu.getItem(i).getTitle().toString());
        }
    }
}
