/*
 * Shows a month calendar of attendance and, under it, the list of teacher attendance for the
 * chosen day, with data loaded through AttendanceDetailPresenter. initView builds a 42-cell grid
 * inside the ViewFlipper and loads the month. The arrows and horizontal flings call shiftMonth,
 * swap in a fresh GridView and load the new month, either from dateCache or through
 * requestAttendance. The presenter answers through showAttendanceList, which fills the grid and
 * picks a day. Picking a day stores selectedTime and requests that day's class attendance, which
 * then arrives through showLoading and hideLoading.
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
import android.view.ViewGroup;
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
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.constant.enums.AttendancePeriod;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.SpecialCalendarUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.attendance.model.AttenTeacherInfo;
import com.elbevik.app.child.modules.attendance.model.Attendance;
import com.elbevik.app.child.modules.attendance.presenter.AttendanceDetailContract;
import com.elbevik.app.child.modules.attendance.presenter.AttendanceDetailPresenter;
import com.elbevik.app.child.modules.attendance.view.activity.TeacherAttendanceAct;
import com.elbevik.app.child.modules.attendance.view.adapter.AttendanceGridAdapter;
import com.elbevik.app.child.modules.attendance.view.adapter.TeacherAttendanceAdapter;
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
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TeacherAttendanceFragment extends MvpFragment<AttendanceDetailPresenter> implements
        AttendanceDetailContract.AttendanceDetailView, OnRefreshListener {

    @BindView(R.id.view_flipper)
    ViewFlipper flipper;
    @BindView(R.id.show_date)
    TextView showDate;
    @BindView(R.id.next_month)
    ImageView nextMonth;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    private SpecialCalendarUtil calendarUtil = null;
    private GridView gridView;

    private AttendanceGridAdapter calendarAdapter;
    private TeacherAttendanceAdapter attendanceAdapter;
    /**
     * Set by buildDays for the last month it built; firstWeekday is the number of blank cells
     * before day 01.
     */
    private int firstWeekday, daysOfMonth;
    private boolean isLeapYear;
    private int currentYear, selectedMonth;
    private SimpleDateFormat dateFormat;

    /**
     * Cells bound to the current grid; grid item positions index straight into this list, so it is
     * always replaced together with calendarAdapter's items.
     */
    private ArrayList<Attendance> attendances = new ArrayList<>();
    private Attendance tempAttendance;
    private GestureDetector gestureDetector;

    /**
     * Only read in this class, never assigned, so the flipper insertion index id + 1 is 1.
     */
    private int monthOffset;

    private String schoolId, classId, userId, termId;
    private int schoolType;
    /**
     * Starts as today's "yyyy-MM-dd", but shiftMonth overwrites it. After a flip it is the anchor
     * date of the shown month and the key into dateCache.
     */
    private String todayStr;
    /**
     * todayYear, todayMonth and todayDay keep the real date; they limit forward navigation and
     * mark the today cell.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    /**
     * False until the first month change and never reset. It decides whether showAttendanceList
     * picks today or the first day of the month.
     */
    private boolean isFlipping;
    private Map<String, ArrayList<Attendance>> dateCache;
    private int period = AttendancePeriod.ALL_DAY.getValue();

    /**
     * Millis of the chosen day, reused by onRefresh; it stays 0 until a day is selected.
     */
    private long selectedTime;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Override
    public AttendanceDetailPresenter createPresenter() {
        return buildPresenter();
    }

    public static TeacherAttendanceFragment newInstance() {
        return new TeacherAttendanceFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        attendances.clear();
    }

    /**
     * Reads the account values later sent by requestAttendance and returns a presenter bound to
     * this view. The values are read once, so later changes in AccountPreferences are not seen by
     * this instance.
     */
    public AttendanceDetailPresenter buildPresenter() {
        schoolId = AccountPreferences.getUserCode(mContext);
        classId = AccountPreferences.getSchoolCode(mContext);
        userId = AccountPreferences.getSchoolType(mContext);
        schoolType = AccountPreferences.getUserAccountType(mContext);
        termId = AccountPreferences.getFamilyStudentUserId(mContext);
        return new AttendanceDetailPresenter(mContext, this);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // Must come first, because buildDays and updateTitle read calendarUtil and the today
        // fields it sets.
        initCalendar();
        tvTip.setText(getString(R.string.attendance_condition_tip));
        gestureDetector = new GestureDetector(mContext, new SwipeGestureListener());
        // Leaves the first grid as the only child at index 0, which the slide methods depend on
        // when they remove index 0.
        flipper.removeAllViews();
        calendarAdapter = new AttendanceGridAdapter(mContext, false);
        initGridView();
        // Blank day cells are shown at once, before any attendance data arrives.
        calendarAdapter.setItems(buildDays(currentYear, selectedMonth));
        gridView.setAdapter(calendarAdapter);
        flipper.addView(gridView, 0);
        updateTitle(currentYear, selectedMonth);
        // Without a network the month data is not requested for this view.
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
            return;
        }
        loadMonthData();
    }

    private void initCalendar() {
        // Same pattern as the dateStr built in buildDays and the pattern passed to DateUtil, so
        // date strings compare equal across them.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayStr = dateFormat.format(new Date());
        todayYear = DateUtil.getCurrentYear();
        todayMonth = DateUtil.getCurrentMonth();
        todayDay = DateUtil.getCurrentDay();
        calendarUtil = new SpecialCalendarUtil();
        currentYear = todayYear;
        selectedMonth = todayMonth;
        dateCache = new HashMap<String, ArrayList<Attendance>>();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.MONTH, 3);
    }

    @Override
    public void showAttendanceList(ArrayList<Attendance> calendars) {
        // Drops a response whose first dated cell is not in the month of todayStr (compared on the
        // "yyyy-MM" prefix, substring 0 to 7). An example is a late reply for a month the user has
        // already flipped away from.
        for (Attendance item : calendars) {
            if (!TextUtils.isEmpty(item.getDateStr())) {
                if (!item.getDateStr().startsWith(todayStr.substring(0, 7))) {
                    return;
                }
                break;
            }
        }
        calendarAdapter.setItems(calendars);
        attendances = calendars;
        // Caches non-empty results only for months other than the real current month and not in a
        // later year. The current month is always fetched again, so today's records stay fresh.
        if (attendances.size() > 0) {
            if ((currentYear != todayYear || selectedMonth != todayMonth) && currentYear <= todayYear) {
                if (dateCache.containsKey(todayStr)) {
                    dateCache.remove(todayStr);
                }
                dateCache.put(todayStr, attendances);
            }
        }

        // Selects at most one cell. When flipping, it takes the first cell that has a date (day
        // 01); otherwise it takes the cell equal to todayStr. Each selection also requests class
        // attendance.
        for (Attendance calendar : attendances) {
            if (isFlipping) {
                if (TextUtils.isEmpty(calendar.getDateStr())) {
                    continue;
                }
                selectAttendance(calendar);
            } else if (todayStr.equals(calendar.getDateStr())) {
                selectAttendance(calendar);
            } else {
                continue;
            }
            break;
        }
    }

    /**
     * Marks the cell and converts its date to millis; then it loads the teacher list for that day
     * with the fixed period.
     */
    private void selectAttendance(Attendance attendance) {
        attendance.setSelect(true);
        selectedTime = DateUtil.parseTimeMillis(attendance.getDateStr(), "yyyy-MM-dd");
        getPresenter().loadClassAttendance(classId, period, selectedTime);
    }

    @OnClick({R.id.next_month, R.id.pre_month})
    public void onClick(View view) {

        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.next_month:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // Both arrows pass monthOffset as the base index for inserting the new grid into
                // the flipper.
                slideToNextMonth(monthOffset);
                break;

            case R.id.pre_month:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                slideToPreviousMonth(monthOffset);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped and an error page is shown. Its retry button starts
        // an automatic refresh, which runs this method again.
        if(!DeviceUtils.isNetworkConnected(mContext)){
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
            return;
        }
        // Reloads the list for the last selected day.
        getPresenter().loadClassAttendance(classId, period, selectedTime);
    }

    @Override
    public void showLoading() {
        // The first call creates the adapter over the presenter's teacher info list and wires item
        // clicks; later calls only notify the existing adapter.
        if (attendanceAdapter == null) {
            attendanceAdapter = new TeacherAttendanceAdapter(mContext,getPresenter().getTeacherInfos());
            mRecyclerView.setAdapter(attendanceAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            attendanceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    // The position indexes the presenter's list, and the detail activity is opened
                    // with that entry's date and state.
                    AttenTeacherInfo attenTeacherInfo = getPresenter().getTeacherInfos().get(position);
                    TeacherAttendanceAct.start(mActivity, attenTeacherInfo.getDate(), attenTeacherInfo.getKdaystate());
                }
            });
        } else {
            attendanceAdapter.notifyDataSetChanged();
        }
        // hideLoading reads attendanceAdapter, which the branch above has created.
        hideLoading();
    }

    @Override
    public void showEmptyState() {
        // Only ends the refresh indicator; the progress layout is left as it is.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void hideLoading() {
        // Skipped once the fragment is no longer added, so views of a detached fragment are not
        // touched.
        if (!isViewActive()) {
            return;
        }
        if (attendanceAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.attendance_no_clock_record_tip), null);
        }
    }
    @SuppressLint({ "InflateParams", "ResourceAsColor" })
    private void initGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridView = new GridView(mContext);
        gridView.setBackgroundColor(Color.WHITE);
        // Seven columns turn the 42 cells into six week rows.
        gridView.setNumColumns(7);
        gridView.setVerticalSpacing(20);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        // A transparent selector hides the default highlight; selection is drawn by the adapter
        // through selectItem.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setLayoutParams(params);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touches go to gestureDetector, so a fling on the grid switches months.
                return gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Any exception from the position lookup or the date parse is printed, and the tap
                // is ignored.
                try {
                    Attendance sc = attendances.get(position);
                    calendarAdapter.selectItem(position);
                    selectedTime = DateUtil.parseTimeMillis(sc.getDateStr(), "yyyy-MM-dd");
                    getPresenter().loadClassAttendance(classId, period, selectedTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds 42 cells: firstWeekday blanks with day "0", then one cell per day, then blanks to the
     * end. With firstWeekday 3 and 30 days, cells 0 to 2 are blank. Cells 3 to 32 are days 01 to
     * 30 (cell 3 gives 3 - 3 + 1 = 1), and cells 33 to 41 are blank. The isLeapYear, daysOfMonth
     * and firstWeekday fields are also updated.
     */
    private ArrayList<Attendance> buildDays(int year, int month) {
        ArrayList<Attendance> days = new ArrayList<Attendance>();
        days.clear();
        isLeapYear = calendarUtil.isLeapYear(year);
        daysOfMonth = calendarUtil.getDaysOfMonth(isLeapYear, month);
        firstWeekday = calendarUtil.getWeekdayOfMonth(year, month);
        for (int i = 0; i < 42; i++) {
            if (i < firstWeekday) {
                tempAttendance = new Attendance();
                tempAttendance.setDay("0");
                days.add(i, tempAttendance);
            } else if (i < daysOfMonth + firstWeekday) {
                tempAttendance = new Attendance();
                int day = i - firstWeekday + 1;
                // Zero padding keeps dateStr in "yyyy-MM-dd" form, so it can match todayStr and
                // the cache key prefix.
                tempAttendance.setDay(day < 10 ? "0" + day : day + "");
                tempAttendance.setYear(year + "");
                tempAttendance.setMonth(month < 10 ? "0" + month : month + "");
                tempAttendance.setIsToday(false);
                tempAttendance.setDateStr(tempAttendance.getYear() + "-" + tempAttendance.getMonth() + "-" + tempAttendance.getDay());
                if (todayYear == year && todayMonth == month && todayDay == Integer.parseInt(tempAttendance.getDay())) {
                    tempAttendance.setIsToday(true);
                }
                days.add(i, tempAttendance);
            } else {
                tempAttendance = new Attendance();
                tempAttendance.setDay("0");
                days.add(i, tempAttendance);
            }
        }
        return days;
    }

    private void updateTitle(int year, int month) {
        showDate.setText(year + "年" + month + "月");
        // Hides the next arrow under the same limit that slideToNextMonth enforces.
        if ((year == todayYear && month >= todayMonth + 1) || currentYear > todayYear) {
            nextMonth.setVisibility(View.INVISIBLE);
        } else {
            nextMonth.setVisibility(View.VISIBLE);
        }
    }

    private void slideToNextMonth(int id) {
        // Forward limit: with the real month at 5, month 6 may be shown but not month 7.
        if ((currentYear == todayYear && selectedMonth >= todayMonth + 1) || currentYear > todayYear) {
            return;
        }
        // From now on, loaded months auto-select their first day instead of today.
        isFlipping = true;
        initGridView();
        shiftMonth(todayStr, 1);
        updateTitle(currentYear, selectedMonth);
        loadMonthData();
        // The new grid is inserted after the current child and shown, then the old child at index
        // 0 is removed, which leaves one child.
        flipper.addView(gridView, id + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    private void slideToPreviousMonth(int id) {
        isFlipping = true;
        initGridView();
        shiftMonth(todayStr, -1);
        updateTitle(currentYear, selectedMonth);
        loadMonthData();
        flipper.addView(gridView, id + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * Moves the anchor date by plus months with Calendar.add. It clamps the day, so day 31 moved
     * into a 30-day month becomes day 30, and month 12 plus 1 becomes month 1 of the next year.
     * currentYear and selectedMonth are then parsed back from the new todayStr.
     */
    private void shiftMonth(String dateStr, int plus) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parseDate(dateStr, "yyyy-MM-dd"));
        calendar.add(Calendar.MONTH, plus);
        Date date = calendar.getTime();
        todayStr = dateFormat.format(date);
        currentYear = Integer.parseInt(todayStr.split("-")[0]);
        selectedMonth = Integer.parseInt(todayStr.split("-")[1]);
    }

    private void loadMonthData() {
        ArrayList<Attendance> dataList = dateCache.get(todayStr);
        if (!StringUtil.isEmpty((Collection) dataList)) {
            calendarAdapter.setItems(dataList);
            gridView.setAdapter(calendarAdapter);
            attendances = dataList;
            // On a flip to a cached month, the first-day cell is selected and every other cell has
            // its flag cleared. Cached cells still carry the select flags from the earlier visit.
            if (isFlipping)
                for (Attendance attendance : dataList) {
                    if (attendance.isFirstDay()) {
                        selectAttendance(attendance);
                    } else {
                        attendance.setSelect(false);
                    }
                }
        } else {
            if (!DeviceUtils.isNetworkConnected(mContext)) {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
                return;
            }
            // Blank cells for the month are shown first; the presenter's reply then replaces them
            // through showAttendanceList.
            attendances = buildDays(currentYear, selectedMonth);
            calendarAdapter.setItems(attendances);
            gridView.setAdapter(calendarAdapter);
            requestAttendance();
        }
    }

    public void requestAttendance() {
        // Sends the first day of the shown month with an unpadded month, for example month 3 gives
        // "-3-1", along with the current cell list.
        getPresenter().submitAttendance(currentYear + "-" + selectedMonth + "-1", "", schoolId, classId, userId, schoolType, termId, attendances);
    }

    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A leftward drag of more than 120 px goes to the next month, and a rightward one to
            // the previous month. For example, a drag from x 400 to x 250 gives 150, so it moves
            // to the next month. Returning true consumes the fling.
            if (e1.getX() - e2.getX() > 120) {
                slideToNextMonth(0);
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                slideToPreviousMonth(0);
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
