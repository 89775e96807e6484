package com.elbevik.app.child.modules.frame.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.LaunchApp;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.common.enums.BlockCategoryEnum;
import com.elbevik.app.child.modules.common.enums.BlockType;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Module entries from the app's start: the 更多 page's morning check, and the visitor push. */
@RunWith(RobolectricTestRunner.class)
public class ModuleEntriesTest {
    private static final String PKG = "com.elbevik.app.child.modules.";

    /** Lays a list out big and returns the views showing the text. */
    static ArrayList<View> find(View list, String text) {
        for (int pass = 0; pass < 2; pass++) { // a list whose data just changed lays its rows out on the second pass
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
        }
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Taps the Home grid's module of that name, as a user would, and follows the screen it opens. */
    static void tapModule(LaunchApp.AppRunner runner, String name) throws Exception {
        tapModule(runner, "moudle_recyclerview", name);
    }

    static void tapModule(LaunchApp.AppRunner runner, String gridId, String name) throws Exception {
        View grid = runner.view(gridId);
        View row = find(grid, name).get(0);
        while (row.getParent() != grid) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.layout_content).performClick();
        runner.settle();
        runner.follow();
    }

    static void assertShown(LaunchApp.AppRunner runner, String cls) {
        assertEquals(PKG + cls, runner.current.getClass().getName());
    }

    /** In the school space the teacher opens 更多, then 晨检: the class's morning-check page in the H5 host. */
    @Test
    public void teacherOpensMorningCheckFromTheMorePage() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        runner.step("click:rb_trends_head_school");
        tapModule(runner, "更多");
        tapModule(runner, "recyclerview", "晨检");
        assertShown(runner, "common.view.activity.CommonWebViewAct");
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) runner.view("bridge_webview")).getLastLoadedUrl();
        assertEquals(true, url.contains("/h5/MorningCheckMachineUrl") && url.contains("&classCode="));
    }

    /** By push: the teacher taps a visitor push (module 34) while the main frame is up; the visitor records open. */
    @Test
    public void teacherOpensVisitorsFromAPush() throws Exception {
        LaunchApp.AppRunner runner = new LaunchApp.AppRunner(System.out);
        runner.loginBySms("13800000001");
        android.content.Intent push = new android.content.Intent(runner.current, runner.current.getClass())
                .putExtra("JMessageExtra", "{'msg_id':'1','n_extras':{'Custom':{'Module':34}}}".replace('\'', '"'));
        java.lang.reflect.Method onNewIntent = runner.current.getClass().getDeclaredMethod("onNewIntent", android.content.Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(runner.current, push);
        runner.settle();
        runner.follow();
        assertShown(runner, "visitor.view.activity.VisitorsRecordAct");
    }

    /** The block lookups give their own constants for the block indexes that the module data carry. */
    @Test
    public void blockLookupsGiveBlocks() {
        assertEquals(BlockType.BLOCK_ONE, BlockType.get(1));
        assertEquals(BlockCategoryEnum.BLOCK_TWO, BlockCategoryEnum.get(2));
    }
}
