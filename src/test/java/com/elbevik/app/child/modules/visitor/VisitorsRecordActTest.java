/*
 * Opens VisitorsRecordAct as user 510001 and waits for the list fragment's presenter to hold the
 * school's visitors. Login, privileges and the server all come from AttendanceTestSupport, and the
 * privileges are loaded before the activity is built, since the class comment ties the "all" tab
 * to them.
 */
package com.elbevik.app.child.modules.visitor;

import android.Manifest;
import android.app.Application;

import com.elbevik.app.child.modules.visitor.presenter.VisitorListPresenter;
import com.elbevik.app.child.modules.visitor.view.activity.VisitorsRecordAct;
import com.elbevik.app.child.modules.visitor.view.fragment.VisitorsRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.fragment;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.loadPrivileges;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A teacher with both visitor privileges sees the "all" tab with every visitor of the school. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitorsRecordActTest {

    @Test
    public void listsTheSchoolsVisitors() throws Exception {
        BackendServer server = server();
        login(server, "510001", null);
        loadPrivileges("510001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        VisitorsRecordAct act = Robolectric.buildActivity(VisitorsRecordAct.class).setup().get();
        // The fragment is looked up by waiting, not at once after setup, and the presenter is read
        // only after it appears.
        waitFor(() -> fragment(act, VisitorsRecordFragment.class) != null);
        final VisitorListPresenter all = (VisitorListPresenter) fragment(act, VisitorsRecordFragment.class).getPresenter();
        // The wait ends as soon as two visitors are loaded; the assert after it fails the test if
        // the list never reached two.
        waitFor(() -> all.getVisitors().size() == 2);
        assertEquals(2, all.getVisitors().size());
    }
}
