/*
 * Shows a month calendar in a ViewFlipper and, for a chosen day, a list of per-student attendance
 * fetched through AttendanceDetailPresenter. initView builds a grid for the current month and
 * calls loadMonthData, which either reuses a month list from attendanceCache or builds 42 blank
 * cells and asks the presenter to fill them. The view callbacks showAttendanceList and showLoading
 * receive the month list and the student results. showAttendanceList picks one day, and that day's
 * students are then requested. Button taps and horizontal flings shift currentDate by one month,
 * swap in a fresh GridView and repeat the month load. The fields year, month, currentDate,
 * attendances and selectedTime are shared by all these steps and overwritten as they run.
 */
package com.elbevik.app.child.modules.attendance.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.constant.enums.AttendancePeriod;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.SpecialCalendarUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.attendance.model.Attendance;
import com.elbevik.app.child.modules.attendance.model.SingleAttenStudentInfo;
import com.elbevik.app.child.modules.attendance.presenter.AttendanceDetailContract;
import com.elbevik.app.child.modules.attendance.presenter.AttendanceDetailPresenter;
import com.elbevik.app.child.modules.attendance.view.activity.MoreClassStudentAttendanceAct;
import com.elbevik.app.child.modules.attendance.view.activity.SingleClassAttenAct;
import com.elbevik.app.child.modules.attendance.view.adapter.AttendanceGridAdapter;
import com.elbevik.app.child.modules.attendance.view.adapter.ClassAttendaceAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 班级考勤月历：按月显示日历，选中某天后加载当天的班级考勤情况
 */

public class ClassAttendanceFragment extends MvpFragment<AttendanceDetailPresenter> implements
		AttendanceDetailContract.AttendanceDetailView, OnRefreshListener {

	@BindView(R.id.view_flipper)
	ViewFlipper flipper;
	@BindView(R.id.show_date)
	TextView showDate;
	@BindView(R.id.next_month)
	ImageView nextMonth;
	@BindView(R.id.tv_tip)
	TextView tvTip;
	@BindView(R.id.refresh_layout)
	SmartRefreshLayout mRefreshLayout;
	@BindView(R.id.progress_layout)
	ProgressFrameLayout mProgressLayout;
	@BindView(R.id.recyclerview)
	RecyclerView mRecyclerView;
	/**
	 * Created on the first showLoading call; hideLoading reads its item count, so it must exist
	 * before hideLoading runs.
	 */
	private ClassAttendaceAdapter classAdapter;

	private AttendanceGridAdapter gridAdapter;
	private SimpleDateFormat dateFormat;

	/* 手势监听对象 */
	private GestureDetector gestureDetector;

	private SpecialCalendarUtil calendarUtil = null;
	/**
	 * Displayed year and 1-based month, kept in step with currentDate by shiftMonth.
	 */
	private int year;
	private int month;

	private String schoolCode;
	private String classCode;
	private String userId;
	/**
	 * Never changed here, so every student request asks for the whole-day period.
	 */
	private int period = AttendancePeriod.ALL_DAY.getValue();

	/* 当前的年，月，日 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	/**
	 * Starts as today. shiftMonth moves it month by month, so it holds the same day in the shown
	 * month and serves as the attendanceCache key.
	 */
	private String currentDate;// yyyy-MM-dd

	/**
	 * Cells of the shown month; index i is grid position i, which the grid's item click relies on.
	 */
	private ArrayList<Attendance> attendances = new ArrayList<Attendance>();
	private int daysOfMonth = 0; // 一月的天数
	private int weekdayOfMonth = 0; // 每月1号是星期几
	private Attendance currentAttendance;
	/**
	 * Never reassigned, so new grids are always inserted at flipper index 1.
	 */
	private int pageOffset = 0; // 父布局偏移量
	/**
	 * Month lists keyed by the currentDate string in effect when they arrived; filled only in
	 * showAttendanceList.
	 */
	private Map<String, ArrayList<Attendance>> attendanceCache;

	/**
	 * False until the first flip, then stays true. It switches day selection from today's cell to
	 * the month's first dated cell.
	 */
	private boolean flipping; // 是否已翻过页

	private GridView gridView;
	/**
	 * Millis of the selected day, reused by onRefresh; 0 until a day is chosen.
	 */
	private long selectedTime;
	private Account account;
	private int schoolType;
	/**
	 * More than 1 sends a tapped student row to the multi-class screen instead of the single-class
	 * one.
	 */
	private int classCount;
	private String identity;

	public ClassAttendanceFragment() {
	}

	@Override
	public AttendanceDetailPresenter createPresenter() {
		return buildPresenter();
	}

	public static ClassAttendanceFragment newInstance() {
		return new ClassAttendanceFragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		attendances.clear();

	}

	/**
	 * Reads the account codes, school type and identity that every later request sends, then
	 * creates the presenter.
	 */
	public AttendanceDetailPresenter buildPresenter() {
		classCode = AccountPreferences.getUserCode(mContext);
		schoolCode = AccountPreferences.getSchoolCode(mContext);
		userId = AccountPreferences.getUserCode(mContext);
		schoolType = StringUtil.toInt(AccountPreferences.getSchoolType(mContext));
		identity = String.valueOf(AccountPreferences.getIdentity(mContext));
		account = AccountPreferences.loadAccount(mContext);
		return new AttendanceDetailPresenter(mContext, this);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setEnableLoadMore(false);

		initCalendar();

		tvTip.setText(getString(R.string.attendance_condition_tip));
		classCount = AppSpUtil.getHasClass(mContext, classCode);

		// The detector must exist before any touch reaches the grid, because the grid's touch
		// listener calls it unconditionally.
		gestureDetector = new GestureDetector(mContext, new SwipeListener());
		// Clearing the flipper leaves the first grid as its only child at index 0, which the flip
		// methods assume.
		flipper.removeAllViews();
		gridAdapter = new AttendanceGridAdapter(mContext, false);
		initGridView();
		gridAdapter.setItems(buildMonthDays(year, month));
		gridView.setAdapter(gridAdapter);
		flipper.addView(gridView, 0);
		// If the device is offline at start, the blank grid stays on screen and no month data is
		// requested.
		updateDateTitle(year, month);
		// When offline at start the blank month stays on screen and no month data is requested.
		if (!DeviceUtils.isNetworkConnected(mContext)) {
			showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
			return;
		}

		loadMonthData();
	}

	private void initCalendar() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = dateFormat.format(new Date());
		currentYear = DateUtil.getCurrentYear();
		currentMonth = DateUtil.getCurrentMonth();
		currentDay = DateUtil.getCurrentDay();
		calendarUtil = new SpecialCalendarUtil();
		year = currentYear;
		month = currentMonth;

		attendanceCache = new HashMap<String, ArrayList<Attendance>>();

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.set(2, 3);
	}

	@Override
	public void showAttendanceList(ArrayList<Attendance> attendanceList) {
		gridAdapter.setItems(attendanceList);
		attendances = attendanceList;
		// Caches only non-empty months that are not the current month and whose year is not after
		// the current year. For example, a later month of the current year is cached, but the
		// current month always reloads.
		if (attendances.size() > 0
				&& (year != currentYear || month != currentMonth)
				&& year <= currentYear) {
			if (attendanceCache.containsKey(currentDate)) {
				attendanceCache.remove(currentDate);
			}
			attendanceCache.put(currentDate, attendances);
		}

		// Selects and loads exactly one day. Before any flip, it uses the cell whose date equals
		// today. After a flip, it uses the first cell with a date, which skips the leading padding
		// cells that have no dateStr.
		for (Attendance attendance : attendances) {
			if (flipping) {
				if (TextUtils.isEmpty(attendance.getDateStr())) {
					continue;
				}
				loadAttendance(attendance);
				break;
			} else {
				if (currentDate.equals(attendance.getDateStr())) {
					loadAttendance(attendance);
					break;
				}
			}

		}
	}

	/**
	 * Marks the cell selected, converts its yyyy-MM-dd date to millis and requests that day's
	 * student list.
	 */
	private void loadAttendance(Attendance attendance) {
		attendance.setSelect(true);
		selectedTime = DateUtil.parseToMillis(attendance.getDateStr(), "yyyy-MM-dd");
		getPresenter().loadStudentAttendance(
				schoolCode, classCode, period, selectedTime);

	}

	@OnClick({ R.id.next_month, R.id.pre_month })
	public void onClick(View view) {
		// Taps that ClickUtil reports as too fast are dropped. The binding's debouncing listener
		// also sits in front of this method.
		if (ClickUtil.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.pre_month:
			if (ClickUtil.isFastClick()) {
				return;
			}
			flipToPreviousMonth(pageOffset);
			break;

		case R.id.next_month:
			if (ClickUtil.isFastClick()) {
				return;
			}
			flipToNextMonth(pageOffset);
			break;
		}
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		if (!DeviceUtils.isNetworkConnected(mContext)) {
			AppUtil.onRefreshComplete(mRefreshLayout);
			mProgressLayout.showError(R.mipmap.ic_no_network,
					getString(R.string.network_not_connected), null,
					getString(R.string.empty_btn_click_retry),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppUtil.autoRefreshUI(mRefreshLayout);
						}
					});
			return;
		}
		getPresenter().loadStudentAttendance(
				schoolCode, classCode, period, selectedTime);
	}

	@Override
	public void showLoading() {
		if (classAdapter == null) {
			classAdapter = new ClassAttendaceAdapter(mContext,
					getPresenter()
							.getStudentInfos());
			mRecyclerView.setAdapter(classAdapter);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

			classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view,
						int position) {
					if (ClickUtil.isFastClick()) {
						return;
					}
					// The position indexes the presenter's list, the same list the adapter
					// displays.
					SingleAttenStudentInfo studentInfo = getPresenter()
							.getStudentInfos().get(position);

					/*
					 * 考勤结果变更为针对班级统计<br>
					 * 孩子学校班级有多个：点击后，进入“考勤班级列表”（只包含孩子所在的班级，样式同老师端）<br>
					 * 孩子学校班级只有1个：点击后，进入本班的考勤班级详情
					 */
					if (classCount > 1) {
						MoreClassStudentAttendanceAct.start(mActivity,
								studentInfo.getDate(), studentInfo.getKdaystate());
					} else {
						SingleClassAttenAct.start(mActivity, account.getClassName(),
								account.getScholCode(), account.getClassCode(),
								studentInfo.getDate(), studentInfo.getKdaystate());
					}

				}
			});
		} else {
			classAdapter.notifyDataSetChanged();
		}
		hideLoading();

	}

	@Override
	public void showEmptyState() {
		AppUtil.onRefreshComplete(mRefreshLayout);

	}

	@Override
	public void hideLoading() {
		if (!isViewActive()) {
			return;
		}
		if (classAdapter.getItemCount()>0) {
			mProgressLayout.showContent();
		} else {
			mProgressLayout.showEmpty(R.mipmap.img_empty,
					getString(R.string.attendance_no_clock_record_tip), null);
		}
	}


	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	private void initGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		gridView = new GridView(mContext);
		gridView.setBackgroundColor(Color.WHITE);
		gridView.setNumColumns(7);
		gridView.setVerticalSpacing(20);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setLayoutParams(params);
		// 监听手势事件
		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Touches go to the gesture detector so that horizontal flings on the grid flip
				// months.
				return gestureDetector.onTouchEvent(event);
			}
		});
		// 选择行监听事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 选中某一行
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Grid position equals the attendances index. Any exception while handling the
					// tap is printed and the tap is dropped.
					Attendance selectedAttendance = attendances.get(position);
					gridAdapter.selectItem(position);

					selectedTime = DateUtil.parseToMillis(
							selectedAttendance.getDateStr(),
							"yyyy-MM-dd");
					// 跳转具体的某一天，加载当天考勤情况
					getPresenter()
							.loadStudentAttendance(schoolCode, classCode,
									period, selectedTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * build list of {@link Attendance} to show a month (42 cells)
	 *
	 * @param month
	 *            start with 1
	 * @return List of {@link Attendance}
	 */
	private ArrayList<Attendance> buildMonthDays(int year, int month) {
		// Always returns 42 cells and also sets daysOfMonth and weekdayOfMonth. Example: if
		// weekdayOfMonth is 3 for a 30-day month, cells 0–2 are blank, cells 3–32 hold days 01–30
		// and cells 33–41 are blank. Blank cells get only day "0" and no dateStr.
		ArrayList<Attendance> dates = new ArrayList<Attendance>();
		dates.clear();
		int map_id = 0;
		boolean isLeapyear = calendarUtil.isLeapYear(year);
		daysOfMonth = calendarUtil.getDaysOfMonth(isLeapyear, month);
		weekdayOfMonth = calendarUtil.getWeekdayOfMonth(year, month);
		for (int j = 0; j < 42; j++) {
			if (j < weekdayOfMonth) {
				currentAttendance = new Attendance();
				currentAttendance.setDay("0");
				dates.add(j, currentAttendance);
			} else if (j < (daysOfMonth + weekdayOfMonth)) {
				currentAttendance = new Attendance();
				map_id = j - weekdayOfMonth + 1;
				// Zero-padding the day and month makes dateStr match the yyyy-MM-dd format of
				// currentDate, which showAttendanceList compares against.
				currentAttendance.setDay((map_id < 10) ? "0" + map_id : map_id
						+ "");
				currentAttendance.setYear(year + "");
				currentAttendance
						.setMonth((month < 10) ? "0" + month : month + "");
				currentAttendance.setIsToday(false);
				currentAttendance.setDateStr(currentAttendance.getYear()
						+ "-" + currentAttendance.getMonth() + "-"
						+ currentAttendance.getDay());
				
				// Today is flagged only when year, month and day all match.
				if (currentYear == year && currentMonth == month
						&& currentDay == Integer
								.parseInt(currentAttendance.getDay())) {
					currentAttendance.setIsToday(true);
				}
				dates.add(j, currentAttendance);
			} else {
				currentAttendance = new Attendance();
				currentAttendance.setDay("0");
				dates.add(j, currentAttendance);
			}
		}
		return dates;
	}

	/**
	 * set title
	 */
	private void updateDateTitle(int year, int month) {
		showDate.setText(year + "年" + month + "月");
		// Hides the next arrow once the shown month is past the current one. Example: with current
		// month 5, month 5 keeps the arrow, and month 6 hides it.
		if ((year == currentYear && month >= (currentMonth + 1))
				|| this.year > currentYear) {
			nextMonth.setVisibility(View.INVISIBLE);
		} else {
			nextMonth.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 向后翻页
	 */
	private void flipToNextMonth(int pageOffset) {
		// Same bound as the title arrow, so at most one month past the current month can be
		// reached. Flings use this guard too.
		if ((year == currentYear && month >= (currentMonth + 1))
				|| year > currentYear) {
			return;
		}
		// Must be set before loadMonthData, so both the cached path and showAttendanceList select
		// the new month's first day.
		flipping = true;
		// The new grid must exist before loadMonthData, which sets the adapter on it.
		initGridView();
		shiftMonth(currentDate, 1);
		updateDateTitle(year, month);
		loadMonthData();

		// Adds the new grid after the displayed one, animates to it, then removes the old grid at
		// index 0, leaving a single child again.
		flipper.addView(gridView, 0 + pageOffset + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	/**
	 * 向前翻页
	 */
	private void flipToPreviousMonth(int pageOffset) {
		// There is no lower bound, so past months can be flipped to indefinitely.
		flipping = true;
		initGridView();
		shiftMonth(currentDate, -1);
		updateDateTitle(year, month);
		loadMonthData();

		flipper.addView(gridView, 0 + pageOffset + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_right_out));
		// With two children and index 0 displayed, showPrevious wraps to the new grid at index 1.
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}

	/**
	 * 将当前月份位移monthOffset个月
	 *
	 */
	private void shiftMonth(String yyyyMMDDdate, int monthOffset) {
		// Calendar.add carries across years and clamps the day. Month 12 plus 1 becomes month 1 of
		// the next year, and the 31st moved into a 30-day month becomes the 30th.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtil.parseToDate(yyyyMMDDdate, "yyyy-MM-dd"));
		calendar.add(Calendar.MONTH, monthOffset);
		Date shiftedDate = calendar.getTime();
		currentDate = dateFormat.format(shiftedDate);
		// The year and month are read back from the formatted string, so month stays 1-based.
		year = Integer.parseInt(currentDate.split("-")[0]);
		month = Integer.parseInt(currentDate.split("-")[1]);
	}

	private void loadMonthData() {
		// On a cache hit, no request is made. After a flip, cells whose isFirstDay is true are
		// loaded and all others are deselected.
		ArrayList<Attendance> cacheAttendance = attendanceCache
				.get(currentDate);
		if (!StringUtil.isEmpty(cacheAttendance)) {
			gridAdapter.setItems(cacheAttendance);
			gridView.setAdapter(gridAdapter);
			attendances = cacheAttendance;
			if (flipping) {
				for (Attendance attendance : cacheAttendance) {
					if (attendance.isFirstDay()) {
						loadAttendance(attendance);
					} else {
						attendance.setSelect(false);
					}
				}
			}

		} else {
			// On a cache miss while offline, only a toast is shown.
			if (!DeviceUtils.isNetworkConnected(mContext)) {
				showToast(CommonToast.ToastType.ERROR,
						getString(R.string.network_not_connected));
				return;
			}
			// Shows 42 blank cells immediately, then requests the month, passing this same list to
			// the presenter.
			attendances = buildMonthDays(year, month);
			gridAdapter.setItems(attendances);
			gridView.setAdapter(gridAdapter);

			requestAttendance();
		}
	}

	public void requestAttendance() {
		// Sends the first of the month without zero-padding; for example, month 3 gives
		// "<year>-3-1".
		getPresenter()
				.submitAttendance(year + "-" + month + "-" + "1", "",
						classCode, schoolCode, userId, schoolType,
						identity, attendances);
	}

	private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Only horizontal distance over 120 px counts. Moving from x=400 to x=250 gives 150,
			// which flips to the next month. Moving from 250 to 400 gives −150, which flips to the
			// previous month. Returning true consumes the fling.
			if (e1.getX() - e2.getX() > 120) {
				// 向左手势
				flipToNextMonth(0);
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				// 向右手势
				flipToPreviousMonth(0);
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean isViewActive() {
		return isAdded();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fgmt_attendance_calendar_detail;
	}

}
