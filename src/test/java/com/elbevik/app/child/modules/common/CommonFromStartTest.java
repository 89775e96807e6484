package com.elbevik.app.child.modules.common;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.common.js.JavaScriptInterface;
import com.elbevik.app.child.modules.common.view.activity.QRCodeScanAct;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

import static com.elbevik.app.child.modules.common.FromStart.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: QR scan to an H5 page, the Androidh5 bridge, the H5 player, the web fragment. */
@RunWith(RobolectricTestRunner.class)
public class CommonFromStartTest {

    private static final String PLAYLIST = "{'from':1,'playlist':[{'title':'第1课','url':'%s/files/lesson1.mp4'},"
            + "{'title':'第2课','url':'%s/files/lesson2.mp4','isstart':true}]}";

    /** The first web view on the screen. */
    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the page's script does: Androidh5.callPlayer(json); the H5 player opens on the flagged video. */
    static void pageCallsPlayer(LaunchApp.AppRunner runner, JavaScriptInterface h5) throws Exception {
        String base = BackendServer.start().pageUrl("", null).replace("/h5/", "");
        h5.callPlayer(String.format(PLAYLIST, base, base).replace('\'', '"'));
        runner.settle();
        runner.follow();
        assertShown(runner, "common.view.activity.NewVideoPlayAct");
        assertFalse(runner.current.isFinishing());
    }

    @Test
    public void teacherScansACodeToAPageAndPlaysItsVideos() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        Activity main = runner.current;
        String page = BackendServer.start().pageUrl("notice", "id=1");

        // the scan button of the Home tab; the camera finds a page's code; the page opens in the H5 host
        tap(runner, runner.view("iv_trends_head_right"));
        assertShown(runner, "common.view.activity.QRCodeScanAct");
        assertEquals(1, ((QRCodeScanAct) runner.current).getSupportFragmentManager().getFragments().size()); // the camera view
        ((QRCodeScanAct) runner.current).onAnalyzeSuccess(null, page);
        assertTrue(runner.current.isFinishing());
        returnResult(runner, main);
        assertShown(runner, "common.view.activity.CommonWebViewAct");
        Activity web = runner.current;
        ShadowWebView shadow = shadowOf(webView(web.getWindow().getDecorView()));
        assertEquals(page, shadow.getLastLoadedUrl());

        // the page names itself through Androidh5.route, then asks for its videos
        JavaScriptInterface h5 = (JavaScriptInterface) shadow.getJavascriptInterface("Androidh5");
        h5.route("{\"oper\":\"title\",\"param\":{\"title\":\"班级视频\"}}");
        runner.settle();
        assertEquals("班级视频", ((TextView) runner.view("tv_head_center_title")).getText().toString());
        pageCallsPlayer(runner, h5);
        runner.current.finish();
        web.finish(); // back (this host's close/refresh callbacks are empty in the code)

        // the Me tab's growth archive hosts its page in the web fragment, whose Androidh5 bridge plays videos too
        runner.current = main;
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(2).performClick();
        runner.settle();
        tap(runner, runner.view("tv_growth"));
        assertShown(runner, "frame.view.activity.ArchivesAct");
        WebView archive = webView(runner.current.getWindow().getDecorView());
        pageCallsPlayer(runner, (JavaScriptInterface) shadowOf(archive).getJavascriptInterface("Androidh5"));

        // in the school space a text post's receiver row opens the class picker; the class picked comes back to the form
        runner.current = main;
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(0).performClick();
        runner.settle();
        runner.step("click:rb_trends_head_school");
        View fab = runner.view("fab_publish");
        fab.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        fab.layout(0, 0, 200, 200); // the button takes touches in its centre only
        int[] at = new int[2];
        fab.getLocationOnScreen(at);
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 100, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 100, at[1] + 100, 0));
        runner.settle();
        AbsListView entries = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gride);
        for (int i = 0; i < entries.getCount(); i++) {
            if ("文字".equals(((DialogItemInfo) entries.getItemAtPosition(i)).getText())) {
                entries.performItemClick(null, i, i);
            }
        }
        runner.settle();
        runner.follow();
        assertShown(runner, "timeline.view.activity.GrowPathPublishAct");
        Activity form = runner.current;
        tap(runner, runner.view("sendUserRelativeLayout"));
        assertShown(runner, "common.view.activity.SelectClassAct");
        assertEquals("小一班", ((TextView) runner.view("checkBox")).getText().toString()); // the first class row
        tap(runner, (View) runner.view("checkBox").getParent()); // its row
        tap(runner, runner.view("btn_head_right"));
        returnResult(runner, form);
        assertEquals("全部班级", ((TextView) runner.view("tvSendUser")).getText().toString()); // her one class is the whole list
    }
}
