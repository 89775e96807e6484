/*
 * Wraps the attendance, leave, payment-link and temperature web calls, with one method for each
 * server action. Each method builds a new fastjson JSONObject from its arguments. It then passes
 * the tag, an action name, that body, a Gson TypeToken and the caller's ApiCallback to the
 * inherited postEventJson, so any result comes back through the callback, typed as the response
 * the token describes. The class keeps no fields, so calls share no state and need no fixed order.
 * Parameter names often differ from the JSON keys they fill, so the key strings, not the names,
 * decide what each argument means on the wire.
 */
package com.elbevik.app.child.modules.attendance.api;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.modules.attendance.model.AttenTeacherInfo;
import com.elbevik.app.child.modules.attendance.model.AttendanceClassInfo;
import com.elbevik.app.child.modules.attendance.model.AttendanceHome;
import com.elbevik.app.child.modules.attendance.model.AttendanceInfo;
import com.elbevik.app.child.modules.attendance.model.AttendanceResign;
import com.elbevik.app.child.modules.attendance.model.BluetoothInfo;
import com.elbevik.app.child.modules.attendance.model.BluetoothTemperature;
import com.elbevik.app.child.modules.attendance.model.DateKaoqingList;
import com.elbevik.app.child.modules.attendance.model.Leave;
import com.elbevik.app.child.modules.attendance.model.SingleAttenStudentInfo;
import com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageData;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.List;

/**
 * Declares no fields of its own, so every method only turns its arguments into a request body, and
 * nothing in this class ties one call to an earlier one.
 */
public class AttendanceRequest extends WebApiClient {

    /**
     * 签到、未签到列表
     * 
     * @param tag
     * @param schoolCode
     * @param classCode
     * @param className
     * @param kdaystate
     * @param callback
     */
    public void getNoCardList(String tag, String schoolCode, String classCode, String className, int kdaystate, ApiCallback<ApiResponse<List<AttendanceResign>>> callback) {
        // A new object is built on every call, so no key from an earlier request can reach this
        // body; a shared object would carry stale keys into later calls.
        JSONObject _obj = new JSONObject();
        // kcmd is sent here as the JSON string "2", while getAttendanceList sends kcmd as the
        // number 4; the two serialize differently, so keep each type as written.
        _obj.put("kcmd", "2");
        _obj.put("school", schoolCode);
        _obj.put("code", classCode);
        // The argument named className goes out under the key time, so callers must pass whatever
        // that key expects, whatever the parameter is called.
        _obj.put("time", className);
        _obj.put("kdaystate", kdaystate);
        // The empty braces make an anonymous TypeToken subclass, so Gson can see the full generic
        // type ApiResponse<List<AttendanceResign>> at runtime despite erasure; every method below
        // repeats this pattern with its own response type.
        postEventJson(tag, "KaoqingNoCardList", _obj, new TypeToken<ApiResponse<List<AttendanceResign>>>() {
        }, callback);
    }

    /**
     * 重置签到状态
     * 
     * @param tag
     * @param callback
     */
    public void resetAttendance(String tag, String schoolCode, String classCode, String className, int kdaystate, String studentName, String studentCode, String date, String sourceStr,
            String userName,String schoolType,int userAccountType,String studentUserId, ApiCallback<ApiResponse<String>> callback) {
        JSONObject _obj = new JSONObject();
        // The names and keys cross in this body: className fills time, date fills classname, and
        // sourceStr fills daystatetime, so match arguments by key, not by name.
        _obj.put("time", className);
        _obj.put("school", schoolCode);
        _obj.put("truename", studentName);
        _obj.put("usercode", studentCode);
        _obj.put("classcode", classCode);
        _obj.put("classname", date);
        _obj.put("daystatetime", sourceStr);
        _obj.put("kdaystate", kdaystate);
        _obj.put("schoolType", schoolType);
        // userAccountType is an int and goes out as a JSON number, while schoolType stays a
        // string; the same three trailing keys recur in most calls below.
        _obj.put("userAccountType", userAccountType);
        _obj.put("studentUserId", studentUserId);
        // userName is sent under manualUserName.
        _obj.put("manualUserName", userName);
        postEventJson(tag, "ReSetKaoqing", _obj, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 获取签到日历
     * 
     * @param tag
     * @param startDateTime
     * @param endDateTime
     * @param callback
     */
    public void getAttendanceCalendar(String tag, String startDateTime, String endDateTime, String studentUserId, String userCode, String schoolType,int userAccountType,String studentUserId1,
            int isOnlyCalendar, ApiCallback<ApiResponse<AttendanceInfo>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("startdate", startDateTime);
        _obj.put("enddate", endDateTime);
        // Two different ids are sent: studentUserId fills userId and studentUserId1 fills
        // studentUserId, so swapping the two arguments swaps the keys.
        _obj.put("userId", studentUserId);
        _obj.put("school", userCode);
        _obj.put("schoolType", schoolType);
        _obj.put("userAccountType", userAccountType);
        _obj.put("studentUserId", studentUserId1);
        // The key string isOnlyCalender, not the parameter name, is what goes on the wire;
        // renaming the parameter leaves the request unchanged.
        _obj.put("isOnlyCalender", isOnlyCalendar);
        postEventJson(tag, "KaoqingCalendar", _obj, new TypeToken<ApiResponse<AttendanceInfo>>() {
        }, callback);
    }

    /**
     * 获取签到列表
     * 
     * @param tag
     * @param currentPage
     * @param callback
     */
    public void getAttendanceList(String tag, String studentUserId, String userCode, String schoolCode, int currentPage, String schoolType,int userAccountType,String studentUserId1, int isOnlyToday,
            int isMySelf, ApiCallback<ApiResponse<PageData<AttendanceHome>>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("kcmd", 4);
        // Each argument here shifts one key from its name: studentUserId fills usercode, userCode
        // fills school, and schoolCode fills time.
        _obj.put("usercode", studentUserId);
        _obj.put("school", userCode);
        _obj.put("time", schoolCode);
        _obj.put("p", currentPage);
        // The page size is fixed at 15, not passed in; getLeaveList also sends 15, but under
        // pageIndex and pageSize instead of p and ps.
        _obj.put("ps", 15);
        _obj.put("schoolType", schoolType);
        _obj.put("userAccountType", userAccountType);
        _obj.put("studentUserId", studentUserId1);
        // isOnlyToday is sent as loginKqState, and the int passes through unchecked, so any value
        // the caller gives reaches the request.
        _obj.put("loginKqState", isOnlyToday);
        _obj.put("isMySelf", isMySelf);
        postEventJson(tag, "GetKaoqingList", _obj, new TypeToken<ApiResponse<PageData<AttendanceHome>>>() {
        }, callback);
    }

    /**
     * 获取某一天请假学生的详情
     * 
     * @param tag
     * @param kindergartenId
     * @param studentUserId
     * @param userCode
     * @param callback
     */
    public void getParentLeaveDetail(String tag, String kindergartenId, String studentUserId, String userCode, String schoolType,int userAccountType,String studentUserId1, ApiCallback<ApiResponse<List<Leave>>> callback) {
        JSONObject _obj = new JSONObject();
        // kindergartenId fills school, studentUserId fills userid, and userCode fills date, so the
        // day to look up must be passed in userCode.
        _obj.put("school", kindergartenId);
        _obj.put("userid", studentUserId);
        _obj.put("date", userCode);
        _obj.put("schoolType", schoolType);
        _obj.put("userAccountType", userAccountType);
        _obj.put("studentUserId", studentUserId1);
        postEventJson(tag, "GetStudentParentLeaveDetail", _obj, new TypeToken<ApiResponse<List<Leave>>>() {
        }, callback);
    }

    /**
     * 获取支付链接
     * 
     * @param callback
     */
    public void getHongsPayUrl(String tag, Context context, int width, int height, String mac, String userCode, String paystandCode, ApiCallback<ApiResponse<String>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("w", width);
        _obj.put("h", height);
        _obj.put("mac", mac);
        _obj.put("channelNo", userCode);
        // Only one of cardtime or isonline is sent: a paystandCode that StringUtil.isEmpty rejects
        // is skipped and the literal isonline=on goes instead; otherwise cardtime carries it and
        // isonline is left out.
        if (!StringUtil.isEmpty(paystandCode)) {
            _obj.put("cardtime", paystandCode);
        } else {
            _obj.put("isonline", "on");
        }
        // Model and release strings are read from android.os.Build when the call runs, so each
        // request reports the device it was made on.
        _obj.put("mobileModel", android.os.Build.MODEL);// 手机型号
        _obj.put("mobileVersion", android.os.Build.VERSION.RELEASE);// 手机版本
        // context is used only here, to look up the app version name through DeviceUtils.
        _obj.put("appVersion", DeviceUtils.getVersionName(context));// 获取应用版本
        postEventJson(tag, "GetHongsPayUrl", _obj, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 添加请假信息
     * 
     * @param tag
     * @param kindergartenId
     * @param studentUserId
     * @param userCode
     * @param locName
     * @param locCode
     * @param remark
     * @param lunch
     * @param startDate
     * @param endDate
     * @param leaderDate
     * @param leaderId
     * @param smsTips
     * @param isCheck
     * @param callback
     */
    public void addLeave(String tag, String kindergartenId, String studentUserId, String userCode, String locName, String locCode, String remark, String lunch, String startDate, String endDate,
            String leaderDate, String leaderId, String smsTips, int isCheck, ApiCallback<ApiResponse<String>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("school", kindergartenId);
        _obj.put("userid", studentUserId);
        // The mapping crosses names: userCode fills truename, locName fills classcode, locCode
        // fills classname, leaderDate fills tuserid, and leaderId fills tname.
        _obj.put("truename", userCode);
        _obj.put("classcode", locName);
        _obj.put("classname", locCode);
        _obj.put("reason", remark);
        // lunch and smsTips are strings sent unchanged as islunch and issms, while isCheck is the
        // only numeric flag in this body.
        _obj.put("islunch", lunch);
        _obj.put("starttime", startDate);
        _obj.put("endtime", endDate);
        _obj.put("tuserid", leaderDate);
        _obj.put("tname", leaderId);
        _obj.put("issms", smsTips);
        _obj.put("isCheck", isCheck);
        postEventJson(tag, "AddLeave", _obj, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 获取教师签到列表
     * 
     * @param callback
     */
    public void getTeacherAttendanceList(String tag, String studentUserId, String userCode, int daystate, ApiCallback<ApiResponse<AttenTeacherInfo>> callback) {
        JSONObject _obj = new JSONObject();
        // studentUserId fills school and userCode fills date; daystate is sent as kdaystate, as in
        // the other class and teacher lists.
        _obj.put("school", studentUserId);
        _obj.put("date", userCode);
        _obj.put("kdaystate", daystate);
        postEventJson(tag, "GetTeacherKaoqingList", _obj, new TypeToken<ApiResponse<AttenTeacherInfo>>() {
        }, callback);
    }

    /**
     * 获取班级签到列表
     * 
     * @param callback
     */
    public void getClassAttendanceList(String tag, String studentUserId, String userCode, String classCode, int daystate, ApiCallback<ApiResponse<AttendanceClassInfo>> callback) {
        JSONObject _obj = new JSONObject();
        // studentUserId fills school, userCode fills userId, and classCode fills date.
        _obj.put("school", studentUserId);
        _obj.put("userId", userCode);
        _obj.put("date", classCode);
        _obj.put("kdaystate", daystate);
        postEventJson(tag, "GetClassKaoqingList", _obj, new TypeToken<ApiResponse<AttendanceClassInfo>>() {
        }, callback);
    }

    /**
     * 按照学生查询签到状态
     * 
     * @param callback
     */
    public void getClassStudentAttendance(String tag, String studentUserId, String userCode, String className, int daystate, ApiCallback<ApiResponse<SingleAttenStudentInfo>> callback) {
        JSONObject _obj = new JSONObject();
        // studentUserId fills school, userCode fills classCode, and className fills date.
        _obj.put("school", studentUserId);
        _obj.put("classCode", userCode);
        _obj.put("date", className);
        _obj.put("kdaystate", daystate);
        postEventJson(tag, "GetClassKaoqing", _obj, new TypeToken<ApiResponse<SingleAttenStudentInfo>>() {
        }, callback);
    }

    /**
     * 删除请假信息
     * 
     * @param studentUserId
     * @param callback
     */
    public void deleteLeave(String tag, String studentUserId,String schoolType,int userAccountType,String studentUserId1, ApiCallback<ApiResponse<String>> callback) {
        JSONObject _obj = new JSONObject();
        // The leave record's id travels in the argument named studentUserId, under the capitalised
        // key Id that getLeaveDetail also uses; the separate studentUserId1 fills studentUserId.
        _obj.put("Id", studentUserId);
        _obj.put("schoolType", schoolType);
        _obj.put("userAccountType", userAccountType);
        _obj.put("studentUserId", studentUserId1);
        postEventJson(tag, "DeleteLeave", _obj, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 获取请假详情
     * 
     * @param id
     * @param callback
     */
    public void getLeaveDetail(String tag, String id, String schoolType,int userAccountType,String studentUserId1, ApiCallback<ApiResponse<Leave>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("Id", id);
        _obj.put("schoolType", schoolType);
        _obj.put("userAccountType", userAccountType);
        _obj.put("studentUserId", studentUserId1);
        postEventJson(tag, "GetLeaveDetail", _obj, new TypeToken<ApiResponse<Leave>>() {
        }, callback);
    }

    /**
     * 获取请假列表
     * 
     * @param callback
     */
    public void getLeaveList(String tag, String userId, String userCode, String parentCode, int currentPage, String schoolType,int userAccountType,String studentUserId, ApiCallback<ApiResponse<PageData<Leave>>> callback) {
        JSONObject _obj = new JSONObject();
        // userId fills school, parentCode fills classCode, and userCode fills usercode.
        _obj.put("school", userId);
        _obj.put("classCode", parentCode);
        _obj.put("usercode", userCode);
        _obj.put("pageIndex", currentPage);
        // Fixed page size, matching the 15 used by getAttendanceList; only pageIndex comes from
        // the caller.
        _obj.put("pageSize", 15);
        _obj.put("schoolType", schoolType);
        _obj.put("userAccountType", userAccountType);
        _obj.put("studentUserId", studentUserId);
        postEventJson(tag, "GetLeaveList", _obj, new TypeToken<ApiResponse<PageData<Leave>>>() {
        }, callback);
    }

    /**
     * 获取学生的请假日期列表
     * 
     * @param callback
     */
    public void getStudentLeaveDates(String tag, String userId, String userCode, String schoolType,int userAccountType,String studentUserId, ApiCallback<ApiResponse<StudentLeaveDateInfo>> callback) {
        JSONObject _obj = new JSONObject();
        // userId fills school and userCode fills userId, with the trailing studentUserId sent
        // under its own key.
        _obj.put("school", userId);
        _obj.put("userId", userCode);
        _obj.put("schoolType", schoolType);
        _obj.put("userAccountType", userAccountType);
        _obj.put("studentUserId", studentUserId);
        postEventJson(tag, "GetStudentLeaveDateList", _obj, new TypeToken<ApiResponse<StudentLeaveDateInfo>>() {
        }, callback);
    }

    /**
     * 获取教师签到统计列表
     * 
     * @param callback
     */
    public void getTeacherStatisticsList(String tag, String studentUserId, int daystate, long userCode, ApiCallback<ApiResponse<List<AttenTeacherInfo>>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("school", studentUserId);
        _obj.put("kdaystate", daystate);
        // date here is a long, so it goes out as a JSON number, unlike the string dates in
        // getTeacherAttendanceList and getClassAttendanceList.
        _obj.put("date", userCode);
        postEventJson(tag, "GetTeacherKaoqingStatisticsList", _obj, new TypeToken<ApiResponse<List<AttenTeacherInfo>>>() {
        }, callback);
    }

    /**
     * 获取班级签到统计列表
     * 
     * @param callback
     */
    public void getClassStatisticsList(String tag, String studentUserId, String userCode, int daystate, long className, ApiCallback<ApiResponse<List<SingleAttenStudentInfo>>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("school", studentUserId);
        _obj.put("userId", userCode);
        _obj.put("kdaystate", daystate);
        // The long argument named className is sent as the numeric date, as in
        // getTeacherStatisticsList.
        _obj.put("date", className);
        postEventJson(tag, "GetClassKaoqingStatisticsList", _obj, new TypeToken<ApiResponse<List<SingleAttenStudentInfo>>>() {
        }, callback);
    }

    /**
     * 获取某一天的考勤详情
     * 
     * @param userCode
     * @param school
     * @param time
     * @param kqState
     * @param isMySelf
     * @param callback
     */
    public void getDateAttendanceDetail(String tag, String userCode, String school, long time, int kqState, int isMySelf, ApiCallback<ApiResponse<DateKaoqingList>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("usercode", userCode);
        _obj.put("school", school);
        // time is a long and kqState an int, so both are sent as JSON numbers, and isMySelf passes
        // through as given.
        _obj.put("time", time);
        _obj.put("kqState", kqState);
        _obj.put("isMySelf", isMySelf);
        postEventJson(tag, "GetDateKaoqingDetail", _obj, new TypeToken<ApiResponse<DateKaoqingList>>() {
        }, callback);
    }

    /**
     * 今日晨检体温：总数、异常数及记录（type 0 全部，2 只看异常）
     */
    public void getTemperatureList(String tag, String school, int type, ApiCallback<ApiResponse<BluetoothTemperature>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("school", school);
        // type is not checked, so values other than the ones listed above reach the request as
        // given.
        _obj.put("type", type);
        postEventJson(tag, "GetTemperatureList", _obj, new TypeToken<ApiResponse<BluetoothTemperature>>() {
        }, callback);
    }

    /**
     * 上传一次测温（deviceId：1 普通，2 扫码，3 刷卡）
     */
    public void uploadTemperature(String tag, String school, BluetoothInfo info, ApiCallback<ApiResponse<String>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("school", school);
        // info must be non-null, because each getter is called on it directly; a null throws
        // NullPointerException before any request is made.
        _obj.put("deviceId", info.getDeviceId());
        _obj.put("cardId", info.getCardId());
        _obj.put("qrCode", info.getQrCode());
        _obj.put("temperature", info.getTemperature());
        // Only these five values from info, plus school, make up the upload body.
        _obj.put("date", info.getDate());
        postEventJson(tag, "UploadTemperature", _obj, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 修改一条体温记录
     */
    public void updateTemperature(String tag, int id, String temperature, ApiCallback<ApiResponse<String>> callback) {
        JSONObject _obj = new JSONObject();
        // id is an int here and goes out as a number under Id, whereas deleteLeave and
        // getLeaveDetail fill Id from a string argument.
        _obj.put("Id", id);
        _obj.put("temperature", temperature);
        postEventJson(tag, "UpdateTemperature", _obj, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 体温异常时通知家长
     */
    public void noticeTemperatureParents(String tag, int id, ApiCallback<ApiResponse<String>> callback) {
        JSONObject _obj = new JSONObject();
        // The body carries only the record id under Id, the same key updateTemperature uses to
        // pick the record to change.
        _obj.put("Id", id);
        postEventJson(tag, "NoticeTemperatureParents", _obj, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

}
