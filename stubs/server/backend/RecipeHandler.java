/* Backend replacement (stubs/server): commands of the recipe module (modules/recipe/data/RecipeApi).
 * State: table "recipes" (Recipe rows: Id, School, UserId, Truename, State, Title, WContext, FileUrl, CreateDate,
 * UpdateDate, SendDate, FoodType 0 = sent, 1 = waiting for its send time, Issms, FoodInfoIds) and the food library
 * "foods" (RecipeInfo rows: Id, FoodName, Energy, Protein, Fat, Carbohydrate, FoodImg, State), seeded. */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RecipeHandler implements Handler {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final BackendServer server;
    private int nextRecipeId = 1;

    public RecipeHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("AddFood", this::addFood);
        commands.put("GetFoodList", this::foodList);
        commands.put("GetFoodDetail", this::foodDetail);
        commands.put("RemoveFood", this::removeFood);
        commands.put("GetFoodInfoList", this::foodInfoList);
        commands.put("GetFoodInfoAnalysis", this::foodInfoAnalysis);
    }

    /** A teacher publishes a recipe for the school, sent now or at unixTime (seconds). */
    private Object addFood(Call call) {
        JSONObject sender = call.loginUser();
        if (server.isParent(sender)) {
            throw Call.fail(0, "无发布权限");
        }
        if (PlanHandler.isEmpty(call.str("title")) || PlanHandler.isEmpty(call.str("content"))) {
            throw Call.fail(0, "标题和内容不能为空");
        }
        Date now = new Date();
        Date send = now;
        if (!PlanHandler.isEmpty(call.str("unixTime"))) {
            send = new Date(Long.parseLong(call.str("unixTime").trim()) * 1000);
        }
        JSONObject recipe = new JSONObject(true);
        recipe.put("Id", String.valueOf(nextRecipeId++));
        recipe.put("School", sender.getString("SchoolCode"));
        recipe.put("UserId", sender.getString("UserId"));
        recipe.put("Truename", sender.getString("TrueName"));
        recipe.put("State", "1");
        recipe.put("Title", call.str("title"));
        recipe.put("WContext", call.str("content"));
        recipe.put("FileUrl", call.str("fileurl"));
        recipe.put("CreateDate", AttendanceHandler.format(now, TIME));
        recipe.put("UpdateDate", AttendanceHandler.format(now, TIME));
        recipe.put("SendDate", AttendanceHandler.format(send, TIME));
        recipe.put("Issms", call.str("issms"));
        recipe.put("FoodInfoIds", call.str("foodinfoids"));
        server.table("recipes").add(recipe);
        return "";
    }

    /** PageInfo<Recipe>: the school's recipes, newest first; parents see only those whose send time has come. */
    private Object foodList(Call call) {
        JSONObject sender = server.user(call.login().getString("userId"));
        boolean parent = sender == null || server.isParent(sender);
        String now = AttendanceHandler.format(new Date(), TIME);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject recipe : server.rows("recipes")) {
            if (!recipe.getString("School").equals(call.str("school")) || (parent && recipe.getString("SendDate").compareTo(now) > 0)) {
                continue;
            }
            rows.add(0, withType(recipe, now));
        }
        return AttendanceHandler.page(rows, call.num("pageindex", 1), call.num("pagesize", 15));
    }

    private Object foodDetail(Call call) {
        JSONObject recipe = server.find("recipes", "Id", call.str("id"));
        if (recipe == null || !recipe.getString("School").equals(call.str("school"))) {
            throw Call.fail(0, "食谱不存在");
        }
        return withType(recipe, AttendanceHandler.format(new Date(), TIME));
    }

    /** Only the author or an identity-1 account of the school may delete a recipe. */
    private Object removeFood(Call call) {
        JSONObject sender = call.loginUser();
        JSONObject recipe = server.find("recipes", "Id", call.str("id"));
        if (recipe == null) {
            throw Call.fail(0, "食谱不存在");
        }
        if (!recipe.getString("UserId").equals(sender.getString("UserId"))
                && !(sender.getIntValue("Identity") == 1 && recipe.getString("School").equals(sender.getString("SchoolCode")))) {
            throw Call.fail(0, "无删除权限");
        }
        server.table("recipes").remove(recipe);
        return "";
    }

    /** FoodType follows the clock: "1" while the send time is ahead, "0" once it has passed. */
    private static JSONObject withType(JSONObject recipe, String now) {
        recipe.put("FoodType", recipe.getString("SendDate").compareTo(now) > 0 ? "1" : "0");
        return recipe;
    }

    /** PageInfo<RecipeInfo>: library foods whose name contains the keyword. */
    private Object foodInfoList(Call call) {
        String keyword = call.str("keyword");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject food : server.rows("foods")) {
            if (!PlanHandler.isEmpty(keyword) && food.getString("FoodName").contains(keyword.trim())) {
                rows.add(food);
            }
        }
        return AttendanceHandler.page(rows, call.num("pageindex", 1), call.num("pagesize", 15));
    }

    /** List<RecipeInfo>: the library foods named in the recipe's content, in library order. */
    private Object foodInfoAnalysis(Call call) {
        String content = call.str("content");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject food : server.rows("foods")) {
            if (content != null && content.contains(food.getString("FoodName"))) {
                rows.add(food);
            }
        }
        return rows;
    }
}
