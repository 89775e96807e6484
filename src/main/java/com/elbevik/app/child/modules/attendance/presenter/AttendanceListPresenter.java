/*
 * Sends three attendance requests through AttendanceRequest and routes every reply through one
 * ListCallback, whose requestType picks the handling. Type 41 merges calendar days into the
 * caller's list, 313 replaces the stored per-date attendance, and 260 hands a video URL to the
 * view. State taken from replies (mineAttendance, synDate, hasKqCard, hasKqConfig) is kept on the
 * presenter, and the view reads it back through the getters after it is told to refresh. The
 * calendar merge is split into a doInBackground step and an onPostExecute step run on executor.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.attendance.model.Attendance;
import com.elbevik.app.child.modules.attendance.model.AttendanceInfo;
import com.elbevik.app.child.modules.attendance.model.DateKaoqingList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人考勤
 */
public class AttendanceListPresenter extends BasePresenter<AttendanceListContract.View2> implements
        AttendanceListContract.Presenter {

    private Context context;
    private AttendanceRequest model;
    /**
     * Filled only by a successful 313 reply, cleared and refilled each time, so it holds the most
     * recent date detail; the view gets this same instance.
     */
    private List<DateKaoqingList.MineAttendance> mineAttendance = new ArrayList<>();
    /**
     * Sync date from the last successful 313 reply; null until one arrives.
     */
    private String synDate;
    /**
     * Both flags come from the last parsed calendar (41) reply and stay false until one is parsed.
     */
    private boolean hasKqCard;
    private boolean hasKqConfig;

    public AttendanceListPresenter(AttendanceListContract.View2 view, Context context) {
        super(view);
        this.context = context;
        model = new AttendanceRequest();
    }

    @Override
    public void createView() {
        // The view is asked for the date list as soon as it is created, when mineAttendance may
        // still be empty.
        getView().showDateList();
    }

    @Override
    public void loadAttendanceList(String schoolCode, String userId, String classId, String kqName, String historyDate, int pageIndex, String startDate, ArrayList<Attendance> list) {
        // The caller's list is handed to the callback and updated in place with the server's days;
        // the trailing 0 is passed as it stands.
        model.getAttendanceCalendar(TAG, schoolCode, userId, classId, kqName, historyDate, pageIndex, startDate, 0, new ListCallback(41, list));
    }

    @Override
    public void loadDateList(String schoolCode, String userId, long day, int kqYear, int kqMonth) {
        model.getDateAttendanceDetail(TAG, schoolCode, userId, day, kqYear, kqMonth, new ListCallback(313));
    }

    @Override
    public void playVideo(int pageSize, int pageIndex, String schoolCode, String userId, String movieId) {
        model.getHongsPayUrl(TAG, context, pageIndex, pageSize, schoolCode, userId, movieId, new ListCallback(260));
    }

    class ListCallback<T> extends ApiCallback<ApiResponse<T>> {

        // 41: attendance calendar, 313: attendance of a date, 260: video url
        private int requestType;
        /**
         * Set only by the two-argument constructor, so it is null for 313 and 260 callbacks, which
         * do not read it.
         */
        private ArrayList<Attendance> attendances;

        public ListCallback(int requestType, ArrayList<Attendance> attendances) {
            this.requestType = requestType;
            this.attendances = attendances;
        }

        public ListCallback(int requestType) {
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
        public void onError(int code, String message, String allErrorMessages) {
            // Loading is dismissed and onDataLoaded fired before the active check, so the view's
            // loading state ends even when no toast can be shown.
            getView().dismissLoading();
            getView().onDataLoaded();
            if (!getView().isViewActive()) {
                return;
            }
            if (requestType == 41) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.attendance_no_data));
            } else if (requestType == 313) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.load_data_failure));
            } else if (requestType == 260) {
                getView().showToast(CommonToast.ToastType.ERROR, "参数错误，无法播放，请联系管理员");
            }
        }

        @Override
        public void onResponse(ApiResponse<T> result) {
            handleResponse(result);
        }

        public void handleResponse(final ApiResponse<T> result) {
            getView().dismissLoading();
            if (!getView().isViewActive()) {
                return;
            }
            if (requestType == 41) {
                // The merge runs in doInBackground and the display in onPostExecute; both work on
                // the same attendances list held by this callback.
                executor.execute(new TaskRunner.TaskCallback<Void>() {
                    @Override
                    protected Void doInBackground() {
                        return parseAttendance();
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        showResult(aVoid);
                    }

                    protected Void parseAttendance() {
                        try {
                            AttendanceInfo info = (AttendanceInfo) result.getValue();
                            hasKqCard = info.getHasKqCard();
                            hasKqConfig = info.getHasKqConfig();
                            ArrayList<Attendance> temp = info.getKqDays();
                            // Each server day replaces the first caller entry with the same date
                            // string, keeping its position. For example, with caller days 1..30
                            // and a server day 5, index 4 is removed and the server's day inserted
                            // there. Server days with no match are dropped, so the list length
                            // never changes.
                            for (int i = 0; i < temp.size(); i++) {
                                for (int j = 0; j < attendances.size(); j++) {
                                    // A caller entry with a null date is skipped. A server entry
                                    // with a null date throws, which the catch below logs, ending
                                    // the rest of the merge.
                                    if (attendances.get(j).getDateStr() != null && temp.get(i).getDateStr().equals(attendances.get(j).getDateStr())) {
                                        attendances.remove(j);
                                        attendances.add(j, temp.get(i));
                                        break;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return null;
                    }

                    protected void showResult(Void v) {
                        getView().dismissLoading();
                        if (!getView().isViewActive()) {
                            return;
                        }
                        // A null or empty caller list gives the no-data toast even when the reply
                        // parsed.
                        if (attendances != null && attendances.size() > 0) {
                            getView().showAttendanceList(attendances);
                        } else {
                            getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.attendance_no_data));
                        }
                    }
                });
            } else if (requestType == 313) {
                // A failed cast leaves this null, and the update is skipped: the view then gets
                // neither showDateList nor onDataLoaded.
                DateKaoqingList mineAttendances = null;
                try {
                    mineAttendances = (DateKaoqingList) result.getValue();
                } catch (Exception ex) {
                }
                if (mineAttendances != null) {
                    synDate = result.getSynDate();
                    AttendanceListPresenter.this.mineAttendance.clear();
                    // Clearing and refilling keeps the same list instance that the view obtained
                    // from getMineAttendance.
                    AttendanceListPresenter.this.mineAttendance.addAll(mineAttendances.getDateKaoqingList());
                    getView().showDateList();
                    getView().onDataLoaded();
                }
            } else if (requestType == 260) {
                try {
                    String data = (String) result.getValue();
                    // An empty URL shows the play-failure toast instead of starting the video.
                    if (StringUtil.isEmpty(data)) {
                        getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.attendance_play_video_fail));
                        return;
                    }
                    getView().showVideo(data);
                } catch (Exception ex) {
                }
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }
    }

    /**
     * Returns the live list, which changes when the next 313 reply arrives.
     */
    public List<DateKaoqingList.MineAttendance> getMineAttendance() {
        return mineAttendance;
    }

    public String getSynDate() {
        return synDate;
    }

    public boolean isHasKqCard() {
        return hasKqCard;
    }

    public boolean isHasKqConfig() {
        return hasKqConfig;
    }
}
