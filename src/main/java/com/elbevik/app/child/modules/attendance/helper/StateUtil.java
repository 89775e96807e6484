/*
 * Classifies an attendance-card state code as abnormal when it equals either of two enum values;
 * every other code, unknown ones included, counts as normal.
 */
package com.elbevik.app.child.modules.attendance.helper;

import com.elbevik.app.child.common.constant.enums.AttendanceStateType;

/**
 * 考勤卡状态判断
 */
public class StateUtil {

    /**
     * 考勤卡状态异常：未设置考勤时间或未录入考勤卡，此时不展示照片和视频
     */
    public static boolean isAbnormalState(int kqState) {
        return kqState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_CONFIG.getValue()
                || kqState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_KQCARD.getValue();
    }
}
