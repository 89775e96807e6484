/* Backend replacement (stubs/server): commands of the attendance module (modules/attendance/api/AttendanceRequest).
 * State: table "attendance" (one row per person, day and period: UserId, Date yyyy-MM-dd, Kdaystate 1 = morning,
 * 2 = afternoon, KqTime, Manual; optional KaoqingType, VideoOrImgUrl, Temperature), table "leaves" (Leave rows) and
 * table "temperatures" (Bluetooth thermometer readings); lists and counts are computed from them, with the cards (table
 * "cards") and the school's attendance in and out times (KqInTime, KqOutTime) of the seed. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AttendanceHandler implements Handler {

    /** AttendanceStateType values. */
    static final int IN_SCHOOL = 1, LEAVE = 2, NO_CARD = 3, HOLIDAY = 4, FUTURE = 5;

    private final BackendServer server;
    private int nextLeaveId = 1;

    public AttendanceHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("KaoqingCalendar", this::calendar);
        commands.put("GetClassKaoqing", this::classAttendance);
        commands.put("KaoqingNoCardList", this::noCardList);
        commands.put("ReSetKaoqing", this::resign);
        commands.put("GetStudentLeaveDateList", this::leaveDates);
        commands.put("AddLeave", this::addLeave);
        commands.put("GetLeaveList", this::leaveList);
        commands.put("GetLeaveDetail", this::leaveDetail);
        commands.put("DeleteLeave", this::deleteLeave);
        commands.put("GetStudentParentLeaveDetail", this::leavesOfDay);
        commands.put("GetKaoqingList", this::punchLog);
        commands.put("GetTemperatureList", this::temperatures);
        commands.put("UploadTemperature", this::uploadTemperature);
        commands.put("UpdateTemperature", call -> {
            JSONObject row = temperature(call.num("Id", 0));
            float value = parseTemperature(call.str("temperature"));
            row.put("Temperature", String.valueOf(value));
            row.put("IsError", isErrorTemperature(value) ? 1 : 0);
            row.put("IsUpdate", 1);
            row.put("UpdateDate", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            return "";
        });
        commands.put("NoticeTemperatureParents", call -> {
            JSONObject row = temperature(call.num("Id", 0));
            if (row.getIntValue("IsError") != 1) {
                throw Call.fail(0, "体温正常，无需通知");
            }
            row.put("Noticed", true);
            return "";
        });
        commands.put("GetDateKaoqingDetail", this::dateDetail);
        commands.put("GetTeacherKaoqingList", call -> teacherDay(call.str("school"), day(call.params.get("date")), call.num("kdaystate", 1)));
        commands.put("GetClassKaoqingList", this::classesOfDay);
        commands.put("GetTeacherKaoqingStatisticsList", call -> {
            JSONArray list = new JSONArray();
            for (int period : periods(call.num("kdaystate", 0))) {
                list.add(teacherDay(call.str("school"), day(call.params.get("date")), period));
            }
            return list;
        });
        commands.put("GetClassKaoqingStatisticsList", call -> {
            JSONArray list = new JSONArray();
            for (int period : periods(call.num("kdaystate", 0))) {
                JSONObject info = classesOfDay(call.str("school"), call.str("userId"), day(call.params.get("date")), period);
                info.remove("ClassList");
                list.add(info);
            }
            return list;
        });
    }

    // ---- attendance ----------------------------------------------------------------------------

    /** AttendanceInfo: one entry per day of the month of startdate, with the person's state that day. */
    private Object calendar(Call call) {
        String person = person(notEmpty(call.str("studentUserId")) ? call.str("studentUserId") : call.str("userId"));
        Calendar month = Calendar.getInstance();
        month.setTime(parse(call.str("startdate"), "yyyy-M-d"));
        month.set(Calendar.DAY_OF_MONTH, 1);
        JSONArray days = new JSONArray();
        String today = format(new Date(), "yyyy-MM-dd");
        int last = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= last; d++) {
            month.set(Calendar.DAY_OF_MONTH, d);
            String date = format(month.getTime(), "yyyy-MM-dd");
            JSONObject day = new JSONObject(true);
            day.put("Year", String.valueOf(month.get(Calendar.YEAR)));
            day.put("Month", String.valueOf(month.get(Calendar.MONTH) + 1));
            day.put("Day", String.valueOf(d));
            day.put("Date", date);
            day.put("DateStr", date);
            day.put("IsToday", date.equals(today));
            day.put("IsHoliday", isWeekend(month));
            day.put("State", dayState(person, date, month));
            days.add(day);
        }
        JSONObject info = new JSONObject(true);
        info.put("KqDays", days);
        info.put("HasKqCard", hasCard(person));
        info.put("HasKqConfig", times(server.user(person) != null ? server.user(person).getString("SchoolCode") : call.str("school")) != null);
        return info;
    }

    int dayState(String person, String date, Calendar day) {
        if (date.compareTo(format(new Date(), "yyyy-MM-dd")) > 0) {
            return FUTURE;
        }
        if (isWeekend(day)) {
            return HOLIDAY;
        }
        if (leaveOn(person, date, 1) != null || leaveOn(person, date, 2) != null) {
            return LEAVE;
        }
        return record(person, date, 1) != null || record(person, date, 2) != null ? IN_SCHOOL : NO_CARD;
    }

    /** SingleAttenStudentInfo: the class's children and their state for the date and period. */
    private Object classAttendance(Call call) {
        String date = day(call.params.get("date"));
        int period = call.num("kdaystate", 1);
        JSONArray users = new JSONArray();
        int present = 0, leave = 0;
        for (JSONObject child : children(call.str("classCode"))) {
            String id = child.getString("UserId");
            JSONObject record = record(id, date, period);
            int state = leaveOn(id, date, period) != null ? LEAVE : record != null ? IN_SCHOOL : NO_CARD;
            present += state == IN_SCHOOL ? 1 : 0;
            leave += state == LEAVE ? 1 : 0;
            JSONObject user = new JSONObject(true);
            user.put("UserId", id);
            user.put("TrueName", child.getString("TrueName"));
            user.put("KqTime", record != null ? record.getString("KqTime") : "");
            user.put("State", state);
            user.put("Avater", "");
            users.add(user);
        }
        JSONObject info = new JSONObject(true);
        info.put("Date", date);
        info.put("Kdaystate", period);
        info.put("Count", users.size());
        info.put("KaoqingCount", present);
        info.put("NoKaoqingCount", users.size() - present - leave);
        info.put("LeaveCount", leave);
        info.put("UserList", users);
        return info;
    }

    /** The class's children with no record and no leave for the date (time) and period. */
    private Object noCardList(Call call) {
        String date = day(call.params.get("time"));
        int period = call.num("kdaystate", 1);
        JSONArray list = new JSONArray();
        for (JSONObject child : children(call.str("code"))) {
            String id = child.getString("UserId");
            if (record(id, date, period) == null && leaveOn(id, date, period) == null) {
                JSONObject row = new JSONObject(true);
                row.put("UserCode", id);
                row.put("TrueName", child.getString("TrueName"));
                row.put("School", child.getString("SchoolCode"));
                row.put("KTime", "");
                row.put("Avater", "");
                list.add(row);
            }
        }
        return list;
    }

    /** Re-sign: a record for each child code (comma-separated usercode) on the date (time) and period. */
    private Object resign(Call call) {
        String date = day(call.params.get("time"));
        int period = call.num("kdaystate", 1);
        String codes = call.str("usercode");
        if (!notEmpty(codes)) {
            throw Call.fail(0, "请选择补签的学生");
        }
        for (String code : codes.split("[,|]")) {
            if (server.user(code.trim()) == null) {
                throw Call.fail(0, "学生不存在：" + code);
            }
            if (record(code.trim(), date, period) == null) {
                JSONObject row = new JSONObject(true);
                row.put("UserId", code.trim());
                row.put("Date", date);
                row.put("Kdaystate", period);
                row.put("KqTime", notEmpty(call.str("daystatetime")) ? call.str("daystatetime") : format(new Date(), "HH:mm"));
                row.put("Manual", call.str("manualUserName"));
                server.table("attendance").add(row);
            }
        }
        return "";
    }

    /** PageData<AttendanceHome>: a person's punch log per day (of the date "time" when given), newest first. */
    private Object punchLog(Call call) {
        JSONObject user = server.user(person(call.str("usercode")));
        if (user == null) {
            throw Call.fail(0, "用户不存在");
        }
        String date = notEmpty(call.str("time")) ? day(call.params.get("time")) : null;
        List<String> days = new ArrayList<>();
        for (JSONObject row : server.rows("attendance")) {
            String d = row.getString("Date");
            if (row.getString("UserId").equals(user.getString("UserId")) && (date == null || date.equals(d)) && !days.contains(d)) {
                days.add(d);
            }
        }
        days.sort(java.util.Collections.reverseOrder());
        JSONObject clazz = server.find("classes", "ClassCode", user.getString("ClassCode"));
        List<JSONObject> rows = new ArrayList<>();
        for (String d : days) {
            JSONObject home = new JSONObject(true);
            home.put("UserCode", user.getString("UserId"));
            home.put("TrueName", user.getString("TrueName"));
            home.put("Avatar", "");
            home.put("School", user.getString("SchoolCode"));
            home.put("ClassCode", user.getString("ClassCode"));
            home.put("ClassName", clazz != null ? clazz.getString("ClassName") : "");
            home.put("Time", d);
            home.put("KqState", IN_SCHOOL);
            JSONArray logs = new JSONArray();
            for (int period = 1; period <= 2; period++) {
                JSONObject record = record(user.getString("UserId"), d, period);
                if (record != null) {
                    logs.add(log(record));
                }
            }
            home.put("LogList", logs);
            rows.add(home);
        }
        return page(rows, call.num("p", 1), call.num("ps", 15));
    }

    /** DateKaoqingList: the person's state and punch for each period of the day (time in ms). */
    private Object dateDetail(Call call) {
        String person = person(call.str("usercode"));
        String date = day(call.params.get("time"));
        Calendar cal = Calendar.getInstance();
        cal.setTime(parse(date, "yyyy-MM-dd"));
        boolean future = date.compareTo(format(new Date(), "yyyy-MM-dd")) > 0;
        JSONArray list = new JSONArray();
        for (int period = 1; period <= 2; period++) {
            JSONObject record = record(person, date, period);
            JSONObject item = new JSONObject(true);
            item.put("DayState", period);
            item.put("KqState", future ? FUTURE : isWeekend(cal) ? HOLIDAY : leaveOn(person, date, period) != null ? LEAVE
                    : record != null ? IN_SCHOOL : NO_CARD);
            item.put("Time", record != null ? date + " " + record.getString("KqTime") : "");
            if (record != null) {
                item.put("logInfo", log(record));
            }
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("DateKaoqingList", list);
        return info;
    }

    /** AttenTeacherInfo: the school's teachers and their state for the date and period. */
    private JSONObject teacherDay(String school, String date, int period) {
        JSONArray users = new JSONArray();
        int present = 0, leave = 0, late = 0, early = 0;
        for (JSONObject teacher : server.rows("users")) {
            if (!"teacher".equals(teacher.getString("Role")) || (notEmpty(school) && !school.equals(teacher.getString("SchoolCode")))) {
                continue;
            }
            String id = teacher.getString("UserId");
            JSONObject record = record(id, date, period);
            int state = leaveOn(id, date, period) != null ? LEAVE : record != null ? IN_SCHOOL : NO_CARD;
            present += state == IN_SCHOOL ? 1 : 0;
            leave += state == LEAVE ? 1 : 0;
            JSONObject times = times(teacher.getString("SchoolCode"));
            late += state == IN_SCHOOL && times != null && period == 1 && record.getString("KqTime").compareTo(times.getString("KqInTime")) > 0 ? 1 : 0;
            early += state == IN_SCHOOL && times != null && period == 2 && record.getString("KqTime").compareTo(times.getString("KqOutTime")) < 0 ? 1 : 0;
            JSONObject user = new JSONObject(true);
            user.put("UserId", id);
            user.put("TrueName", teacher.getString("TrueName"));
            user.put("Avater", "");
            JSONObject clazz = server.find("classes", "ClassCode", teacher.getString("ClassCode"));
            user.put("DepartmentCode", teacher.getString("ClassCode"));
            user.put("DepartmentName", clazz != null ? clazz.getString("ClassName") : "");
            user.put("KqTime", record != null ? record.getString("KqTime") : "");
            user.put("State", state);
            users.add(user);
        }
        JSONObject info = new JSONObject(true);
        info.put("Date", date);
        info.put("Kdaystate", period);
        info.put("Count", users.size());
        info.put("KaoqingCount", present);
        info.put("NoKaoqingCount", users.size() - present - leave);
        info.put("LateCount", late); // a morning punch after the school's in time
        info.put("LeaveCount", leave);
        info.put("LeaveEarlyCount", early); // an afternoon punch before its out time
        info.put("UserList", users);
        return info;
    }

    private Object classesOfDay(Call call) {
        return classesOfDay(call.str("school"), call.str("userId"), day(call.params.get("date")), call.num("kdaystate", 1));
    }

    /** AttendanceClassInfo: per class the user sees (a teacher every class of the school, as SchoolClassList, a parent the
     * children's classes), or the class userId names: the day's counts. */
    private JSONObject classesOfDay(String school, String userId, String date, int period) {
        JSONObject user = server.user(userId);
        JSONArray classes = new JSONArray();
        int count = 0, present = 0, leave = 0;
        for (JSONObject clazz : server.rows("classes")) {
            String code = clazz.getString("ClassCode");
            if ((notEmpty(school) && !school.equals(clazz.getString("SchoolCode")))
                    || (server.find("classes", "ClassCode", userId) != null && !code.equals(userId))
                    || (user != null && server.isParent(user) && !children(code).stream().anyMatch(c -> user.getJSONArray("Children").contains(c.getString("UserId"))))) {
                continue;
            }
            int in = 0, off = 0;
            List<JSONObject> kids = children(code);
            for (JSONObject child : kids) {
                String id = child.getString("UserId");
                off += leaveOn(id, date, period) != null ? 1 : 0;
                in += leaveOn(id, date, period) == null && record(id, date, period) != null ? 1 : 0;
            }
            JSONObject info = new JSONObject(true);
            info.put("ClassCode", code);
            info.put("ClassName", clazz.getString("ClassName"));
            info.put("Count", kids.size());
            info.put("KaoqingCount", in);
            info.put("NoKaoqingCount", kids.size() - in - off);
            info.put("LeaveCount", off);
            classes.add(info);
            count += kids.size();
            present += in;
            leave += off;
        }
        JSONObject info = new JSONObject(true);
        info.put("Date", date);
        info.put("Kdaystate", period);
        info.put("Count", count);
        info.put("KaoqingCount", present);
        info.put("NoKaoqingCount", count - present - leave);
        info.put("LeaveCount", leave);
        info.put("ClassList", classes);
        return info;
    }

    /** The child whom a parent's identity id (IdentityIds, parallel to Children) stands for; any other id as it is. */
    private String person(String id) {
        JSONObject user = server.user(id);
        if (user != null && user.containsKey("IdentityIds") && user.getJSONArray("IdentityIds").contains(id)) {
            return user.getJSONArray("Children").getString(user.getJSONArray("IdentityIds").indexOf(id));
        }
        return id;
    }

    /** Whether the person holds an attendance card (table "cards": userId, CardList, State). */
    private boolean hasCard(String person) {
        JSONObject card = server.find("cards", "userId", person);
        return card != null && card.getJSONArray("CardList") != null && !card.getJSONArray("CardList").isEmpty();
    }

    /** The school when it has set its attendance in and out times (KqInTime, KqOutTime, HH:mm), else null. */
    private JSONObject times(String school) {
        JSONObject row = server.find("schools", "SchoolCode", school);
        return row != null && notEmpty(row.getString("KqInTime")) && notEmpty(row.getString("KqOutTime")) ? row : null;
    }

    /** One punch as a LogList row. */
    private static JSONObject log(JSONObject record) {
        JSONObject log = new JSONObject(true);
        log.put("UserId", record.getString("UserId"));
        log.put("CardDayTime", record.getString("Date") + " " + record.getString("KqTime"));
        log.put("KaoqingType", record.containsKey("KaoqingType") ? record.getString("KaoqingType") : "0");
        log.put("VideoOrImgUrl", record.containsKey("VideoOrImgUrl") ? record.getString("VideoOrImgUrl") : "");
        log.put("StrTemperature", record.containsKey("Temperature") ? record.getString("Temperature") + "℃" : "");
        log.put("IsManual", notEmpty(record.getString("Manual")));
        log.put("ManualUserName", record.getString("Manual"));
        log.put("ErrType", 0);
        for (String video : new String[]{"MathId", "UnixTime", "DengHoneMac", "DenghongCNo"}) { // the camera's recording of a video punch
            log.put(video, record.getString(video));
        }
        log.put("Sign", record.containsKey("Sign") ? record.getString("Sign") : "1");
        return log;
    }

    /** GET /jiankong/api.php?method=show_caminfo&deviceid= (AttendanceVideoPlayerAct): the recordings of the punch whose
     * MathId is deviceid, by the recording cameras (IfLuBo) of the puncher's school: streamIn the first, streamOut the last. */
    static byte[] camInfo(BackendServer server, Map<String, String> query) {
        synchronized (server) {
            JSONObject punch = server.find("attendance", "MathId", query.get("deviceid"));
            JSONObject user = punch == null ? null : server.user(punch.getString("UserId"));
            List<JSONObject> cameras = new ArrayList<>();
            for (JSONObject camera : server.rows("cameras")) {
                if (user != null && camera.getString("School").equals(user.getString("SchoolCode")) && camera.getIntValue("IfLuBo") == 1) {
                    cameras.add(camera);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("success", "show_caminfo".equals(query.get("method")) && !cameras.isEmpty());
            if (!cameras.isEmpty()) {
                JSONObject list = new JSONObject(true);
                list.put("streamIn", server.baseUrl() + "/record/" + cameras.get(0).getString("DeviceSerial"));
                list.put("streamOut", server.baseUrl() + "/record/" + cameras.get(cameras.size() - 1).getString("DeviceSerial"));
                answer.put("list", list);
            }
            return answer.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Period 0 (all day) means both the morning (1) and the afternoon (2). */
    private static int[] periods(int period) {
        return period == 0 ? new int[]{1, 2} : new int[]{period};
    }

    // ---- temperature (Bluetooth thermometer) ------------------------------------------------------

    /** BluetoothTemperature: today's readings of the school (type 2: only abnormal ones), newest first. */
    private Object temperatures(Call call) {
        String today = format(new Date(), "yyyy-MM-dd");
        JSONArray list = new JSONArray();
        int count = 0, errors = 0;
        for (JSONObject row : server.rows("temperatures")) {
            if (!row.getString("CreateDate").startsWith(today)
                    || (notEmpty(call.str("school")) && !call.str("school").equals(row.getString("SchoolCode")))) {
                continue;
            }
            boolean error = row.getIntValue("IsError") == 1;
            count += error ? 0 : 1;
            errors += error ? 1 : 0;
            if (call.num("type", 0) != 2 || error) {
                list.add(0, row);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("Count", count);
        info.put("ErrorCount", errors);
        info.put("List", list);
        return info;
    }

    /** A reading; a card or QR code (a user id or the user's CardNumber) names the child. */
    private Object uploadTemperature(Call call) {
        float value = parseTemperature(call.str("temperature"));
        String code = notEmpty(call.str("cardId")) ? call.str("cardId") : call.str("qrCode");
        JSONObject child = null;
        if (notEmpty(code)) {
            child = server.user(code) != null ? server.user(code) : server.find("users", "CardNumber", code);
            if (child == null) {
                throw Call.fail(0, "未找到该卡号或二维码对应的学生");
            }
        }
        JSONObject clazz = child == null ? null : server.find("classes", "ClassCode", child.getString("ClassCode"));
        JSONObject parent = null;
        for (JSONObject user : server.rows("users")) {
            if (child != null && server.isParent(user) && user.getJSONArray("Children").contains(child.getString("UserId"))) {
                parent = user;
            }
        }
        String time = notEmpty(call.str("date")) ? call.str("date") : format(new Date(), "yyyy-MM-dd HH:mm:ss");
        JSONObject row = new JSONObject(true);
        row.put("Id", server.table("temperatures").size() + 1);
        row.put("SchoolCode", call.str("school"));
        row.put("UserCode", child == null ? "" : child.getString("UserId"));
        row.put("TrueName", child == null ? "未识别" : child.getString("TrueName"));
        row.put("ClassCode", child == null ? "" : child.getString("ClassCode"));
        row.put("ClassName", clazz == null ? "" : clazz.getString("ClassName"));
        row.put("CardNumber", notEmpty(call.str("cardId")) ? call.str("cardId") : "");
        row.put("Mobile", parent == null ? "" : parent.getString("Mobile"));
        row.put("MachineCode", String.valueOf(call.num("deviceId", 1)));
        row.put("deviceId", call.num("deviceId", 1));
        row.put("Temperature", String.valueOf(value));
        row.put("IsError", isErrorTemperature(value) ? 1 : 0);
        row.put("IsUpdate", 0);
        row.put("CreateDate", time);
        row.put("UpdateDate", time);
        server.table("temperatures").add(row);
        return String.valueOf(row.getIntValue("Id"));
    }

    private JSONObject temperature(int id) {
        JSONObject row = server.find("temperatures", "Id", id);
        if (row == null) {
            throw Call.fail(0, "测温记录不存在");
        }
        return row;
    }

    /** Normal is strictly between 35.8 and 37.4 ℃ (as the app counts it). */
    private static boolean isErrorTemperature(float value) {
        return !(value > 35.8f && value < 37.4f);
    }

    private static float parseTemperature(String text) {
        try {
            float value = Float.parseFloat(text.trim());
            if (value < 30f || value > 45f) {
                throw new NumberFormatException();
            }
            return value;
        } catch (RuntimeException e) {
            throw Call.fail(0, "体温数值错误：" + text);
        }
    }

    // ---- leave ---------------------------------------------------------------------------------

    /** StudentLeaveDateInfo: last, this and next month; school days from today on can be taken. */
    private Object leaveDates(Call call) {
        JSONObject info = new JSONObject(true);
        String[] keys = {"LastMonthList", "ThisMonthList", "NextMonthList"};
        String today = format(new Date(), "yyyy-MM-dd");
        for (int i = 0; i < 3; i++) {
            Calendar month = Calendar.getInstance();
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.add(Calendar.MONTH, i - 1);
            JSONArray list = new JSONArray();
            int last = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= last; d++) {
                month.set(Calendar.DAY_OF_MONTH, d);
                String date = format(month.getTime(), "yyyy-MM-dd");
                boolean open = !isWeekend(month) && date.compareTo(today) >= 0;
                JSONObject day = new JSONObject(true);
                day.put("Date", date);
                day.put("Year", String.valueOf(month.get(Calendar.YEAR)));
                day.put("Month", String.valueOf(month.get(Calendar.MONTH) + 1));
                day.put("Day", String.valueOf(d));
                day.put("DateStr", date);
                day.put("MorningEnable", open);
                day.put("MorningSDate", date + " 08:00:00");
                day.put("MorningEDate", date + " 12:00:00");
                day.put("AfternooneEnable", open);
                day.put("AfternooneSDate", date + " 12:00:00");
                day.put("AfternooneEDate", date + " 17:30:00");
                list.add(day);
            }
            info.put(keys[i], list);
        }
        return info;
    }

    /** A parent's leave request for the child of the login identity. */
    private Object addLeave(Call call) {
        String start = call.str("starttime"), end = call.str("endtime");
        if (!notEmpty(call.str("reason"))) {
            throw Call.fail(0, "请假事由不能为空");
        }
        if (!notEmpty(start) || !notEmpty(end) || start.compareTo(end) >= 0) {
            throw Call.fail(0, "结束时间必须晚于开始时间");
        }
        String studentId = call.login().getString("studentUserId");
        JSONObject child = server.user(notEmpty(studentId) ? studentId : call.str("userid"));
        if (child == null || !"child".equals(child.getString("Role"))) {
            throw Call.fail(0, "请选择请假的孩子");
        }
        JSONObject leave = new JSONObject(true);
        leave.put("Id", String.valueOf(nextLeaveId++));
        leave.put("School", call.str("school"));
        leave.put("UserId", child.getString("UserId"));
        leave.put("Truename", child.getString("TrueName"));
        leave.put("ParentUserId", call.str("userid"));
        leave.put("ParentName", call.str("truename"));
        leave.put("ClasssCode", child.getString("ClassCode"));
        leave.put("ClassName", server.find("classes", "ClassCode", child.getString("ClassCode")).getString("ClassName"));
        leave.put("Reason", call.str("reason"));
        leave.put("IfhaveLunch", call.num("islunch", 0));
        leave.put("IsAudit", 0);
        leave.put("QJSource", 1);
        leave.put("LvStartDate", start);
        leave.put("LvStartDateString", start);
        leave.put("LvEndDate", end);
        leave.put("LvEndDateString", end);
        leave.put("LeaveDay", 1 + (int) ((parse(end.substring(0, 10), "yyyy-MM-dd").getTime() - parse(start.substring(0, 10), "yyyy-MM-dd").getTime()) / 86400000L));
        leave.put("LeaveDayStr", leave.getString("LeaveDay")); // the list rows show these (LeaveListAdapter)
        leave.put("LvStartDateString2", start.substring(0, Math.min(16, start.length())));
        leave.put("LvEndDateString2", end.substring(0, Math.min(16, end.length())));
        String now = format(new Date(), "yyyy-MM-dd HH:mm:ss");
        leave.put("CreateDate", now);
        leave.put("CreateDateString", now);
        server.table("leaves").add(leave);
        return leave.getString("Id");
    }

    /** PageData<Leave>: the school's leaves, of a class when classCode is given, a parent's own otherwise. */
    private Object leaveList(Call call) {
        JSONObject user = server.user(call.str("usercode"));
        String classCode = call.str("classCode");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject leave : server.rows("leaves")) {
            boolean own = user != null && server.isParent(user)
                    ? user.getJSONArray("Children").contains(leave.getString("UserId")) : true;
            if (own && (!notEmpty(classCode) || classCode.equals(leave.getString("ClasssCode")))
                    && (!notEmpty(call.str("school")) || call.str("school").equals(leave.getString("School")))) {
                rows.add(0, leave);
            }
        }
        return page(rows, call.num("pageIndex", 1), call.num("pageSize", 15));
    }

    private Object leaveDetail(Call call) {
        JSONObject leave = server.find("leaves", "Id", call.str("Id"));
        if (leave == null) {
            throw Call.fail(0, "该请假已删除");
        }
        return leave;
    }

    private Object deleteLeave(Call call) {
        JSONObject leave = server.find("leaves", "Id", call.str("Id"));
        if (leave == null) {
            throw Call.fail(0, "该请假已删除");
        }
        server.table("leaves").remove(leave);
        return "";
    }

    /** The leaves of a person that cover a date. */
    private Object leavesOfDay(Call call) {
        String date = day(call.params.get("date"));
        String person = person(notEmpty(call.str("studentUserId")) ? call.str("studentUserId") : call.str("userid"));
        JSONArray list = new JSONArray();
        for (JSONObject leave : server.rows("leaves")) {
            if (leave.getString("UserId").equals(person) && covers(leave, date + " 00:00:00", date + " 23:59:59")) {
                list.add(leave);
            }
        }
        return list;
    }

    // ---- helpers -------------------------------------------------------------------------------

    static JSONObject page(List<JSONObject> rows, int pageIndex, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = Math.min(rows.size(), Math.max(0, pageIndex - 1) * size);
        JSONObject page = new JSONObject(true);
        page.put("List", new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size)))));
        page.put("PageIndex", pageIndex);
        page.put("TotalPage", (rows.size() + size - 1) / size);
        page.put("TotalItemCount", rows.size());
        return page;
    }

    private List<JSONObject> children(String classCode) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : server.rows("users")) {
            if ("child".equals(user.getString("Role")) && user.getString("ClassCode").equals(classCode)) {
                list.add(user);
            }
        }
        return list;
    }

    private JSONObject record(String person, String date, int period) {
        for (JSONObject row : server.rows("attendance")) {
            if (row.getString("UserId").equals(person) && row.getString("Date").equals(date) && row.getIntValue("Kdaystate") == period) {
                return row;
            }
        }
        return null;
    }

    private JSONObject leaveOn(String person, String date, int period) {
        String from = date + (period == 1 ? " 08:00:00" : " 12:00:00");
        String to = date + (period == 1 ? " 12:00:00" : " 17:30:00");
        for (JSONObject leave : server.rows("leaves")) {
            if (leave.getString("UserId").equals(person) && covers(leave, from, to)) {
                return leave;
            }
        }
        return null;
    }

    private static boolean covers(JSONObject leave, String from, String to) {
        return leave.getString("LvStartDate").compareTo(to) < 0 && leave.getString("LvEndDate").compareTo(from) > 0;
    }

    /** A day as yyyy-MM-dd from a date string (any y-M-d form) or milliseconds. */
    static String day(Object value) {
        if (value instanceof Number || (value != null && value.toString().matches("\\d{9,}"))) {
            return format(new Date(Long.parseLong(value.toString())), "yyyy-MM-dd");
        }
        return format(parse(value == null ? "" : value.toString(), "yyyy-M-d"), "yyyy-MM-dd");
    }

    private static boolean isWeekend(Calendar day) {
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        return weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }

    static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ROOT).parse(text.trim());
        } catch (java.text.ParseException | RuntimeException e) {
            throw Call.fail(0, "日期格式错误：" + text);
        }
    }
}
