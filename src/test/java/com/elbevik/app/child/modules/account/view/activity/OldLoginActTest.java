/*
 * Builds LoginAct directly, types a user name and the password just stored on that server user,
 * taps login, then polls started activities until MainFrameAct appears. Afterwards it checks the
 * name and user code that AccountPreferences kept. The server is reset first so the password
 * change is the only difference from its seeded data.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.frame.view.activity.MainFrameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The old (video background) login screen logs a one-account user in by password and opens the main frame. */
@RunWith(RobolectricTestRunner.class)
public class OldLoginActTest {

    @Test
    public void headTeacherLogsInByPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start();
        server.reset();
        server.find("users", "MailNum", "wangfang").put("Password", "Wang2024");

        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_login_username)).setText("wangfang");
        ((EditText) act.findViewById(R.id.et_login_password)).setText("Wang2024");
        act.findViewById(R.id.btn_login_login).performClick();

        Intent next = null;
        // Up to 500 rounds of 100 ms looper time plus 10 ms real sleep, about 5 s of real waiting;
        // started activities other than MainFrameAct are popped and skipped.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && MainFrameAct.class.getName().equals(started.getComponent().getClassName())) {
                next = started;
            }
        }
        assertNotNull(next);
        // The login stored the typed name and the matching user code 510001.
        assertEquals("wangfang", AccountPreferences.getUsername(app));
        assertEquals("510001", AccountPreferences.getUserCode(app));
    }
}
