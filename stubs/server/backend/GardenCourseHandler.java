/* Backend replacement (stubs/server): commands of the garden-course module (modules/gardencourse/api/GardenCourseApi).
 * State: seed tables "courseCategories" (columns with second levels: id, name, categoryList), "courseStages",
 * "courseSubjects" and "courses" (GardenCourseList rows: id, name, type 11 = folder, folderId = the folder holding
 * it, categoryId, recommend, viewCount, createDate, url); "courses" grows by AddResourceInfo. */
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
    }

    private boolean visibleTo(JSONObject course, String school) {
        return course.getString("School") == null || course.getString("School").equals(school);
    }

    /** PageInfo<GardenCourseList>: a folder's content, one column's courses, or the featured / newest / most viewed ones. */
    private Object courseList(Call call) {
        int type = call.num("type", CATEGORY);
        String folderId = call.str("folderId");
        String categoryId = call.str("categoryId");
        String school = call.str("School");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject course : server.rows("courses")) {
            if (!visibleTo(course, school)) {
                continue;
            }
            String folder = course.getString("folderId");
            if (folderId != null && !folderId.isEmpty()) {
                if (folderId.equals(folder)) {
                    rows.add(course);
                }
            } else if (folder == null || folder.isEmpty()) {
                if (type == CATEGORY && (categoryId == null || categoryId.isEmpty() || categoryId.equals(course.getString("categoryId")))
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
        course.put("School", info.getString("schoolCode"));
        course.put("createDate", AttendanceHandler.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        course.put("url", server.pageUrl("course", "id=" + id));
        course.put("fileList", files);
        course.put("classList", info.getJSONArray("classList"));
        course.put("visibleRange", info.getIntValue("visibleRange"));
        server.table("courses").add(course);
        return id;
    }
}
