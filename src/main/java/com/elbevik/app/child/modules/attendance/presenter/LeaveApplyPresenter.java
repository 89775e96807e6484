/*
 * Backs the leave application form. It seeds three fixed leave reasons on view creation, loads the
 * student's leave dates and submits the application. Responses come back through one callback
 * class selected by request type: 80 for the submission and 41 for the date load. After a date
 * load it keeps the result and picks today's entry from the current month. The view then reads
 * these through getSelectedDate and getLeaveDateInfo when initDefaultDates is called.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.attendance.model.LeaveReasonInfo;
import com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo;
import com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo.StudentLeaveDate;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class LeaveApplyPresenter extends BasePresenter<LeavePublishContract.LeavePublishView> implements LeavePublishContract.LeavePublishCallback {

	private Context context;
	private AttendanceRequest api;
	/**
	 * Filled with three entries on each createView, with only the first flagged true; cleared in
	 * destroyView.
	 */
	private List<LeaveReasonInfo> reasons = new ArrayList<LeaveReasonInfo>();
	private StudentLeaveDateInfo studentLeaveDateInfo;
	/**
	 * Stays null until a loaded month contains today's date. A later load without today keeps the
	 * previous pick.
	 */
	private StudentLeaveDate selectedDate;

	public LeaveApplyPresenter(Context context, LeavePublishContract.LeavePublishView view) {
		super(view);
		this.context = context;
		this.api = new AttendanceRequest();
	}

	@Override
	public void createView() {
		// reasons is only cleared in destroyView, so a second createView without a destroy in
		// between would append three more entries.
		initLeaveReasons();
		
	}

	@Override
	public void destroyView() {
		super.destroyView();
		reasons.clear();
		if (studentLeaveDateInfo != null) {
			studentLeaveDateInfo = null;
		}
	}

	@Override
	public void submitLeaveApplication(String userId, String parentCode, String yxCompanyId,
									   String stuCode, String leaveType, String startDate, String endDate, String startTime,
									   String endTime, String leaveData, String leaveText,String attachment) {
		// Marked 80: the send message shows during the request, and on success a toast appears and
		// onSubmitSuccess is called.
		api.addLeave(TAG, userId, parentCode, yxCompanyId, stuCode, leaveType, startDate, endDate, startTime, endTime, leaveData, leaveText,attachment,1,
				new LeaveApplyResponseCallback(80));
	}

	@Override
	public void loadStudentLeaveDates(String userId, String parentCode, String yxCompanyId,
									  int childCode, String leaveData) {
		// Marked 41: on success the info is stored, today's date is selected and the view is asked
		// to set its defaults.
		api.getStudentLeaveDates(TAG, parentCode, userId, yxCompanyId, childCode, leaveData,
				new LeaveApplyResponseCallback(41));
	}

	class LeaveApplyResponseCallback<T> extends ApiCallback {

		private int requestType;

		public LeaveApplyResponseCallback(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public void onStart() {
			if (requestType == 80) {
				getView().showLoadingMessage(context.getString(R.string.send_data_start));
			} else {
				getView().showLoadingMessage(context.getString(R.string.load_data_start));
			}
		}

		@Override
		public void onResponse(Object object) {
			handleLeaveResult((ApiResponse<T>) object);
		}

		@Override
		public void onError(int errorCode, String errorMessage, String errorDetails) {
			getView().dismissLoading();
			if (requestType == 80) {
				// The server's error details are shown when not empty; otherwise the generic
				// failure string is shown.
				getView().showToast(CommonToast.ToastType.ERROR,TextUtils.isEmpty(errorDetails)?context.getString(R.string.attendance_leave_publish_failure):errorDetails);
			} else if (requestType == 41) {
				getView().showToast(CommonToast.ToastType.ERROR,"加载请假数据失败");
			}
		}
			
		public void handleLeaveResult(ApiResponse<T> object) {
			getView().dismissLoading();
			if (requestType == 80) {
				getView().showToast(CommonToast.ToastType.SUCCESS,context.getString(R.string.publish_leave_success));
				getView().onSubmitSuccess();
			} else if (requestType == 41) {
				try {
					// A value that is not a StudentLeaveDateInfo, a null value or a null date
					// string throws into the catch, which only logs. initDefaultDates is then
					// skipped.
					studentLeaveDateInfo = (StudentLeaveDateInfo) object.getValue();
					selectThisMonthDate();
					getView().initDefaultDates();
				} catch (Exception e) {
					Log.d(TAG, Log.getStackTraceString(e));
				}
			}
		}

	}

	public List<LeaveReasonInfo> getLeaveReasons() {
		return reasons;
	}

	private void initLeaveReasons() {
		reasons.add(new LeaveReasonInfo(context.getString(R.string.attendance_leave_child_ill), true));
		reasons.add(new LeaveReasonInfo(context.getString(R.string.attendance_leave_outing), false));
		reasons.add(new LeaveReasonInfo(context.getString(R.string.attendance_leave_other), false));
	}

	private void selectThisMonthDate() {
		List<StudentLeaveDate> list = studentLeaveDateInfo.getThisMonthList();
		if (list != null && list.size() > 0) {
			// Matches on the exact text of today in yyyy-MM-dd form, so entries in any other
			// format never match. The first match wins.
			String today = DateUtil.getCurrentDate("yyyy-MM-dd");
			for (StudentLeaveDate date : list) {
				if (date.getDateStr().equals(today)) {
					selectedDate = date;
					break;
				}
			}
		}
	}

	public StudentLeaveDate getSelectedDate() {
		return selectedDate;
	}

	public StudentLeaveDateInfo getLeaveDateInfo() {
		return studentLeaveDateInfo;
	}

}
