/*
 * Logs in as 510001, types a keyword into the search screen, taps search and checks the
 * presenter's results. The text is set before the click, so the search reads it.
 */
package com.elbevik.app.child.modules.visitor;

import android.app.Application;
import android.widget.EditText;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.visitor.presenter.VisitorSearchPresenter;
import com.elbevik.app.child.modules.visitor.view.activity.VisitorsSearchAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.click;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** Searching "书店" finds the one visitor from 新华书店. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitorsSearchActTest {

    @Test
    public void findsVisitorsByKeyword() throws Exception {
        BackendServer server = server();
        login(server, "510001", null);

        final VisitorsSearchAct act = Robolectric.buildActivity(VisitorsSearchAct.class).setup().get();
        EditText keyword = (EditText) act.findViewById(R.id.et_keyword);
        keyword.setText("书店");
        click(act.findViewById(R.id.iv_search));
        final VisitorSearchPresenter presenter = (VisitorSearchPresenter) act.getPresenter();
        // The wait ends at the first result; the asserts after it demand exactly one result, with
        // XM "陈红".
        waitFor(() -> presenter.getVisitors().size() > 0);

        assertEquals(1, presenter.getVisitors().size());
        assertEquals("陈红", presenter.getVisitors().get(0).getXM());
    }
}
