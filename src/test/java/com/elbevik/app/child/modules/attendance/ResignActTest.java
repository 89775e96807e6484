/*
 * Drives the re-sign screen end to end. One child of the class is punched this morning, so the
 * presenter lists the other child. The test then clicks the check control, taps sign and confirms
 * the dialog, and waits for the backend attendance table to gain the manual row. The private
 * helper searches only the direct children of the screen's root layout, because list rows reuse
 * some of the same ids and a plain findViewById could return a row's view instead.
 */
package com.elbevik.app.child.modules.attendance;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.attendance.presenter.AttendanceResignPresenter;
import com.elbevik.app.child.modules.attendance.view.activity.ResignAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import backend.BackendServer;

import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.click;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.fragment;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.login;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.punchToday;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.server;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.startIntent;
import static com.elbevik.app.child.modules.attendance.AttendanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The children without a punch are listed; re-signing them all records a manual punch for each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResignActTest {

    @Test
    public void resignsTheChildrenWithoutAPunch() throws Exception {
        final BackendServer server = server();
        // Seeding a punch for one child leaves a single child of the class without a morning
        // punch, which is the one entry awaited below.
        final String today = punchToday(server, "330002", 1, "08:20");
        login(server, "510002", null); // 李静, 中一班

        final ResignAct act = Robolectric.buildActivity(ResignAct.class,
                startIntent(host -> ResignAct.start(host, 1, today, "C1002", "中一班"))).setup().get();
        final AttendanceResignPresenter presenter = (AttendanceResignPresenter) act.getPresenter();
        // The resign list loads asynchronously, so its size is polled before the name is checked.
        waitFor(() -> presenter.getResignList().size() == 1);
        assertEquals("张小亮", presenter.getResignList().get(0).getTrueName());

        // The check control is clicked before sign, so the listed child is selected when the sign
        // action runs.
        click(screenView(act, R.id.layout_check));
        click(screenView(act, R.id.layout_sign));
        // Idling the main looper lets the confirmation dialog fragment be committed before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CommonFragmentDialog confirm = fragment(act, CommonFragmentDialog.class);
        confirm.getView().findViewById(R.id.confirm_btn).performClick();
        // The resign request completes asynchronously. The table is polled until it holds three
        // rows, and the last row must belong to the re-signed child.
        waitFor(() -> server.rows("attendance").size() == 3);
        assertEquals("330003", server.rows("attendance").get(2).getString("UserId"));
    }

    /** A view of the screen itself (the rows of the list reuse the ids layout_sign and checkBox). */
    private static View screenView(ResignAct act, int id) {
        // The content frame's first child is the inflated screen layout. Only its direct children
        // are scanned, never nested row views.
        ViewGroup root = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) {
                return root.getChildAt(i);
            }
        }
        // If no direct child matches, the test fails with the id rather than returning null.
        throw new AssertionError("no view " + id);
    }
}
