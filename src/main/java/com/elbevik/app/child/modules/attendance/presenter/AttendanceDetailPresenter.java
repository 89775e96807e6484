/*
 * Drives the attendance detail screen through AttendanceRequest, marking each request with a type
 * number: 320 for the calendar, 311 for teacher statistics and 312 for student statistics. All
 * three share one callback class. Type 320 merges the returned days into the caller's list on a
 * background task and then shows that list. Types 311 and 312 replace the cached teacherInfos or
 * studentInfos list, which the view reads through the getters. View updates in the callbacks are
 * guarded by isViewActive, except the dismiss and empty-state calls at the head of onError.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.attendance.model.AttenTeacherInfo;
import com.elbevik.app.child.modules.attendance.model.Attendance;
import com.elbevik.app.child.modules.attendance.model.AttendanceInfo;
import com.elbevik.app.child.modules.attendance.model.SingleAttenStudentInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class AttendanceDetailPresenter extends BasePresenter<AttendanceDetailContract.AttendanceDetailView> implements AttendanceDetailContract.AttendanceDetailCallback {

    private Context context;
    private AttendanceRequest api;
    /**
     * Replaced in full on each 311 response whose value is not null. getTeacherInfos returns this
     * same instance, so a view holding it sees the new contents.
     */
    private List<AttenTeacherInfo> teacherInfos = new ArrayList<AttenTeacherInfo>();
    /**
     * Replaced in full on each 312 response whose value is not null, and returned as the same
     * instance by getStudentInfos.
     */
    private List<SingleAttenStudentInfo> studentInfos = new ArrayList<SingleAttenStudentInfo>();

    public AttendanceDetailPresenter(Context context, AttendanceDetailContract.AttendanceDetailView view) {
        super(view);
        this.context = context;
        this.api = new AttendanceRequest();
    }

    public List<AttenTeacherInfo> getTeacherInfos() {
        return teacherInfos;
    }

    public List<SingleAttenStudentInfo> getStudentInfos() {
        return studentInfos;
    }

    @Override
    public void createView() {
        // The loading indicator is raised as soon as the view is created, before any request has
        // been issued.
        getView().showLoading();
    }


    /**
     * One callback class serves all three requests. requestType picks the branch in onError and
     * handleAttendanceDetail, and T only types the cast of the response.
     */
    class AttendanceDetailResponseCallback<T> extends ApiCallback {

        private int requestType;        // 请求的类型
        /**
         * The caller's list for request 320, edited in place by the merge. It stays null for 311
         * and 312, which use the one-argument constructor.
         */
        private ArrayList<Attendance> attendances;

        public AttendanceDetailResponseCallback(int requestType, ArrayList<Attendance> attendances) {
            this.requestType = requestType;
            this.attendances = attendances;
        }

        public AttendanceDetailResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (!getView().isViewActive()) {
                return;
            }

            getView().showLoadingMessage(context.getString(R.string.load_data_start));
        }

        @Override
        public void onError(int errorCode, String errorMessage, String tempLastTime) {
            // These two calls come before the isViewActive check, so they run on every error.
            getView().dismissLoading();
            getView().showEmptyState();
            if (!getView().isViewActive()) {
                return;
            }
            // Only a 311 failure shows a toast; 312 and 320 failures end after the empty state
            // with no message.
            if (requestType != 320) {
                if (requestType == 311) {
                    getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.load_data_failure));
                }
                return;
            }
        }

        @Override
        public void onResponse(Object object) {

            // Unchecked cast: the response is taken to be an ApiResponse whose value matches the
            // branch chosen below.
            handleAttendanceDetail((ApiResponse<T>) object);

        }

        public void handleAttendanceDetail(ApiResponse<T> object) {
            getView().dismissLoading();

            if (!getView().isViewActive()) {
                return;
            }

            if (requestType == 320) {
                // The merge runs through the base presenter's executor, and the view is updated in
                // onPostExecute afterwards.
                executor.execute(new TaskRunner.TaskCallback<Void>() {

                    @Override
                    protected Void doInBackground() {
                        try {
                            AttendanceInfo attendanceInfo = (AttendanceInfo) object.getValue();
                            ArrayList<Attendance> kqDays = attendanceInfo.getKqDays();
                            // For each server day, the first local entry with the same date string
                            // is swapped for it at the same index, so list order is kept. For
                            // example, local [d1, d2, d3] with server [d2] gives [d1, server d2,
                            // d3]. Server days with no local match are dropped, and local entries
                            // with a null date are skipped.
                            for (int j = 0; j < kqDays.size(); j++) {
                                for (int i = 0; i < attendances.size(); i++) {
                                    if (attendances.get(i).getDateStr() != null && kqDays.get(j).getDateStr().equals(attendances.get(i).getDateStr())) {
                                        attendances.remove(i);
                                        attendances.add(i, kqDays.get(j));
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception, such as a null response value or a null server date,
                            // stops the merge. Replacements already made are kept, and
                            // onPostExecute still runs.
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void avoid) {
                        handlePostResult(avoid);
                    }

                    protected void handlePostResult(Void avoid) {
                        getView().dismissLoading();

                        if (!getView().isViewActive()) {
                            return;
                        }

                        // A null or empty list shows a no-data toast instead of the list.
                        if (attendances != null && attendances.size() > 0) {
                            getView().showAttendanceList(attendances);
                        } else {
                            getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.attendance_no_data));
                        }

                    }

                });
            } else if (requestType == 311) {
                List<AttenTeacherInfo> infolist = null;
                try {
                    // A value that is not a list, or a null value, leaves infolist null, so the
                    // previous teacherInfos are kept.
                    infolist = (List<AttenTeacherInfo>) object.getValue();
                } catch (Exception e) {
                }
                if (infolist != null) {
                    teacherInfos.clear();
                    teacherInfos.addAll(infolist);
                }
                getView().showLoading();
                getView().showEmptyState();
            } else if (requestType == 312) {
                List<SingleAttenStudentInfo> stuList = null;
                try {
                    stuList = (List<SingleAttenStudentInfo>) object.getValue();

                } catch (Exception e) {
                }
                // As with 311, a missing or unusable value keeps the previous studentInfos.
                if (stuList != null) {
                    studentInfos.clear();
                    studentInfos.addAll(stuList);
                }
                getView().showLoading();
                getView().showEmptyState();
            }

        }
        @Override
        public boolean isShowErrorMsg() {
            return false;
        }
    }

    @Override
    public void submitAttendance(String accountType, String classCode, String custId, String date, String aid, int atid,
                                 String userLoginId, ArrayList<Attendance> lists) {
        // Marked 320 and handed the caller's list, which the response merge edits in place before
        // it is shown.
        api.getAttendanceCalendar(TAG, accountType, classCode, custId, date, aid, atid, userLoginId, 1,
                new AttendanceDetailResponseCallback<Object>(320, lists));
    }

    /**
     * 加载老师的出勤统计
     *
     * @param timeMillis 毫秒时间戳
     * */
    @Override
    public void loadClassAttendance(String userCode, int type, long timeMillis) {
        // Marked 311; a response with a value replaces teacherInfos.
        api.getTeacherStatisticsList(TAG, userCode, type, timeMillis, new AttendanceDetailResponseCallback<AttenTeacherInfo>(311));
    }

    /**
     * 加载学生的出勤统计
     * @param timeMillis 毫秒时间戳
     * */
    @Override
    public void loadStudentAttendance(String sTpid, String tid, int type, final long timeMillis) {
        // Marked 312; a response with a value replaces studentInfos.
        api.getClassStatisticsList(TAG, sTpid, tid, type, timeMillis, new AttendanceDetailResponseCallback<SingleAttenStudentInfo>(312));

    }

}
