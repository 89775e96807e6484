package com.elbevik.app.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The way in from the start on a phone of 360 x 740 dp, by touch only: sign-in, the SMS code, the tabs, a module of
 * the home grid, a row of the Mine tab and the settings' dialogs, after closing the ad that the home shows. Each
 * control is touched at its centre, so one that is 0 px, off the screen or under another view fails here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private final LaunchApp.AppRunner app = new LaunchApp.AppRunner(null);

    @Test
    public void teacherReachesTabsModulesAndSettingsByTouch() throws Exception {
        app.start();
        backend.BackendServer.start().reset();
        touch(app.view("edt_phone"));
        ((EditText) app.view("edt_phone")).setText("13800000002");
        assertScreen("LoginCheckCodeAct", touch(app.view("btn_login")));
        View code = ((ViewGroup) app.view("verifyCodeInputLayout")).getChildAt(0);
        touch(code);
        ((EditText) code).setText(backend.BackendServer.start().smsCode("13800000002"));
        app.settle();
        Activity main = app.follow();
        assertScreen("MainFrameAct", main);
        touch(app.view("iv_close"));

        View notice = shown(app.view("moudle_recyclerview"), "通知").get(0);
        View item = notice;
        while (item.getParent() != app.view("moudle_recyclerview")) {
            item = (View) item.getParent();
        }
        assertScreen("NoticeListAct", touch(item.findViewById(app.id("layout_content"))));
        back(main);

        touch(shown(app.view("bnve"), "我的").get(0));
        assertScreen("SettingsAct", touch(app.view("tv_sytem_setup")));
        touch(app.view("btn_setting_logout"));
        touch(app.view("cancel_btn"));
        assertTrue("the logout dialog is closed by its 取消", !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        touch(app.view("ll_settings_qkhc"));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> cancels = shown(sheet.getWindow().getDecorView(), "取消");
        touch(cancels.get(cancels.size() - 1));
        assertTrue("the clear-cache sheet is closed by its footer's 取消", !sheet.isShowing());
        back(main);

        touch(shown(app.view("bnve"), "发现").get(0));
        // the Find page's frame round its web view (Robolectric's WebView measures no size of its own)
        View web = app.view("viewpager").findViewById(app.id("bridge_webview"));
        assertOnScreen((View) web.getParent());
    }

    /** A finger's tap at the view's centre, after checking that the view is there to be touched. */
    private Activity touch(View v) throws Exception {
        assertOnScreen(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        View hit = clickableAt(root, x, y);
        assertTrue(name(v) + " is under " + name(hit), hit != null && (contains(v, hit) || contains(hit, v)));
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
        return app.follow();
    }

    private void assertOnScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        assertTrue(name(v) + " is shown", v.isShown());
        assertTrue(name(v) + " is 0 px: " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(name(v) + " is off the screen at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
    }

    private void assertScreen(String simpleName, Activity shown) {
        assertEquals(simpleName, shown.getClass().getSimpleName());
    }

    private void back(Activity to) throws Exception {
        app.current.finish();
        app.current = to;
        app.settle();
    }

    /** The view that a touch at x,y goes to first: the topmost clickable one. */
    private static View clickableAt(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View hit = clickableAt(((ViewGroup) v).getChildAt(i), x, y);
            if (hit != null) {
                return hit;
            }
        }
        return v.isClickable() ? v : null;
    }

    private static boolean contains(View outer, View inner) {
        for (View p = inner; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    /** The shown views whose text holds the word, in layout order. */
    private static java.util.ArrayList<View> shown(View root, String word) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static String name(View v) {
        if (v == null) {
            return "nothing";
        }
        String id = v.getId() == View.NO_ID ? "" : "#" + Integer.toHexString(v.getId());
        try {
            id = "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException generated) {
            // an id that the code gave the view keeps its number
        }
        return v.getClass().getSimpleName() + id;
    }
}
