/*
 * One Robolectric test opens the teacher-resource detail activity with a relative URL. It checks
 * that the web view loads that URL under the resource host and that the header shows the shared
 * resource title.
 */
package com.elbevik.app.child.modules.teacherresource;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.teacherresource.view.activity.TeacherResourceDetailsAct;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A detail link from the resource page (JS TRShowUrl) opens the detail page on the resource host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeacherResourceDetailsActTest {

    @Test
    public void opensDetailPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The activity reads this static field, and the runner supplies only a plain Application.
        ChildApplication.application = app;
        Intent intent = new Intent(app, TeacherResourceDetailsAct.class);
        intent.putExtra("extra.webUrl", "/TeaResource/Detail?id=7");
        TeacherResourceDetailsAct act = Robolectric.buildActivity(TeacherResourceDetailsAct.class, intent).setup().get();
        // Runs the queued main-looper work, so the web view's load has happened before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        BridgeWebView view = (BridgeWebView) act.findViewById(R.id.bridge_webview);
        // The relative extra /TeaResource/Detail?id=7 is loaded as the resource host followed by
        // that same path and query.
        assertEquals("http://teacher-resource.example/TeaResource/Detail?id=7", shadowOf(view).getLastLoadedUrl());
        assertEquals(app.getString(R.string.teacher_resource_common_title),
                ((TextView) act.findViewById(R.id.tv_head_center_title)).getText().toString());
    }
}
