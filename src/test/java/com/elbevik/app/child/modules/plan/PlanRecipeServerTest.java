/*
 * Exercises PlanApi and RecipeApi against a reset BackendServer, switching the saved account
 * between teacher and parent users to check what each may publish, list and delete. Calls report
 * through Answer, a callback that records the result code, value or error body, and lets the test
 * pump the main looper until a reply arrives. The list tests drive the presenters with a proxy
 * view that does nothing and poll the presenter's own list until it fills. Within each test the
 * teacher creates the rows first; later login calls come before the calls that should be refused
 * or filtered.
 */
package com.elbevik.app.child.modules.plan;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.plan.data.PlanApi;
import com.elbevik.app.child.modules.plan.model.WeekPlan;
import com.elbevik.app.child.modules.plan.presenter.WeekPlanListContract;
import com.elbevik.app.child.modules.plan.presenter.WeekPlanListPresenterImpl;
import com.elbevik.app.child.modules.recipe.data.RecipeApi;
import com.elbevik.app.child.modules.recipe.model.Recipe;
import com.elbevik.app.child.modules.recipe.ui.RecipeListContract;
import com.elbevik.app.child.modules.recipe.ui.RecipeListPresenterImpl;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.network.model.PageResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Week plans and recipes as PlanApi and RecipeApi send them, answered by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlanRecipeServerTest {

    private BackendServer server;
    private PlanApi plans;
    private RecipeApi recipes;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        ChildApplication.application = RuntimeEnvironment.getApplication();
        plans = new PlanApi();
        recipes = new RecipeApi();
        login("510001", null); // wangfang, head teacher of 小一班
    }

    /**
     * Saves the account the server builds for the user, with the child when one is given, as the
     * logged-in account; teachers pass null for the child.
     */
    private void login(String userId, String childId) {
        AccountPreferences.saveAccount(RuntimeEnvironment.getApplication(), JSON.parseObject(server.account(server.user(userId),
                childId == null ? null : server.user(childId)).toJSONString(), Account.class), false);
    }

    /**
     * Writes three bytes to a temporary .jpg and wraps that file as the only ImageItem, with its
     * compressed path set to the same file.
     */
    private ArrayList<ImageItem> oneImage() throws Exception {
        File file = File.createTempFile("plan", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ImageItem item = new ImageItem(file.getPath(), file.getPath(), file.getName(), 0);
        item.setCompressPath(file.getPath());
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        return items;
    }

    /**
     * Publishes as teacher 510001 to class C1001 and fails the test unless code 1 comes back.
     */
    private void addPlan(String title, String fileUrl) {
        Answer<String> added = new Answer<>();
        plans.addPlan("t", "S1001", "510001", "C1001", title, "周一认识颜色", "王芳", "小一班", fileUrl, "0", added);
        assertEquals(1, added.awaitCode());
    }

    /** The teacher uploads an image and publishes a week plan to her class; the server holds it. */
    @Test
    public void teacherPublishesWeekPlan() throws Exception {
        Answer<List<String>> upload = new Answer<>();
        plans.uploadPlanFiles("t", oneImage(), "S1001", "510001", 0, "", upload);
        // The answer lists one URL per uploaded image.
        List<String> urls = upload.await();
        assertEquals(1, urls.size());
        addPlan("第一周计划", urls.get(0));
        JSONObject row = server.find("plans", "title", "第一周计划");
        assertEquals("C1001", row.getString("classCode"));
        // The stored fileUrl is exactly the URL the upload returned.
        assertEquals(urls.get(0), row.getString("fileUrl"));
        login("420002", "330002"); // a parent may not publish
        Answer<String> refused = new Answer<>();
        plans.addPlan("t", "S1001", "420002", "C1002", "x", "y", "赵丽", "中一班", "", "0", refused);
        refused.await();
        // The refusal arrives as an error, so its text is read from message.
        assertEquals("无发布权限", refused.message);
    }

    /** The class's teacher and a parent of the class see the plan; another class does not. */
    @Test
    public void weekPlanListShowsIt() {
        addPlan("第一周计划", "");
        WeekPlanListPresenterImpl presenter = new WeekPlanListPresenterImpl(view(WeekPlanListContract.WeekPlanListView.class),
                RuntimeEnvironment.getApplication(), "C1001");
        // loadPlans(true) starts the fetch; getPlans returns the list the presenter fills later,
        // so the loop below polls that same reference.
        presenter.loadPlans(true);
        List<WeekPlan> shown = presenter.getPlans();
        for (int i = 0; i < 500 && shown.isEmpty(); i++) {
            // A fresh Answer is created only for its idle(), which runs the main looper and sleeps
            // 10 ms.
            new Answer<Void>().idle();
        }
        assertEquals("第一周计划", shown.get(0).getTitle());
        login("420001", "330001");
        Answer<PageResult<WeekPlan>> parent = new Answer<>();
        plans.loadStudentParentPlans("t", "S1001", "C1001", 1, parent);
        assertEquals("周一认识颜色", parent.await().getList().get(0).getWContext());
        Answer<PageResult<WeekPlan>> other = new Answer<>();
        // Same school but class C1002: the parent's query returns an empty page.
        plans.loadStudentParentPlans("t", "S1001", "C1002", 1, other);
        assertEquals(0, other.await().getList().size());
    }

    /** The detail answers by id; another teacher may not delete it, the author may. */
    @Test
    public void weekPlanDetailAndDelete() {
        addPlan("第一周计划", "");
        String id = server.find("plans", "title", "第一周计划").getString("id");
        Answer<WeekPlan> detail = new Answer<>();
        plans.loadPlanDetail("t", "S1001", "510001", id, detail);
        assertEquals("王芳", detail.await().getTruename());
        // A second teacher, not the author, is refused with 无删除权限; after logging back in as the
        // author the delete succeeds and the table is empty.
        login("510002", null);
        Answer<String> refused = new Answer<>();
        plans.removePlan("t", id, refused);
        refused.await();
        assertEquals("无删除权限", refused.message);
        login("510001", null);
        Answer<String> removed = new Answer<>();
        plans.removePlan("t", id, removed);
        assertEquals(1, removed.awaitCode());
        assertEquals(0, server.rows("plans").size());
    }

    /**
     * sendSeconds is a Unix time in seconds passed as text; a later time makes the recipe
     * scheduled rather than sent, as recipeListShowsIt relies on.
     */
    private void addFood(String title, long sendSeconds) {
        Answer<String> added = new Answer<>();
        recipes.addFood("t", "S1001", "510001", "王芳", title, "米饭、青菜、鸡蛋汤", "", String.valueOf(sendSeconds), "1", added);
        assertEquals(1, added.awaitCode());
    }

    /** The teacher uploads an image and publishes a recipe; the server holds it; an empty title is refused. */
    @Test
    public void teacherPublishesRecipe() throws Exception {
        Answer<List<String>> upload = new Answer<>();
        recipes.uploadFoodImages("t", oneImage(), "510001", "S1001", 0, "", upload);
        List<String> urls = upload.await();
        Answer<String> added = new Answer<>();
        // The send time is now in seconds, so this recipe counts as sent.
        recipes.addFood("t", "S1001", "510001", "王芳", "本周食谱", "米饭", urls.get(0), System.currentTimeMillis() / 1000 + "", "1", added);
        assertEquals(1, added.awaitCode());
        assertEquals(urls.get(0), server.find("recipes", "Title", "本周食谱").getString("FileUrl"));
        Answer<String> empty = new Answer<>();
        // An empty title is refused with 标题和内容不能为空 and nothing is stored.
        recipes.addFood("t", "S1001", "510001", "王芳", "", "米饭", "", "", "0", empty);
        empty.await();
        assertEquals("标题和内容不能为空", empty.message);
    }

    /** The teacher sees a sent and a scheduled recipe; a parent sees only the sent one. */
    @Test
    public void recipeListShowsIt() {
        // now − 60 is already past, while now + 86400 is one day ahead, so only the first recipe
        // counts as sent.
        long now = System.currentTimeMillis() / 1000;
        addFood("本周食谱", now - 60);
        addFood("下周食谱", now + 86400);
        RecipeListPresenterImpl presenter = new RecipeListPresenterImpl(view(RecipeListContract.RecipeListView.class),
                RuntimeEnvironment.getApplication());
        presenter.loadRecipes(true);
        List<Recipe> list = presenter.getRecipes();
        for (int i = 0; i < 500 && list.isEmpty(); i++) {
            new Answer<Void>().idle();
        }
        // The teacher sees both, scheduled included; the parent below sees only the past one.
        assertEquals(2, list.size());
        assertEquals("1", list.get(0).getFoodType());
        login("420001", "330001");
        Answer<PageInfo<Recipe>> parent = new Answer<>();
        recipes.getFoodList("t", "S1001", "420001", 1, 2, parent);
        list = parent.await().getList();
        assertEquals(1, list.size());
        assertEquals("本周食谱", list.get(0).getTitle());
    }

    /** The detail answers by id; another teacher may not delete it, the author may. */
    @Test
    public void recipeDetailAndDelete() {
        addFood("本周食谱", System.currentTimeMillis() / 1000);
        String id = server.find("recipes", "Title", "本周食谱").getString("Id");
        Answer<Recipe> detail = new Answer<>();
        recipes.getFoodDetail("t", "S1001", "510001", id, detail);
        assertEquals("米饭、青菜、鸡蛋汤", detail.await().getWContext());
        login("510002", null);
        Answer<String> refused = new Answer<>();
        recipes.removeFood("t", id, refused);
        refused.await();
        assertEquals("无删除权限", refused.message);
        login("510001", null);
        Answer<String> removed = new Answer<>();
        recipes.removeFood("t", id, removed);
        assertEquals(1, removed.awaitCode());
        assertEquals(0, server.rows("recipes").size());
    }

    /** A screen that shows nothing: the presenter's own list holds what the user would see. */
    @SuppressWarnings("unchecked")
    private static <V> V view(Class<V> type) {
        // Every method of the view returns false when it returns boolean and null otherwise, so
        // void callbacks do nothing and boolean queries answer false.
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) ->
                method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    /**
     * Records one outcome for polling: onResponse keeps the result code and value, onError keeps
     * the error code and puts the error body in message, and either sets done; onStart and
     * onProgress do nothing.
     */
    public static class Answer<T> extends UploadCallback<ApiResponse<T>> {
        boolean done;
        int code;
        String message;
        T value;

        @Override
        public void onResponse(ApiResponse<T> response) {
            code = response.getResultCode();
            value = response.getValue();
            done = true;
        }

        @Override
        public void onError(int errorCode, String errorDetail, String errorBody) {
            code = errorCode;
            message = errorBody;
            done = true;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long bytesUploaded, long totalBytes) {
        }

        /**
         * Runs the main looper's pending tasks, then sleeps 10 ms so work on other threads has
         * time to post its reply.
         */
        void idle() {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        /**
         * Polls up to 500 times, about five seconds of sleep plus looper work, then fails with no
         * answer; returns value, which stays null after an error.
         */
        public T await() {
            for (int i = 0; i < 500 && !done; i++) {
                idle();
            }
            assertTrue("no answer", done);
            return value;
        }

        /**
         * Waits like await() but returns the code, which is 1 for the accepted writes in these
         * tests.
         */
        int awaitCode() {
            await();
            return code;
        }
    }
}
