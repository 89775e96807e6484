package com.elbevik.app.child;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The manifest's Application (AppContext, the Tinker shell) starts ChildApplication, whose onCreate runs
 * AppSdkLoader's start-up: MMKV is ready and push is registered. (Bugly's classes load only when Robolectric
 * instruments them: robolectric.properties names com.tencent.bugly.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsThroughChildApplicationAndAppSdkLoader() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppContext);
        assertSame(app, ChildApplication.application);
        assertTrue(ChildApplication.screenWidth > 0);
        assertNotNull(MMKV.mmkvWithID("start"));
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
    }
}
