/*
 * A teacher account from the test server is saved before SelectContactsAct opens in "teacher"
 * mode. The test waits for the school's departments to load, then taps "select all" and the
 * header's right button. It expects RESULT_OK with the department codes and names joined into the
 * "schoolCodes" and "names" extras.
 */
package com.elbevik.app.child.modules.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.SelectContactsAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A teacher picks contacts: the school's departments load from the server, "select all" and 确定 hand them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectContactsActTest {

    @Test
    public void teacherSelectsAllDepartments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start();
        // Reset clears data left by earlier tests, so the school has only the departments the test
        // expects.
        server.reset();
        // The test runs under a plain Application, so this static is set by hand before code that
        // reads it runs.
        ChildApplication.application = app;
        // The server's account JSON for user 510001 is turned into an Account and saved, so the
        // screen asks for that school's contacts.
        AccountPreferences.saveAccount(app, JSON.parseObject(server.account(server.user("510001"), null).toJSONString(), Account.class), false);

        Intent intent = new Intent(app, SelectContactsAct.class);
        intent.putExtra("classification", "teacher");
        intent.putExtra("title", "选择教师");
        SelectContactsAct act = Robolectric.buildActivity(SelectContactsAct.class, intent).setup().get();
        ExpandableListView list = act.findViewById(R.id.lv_contact_select_classes);
        // The load finishes off the main thread, so the loop idles the looper and sleeps 10 ms, up
        // to 500 times (about 5 s), until a group appears.
        for (int i = 0; i < 500 && list.getExpandableListAdapter().getGroupCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one group is expected, the single department whose code and name come back
        // below.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        act.findViewById(R.id.layout_contact_select_all).performClick();
        // btn_head_right is the header's confirm button; it hands the selection back and finishes.
        act.findViewById(R.id.btn_head_right).performClick();
        ShadowActivity shadow = shadowOf(act);
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("D1", shadow.getResultIntent().getStringExtra("schoolCodes"));
        assertEquals("教职工", shadow.getResultIntent().getStringExtra("names"));
    }
}
