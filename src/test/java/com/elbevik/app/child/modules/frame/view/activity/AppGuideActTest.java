/*
 * Drives the guide screen under Robolectric to its final page and taps it, then checks three
 * outcomes: the screen is finishing, its result is RESULT_OK, and preferences hold the app's
 * version code under the guide key.
 */
package com.elbevik.app.child.modules.frame.view.activity;

import android.app.Activity;
import android.app.Application;

import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tapping the guide's last page marks the guide shown and closes with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppGuideActTest {

    @Test
    public void lastPageMarksGuideShown() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so the screen's setup already sees this application
        // object.
        ChildApplication.application = app;
        AppGuideAct act = Robolectric.buildActivity(AppGuideAct.class).setup().get();
        android.support.v4.view.ViewPager pager = act.findViewById(com.elbevik.app.child.R.id.guide_viewpager);
        // Jumps to the last page with no smooth scroll; the index is the adapter count minus one.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // Runs the queued main-looper work so the page change takes effect before any tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) { // only the last page's tap closes the guide
            pager.getChildAt(i).performClick();
        }
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // The default of -1 is what the lookup gives when the key was never written, so a guide
        // that did not save its version fails this comparison.
        assertEquals(DeviceUtils.getVersionCode(app), SharedPreferencesUtil.get(app, "app.guideShownVersion", -1));
    }
}
