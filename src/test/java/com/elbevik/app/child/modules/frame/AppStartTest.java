package com.elbevik.app.child.modules.frame;


import com.elbevik.app.child.LaunchApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** With no stored login the app starts from its launcher, passes the permission step and opens LoginByPhoneAct. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void noStoredLoginOpensLoginByPhone() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.start();
        assertEquals("com.elbevik.app.child.modules.frame.view.activity.AppStartAct", runner.opened.get(0).getClass().getName());
        assertEquals("com.elbevik.app.child.modules.account.login.view.activity.LoginByPhoneAct", runner.current.getClass().getName());
    }
}
