/*
 * One long scenario from a launched app. LaunchApp.AppRunner signs in with loginBySms, opens
 * bottom tab 2, and walks the parent through each profile screen, using the shared helpers from
 * NoticeFromStartTest. After each edit it checks both the screen and the parent's record on
 * BackendServer via user(). The order matters: each sub-screen is opened from the info activity,
 * and its result goes back with returnResult before the next one starts. The later photo steps
 * rely on the two photos added earlier. The local helpers turn dialog wheels, tap list-dialog rows
 * and tap grid cells.
 */
package com.elbevik.app.child.modules.personinfo;

import static com.elbevik.app.child.LaunchApp.AppRunner.find;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.modules.personinfo.manager.HealthRecordJs;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.BackendServer;

import static com.elbevik.app.child.modules.notice.NoticeFromStartTest.click;
import static com.elbevik.app.child.modules.notice.NoticeFromStartTest.open;
import static com.elbevik.app.child.modules.notice.NoticeFromStartTest.pickImages;
import static com.elbevik.app.child.modules.notice.NoticeFromStartTest.putImagesInMediaStore;
import static com.elbevik.app.child.modules.notice.NoticeFromStartTest.quick;
import static com.elbevik.app.child.modules.notice.NoticeFromStartTest.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the app's start: 赵丽 (mother of 赵小红) edits her profile from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoFromStartTest {
    /**
     * Each screen is checked by prefixing its simple class name with this package.
     */
    private static final String PKG = "com.elbevik.app.child.modules.personinfo.view.activity.";

    @Test
    public void parentEditsProfile() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13900000002");
        ((BottomNavigationViewEx) runner.view("bnve")).getBottomNavigationItemView(2).performClick();
        quick();
        click(runner, "tv_personal_data");
        // The info activity is kept because every sub-screen's result is later handed back to it.
        Activity info = runner.current;
        assertEquals(PKG + "PersonalInfoAct", info.getClass().getName());

        runner.view("sex_boy").performClick();                          // sex
        quick();
        click(runner, "layout_perinfo_blood");                          // blood: the picker's first wheel
        // Sets wheel 0 to index 1 and confirms.
        pick(0, 1);
        click(runner, "layout_perinfo_birth");                          // birthday
        // Pairs of wheel and value: wheel 0 to 1990, wheel 1 to 5, wheel 2 to 20. Both the screen
        // and the server then show "1990-05-20".
        pick(0, 1990, 1, 5, 2, 20);
        assertEquals(1, user().getIntValue("Sex"));
        // The blood label is compared with the stored value rather than a literal, so the check
        // does not depend on what index 1 means.
        assertEquals(user().getString("Blood"), ((TextView) runner.view("tvBloodValue")).getText().toString());
        assertEquals("1990-05-20", ((TextView) runner.view("tvBithValue")).getText().toString());
        assertEquals("1990-05-20", user().getString("Birthday"));

        click(runner, "layout_perinfo_feature");                        // feature tags
        Activity feature = runner.current;
        assertEquals(PKG + "MyFeatureAct", feature.getClass().getName());
        ((ViewGroup) runner.view("default_feature")).getChildAt(0).performClick();
        quick();
        click(runner, "btn_head_right");
        returnResult(runner, feature, info);
        assertEquals("活泼开朗", user().getJSONArray("TeDianList").getString(0));

        click(runner, "layout_health_recode");                          // the health page; its script reports a save
        Activity health = runner.current;
        assertEquals(PKG + "HealthRecodeDetailAct", health.getClass().getName());
        android.webkit.WebView web = find(health.getWindow().getDecorView(), android.webkit.WebView.class);
        ((HealthRecordJs) shadowOf(web).getJavascriptInterface("AppJSContext")).appGoPersonalInfo(1);
        quick();
        returnResult(runner, health, info);

        click(runner, "layout_perinfo_parent_message");                 // the dream text
        Activity dream = runner.current;
        assertEquals(PKG + "DreamEditAct", dream.getClass().getName());
        // step strings take the form "action:viewId=value".
        runner.step("set:et_dream_content=想当一名画家");
        click(runner, "btn_head_right");
        returnResult(runner, dream, info);
        assertEquals("想当一名画家", user().getString("Dream"));

        click(runner, "layout_perinfo_address");                        // the address: a region from the local AddressDao, then the street
        Activity address = runner.current;
        assertEquals(PKG + "AddressAct", address.getClass().getName());
        runner.step("click:tv_city");
        // With no wheel pairs, pick only confirms the dialog's current values.
        pick();
        runner.step("set:tv_detail=幸福路8号");
        click(runner, "btn_head_right");
        returnResult(runner, address, info);
        assertEquals("幸福路8号", user().getString("Address"));

        // The images must be in the media store before the gallery screen opens, or it would have
        // nothing to offer.
        putImagesInMediaStore("family1.png", "family2.png");
        click(runner, "layout_all_family");                             // family photos: add two from the gallery
        Activity family = runner.current;
        assertEquals(PKG + "AllFamilyAct", family.getClass().getName());
        runner.step("click:btn_head_right");
        Activity selector = runner.current;
        pickImages(runner, 2);
        returnResult(runner, selector, family);
        // Both photos picked in the gallery are stored on the server.
        assertEquals(2, BackendServer.start().rows("familyPhotos").size());

        tapPhoto(runner, 1);                                            // delete the first one in the viewer
        Activity viewer = runner.current;
        View photo = find(viewer.getWindow().getDecorView(), com.github.chrisbanes.photoview.PhotoView.class);
        long now = android.os.SystemClock.uptimeMillis();
        // A long press is faked with a DOWN event, a looper pass, then an UP stamped 4000 ms
        // later, well past the platform's long-press timeout.
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));   // a long press
        quick();
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 4000, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        // Row 1 of the list dialog that the long press opens.
        listItem(1);                                                    // 删除
        click(runner, "confirm_btn");
        quick();
        assertEquals(1, BackendServer.start().rows("familyPhotos").size());
        // The viewer is closed by hand and runner.current reset, since no result is returned from
        // this viewer.
        viewer.finish();
        runner.current = family;
        quick();

        // Position 0 is the header, so position 1 is now the one remaining photo.
        tapPhoto(runner, 1);                                            // set the other one as the cover (3:2 crop)
        viewer = runner.current;
        click(runner, "tv_set_cover");
        returnResult(runner, viewer, family);
        open(runner);
        Activity crop = runner.current;
        assertEquals(PKG + "AllFamilySetCoverImageAct", crop.getClass().getName());
        runner.settle();
        runner.step("click:btn_head_right");
        returnResult(runner, crop, family);
        runner.settle();
        // The remaining row is marked as the cover.
        assertEquals(1, BackendServer.start().rows("familyPhotos").get(0).getIntValue("Cover"));
        family.onBackPressed();                                         // the back key hands the count and cover back
        quick();
        returnResult(runner, family, info);
        // The info screen shows the count handed back, with 1 photo left.
        assertEquals("- 1 -", ((TextView) runner.view("tv_userfamily_photo_count")).getText().toString());

        runner.step("click:layout_account");                            // avatar: pick one, crop it square, upload
        selector = runner.current;
        android.widget.GridView grid = (android.widget.GridView) runner.view("grid");
        ((ViewGroup) grid.getAdapter().getView(1, null, grid)).getChildAt(0).performClick();
        quick();
        open(runner);
        Activity edit = runner.current;
        click(runner, "btn_ok");
        returnResult(runner, edit, selector);
        returnResult(runner, selector, info);
        // Takes the newest upload row, which the avatar step should have written, and checks that
        // it is an avatar and that its URL became the user's Avatar.
        JSONObject upload = BackendServer.start().rows("uploads").get(BackendServer.start().rows("uploads").size() - 1);
        assertEquals("avatar", upload.getString("Cmd"));
        assertEquals(upload.getString("Url"), user().getString("Avatar"));
    }

    /** Taps the family grid's photo at that position (0 is the header). */
    static void tapPhoto(LaunchApp.AppRunner runner, int position) throws Exception {
        // The grid is measured and laid out at 480×1600 first, because
        // findViewHolderForAdapterPosition returns null for positions that have no laid-out
        // holder.
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) runner.view("recyclerview");
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(runner.id("iv_family")).performClick();
        quick();
        // Returns after open(runner) has run on the screen the tap started.
        open(runner);
    }

    /** Taps the row at that position of the list dialog shown. */
    static void listItem(int position) throws Exception {
        // Uses the most recently shown dialog and its first ListView in tree order. The click
        // passes a null view and an id of 0.
        android.widget.ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        list.performItemClick(null, position, 0);
        quick();
    }

    private static JSONObject user() throws Exception {
        // The parent's record as stored on the server; the asserts compare its fields with what
        // the screens show.
        return BackendServer.start().user("420002");
    }

    /** Turns the shown picker's wheels to the values (pairs of wheel, value) and confirms. */
    static void pick(int... wheelValues) throws Exception {
        // Wheels are numbered in the order collect finds them in the dialog's view tree. An odd
        // number of arguments throws on the missing value.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < wheelValues.length; i += 2) {
            wheels.get(wheelValues[i]).setValue(wheelValues[i + 1]);
        }
        ArrayList<View> ok = new ArrayList<>();
        // Clicks the first view whose text contains "确定". FIND_VIEWS_WITH_TEXT matches text
        // containing it, ignoring case.
        dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        quick();
    }

    /**
     * Pre-order walk: a matching view is added before any of its children, so the list order is
     * the tree order.
     */
    static <T extends View> void collect(View v, Class<T> type, ArrayList<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
    }
}
