/*
 * Robolectric tests drive the recipe screens against a local BackendServer. Each test either seeds
 * recipes through RecipeApi or reads the server's recipes and foods tables. It then builds an
 * activity and keeps idling the main looper, for at most 500 rounds, until the screen or the
 * server shows the expected state, and finally asserts. setUp has to run first: it readies the
 * server, stores a logged-in account for user 510001, and clears two static fields so that nothing
 * left by an earlier test carries over. tap, idle, confirm, firstRowText and resetStatic are
 * shared helpers from PlanScreensTest.
 */
package com.elbevik.app.child.modules.recipe;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.dialogfrag.DialogQueue;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.recipe.data.RecipeApi;
import com.elbevik.app.child.modules.recipe.model.RecipeInfo;
import com.elbevik.app.child.modules.recipe.model.RecipePreview;
import com.elbevik.app.child.modules.recipe.view.activity.RecipeDetailAct;
import com.elbevik.app.child.modules.recipe.view.activity.RecipeListAct;
import com.elbevik.app.child.modules.recipe.view.activity.RecipePreviewAct;
import com.elbevik.app.child.modules.recipe.view.activity.RecipePublishAct;
import com.elbevik.app.child.modules.recipe.view.activity.RecipeSearchAct;
import com.elbevik.app.child.modules.recipe.view.activity.RecipeTeacherListAct;
import com.elbevik.app.library.support.util.ClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.elbevik.app.child.modules.plan.PlanScreensTest.confirm;
import static com.elbevik.app.child.modules.plan.PlanScreensTest.firstRowText;
import static com.elbevik.app.child.modules.plan.PlanScreensTest.idle;
import static com.elbevik.app.child.modules.plan.PlanScreensTest.resetStatic;
import static com.elbevik.app.child.modules.plan.PlanScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The recipe from its own screens: the list (new and old teacher list), the detail with delete, the publish form and the nutrition preview. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecipeScreensTest {

    /**
     * Assigned in setUp; tests read its tables to check what the screens sent, and one test writes
     * to them directly.
     */
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // reset follows start so each test begins from the server's reset state, whatever rows an
        // earlier test added.
        server = BackendServer.start();
        server.reset();
        // The runner uses a plain Application, as @Config shows, so the app's static application
        // field is set by hand for the code under test that reads it.
        ChildApplication.application = app;
        // Grants both storage permissions up front, so any runtime permission check on external
        // storage passes without a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The account the server builds for user 510001 goes through JSON into an Account and is
        // saved as the logged-in user; publishing later records this user as UserId.
        AccountPreferences.saveAccount(app, JSON.parseObject(server.account(server.user("510001"), null).toJSONString(), Account.class), false);
        // Clears the dialog queue singleton and resets the last click time to 0, so no queued
        // dialog or earlier click from another test affects this one.
        resetStatic(DialogQueue.class, "instance", null);
        resetStatic(ClickUtil.class, "lastClickTime", 0L);
    }

    /**
     * Adds a food recipe for school S1001 as user 510001 and blocks until the API answers. It then
     * looks the row up by title, so titles must be unique within a test, and returns the Id the
     * server gave it.
     */
    private String addFood(String title) {
        com.elbevik.app.child.modules.plan.PlanRecipeServerTest.Answer<String> added = new com.elbevik.app.child.modules.plan.PlanRecipeServerTest.Answer<>();
        new RecipeApi().addFood("t", "S1001", "510001", "王芳", title, "米饭、青菜、鸡蛋汤", "", "", "0", added);
        // Without this wait, the find below could run before the server has stored the row.
        added.await();
        return server.find("recipes", "Title", title).getString("Id");
    }

    /** The recipe list and the old teacher list show the school's recipe. */
    @Test
    public void listsShowTheRecipe() {
        addFood("周一午餐");
        // setup() runs the activity through create, start and resume, so the list has loaded by
        // the time the first row is read.
        RecipeListAct act = Robolectric.buildActivity(RecipeListAct.class).setup().get();
        assertEquals("周一午餐", firstRowText(act.findViewById(R.id.recyclerview), R.id.tvTitle));
        RecipeTeacherListAct old = Robolectric.buildActivity(RecipeTeacherListAct.class).setup().get();
        // The old teacher list holds its rows in the swipe_target view rather than recyclerview.
        assertEquals("周一午餐", firstRowText(old.findViewById(R.id.swipe_target), R.id.tvTitle));
    }

    /** The detail shows the recipe; its author deletes it through the confirm dialog. */
    @Test
    public void detailShowsAndDeletes() {
        String id = addFood("周一午餐");
        // The recipe id goes in as extra.target.id; the detail loads that recipe from the server.
        RecipeDetailAct act = Robolectric.buildActivity(RecipeDetailAct.class,
                new Intent(app, RecipeDetailAct.class).putExtra("extra.target.id", id)).setup().get();
        TextView title = act.findViewById(R.id.tvTitle);
        // Polls until the title arrives. The bound of 500 rounds stops a missing recipe from
        // hanging the test; the assert below then reports the failure.
        for (int i = 0; i < 500 && !"周一午餐".contentEquals(title.getText()); i++) {
            idle();
        }
        assertEquals("周一午餐", title.getText().toString());
        // btn_head_right is the delete action here; the confirm dialog must be answered before
        // anything is sent.
        tap(act.findViewById(R.id.btn_head_right));
        idle();
        confirm(act.getSupportFragmentManager());
        // Waits until the table is empty. After the reset this recipe is the only row, so an empty
        // table means it was deleted.
        for (int i = 0; i < 500 && server.rows("recipes").size() > 0; i++) {
            idle();
        }
        assertEquals(0, server.rows("recipes").size());
    }

    /** The teacher fills title and content and taps 发布; the server holds the recipe. */
    @Test
    public void publishSendsTheRecipe() {
        RecipePublishAct act = Robolectric.buildActivity(RecipePublishAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_title)).setText("周二午餐");
        ((EditText) act.findViewById(R.id.et_content)).setText("面条、西红柿炒鸡蛋");
        // Both fields are filled before the tap, because the publish reads them from the form.
        tap(act.findViewById(R.id.btn_head_right));
        for (int i = 0; i < 500 && server.find("recipes", "Title", "周二午餐") == null; i++) {
            idle();
        }
        // UserId comes from the account saved in setUp, not from anything typed into the form.
        assertEquals("510001", server.find("recipes", "Title", "周二午餐").getString("UserId"));
    }

    /** Preview path: the preview lists the foods found in the content and publishes them with the recipe. */
    @Test
    public void previewAnalysesAndPublishes() {
        // These preview fields stand for what the publish form passes on; useNutritionAnalysis
        // makes the preview look up the foods in the content.
        RecipePreview preview = new RecipePreview();
        preview.setTitle("周三午餐");
        preview.setContent("米饭、西红柿炒鸡蛋");
        preview.setSchoolCode("S1001");
        preview.setUserCode("510001");
        preview.setTrueName("王芳");
        preview.setUseNutritionAnalysis(true);
        RecipePreviewAct act = Robolectric.buildActivity(RecipePreviewAct.class,
                new Intent(app, RecipePreviewAct.class).putExtra("extra.data", preview)).setup().get();
        // The adapter fills only after the analysis request answers, so the test waits for a
        // non-zero count.
        for (int i = 0; i < 500 && act.adapter.getItemCount() == 0; i++) {
            idle();
        }
        assertEquals(3, act.adapter.getItemCount()); // 米饭, 鸡蛋, 西红柿
        tap(act.findViewById(R.id.btn_head_right));
        for (int i = 0; i < 500 && server.find("recipes", "Title", "周三午餐") == null; i++) {
            idle();
        }
        // The ids of the three foods found are stored joined by |, for example f1, f2 and f3
        // become f1|f2|f3.
        assertEquals("f1|f2|f3", server.find("recipes", "Title", "周三午餐").getString("FoodInfoIds"));
    }

    /** Preview path: typing in the food search lists the library foods whose name holds the text. */
    @Test
    public void foodSearchListsMatches() {
        RecipePreview preview = new RecipePreview();
        // An empty list gives the search screen a preview with no foods chosen yet.
        preview.setDataList(new java.util.ArrayList<RecipeInfo>());
        RecipeSearchAct act = Robolectric.buildActivity(RecipeSearchAct.class,
                new Intent(app, RecipeSearchAct.class).putExtra("extra.data", preview)).setup().get();
        ((EditText) act.findViewById(R.id.et_search)).setText("西");
        RecyclerView list = act.findViewById(R.id.recyclerview);
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            idle();
        }
        assertEquals(2, list.getAdapter().getItemCount()); // 西红柿, 西兰花
        assertEquals("西红柿", ((RecipeInfo) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(0)).getFoodName());
        // The new food goes straight into the server table, so only a fresh search can show it; 西瓜
        // contains 西 and so matches.
        server.table("foods").add(new com.alibaba.fastjson.JSONObject().fluentPut("Id", "f99").fluentPut("FoodName", "西瓜").fluentPut("State", "1"));
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) act.findViewById(R.id.refresh_layout)).autoRefresh();   // pull: the search runs again
        // Waits until the count moves off 2. The new result of 3 is 西红柿, 西兰花 and 西瓜.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 2; i++) {
            idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
