/* Backend replacement (stubs/server): commands of the week-plan module (modules/plan/data/PlanApi).
 * State: table "plans" (one row per class a plan was sent to, keyed by the WeekPlan field names: id, school,
 * userId, truename, state, classCode, className, title, wContext, fileUrl, createDate, updateDate, issms). */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PlanHandler implements Handler {

    private final BackendServer server;
    private int nextPlanId = 1;

    public PlanHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("AddPlan", this::addPlan);
        commands.put("GetTeacherPlanList", this::planList);
        commands.put("GetStudentParentPlanList", this::planList);
        commands.put("GetXQPlanDetail", this::planDetail);
        commands.put("RemovePlan", this::removePlan);
    }

    /** A teacher sends a plan to one or more classes (classcodelist / classnamelist, comma separated). */
    private Object addPlan(Call call) {
        JSONObject sender = call.loginUser();
        if (server.isParent(sender)) {
            throw Call.fail(0, "无发布权限");
        }
        if (isEmpty(call.str("content"))) {
            throw Call.fail(0, "内容不能为空");
        }
        String[] codes = String.valueOf(call.str("classcodelist")).split(",");
        String[] names = String.valueOf(call.str("classnamelist")).split(",");
        String now = AttendanceHandler.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < codes.length; i++) {
            JSONObject klass = server.find("classes", "ClassCode", codes[i].trim());
            if (klass == null || !klass.getString("SchoolCode").equals(sender.getString("SchoolCode"))) {
                throw Call.fail(0, "班级不存在");
            }
            JSONObject plan = new JSONObject(true);
            plan.put("id", String.valueOf(nextPlanId++));
            plan.put("school", klass.getString("SchoolCode"));
            plan.put("userId", sender.getString("UserId"));
            plan.put("truename", sender.getString("TrueName"));
            plan.put("state", "1");
            plan.put("classCode", klass.getString("ClassCode"));
            plan.put("className", i < names.length ? names[i].trim() : klass.getString("ClassName"));
            plan.put("title", call.str("title"));
            plan.put("wContext", call.str("content"));
            plan.put("fileUrl", call.str("fileurl"));
            plan.put("createDate", now);
            plan.put("updateDate", now);
            plan.put("issms", call.str("issms"));
            server.table("plans").add(plan);
        }
        return "";
    }

    /** PageResult<WeekPlan>: the plans of one class of the school, newest first. */
    private Object planList(Call call) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject plan : server.rows("plans")) {
            if (plan.getString("school").equals(call.str("school")) && plan.getString("classCode").equals(call.str("classCode"))) {
                rows.add(0, plan);
            }
        }
        return AttendanceHandler.page(rows, call.num("pageindex", 1), call.num("pagesize", 15));
    }

    private Object planDetail(Call call) {
        JSONObject plan = server.find("plans", "id", call.str("id"));
        if (plan == null || !plan.getString("school").equals(call.str("school"))) {
            throw Call.fail(0, "周计划不存在");
        }
        return plan;
    }

    /** Only the author or an identity-1 account of the school may delete a plan. */
    private Object removePlan(Call call) {
        JSONObject sender = call.loginUser();
        JSONObject plan = server.find("plans", "id", call.str("id"));
        if (plan == null) {
            throw Call.fail(0, "周计划不存在");
        }
        if (!plan.getString("userId").equals(sender.getString("UserId"))
                && !(sender.getIntValue("Identity") == 1 && plan.getString("school").equals(sender.getString("SchoolCode")))) {
            throw Call.fail(0, "无删除权限");
        }
        server.table("plans").remove(plan);
        return "";
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
