/*
 * Checks that clicking the privacy span starts the web-view activity with the policy address and
 * the title-bar flag. A bare Activity hosts the span. Robolectric's shadow records the started
 * intent, so its component and extras can be read without launching anything.
 */
package com.elbevik.app.child.modules.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.elbevik.app.child.common.listener.AgreementClickableSpan;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Tapping the privacy-policy link opens the policy in CommonWebViewAct with its title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgreementClickableSpanTest {

    @Test
    public void privacyLinkOpensPolicyPage() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh TextView is enough to pass as the clicked view, since the test only checks the
        // intent that gets started.
        new AgreementClickableSpan(act, AgreementClickableSpan.TYPE_PRIVACY).onClick(new TextView(act));
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(CommonWebViewAct.class.getName(), started.getComponent().getClassName());
        // The extra keys are read as literal strings, so renaming a key in the activity makes this
        // test fail.
        assertEquals("http://docs.example/agreement/privacy.html", started.getStringExtra("extra.webUrl"));
        // The default of false makes the assertion fail if the extra is missing.
        assertEquals(true, started.getBooleanExtra("extra.is.show.head", false));
    }
}
