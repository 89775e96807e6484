/* Backend replacement (stubs/server): commands of the appraisal module (modules/appraise/api/AppraiseApi).
 * State: seed tables "appraiseItems" (the items rated with stars, grouped by ParentName), "appraiseComments"
 * (the comment library, by grade) and the tables written here: "appraisals" (one row per student, month and
 * appraiser side: StudentId, Month yyyy-MM, Side "2" = teacher / "4" = parent, AppraiserId, Context, Stars
 * {itemId: stars}) and "appraiseReminds" (StudentId, Month). A month travels as unix seconds of its first day. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AppraiseHandler implements Handler {

    static final String TEACHER = "2", PARENT = "4";
    private static final String[] COLORS = {"#FF8A65", "#4FC3F7", "#81C784", "#BA68C8", "#FFD54F"};

    private final BackendServer server;
    private int nextId = 1;

    public AppraiseHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("GetAppraiseDateV2", this::dates);
        commands.put("GetAppraiseAnswerScoreType", call -> {
            JSONObject type = new JSONObject(true);
            type.put("Category", 1);
            type.put("Name", "星星");
            JSONObject value = new JSONObject(true);
            value.put("TypeInfo", type);
            return value;
        });
        commands.put("GetAppraiseUserList", this::userList);
        commands.put("GetGrowReportTitleList", this::items);
        commands.put("AddAppraise", call -> save(call, false));
        commands.put("EditAppraise", call -> save(call, true));
        commands.put("AppraiseRemind", this::remind);
        commands.put("GetStudentAppraiseList", this::calendar);
        commands.put("GetStudentAppraiseDetail", this::pieChart);
        commands.put("GetStudentAppraiseDetailAnswerList", this::answers);
        commands.put("GetAppraiseCommentGradeList", this::commentGrades);
        commands.put("GetAppraiseCommentList", this::comments);
    }

    // ---- months ----------------------------------------------------------------------------------

    /** The months of the current school year (September to August), first days at local midnight. */
    static List<Calendar> schoolYear() {
        Calendar month = Calendar.getInstance();
        int year = month.get(Calendar.MONTH) >= Calendar.SEPTEMBER ? month.get(Calendar.YEAR) : month.get(Calendar.YEAR) - 1;
        month.clear();
        month.set(year, Calendar.SEPTEMBER, 1);
        List<Calendar> months = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        return months;
    }

    static String monthKey(Calendar month) {
        return AttendanceHandler.format(month.getTime(), "yyyy-MM");
    }

    /** The month a unix value (seconds, or a date text) names, as yyyy-MM. */
    static String monthOf(String unix) {
        if (unix == null || unix.trim().isEmpty()) {
            throw Call.fail(0, "缺少测评月份");
        }
        if (unix.trim().matches("\\d{9,13}")) {
            long value = Long.parseLong(unix.trim());
            return AttendanceHandler.format(new Date(value < 100000000000L ? value * 1000 : value), "yyyy-MM");
        }
        return AttendanceHandler.day(unix).substring(0, 7);
    }

    private static String currentMonth() {
        return AttendanceHandler.format(new Date(), "yyyy-MM");
    }

    /** DateList: the school year's months up to the current one (TitleType 2 = monthly appraisal). */
    private Object dates(Call call) {
        JSONArray list = new JSONArray();
        List<Calendar> months = schoolYear();
        for (Calendar month : months) {
            if (monthKey(month).compareTo(currentMonth()) > 0) {
                break;
            }
            JSONObject date = new JSONObject(true);
            date.put("Date", monthKey(month));
            date.put("Unix", String.valueOf(month.getTimeInMillis() / 1000));
            date.put("Title", month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
            date.put("TitleType", 2);
            date.put("SYear", months.get(0).get(Calendar.YEAR));
            date.put("SMonth", 9);
            date.put("EYear", months.get(11).get(Calendar.YEAR));
            date.put("EMonth", 8);
            list.add(date);
        }
        JSONObject value = new JSONObject(true);
        value.put("DateList", list);
        return value;
    }

    // ---- people ----------------------------------------------------------------------------------

    private List<JSONObject> children(String classCode) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : server.rows("users")) {
            if ("child".equals(user.getString("Role")) && user.getString("ClassCode").equals(classCode)) {
                list.add(user);
            }
        }
        return list;
    }

    private JSONObject parentOf(String childId) {
        for (JSONObject user : server.rows("users")) {
            if (server.isParent(user) && user.getJSONArray("Children").contains(childId)) {
                return user;
            }
        }
        return null;
    }

    /** The child an id names: a child's own id, or a parent's id (then the child the parent is logged in for). */
    private JSONObject child(Call call, String... ids) {
        for (String id : ids) {
            JSONObject user = server.user(id);
            if (user != null && "child".equals(user.getString("Role"))) {
                return user;
            }
        }
        JSONObject user = server.user(call.login().getString("studentUserId"));
        if (user == null || !"child".equals(user.getString("Role"))) {
            throw Call.fail(0, "学生不存在");
        }
        return user;
    }

    private String classOf(Call call) {
        String classCode = call.str("classcode");
        if (classCode == null || classCode.isEmpty()) {
            JSONObject sender = call.loginUser();
            classCode = server.isParent(sender) ? child(call).getString("ClassCode") : sender.getString("ClassCode");
        }
        return classCode;
    }

    private JSONObject appraisal(String studentId, String month, String side) {
        for (JSONObject row : server.rows("appraisals")) {
            if (row.getString("StudentId").equals(studentId) && row.getString("Month").equals(month) && row.getString("Side").equals(side)) {
                return row;
            }
        }
        return null;
    }

    private boolean reminded(String studentId, String month) {
        for (JSONObject row : server.rows("appraiseReminds")) {
            if (row.getString("StudentId").equals(studentId) && row.getString("Month").equals(month)) {
                return true;
            }
        }
        return false;
    }

    // ---- teacher side ----------------------------------------------------------------------------

    /** AppraiseList: the class's children for the month, Status "1" once appraised by the side (appraiseType 1 teacher, 2 parent). */
    private Object userList(Call call) {
        String month = monthOf(call.str("unix"));
        String side = "2".equals(call.str("appraiseType")) ? PARENT : TEACHER;
        JSONObject klass = server.find("classes", "ClassCode", classOf(call));
        JSONArray list = new JSONArray();
        for (JSONObject child : children(klass.getString("ClassCode"))) {
            JSONObject row = new JSONObject(true);
            String childId = child.getString("UserId");
            JSONObject parent = parentOf(childId);
            boolean parentSide = side.equals(PARENT) && parent != null;
            row.put("UserId", parentSide ? parent.getString("UserId") : childId);
            row.put("Avatar", child.getString("Avatar"));
            row.put("TrueName", child.getString("TrueName"));
            row.put("Status", appraisal(childId, month, side) != null ? "1" : "0");
            row.put("RemindStatus", reminded(childId, month) ? 0 : 1);
            row.put("IsCurrentMonth", month.equals(currentMonth()) ? 1 : 0);
            row.put("Type", side);
            row.put("UserAccountType", parentSide ? "1" : "0");
            row.put("StudentUserId", childId);
            row.put("GradeCodeGBK", klass.getString("Grade"));
            list.add(row);
        }
        return list;
    }

    /** List<Appraise>: the items to rate, with the stars the student already has when one student is named. */
    private Object items(Call call) {
        String[] ids = split(call.str("buserids"));
        JSONObject existing = null;
        if (ids.length == 1) {
            existing = appraisal(child(call, ids[0]).getString("UserId"), monthOf(call.str("unix")), side(call));
        }
        JSONArray list = new JSONArray();
        for (JSONObject item : server.rows("appraiseItems")) {
            JSONObject row = new JSONObject(true);
            row.putAll(item);
            row.put("GradeGBK", call.str("gradeCodeGBK"));
            row.put("Month", monthOf(call.str("unix")));
            row.put("starCount", existing == null ? 0 : existing.getJSONObject("Stars").getIntValue(item.getString("Id")));
            list.add(row);
        }
        return list;
    }

    private String side(Call call) {
        return server.isParent(call.loginUser()) ? PARENT : TEACHER;
    }

    /** AddAppraise / EditAppraise: stars per item ("id-stars|…") and the comment for each named student. */
    private Object save(Call call, boolean edit) {
        String month = monthOf(call.str("unix"));
        if (month.compareTo(currentMonth()) > 0) {
            throw Call.fail(0, "该月份还不能评价");
        }
        JSONObject stars = new JSONObject(true);
        for (String part : split(call.str("appraises"))) {
            String[] pair = part.split("-");
            if (pair.length != 2 || server.find("appraiseItems", "Id", pair[0]) == null) {
                throw Call.fail(0, "评价项目错误");
            }
            int count = Integer.parseInt(pair[1].trim());
            if (count < 0 || count > 3) {
                throw Call.fail(0, "星级错误");
            }
            stars.put(pair[0], count);
        }
        String[] ids = split(call.str("buserids"));
        if (ids.length == 0) {
            throw Call.fail(0, "请选择学生");
        }
        String side = side(call);
        for (String id : ids) {
            String studentId = child(call, id).getString("UserId");
            JSONObject row = appraisal(studentId, month, side);
            if (row == null) {
                row = new JSONObject(true);
                row.put("Id", String.valueOf(nextId++));
                row.put("StudentId", studentId);
                row.put("Month", month);
                row.put("Side", side);
                row.put("Stars", new JSONObject(true));
                server.table("appraisals").add(row);
            } else if (!edit) {
                throw Call.fail(0, "该学生本月已评价");
            }
            row.put("AppraiserId", call.loginUser().getString("UserId"));
            row.put("Context", call.str("context") == null ? "" : call.str("context"));
            row.getJSONObject("Stars").putAll(stars);
            row.put("CreateDate", AttendanceHandler.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        }
        return "";
    }

    /** Reminds the parents of the named children for the current month; answers how many were newly reminded. */
    private Object remind(Call call) {
        int count = 0;
        for (String id : split(call.str("buserids"))) {
            JSONObject user = server.user(id);
            String childId = user == null ? null : "child".equals(user.getString("Role")) ? id
                    : server.isParent(user) ? firstChildIn(user, call.str("bclasscode")) : null;
            if (childId != null && !reminded(childId, currentMonth())) {
                JSONObject row = new JSONObject(true);
                row.put("StudentId", childId);
                row.put("Month", currentMonth());
                server.table("appraiseReminds").add(row);
                count++;
            }
        }
        return count;
    }

    private String firstChildIn(JSONObject parent, String classCode) {
        for (Object id : parent.getJSONArray("Children")) {
            JSONObject child = server.user((String) id);
            if (classCode == null || classCode.isEmpty() || classCode.equals(child.getString("ClassCode"))) {
                return child.getString("UserId");
            }
        }
        return null;
    }

    // ---- parent side and results -----------------------------------------------------------------

    /** AppraiseParents: the logged-in child's school year month by month: "-1" not yet open, "0" to appraise, "1" appraised by the parent. */
    private Object calendar(Call call) {
        JSONObject child = child(call);
        JSONObject klass = server.find("classes", "ClassCode", child.getString("ClassCode"));
        List<Calendar> months = schoolYear();
        String yearName = months.get(0).get(Calendar.YEAR) + "-" + months.get(11).get(Calendar.YEAR) + "学年";
        JSONArray list = new JSONArray();
        for (Calendar month : months) {
            String key = monthKey(month);
            JSONObject row = new JSONObject(true);
            row.put("UserId", child.getString("UserId"));
            row.put("Month", (month.get(Calendar.MONTH) + 1) + "月");
            row.put("Status", key.compareTo(currentMonth()) > 0 ? "-1" : appraisal(child.getString("UserId"), key, PARENT) != null ? "1" : "0");
            row.put("SchoolYear", String.valueOf(months.get(0).get(Calendar.YEAR)));
            int m = month.get(Calendar.MONTH) + 1;
            row.put("Term", m >= 9 || m == 1 ? "1" : "2");
            row.put("SchoolYearName", yearName);
            row.put("Type", PARENT);
            row.put("DateTime", AttendanceHandler.format(month.getTime(), "yyyy-MM-dd HH:mm:ss"));
            row.put("GradeCodeGBK", klass.getString("Grade"));
            row.put("titleType", 2);
            list.add(row);
        }
        return list;
    }

    private JSONObject studentOf(Call call) {
        return child(call, call.str("bappraisestudentuserid"), call.str("bappraiseuserid"));
    }

    /** AppraisePieChart: stars per item group of the teacher's appraisal, and "sum" = all stars. */
    private Object pieChart(Call call) {
        JSONObject row = appraisal(studentOf(call).getString("UserId"), monthOf(call.str("unix")), TEACHER);
        Map<String, Integer> groups = new java.util.LinkedHashMap<>();
        int sum = 0;
        for (JSONObject item : server.rows("appraiseItems")) {
            int stars = row == null ? 0 : row.getJSONObject("Stars").getIntValue(item.getString("Id"));
            groups.merge(item.getString("ParentName"), stars, Integer::sum);
            sum += stars;
        }
        JSONArray list = new JSONArray();
        int i = 0;
        for (Map.Entry<String, Integer> group : groups.entrySet()) {
            JSONObject slice = new JSONObject(true);
            slice.put("Name", group.getKey());
            slice.put("Color", COLORS[i++ % COLORS.length]);
            slice.put("Rote", group.getValue());
            list.add(slice);
        }
        JSONObject total = new JSONObject(true);
        total.put("Name", "sum");
        total.put("Color", "#FFFFFF");
        total.put("Rote", sum);
        list.add(total);
        return list;
    }

    /** AppraiseDetail: the comment (Id "0") and each item's stars given by the side appraiseUserType names. */
    private Object answers(Call call) {
        String side = PARENT.equals(call.str("appraiseUserType")) ? PARENT : TEACHER;
        JSONObject row = appraisal(studentOf(call).getString("UserId"), monthOf(call.str("unix")), side);
        JSONArray list = new JSONArray();
        if (row == null) {
            return list;
        }
        JSONObject appraiser = server.user(row.getString("AppraiserId"));
        JSONObject summary = new JSONObject(true);
        summary.put("Id", "0");
        summary.put("Title", row.getString("Context"));
        summary.put("Month", row.getString("Month"));
        summary.put("CreateDate", row.getString("CreateDate"));
        summary.put("IsAllowEdit", side.equals(side(call)) ? 1 : 0);
        list.add(summary);
        for (JSONObject item : server.rows("appraiseItems")) {
            JSONObject detail = new JSONObject(true);
            detail.putAll(item);
            detail.put("Title", item.getString("Name"));
            detail.put("StarCount", String.valueOf(row.getJSONObject("Stars").getIntValue(item.getString("Id"))));
            detail.put("Message", appraiser == null ? "" : appraiser.getString("TrueName"));
            detail.put("Month", row.getString("Month"));
            detail.put("CreateDate", row.getString("CreateDate"));
            detail.put("IsAllowEdit", summary.getIntValue("IsAllowEdit"));
            list.add(detail);
        }
        return list;
    }

    // ---- comment library -------------------------------------------------------------------------

    private Object commentGrades(Call call) {
        JSONArray grades = new JSONArray();
        JSONObject all = new JSONObject(true);
        all.put("Category", 0);
        all.put("Name", "全部");
        grades.add(all);
        List<String> seen = new ArrayList<>();
        for (JSONObject klass : server.rows("classes")) {
            if (!seen.contains(klass.getString("Grade"))) {
                seen.add(klass.getString("Grade"));
                JSONObject grade = new JSONObject(true);
                grade.put("Category", klass.getIntValue("Grade"));
                grade.put("Name", klass.getString("GradeName"));
                grades.add(grade);
            }
        }
        JSONObject value = new JSONObject(true);
        value.put("GradeList", grades);
        return value;
    }

    /** PageInfo<AppraiseComment>: the library's comments of a grade (0 = all grades), paged. */
    private Object comments(Call call) {
        int grade = call.num("grade", 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject comment : server.rows("appraiseComments")) {
            if (grade <= 0 || comment.getIntValue("GradeGBK") == grade) {
                rows.add(comment);
            }
        }
        return AttendanceHandler.page(rows, call.num("p", 1), call.num("ps", 15));
    }

    static String[] split(String ids) {
        if (ids == null || ids.trim().isEmpty()) {
            return new String[0];
        }
        return ids.trim().split("\\s*[|,]\\s*");
    }
}
