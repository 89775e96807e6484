package com.elbevik.app.child.modules.frame.main;

import android.widget.TextView;

import com.elbevik.app.child.LaunchApp;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Jobs A26, A29, A30, A38 from the app's start: the Me tab, its settings and logout, and switching accounts. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private static final String PKG = "com.elbevik.app.child.modules.";

    @Test
    public void teacherOpensSettingsFromTheMeTabAndLogsOut() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(2).performClick();
        runner.settle();
        assertEquals("王芳", ((TextView) runner.view("tv_user_name")).getText().toString());
        assertEquals("阳光幼儿园-小一班", ((TextView) runner.view("tv_user_school")).getText().toString());

        runner.step("click:tv_sytem_setup");
        assertEquals(PKG + "account.view.activity.SettingsAct", runner.current.getClass().getName());
        runner.step("click:btn_setting_logout");
        runner.step("click:confirm_btn");
        assertEquals(PKG + "account.login.view.activity.LoginByPhoneAct", runner.current.getClass().getName());
    }

    @Test
    public void parentSwitchesToTheOtherChildsAccount() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13900000001");
        assertEquals(PKG + "account.login.view.activity.AccountManageAct", runner.current.getClass().getName());
        runner.step("click:layout_content");
        assertEquals(PKG + "frame.view.activity.MainFrameAct", runner.current.getClass().getName());
        assertEquals("阳光幼儿园-小一班", ((TextView) runner.view("tv_user_school")).getText().toString());

        runner.step("click:tv_change_account");
        assertEquals(PKG + "account.login.view.activity.AccountManageAct", runner.current.getClass().getName());
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) runner.view("recyclerview");
        list.getChildAt(1).findViewById(runner.id("layout_content")).performClick();
        runner.settle();
        runner.follow();
        assertEquals(PKG + "frame.view.activity.MainFrameAct", runner.current.getClass().getName());
        assertEquals("阳光幼儿园-中一班", ((TextView) runner.view("tv_user_school")).getText().toString());
    }
}
