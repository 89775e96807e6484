/* Backend replacement (stubs/server): commands of the face-attendance module (modules/faceattendance/api/FaceAttendanceRequest).
 * State: table "faces" (one row per family member's face entry of a child: Id, School, StudentId, Username,
 * Appellation, CreateDate, Faces [{Id, FaceUrl, CreateDate, School, StudentRelativeId}]). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;

public class FaceAttendanceHandler implements Handler {

    /** A child has at most this many face entries. */
    static final int MAX_ENTRIES = 9;

    private final BackendServer server;
    private int nextId = 1;

    public FaceAttendanceHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("GetFaceAttendanceList", this::list);
        commands.put("GetFaceAttendanceDetail", call -> entry(call.num("Id", 0)));
        commands.put("AddFaceAttendance", call -> add(call, call.str("appellation")));
        commands.put("UpdateFaceAttendance", call -> {
            entry(call.num("Id", 0)).put("Appellation", relation(call.str("appellation")));
            return "";
        });
        commands.put("DeleteFaceAttendance", call -> {
            server.table("faces").remove(entry(call.num("Id", 0)));
            return "";
        });
        commands.put("SaveFaceAttendanceFace", this::saveFace);
    }

    /** The child's entries, with the cover (latest face) and face count computed. */
    private Object list(Call call) {
        JSONArray list = new JSONArray();
        for (JSONObject row : server.rows("faces")) {
            if (row.getString("StudentId").equals(call.str("studentId"))) {
                list.add(row);
            }
        }
        return list;
    }

    private JSONObject add(Call call, String appellation) {
        String studentId = call.str("studentId");
        JSONObject child = server.user(studentId);
        if (child == null || !"child".equals(child.getString("Role"))) {
            throw Call.fail(0, "请选择孩子");
        }
        int count = 0;
        for (JSONObject row : server.rows("faces")) {
            count += row.getString("StudentId").equals(studentId) ? 1 : 0;
        }
        if (count >= MAX_ENTRIES) {
            throw Call.fail(0, "最多添加" + MAX_ENTRIES + "条刷脸记录");
        }
        JSONObject row = new JSONObject(true);
        row.put("Id", nextId++);
        row.put("School", call.str("school"));
        row.put("StudentId", studentId);
        row.put("Username", call.str("username"));
        row.put("Appellation", relation(appellation));
        row.put("CreateDate", AttendanceHandler.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        row.put("isUpdate", 0);
        row.put("Faces", new JSONArray());
        update(row);
        server.table("faces").add(row);
        return row;
    }

    /** A face photo (uploaded before) replaces the entry's faces; Id 0 first creates the user's own entry. */
    private Object saveFace(Call call) {
        if (!notEmpty(call.str("faceUrl"))) {
            throw Call.fail(0, "请先采集人脸");
        }
        JSONObject row = call.num("Id", 0) == 0 ? add(call, "本人") : entry(call.num("Id", 0));
        JSONObject face = new JSONObject(true);
        face.put("Id", nextId++);
        face.put("FaceUrl", call.str("faceUrl"));
        face.put("CreateDate", AttendanceHandler.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        face.put("School", row.getString("School"));
        face.put("StudentRelativeId", row.getIntValue("Id"));
        JSONArray faces = new JSONArray();
        faces.add(face);
        row.put("Faces", faces);
        update(row);
        return row;
    }

    private JSONObject entry(int id) {
        JSONObject row = server.find("faces", "Id", id);
        if (row == null) {
            throw Call.fail(0, "该刷脸记录已删除");
        }
        return row;
    }

    private static void update(JSONObject row) {
        JSONArray faces = row.getJSONArray("Faces");
        row.put("FaceCount", faces.size());
        row.put("CoverUrl", faces.isEmpty() ? "" : faces.getJSONObject(faces.size() - 1).getString("FaceUrl"));
    }

    private static String relation(String appellation) {
        if (!notEmpty(appellation)) {
            throw Call.fail(0, "请选择与孩子的关系");
        }
        return appellation.trim();
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
