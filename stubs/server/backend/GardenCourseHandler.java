/* Backend replacement (stubs/server): commands of the garden-course module (modules/gardencourse/api/GardenCourseApi).
 * State: seed tables "courseCategories" (columns with second levels: id, name, categoryList), "courseStages",
 * "courseSubjects" and "courses" (GardenCourseList rows: id, name, type 11 = folder, folderId = the folder holding
 * it, categoryId, recommend, viewCount, createDate, url, trueName = the sender's name; visibleRange other than 0 with
 * visibleUserList: seen only by those users and the sender); "courses" grows by AddResourceInfo.
 * Also "courseCollections" (userId, courseId), "courseSearchRecords" (userId, courseId, newest first) and
 * "courseHotKeywords" (course ids shown as hot searches), "coursePlates" (ad plates of the course home). */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GardenCourseHandler implements Handler {

    /** GardenCourseTypeEnum values. */
    static final int FOLDER_CONTENT = 0, CATEGORY = 1, RECOMMEND = 2, NEW = 3, HOT = 4;
    static final int FOLDER = 11;

    private final BackendServer server;
    private int nextId = 1000;

    public GardenCourseHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("GetResourceList", this::courseList);
        commands.put("GetResourceBasicInfo", call -> {
            JSONObject info = new JSONObject(true);
            info.put("categoryList", server.table("courseCategories"));
            info.put("stageList", server.table("courseStages"));
            info.put("subjectList", server.table("courseSubjects"));
            return info;
        });
        commands.put("AddResourceInfo", this::addResource);
        commands.put("GetResourceHomeData", this::homeData);
        commands.put("GetMyResourceList", this::myList);
        commands.put("DelMyResource", this::deleteMine);
        commands.put("GetResourceUploadStatistics", this::uploadStatistics);
        commands.put("GetResourceUploadDetail", call -> AttendanceHandler.page(uploads(call.str("School"), call.str("UserId"),
                call.num("year", 0), call.num("month", 0)), call.num("p", 1), call.num("ps", 15)));
        commands.put("GetResourceSearchInfo", this::searchInfo);
        commands.put("SearchResource", this::search);
        commands.put("AddResourceSearchRecord", call -> {
            JSONObject course = server.find("courses", "id", call.str("resourceId"));
            if (course == null) {
                throw Call.fail(0, "资源不存在");
            }
            server.table("courseSearchRecords").removeIf(r -> isRecord(r, call.str("UserId"), course.getString("id")));
            JSONObject record = new JSONObject(true);
            record.put("userId", call.str("UserId"));
            record.put("courseId", course.getString("id"));
            server.table("courseSearchRecords").add(0, record);
            return "";
        });
        commands.put("ClearResourceSearchRecord", call -> {
            server.table("courseSearchRecords").removeIf(r -> isRecord(r, call.str("UserId"), null));
            return "";
        });
        commands.put("GetResourceVisibleUserList", this::visibleUsers);
        commands.put("SchoolGradeClassList", this::gradeClasses);
    }

    private boolean visibleTo(JSONObject course, Call call) {
        String user = call.str("UserId");
        JSONArray users = course.getJSONArray("visibleUserList");
        return (course.getString("School") == null || course.getString("School").equals(call.str("School")))
                && (course.getIntValue("visibleRange") == 0 || user != null && (user.equals(course.getString("userId"))
                || users != null && users.stream().anyMatch(u -> user.equals(((JSONObject) u).getString("userId")))));
    }

    /** PageInfo<GardenCourseList>: a folder's content, one column's courses, or the featured / newest / most viewed ones. */
    private Object courseList(Call call) {
        int type = call.num("type", CATEGORY);
        String folderId = call.str("folderId");
        String categoryId = call.str("categoryId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject course : server.rows("courses")) {
            if (!visibleTo(course, call)) {
                continue;
            }
            String folder = course.getString("folderId");
            if (folderId != null && !folderId.isEmpty()) {
                if (folderId.equals(folder)) {
                    rows.add(course);
                }
            } else if (folder == null || folder.isEmpty()) {
                if (type == CATEGORY && (categoryId == null || categoryId.isEmpty() || categoryId.equals(course.getString("categoryId")) || categoryId.equals(course.getString("categoryId2")))
                        || type == RECOMMEND && course.getBooleanValue("recommend")
                        || type == NEW && course.getIntValue("type") != FOLDER
                        || type == HOT && course.getIntValue("type") != FOLDER) {
                    rows.add(course);
                }
            }
        }
        if (type == NEW) {
            rows.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
        } else if (type == HOT) {
            rows.sort((a, b) -> Integer.compare(b.getIntValue("viewCount"), a.getIntValue("viewCount")));
        }
        return AttendanceHandler.page(rows, call.num("p", 1), call.num("ps", 15));
    }

    /** AddResourceInfo: checks the form (name, column, files or text) and files the resource under its column. */
    private Object addResource(Call call) {
        Object data = call.params.get("DataJson");
        JSONObject info = data instanceof JSONObject ? (JSONObject) data : JSON.parseObject(String.valueOf(data));
        if (info == null || info.getString("name") == null || info.getString("name").trim().isEmpty()) {
            throw Call.fail(0, "请输入标题");
        }
        if (info.getIntValue("categoryId") <= 0) {
            throw Call.fail(0, "请选择栏目");
        }
        JSONArray files = info.getJSONArray("fileList");
        if ((files == null || files.isEmpty()) && (info.getString("content") == null || info.getString("content").trim().isEmpty())) {
            throw Call.fail(0, "请添加内容");
        }
        JSONObject course = new JSONObject(true);
        String id = String.valueOf(nextId++);
        course.put("id", id);
        course.put("name", info.getString("name").trim());
        course.put("type", info.getIntValue("type"));
        course.put("categoryId", String.valueOf(info.getIntValue("categoryId")));
        course.put("categoryId2", info.getIntValue("categoryId2"));
        course.put("categoryId3", info.getIntValue("categoryId3"));
        course.put("description", info.getString("content"));
        course.put("coverUrl", files == null || files.isEmpty() ? "" : files.getJSONObject(0).getString("url"));
        course.put("userId", info.getString("userId"));
        course.put("trueName", server.user(info.getString("userId")).getString("TrueName"));
        course.put("School", info.getString("schoolCode"));
        course.put("createDate", AttendanceHandler.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        course.put("url", server.pageUrl("course", "id=" + id));
        course.put("fileList", files);
        course.put("classList", info.getJSONArray("classList"));
        course.put("visibleRange", info.getIntValue("visibleRange"));
        course.put("visibleUserList", info.getJSONArray("visibleUserList"));
        server.table("courses").add(course);
        return id;
    }

    private static boolean isRecord(Object row, String userId, String courseId) {
        JSONObject r = (JSONObject) row;
        return userId != null && userId.equals(r.getString("userId")) && (courseId == null || courseId.equals(r.getString("courseId")));
    }

    /** type 0: the resources this user uploaded; type 1: the ones this user collected. */
    private Object myList(Call call) {
        String userId = call.str("UserId");
        List<JSONObject> rows = new ArrayList<>();
        if (call.num("type", 0) == 0) {
            for (JSONObject course : server.rows("courses")) {
                if (userId != null && userId.equals(course.getString("userId"))) {
                    rows.add(course);
                }
            }
            rows.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
        } else {
            for (JSONObject collection : server.rows("courseCollections")) {
                JSONObject course = server.find("courses", "id", collection.getString("courseId"));
                if (course != null && isRecord(collection, userId, null)) {
                    rows.add(course);
                }
            }
        }
        return AttendanceHandler.page(rows, call.num("p", 1), call.num("ps", 15));
    }

    /** Deletes the user's own uploads (type 0) or drops collections (type 1); ids joined by "|". */
    private Object deleteMine(Call call) {
        String userId = call.str("UserId");
        int type = call.num("type", 0);
        int count = 0;
        for (String id : String.valueOf(call.str("ids")).split("\\|")) {
            if (id.isEmpty()) {
                continue;
            }
            boolean removed = type == 0
                    ? server.table("courses").removeIf(c -> id.equals(((JSONObject) c).getString("id")) && userId != null && userId.equals(((JSONObject) c).getString("userId")))
                    : server.table("courseCollections").removeIf(r -> isRecord(r, userId, id));
            if (!removed) {
                throw Call.fail(0, "无权删除该文件");
            }
            count++;
        }
        return String.valueOf(count);
    }

    /** Uploads of the school's teachers in a year (month 0) or one month, optionally of one teacher. */
    private List<JSONObject> uploads(String school, String userId, int year, int month) {
        String prefix = month == 0 ? String.valueOf(year) : String.format("%d-%02d", year, month);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject course : server.rows("courses")) {
            String owner = course.getString("userId");
            JSONObject teacher = owner == null ? null : server.user(owner);
            if (teacher != null && school != null && school.equals(teacher.getString("SchoolCode"))
                    && (userId == null || userId.equals(owner)) && course.getString("createDate").startsWith(prefix)) {
                rows.add(course);
            }
        }
        return rows;
    }

    /** List<Chart>: one row per teacher of the school with the number of uploads in the period, most first. */
    private Object uploadStatistics(Call call) {
        String school = call.str("School");
        int year = call.num("year", 0), month = call.num("month", 0);
        List<JSONObject> uploads = uploads(school, null, year, month);
        List<JSONObject> charts = new ArrayList<>();
        for (JSONObject user : server.rows("users")) {
            if (!"teacher".equals(user.getString("Role")) || !school.equals(user.getString("SchoolCode"))) {
                continue;
            }
            JSONObject chart = new JSONObject(true);
            chart.put("userId", user.getString("UserId"));
            chart.put("trueName", user.getString("TrueName"));
            chart.put("avatar", user.getString("Avatar"));
            chart.put("schoolCode", school);
            chart.put("year", year);
            chart.put("month", month);
            chart.put("uploadCount", uploads.stream().filter(c -> user.getString("UserId").equals(c.getString("userId"))).count());
            charts.add(chart);
        }
        charts.sort((a, b) -> Integer.compare(b.getIntValue("uploadCount"), a.getIntValue("uploadCount")));
        return charts;
    }

    /** SearchInfo: hot courses and the user's search records (courses opened from the search page). */
    private Object searchInfo(Call call) {
        JSONArray hot = new JSONArray();
        for (Object id : server.table("courseHotKeywords")) {
            JSONObject course = server.find("courses", "id", id);
            if (course != null) {
                hot.add(course);
            }
        }
        JSONArray records = new JSONArray();
        for (JSONObject record : server.rows("courseSearchRecords")) {
            JSONObject course = server.find("courses", "id", record.getString("courseId"));
            if (course != null && isRecord(record, call.str("UserId"), null)) {
                records.add(course);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("hotRecommendList", hot);
        info.put("searchRecordList", records);
        return info;
    }

    /** Courses of the school whose name contains the keyword (case-insensitive). */
    private Object search(Call call) {
        String keyword = String.valueOf(call.str("keyword")).trim().toLowerCase();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject course : server.rows("courses")) {
            if (!keyword.isEmpty() && visibleTo(course, call) && course.getString("name").toLowerCase().contains(keyword)) {
                rows.add(course);
            }
        }
        return rows;
    }

    /** List<VisibleUserInfo>: the school's teachers grouped by class (departId = class code). */
    private Object visibleUsers(Call call) {
        JSONArray departs = new JSONArray();
        for (JSONObject klass : server.rows("classes")) {
            if (!klass.getString("SchoolCode").equals(call.str("School"))) {
                continue;
            }
            JSONArray teachers = new JSONArray();
            for (JSONObject user : server.rows("users")) {
                if ("teacher".equals(user.getString("Role")) && klass.getString("ClassCode").equals(user.getString("ClassCode"))) {
                    JSONObject teacher = new JSONObject(true);
                    teacher.put("userId", user.getString("UserId"));
                    teacher.put("trueName", user.getString("TrueName"));
                    teachers.add(teacher);
                }
            }
            JSONObject depart = new JSONObject(true);
            depart.put("departId", klass.getString("ClassCode"));
            depart.put("departName", klass.getString("ClassName"));
            depart.put("teacherList", teachers);
            departs.add(depart);
        }
        return departs;
    }

    /** GardenCourseHomeBean: the school's plates, featured courses, the 4 newest and the 6 most viewed. */
    private Object homeData(Call call) {
        String school = call.str("School");
        List<JSONObject> recommend = new ArrayList<>(), files = new ArrayList<>();
        for (JSONObject course : server.rows("courses")) {
            String folder = course.getString("folderId");
            if (!visibleTo(course, call) || folder != null && !folder.isEmpty()) {
                continue;
            }
            if (course.getBooleanValue("recommend")) {
                recommend.add(course);
            }
            if (course.getIntValue("type") != FOLDER) {
                files.add(course);
            }
        }
        List<JSONObject> newest = new ArrayList<>(files), hot = new ArrayList<>(files);
        newest.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
        hot.sort((a, b) -> Integer.compare(b.getIntValue("viewCount"), a.getIntValue("viewCount")));
        JSONArray plates = new JSONArray();
        for (JSONObject plate : server.rows("coursePlates")) {
            if (plate.getString("schoolCode") == null || plate.getString("schoolCode").equals(school)) {
                plates.add(plate);
            }
        }
        JSONObject home = new JSONObject(true);
        home.put("plateList", plates);
        home.put("recommendList", recommend);
        home.put("newList", newest.subList(0, Math.min(4, newest.size())));
        home.put("hotRecommendList", hot.subList(0, Math.min(6, hot.size())));
        return home;
    }

    /** List<WinChooseGrade>: the school's classes grouped by grade. */
    private Object gradeClasses(Call call) {
        Map<String, JSONObject> grades = new java.util.LinkedHashMap<>();
        for (JSONObject klass : server.rows("classes")) {
            if (!klass.getString("SchoolCode").equals(call.str("School"))) {
                continue;
            }
            JSONObject grade = grades.computeIfAbsent(klass.getString("Grade"), code -> {
                JSONObject g = new JSONObject(true);
                g.put("GradeCode", code);
                g.put("GradeName", klass.getString("GradeName"));
                g.put("School", klass.getString("SchoolCode"));
                g.put("ClassList", new JSONArray());
                return g;
            });
            JSONObject c = new JSONObject(true);
            c.put("SchoolCode", klass.getString("SchoolCode"));
            c.put("Code", klass.getString("ClassCode"));
            c.put("Name", klass.getString("ClassName"));
            c.put("GradeCode", klass.getString("Grade"));
            grade.getJSONArray("ClassList").add(c);
        }
        return new ArrayList<>(grades.values());
    }
}
