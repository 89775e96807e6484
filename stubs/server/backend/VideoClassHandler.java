/* Backend replacement (stubs/server): commands of the video class (modules/videoclass/data/CameraRepository).
 * State: table "cameras" (per school: Id, CameraNo, CameraName, DeviceSerial, Company 2 = EZVIZ / 3 = DH,
 * IfLuBo, IfAudit, Status) and "openSlots" (open periods per class: Id, School, ClassCode, ClassName, AddUserId,
 * VideoName, StartDate, EndDate yyyy-MM-dd HH:mm:ss, IfPlayvoice, IfRecord, IfPublic, IfAudit 0 pending /
 * 1 passed / 2 rejected, CameraIds). Cameras are put in for each school on first use. Rights: "522" may add
 * a slot (teachers), "526" may audit (head teachers and identity 1). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoClassHandler implements Handler {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final BackendServer server;
    private int nextId = 1;

    public VideoClassHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("GetOpenClassroomList", this::classrooms);
        commands.put("GetOpenClassroomRights", this::rights);
        commands.put("GetOpenDateList", this::openDates);
        commands.put("GetLiveCameraList", call -> AttendanceHandler.page(cameras(school(call)),
                call.num("p", 1), call.num("ps", 15)));
        commands.put("AddOpenClassroom", this::add);
        commands.put("AuditOpenClassroom", this::audit);
        commands.put("UpdateLiveCamera", this::updateCamera);
        commands.put("GetCameraPlayUrls", this::playUrls);
        // 登虹(DH)摄像头的播放地址
        commands.put("GetHongsPayUrl", call -> server.baseUrl() + "/live/" + call.str("mac") + "-" + call.str("channelNo") + ".m3u8");
    }

    private String school(Call call) {
        String school = call.str("school");
        return school == null || school.isEmpty() ? call.loginUser().getString("SchoolCode") : school;
    }

    /** The school's cameras; two EZVIZ cameras are installed on first use. */
    private synchronized List<JSONObject> cameras(String school) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject camera : server.rows("cameras")) {
            if (school.equals(camera.getString("School"))) {
                list.add(camera);
            }
        }
        if (list.isEmpty()) {
            String[] names = {"教室全景", "活动区"};
            for (int i = 0; i < names.length; i++) {
                JSONObject camera = new JSONObject(true);
                camera.put("Id", school + "-CAM" + (i + 1));
                camera.put("School", school);
                camera.put("CameraNo", "1");
                camera.put("CameraId", school + "-CAM" + (i + 1));
                camera.put("CameraName", names[i]);
                camera.put("DeviceSerial", "D" + school + (i + 1));
                camera.put("Company", 2);
                camera.put("IfLuBo", 1);
                camera.put("IfUsing", 1);
                camera.put("IfAudit", 1);
                camera.put("Status", 1);
                server.table("cameras").add(camera);
                list.add(camera);
            }
        }
        return list;
    }

    static Date parse(String text) {
        if (text == null) {
            throw Call.fail(0, "时间不能为空");
        }
        String value = text.trim();
        try {
            return new SimpleDateFormat(value.length() <= 16 ? "yyyy-MM-dd HH:mm" : TIME, Locale.CHINA).parse(value);
        } catch (ParseException e) {
            throw Call.fail(0, "时间格式错误");
        }
    }

    /** A slot as the app reads it (OpenClassroom) with its cameras. */
    private JSONObject view(JSONObject slot, List<JSONObject> slots) {
        JSONObject row = new JSONObject(true);
        row.putAll(slot);
        JSONArray list = new JSONArray();
        for (JSONObject camera : cameras(slot.getString("School"))) {
            if (slot.getJSONArray("CameraIds").contains(camera.getString("Id"))) {
                list.add(camera);
            }
        }
        row.put("CameraList", list);
        row.remove("CameraIds");
        Date now = new Date();
        String next = "";
        int before = 0;
        for (JSONObject other : slots) {
            Date start = parse(other.getString("StartDate"));
            if (parse(other.getString("EndDate")).before(now)) {
                before = 1;
            } else if (start.after(now) && other != slot && (next.isEmpty() || start.before(parse(next)))) {
                next = other.getString("StartDate");
            }
        }
        row.put("NextPlayString", next);
        row.put("Isbefore", before);
        return row;
    }

    /** Passed slots of a class: type 1 = the one running now or else the next one; 2 = the past ones. */
    private Object classrooms(Call call) {
        String classCode = call.str("classCode");
        List<JSONObject> slots = new ArrayList<>();
        for (JSONObject slot : server.rows("openSlots")) {
            if (slot.getString("ClassCode").equals(classCode) && slot.getIntValue("IfAudit") == 1) {
                slots.add(slot);
            }
        }
        slots.sort((a, b) -> parse(a.getString("StartDate")).compareTo(parse(b.getString("StartDate"))));
        Date now = new Date();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject slot : slots) {
            boolean past = parse(slot.getString("EndDate")).before(now);
            if (call.num("type", 1) == 2 ? past : !past) {
                rows.add(view(slot, slots));
            }
        }
        if (call.num("type", 1) == 2) {
            java.util.Collections.reverse(rows);
        }
        return AttendanceHandler.page(rows, call.num("p", 1), call.num("ps", 15));
    }

    private Object rights(Call call) {
        JSONObject user = server.user(call.str("userId"));
        if (user == null || server.isParent(user)) {
            return "";
        }
        boolean audit = user.getIntValue("IsBanzhuren") == 1 || user.getIntValue("Identity") == 1;
        return audit ? "522|526" : "522";
    }

    /** The school's slots in one audit state (0 pending, 1 passed, 2 rejected), newest first. */
    private Object openDates(Call call) {
        String school = school(call);
        int state = call.num("type", 0);
        List<JSONObject> all = server.rows("openSlots");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject slot = all.get(i);
            if (school.equals(slot.getString("School")) && slot.getIntValue("IfAudit") == state) {
                List<JSONObject> same = new ArrayList<>();
                for (JSONObject other : all) {
                    if (other.getString("ClassCode").equals(slot.getString("ClassCode")) && other.getIntValue("IfAudit") == 1) {
                        same.add(other);
                    }
                }
                rows.add(view(slot, same));
            }
        }
        return AttendanceHandler.page(rows, call.num("p", 1), call.num("ps", 15));
    }

    private synchronized Object add(Call call) {
        String school = school(call);
        JSONObject user = server.user(call.str("userId"));
        if (user == null || !String.valueOf(rights(call)).contains("522")) {
            throw Call.fail(0, "没有新增开放时段的权限");
        }
        JSONObject cls = server.find("classes", "ClassCode", call.str("classCode"));
        if (cls == null) {
            throw Call.fail(0, "请选择班级");
        }
        Date start = parse(call.str("startDate"));
        Date end = parse(call.str("endDate"));
        if (!end.after(start)) {
            throw Call.fail(0, "结束时间须晚于开始时间");
        }
        // cameraCodes: "id,ifAudit|id,ifAudit"
        JSONArray cameraIds = new JSONArray();
        String codes = call.str("cameraCodes");
        for (String pair : codes == null ? new String[0] : codes.split("\\|")) {
            String id = pair.split(",")[0].trim();
            for (JSONObject camera : cameras(school)) {
                if (camera.getString("Id").equals(id)) {
                    cameraIds.add(id);
                }
            }
        }
        if (cameraIds.isEmpty()) {
            throw Call.fail(0, "请选择摄像头");
        }
        for (JSONObject other : server.rows("openSlots")) {
            if (other.getString("ClassCode").equals(cls.getString("ClassCode")) && other.getIntValue("IfAudit") != 2
                    && start.before(parse(other.getString("EndDate"))) && parse(other.getString("StartDate")).before(end)) {
                throw Call.fail(0, "该时段已被占用");
            }
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.CHINA);
        JSONObject slot = new JSONObject(true);
        slot.put("Id", "OC" + (nextId++));
        slot.put("School", school);
        slot.put("AddUserId", user.getString("UserId"));
        slot.put("ClassCode", cls.getString("ClassCode"));
        slot.put("ClassName", cls.getString("ClassName"));
        slot.put("VideoName", call.str("videoName"));
        slot.put("StartDate", format.format(start));
        slot.put("EndDate", format.format(end));
        slot.put("IfPlayvoice", call.num("ifPlayvoice", 0));
        slot.put("IfRecord", call.num("ifRecord", 0));
        slot.put("IfPublic", call.num("ifPublic", 0));
        slot.put("IfAudit", 0);
        slot.put("CreateDate", format.format(new Date()));
        slot.put("CameraIds", cameraIds);
        server.table("openSlots").add(slot);
        return slot.getString("Id");
    }

    private synchronized Object audit(Call call) {
        if (!String.valueOf(rights(call)).contains("526")) {
            throw Call.fail(0, "没有审核权限");
        }
        String state = call.str("state");
        if (!"1".equals(state) && !"2".equals(state)) {
            throw Call.fail(0, "审核状态错误");
        }
        JSONObject slot = server.find("openSlots", "Id", call.str("id"));
        if (slot == null) {
            throw Call.fail(0, "开放时段不存在");
        }
        if (slot.getIntValue("IfAudit") != 0) {
            throw Call.fail(0, "该时段已审核");
        }
        slot.put("IfAudit", Integer.parseInt(state));
        return state;
    }

    private synchronized Object updateCamera(Call call) {
        JSONObject camera = server.find("cameras", "Id", call.str("cid"));
        if (camera == null) {
            throw Call.fail(0, "摄像头不存在");
        }
        for (String key : new String[]{"cameraId", "deviceId", "deviceSerial", "videoPicURL"}) {
            String value = call.str(key);
            if (value != null && !value.isEmpty()) {
                camera.put(Character.toUpperCase(key.charAt(0)) + key.substring(1), value);
            }
        }
        return camera.getString("Id");
    }

    /** The school's camera streams (the camera SDK stand-in plays nothing; the URLs name the devices). */
    private Object playUrls(Call call) {
        JSONArray urls = new JSONArray();
        for (JSONObject camera : cameras(school(call))) {
            urls.add(server.baseUrl() + "/live/" + camera.getString("DeviceSerial") + ".m3u8");
        }
        return urls;
    }
}
