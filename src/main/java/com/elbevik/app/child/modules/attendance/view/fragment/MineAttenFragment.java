/*
 * Shows a month calendar of one user's attendance inside a ViewFlipper. The user can move back
 * through months, and at most one month past the current one, by arrow clicks or horizontal
 * flings. Each move builds a fresh GridView and shifts todayDate and the displayed year and month.
 * It then either reuses a cached month list or fills a blank 42-cell grid and asks
 * AttendanceListPresenter for data, which comes back through showAttendanceList. The single
 * calendarAdapter is shared by every grid, and attendanceList holds the cells whose positions
 * match the grid, so a tap maps straight to an entry that can open a leave or day detail screen.
 */
package com.elbevik.app.child.modules.attendance.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.PackageUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.util.SpecialCalendarUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.attendance.presenter.AttendanceListPresenter;
import com.elbevik.app.child.modules.attendance.presenter.AttendanceListContract;
import com.elbevik.app.child.modules.attendance.model.Attendance;
import com.elbevik.app.child.modules.attendance.view.adapter.AttendanceGridAdapter;
import com.elbevik.app.child.modules.attendance.view.activity.AttendanceDayDetailAct;
import com.elbevik.app.child.modules.attendance.view.activity.AttendanceVacateDetailAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MineAttenFragment extends MvpFragment<AttendanceListPresenter> implements AttendanceListContract.View2 {

    @BindView(R.id.view_flipper)
    ViewFlipper flipper;
    @BindView(R.id.show_date)
    TextView showDate;
    @BindView(R.id.next_month)
    ImageView nextMonth;
    @BindView(R.id.tv_state1)
    TextView tvState1;
    @BindView(R.id.layout_bottom)
    View layoutBottom;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    private String ownUserCode;
    private String gradeId;
    private String classCode;
    private int roleType;
    private String schoolId;
    private boolean itemClickable; // 是否可点击明细

    /**
     * User whose attendance is loaded and whose details are opened; taken from the arguments and
     * replaced by the logged-in user's code when empty.
     */
    private String userCode;

    private GridView gridView = null;
    private AttendanceGridAdapter calendarAdapter = null;
    private SimpleDateFormat dateFormat;
    private ArrayList<Attendance> attendanceList = new ArrayList<Attendance>();
    private GestureDetector gestureDetector = null;

    private int todayYear = 0;
    private int todayMonth = 0;
    private int todayDay = 0;
    private int displayYear = 0;
    private int displayMonth = 0;
    /**
     * Starts as today's date in yyyy-MM-dd but is moved by shiftMonth on each month change, so
     * after navigation it names a day in the displayed month and serves as the monthCache key.
     */
    private String todayDate;
    private SpecialCalendarUtil calendarUtil = null;
    /**
     * Never reassigned in this class, so arrow clicks always insert the new grid at index 1.
     */
    private int currentViewIndex = 0;
    private boolean leapYear = false;
    private int daysInMonth = 0;
    private int firstWeekday = 0;

    private Attendance currentAttendance;
    /**
     * Month cell lists keyed by todayDate; filled in showAttendanceList and checked in
     * loadMonthData before any request is made.
     */
    private Map<String, ArrayList<Attendance>> monthCache;

    /**
     * Stores both values as fragment arguments so they survive recreation; initPresenter reads
     * them back, defaulting clickability to true.
     */
    public static MineAttenFragment newInstance(boolean itemClickable, String userCode) {
        MineAttenFragment attenFragment = new MineAttenFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra.isItemClickable", itemClickable);
        bundle.putString("extra.userCode", userCode);
        attenFragment.setArguments(bundle);
        return attenFragment;
    }

    @Override
    public AttendanceListPresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_atten_student_calendar;
    }

    /**
     * Also loads the account values that requestAttendance later passes with every attendance
     * request.
     */
    public AttendanceListPresenter initPresenter() {
        ownUserCode = AccountPreferences.getUserCode(context);
        gradeId = AccountPreferences.getSchoolCode(context);
        classCode = AccountPreferences.getClassCode(context);
        roleType = AccountPreferences.getUserAccountType(context);
        schoolId = AccountPreferences.getSchoolCode(context);
        itemClickable = getArguments().getBoolean("extra.isItemClickable", true);
        userCode = getArguments().getString("extra.userCode");
        if (TextUtils.isEmpty(userCode)) {
            userCode = ownUserCode;
        }
        return new AttendanceListPresenter(this, activity);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // The first character of userCode is read as a numeric type code; with an empty code the
        // type stays 0.
        int currentTypeCode = 0;
        if (!StringUtils.isEmpty(userCode)) {
            String currentType = userCode.substring(0, 1);
            currentTypeCode = Integer.parseInt(currentType);
        }

        // Other-role accounts and codes starting with 3 or 4 get the leave label for the first
        // legend entry; everyone else gets the teacher-error label.
        if (AccountPreferences.isOtherRole(context) || currentTypeCode == 3 || currentTypeCode == 4) {
            tvState1.setText(getString(R.string.attendance_leave));
        } else {
            tvState1.setText(getString(R.string.attendance_teacher_error));
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Date state must be set first, since buildMonthDays and showMonthTitle read the today and
        // display fields.
        initDateState();

        gestureDetector = new GestureDetector(context, new MonthFlingListener());
        // Clears any grid left from an earlier view so the flipper holds only the grid added
        // below.
        flipper.removeAllViews();

        calendarAdapter = new AttendanceGridAdapter(context, true);
        initGridView();
        // The blank current month is shown at once, so the grid has cells even while offline or
        // before data arrives.
        calendarAdapter.setItems(buildMonthDays(displayYear, displayMonth));
        gridView.setAdapter(calendarAdapter);
        flipper.addView(gridView, 0);
        showMonthTitle(displayYear, displayMonth);

        if (!PackageUtils.isNetworkConnected(context)) {
            showToast(CommonToast.ToastType.WARNING, getString(R.string.network_not_connected));
        } else {
            // monthCache was just created, so loadMonthData finds no entry here, rebuilds the
            // month and sends the request.
            loadMonthData();
        }

    }

    /**
     * 初始化日期
     */
    private void initDateState() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        todayDate = dateFormat.format(date);
        todayYear = DateUtils.getYear();
        todayMonth = DateUtils.getMonth();
        todayDay = DateUtils.getDay();

        calendarUtil = new SpecialCalendarUtil();
        displayYear = todayYear;
        displayMonth = todayMonth;

        monthCache = new HashMap<String, ArrayList<Attendance>>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.MONTH, 3);
    }

    // ==========================================================================
    // Presenter 回调
    // ==========================================================================

    @Override
    public void showAttendanceList(ArrayList<Attendance> data) {
        // Replaces the grid's cells with the presenter's list; attendanceList must point to the
        // same list so item clicks read the entries shown.
        calendarAdapter.setItems(data);
        attendanceList = data;

        //填充缓存
        if (attendanceList.size() > 0) {
            // Only months other than the real current one, and not in a later year, are cached, so
            // the current month is fetched again each time it is shown. Example: viewing April
            // 2024 with todayDate "2024-04-15" stores the list under that key, while viewing
            // today's month stores nothing.
            if ((displayYear != todayYear || displayMonth != todayMonth)
                    && displayYear <= todayYear) {
                if (monthCache.containsKey(todayDate)) {
                    monthCache.remove(todayDate);
                }
                monthCache.put(todayDate, attendanceList);
            }
        }

        // Runs after each delivered list to show or hide the missing card or configuration tip.
        updateBottomTip();
    }

    @Override
    public boolean isViewActive() {
        return isAdded();
    }

    // 本页只有月历：无视频、无日明细列表
    @Override
    public void showVideo(String url) {
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void showDateList() {
    }

    // ==========================================================================
    // 点击 回调
    // ==========================================================================

    @OnClick({R.id.pre_month, R.id.next_month})
    public void onClick(View v) {
        // Clicks that ViewUtils reports as too fast are dropped; the next-month limit is checked
        // inside showNextMonth.
        if (!ViewUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.pre_month: // 上月
                    if (!ViewUtils.isFastClick()) {
                        showPreviousMonth(currentViewIndex);
                    }
                    break;
                case R.id.next_month: // 次月
                    if (!ViewUtils.isFastClick()) {
                        showNextMonth(currentViewIndex);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // ==========================================================================
    // 内部逻辑 - 初始化 GridView
    // ==========================================================================

    @SuppressLint({"InflateParams", "ResourceAsColor"})
    private void initGridView() {
        // Builds a new 7-column grid each time it is called; the caller then attaches
        // calendarAdapter to it through loadMonthData or initData.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 日历组件
        gridView = new GridView(context);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setNumColumns(7);
        gridView.setVerticalSpacing(20);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gridView.setVerticalScrollBarEnabled(false);
        gridView.setLayoutParams(params);

        // When the detector reports the event handled, as on a qualifying fling, the grid does not
        // process it further; otherwise taps still reach the item click listener.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (itemClickable) {
                        // Grid positions index attendanceList directly, so it must hold the 42
                        // cells of the grid being shown; holiday cells open nothing.
                        Attendance attendance = attendanceList.get(position);
                        if (attendance.getIsHoliday())
                            return;

                        // State 2 opens the leave detail for the displayed user with request code
                        // 40. States 1, 6 and 7 open the day detail for the displayed user.
                        // Other states do nothing.
                        if (attendance.getState() == 2) {
                            AttendanceVacateDetailAct.start(activity, attendance.getDateStr(), userCode, 40);
                        } else if (attendance.getState() == 1
                                || attendance.getState() == 6
                                || attendance.getState() == 7) {
                            AttendanceDayDetailAct.start(activity, attendance.getDateStr(), userCode);
                        }

                    }

                } catch (Exception e) {
                    // Any failure while reading the entry or starting a screen is printed and the
                    // tap is ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 构建月日历
     *
     * @param year  年
     * @param month 月
     */
    private ArrayList<Attendance> buildMonthDays(int year, int month) {
        ArrayList<Attendance> calendarList = new ArrayList<Attendance>();
        calendarList.clear();

        leapYear = calendarUtil.isLeapYear(year); // 是否为闰年
        daysInMonth = calendarUtil.getDaysOfMonth(leapYear, month); // 某月的总天数
        firstWeekday = calendarUtil.getWeekdayOfMonth(year, month); // 某月第一天为星期几

        // 7*6=42
        int trailingDays = 0;
        // Always fills 42 cells (six weeks of seven) so the grid keeps a fixed shape. Cells before
        // the first weekday and after the last day are blanks with day "0". Example: firstWeekday
        // 3 and daysInMonth 30 give blanks at 0 to 2, days "01" to "30" at 3 to 32, and blanks at
        // 33 to 41.
        for (int i = 0; i < 7 * 6; i++) {
            if (i < firstWeekday) {
                currentAttendance = new Attendance();
                currentAttendance.setDay("0");
                calendarList.add(i, currentAttendance);
            } else if (i < daysInMonth + firstWeekday) {
                currentAttendance = new Attendance();
                // Maps cell index to day number: i equal to firstWeekday gives day 1.
                int day = i - firstWeekday + 1;
                currentAttendance.setDay(day < 10 ? "0" + day : day + ""); // 设置日
                currentAttendance.setYear(year + "");
                currentAttendance.setMonth(month < 10 ? "0" + month : month + ""); // 设置月
                currentAttendance.setIsToday(false);
                // dateStr is zero-padded yyyy-MM-dd, e.g. "2024-03-05", and is the value the
                // detail screens receive.
                currentAttendance.setDateStr(currentAttendance.getYear() + "-" + currentAttendance.getMonth() + "-" + currentAttendance.getDay());
                // Only the matching day of the real current month is flagged as today.
                if (todayYear == year && todayMonth == month) {
                    if (todayDay == Integer.parseInt(currentAttendance.getDay())) {
                        currentAttendance.setIsToday(true); // 是否是今天
                    }
                }

                calendarList.add(i, currentAttendance);
            } else {
                currentAttendance = new Attendance();
                currentAttendance.setDay("0");
                calendarList.add(i, currentAttendance);
                trailingDays++;
            }
        }
        return calendarList;
    }

    /**
     * 显示月标题
     */
    private void showMonthTitle(int year, int month) {
        showDate.setText(String.valueOf(year) + "年" + month + "月");
        // The next arrow is hidden once the display reaches the month after today's, or any later
        // year; with today in May, June hides it and May shows it.
        if ((((year == todayYear) && (month >= (todayMonth + 1)))) || displayYear > todayYear) {
            nextMonth.setVisibility(View.INVISIBLE);
        } else {
            nextMonth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下月
     */
    private void showNextMonth(int gvFlag) {
        // Same limit as the hidden arrow, so a fling cannot pass it either; from May the user can
        // reach June but not July.
        if ((displayYear == todayYear && displayMonth >= todayMonth + 1) || displayYear > todayYear)
            return;

        // A new grid is built first because loadMonthData attaches the adapter to whatever
        // gridView currently holds.
        initGridView();
        shiftMonth(todayDate, 1);
        showMonthTitle(displayYear, displayMonth);
        loadMonthData();
        // The new grid goes after the old one, showNext animates to it, and removing index 0 drops
        // the old grid, leaving the flipper with one child again.
        flipper.addView(gridView, gvFlag + 1);

        // 动画
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     * 上月
     */
    private void showPreviousMonth(int gvFlag) {
        // There is no lower limit, so moving back is always allowed.
        initGridView();
        shiftMonth(todayDate, -1);
        showMonthTitle(displayYear, displayMonth);
        loadMonthData();
        flipper.addView(gridView, gvFlag + 1);

        // 动画
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
        // With two children, showPrevious from index 0 wraps to the added grid; removing index 0
        // then leaves only that grid.
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * 加载数据
     */
    private void loadMonthData() {
        // A cached list is reused without a request; the check relies on StringUtils reporting an
        // absent or empty list as empty.
        ArrayList<Attendance> caches = monthCache.get(todayDate);
        if (!StringUtils.isEmpty(caches)) {
            calendarAdapter.setItems(caches);
            gridView.setAdapter(calendarAdapter);
            attendanceList = caches;
        } else {
            // Otherwise a blank month is shown and handed to the presenter through
            // requestAttendance.
            attendanceList = buildMonthDays(displayYear, displayMonth);
            calendarAdapter.setItems(attendanceList); // 构建月日历
            gridView.setAdapter(calendarAdapter);
            if (!PackageUtils.isNetworkConnected(context)) {
                showToast(CommonToast.ToastType.WARNING, getString(R.string.network_not_connected));
            } else {
                requestAttendance();
            }
        }
    }

    /**
     * 改变月份
     *
     * @param date   日期 (yyyy-MM-dd)
     * @param number 月份数（负数表示降低月份）
     */
    private void shiftMonth(String date, int number) {
        // Moves the month of the given date by number; Calendar rolls the year and clamps the day,
        // e.g. "2024-01-31" plus 1 gives "2024-02-29", and "2024-01-15" minus 1 gives "2023-12-15"
        // with displayYear 2023 and displayMonth 12.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDate(date));
        calendar.add(Calendar.MONTH, number);
        Date shifted = calendar.getTime();
        // todayDate is overwritten here, so later shifts start from the displayed month rather
        // than from today.
        todayDate = dateFormat.format(shifted); // 需要刷新的当前月日期
        displayYear = Integer.parseInt(todayDate.split("-")[0]);
        displayMonth = Integer.parseInt(todayDate.split("-")[1]);
    }

    public void requestAttendance() {
        // The date sent is the first of the displayed month without padding, e.g. "2024-3-1"; the
        // current cell list is passed along with the account values read in initPresenter.
        getPresenter().loadAttendanceList(displayYear + "-" + displayMonth + "-" + 1, "", userCode, gradeId, classCode, roleType, schoolId, attendanceList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // attendanceList may be the same list object held in monthCache, so clearing it empties
        // that cache entry too.
        attendanceList.clear();
    }

    /**
     * 月日历滑动监听类
     */
    private class MonthFlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            boolean result = false;
            // 根据手势的移动方向切换上一月、下一月，并且给出动画效果
            if ((event1.getX() - event2.getX()) > 120) { // left
                result = true;
                // Index 0 is passed, matching the unchanging currentViewIndex used by arrow
                // clicks.
                showNextMonth(0);
            } else if ((event1.getX() - event2.getX()) < -120) {// right
                result = true;
                showPreviousMonth(0);
            }
            return result;
        }
    }

    private void updateBottomTip() {

        // A missing card takes priority over a missing configuration; the tip is hidden only when
        // both are present.
        boolean hasCard = getPresenter().isHasKqCard();
        boolean hasConfig = getPresenter().isHasKqConfig();

        if (!hasCard) {
            layoutBottom.setVisibility(View.VISIBLE);
            tvTip.setText(getString(R.string.attendance_no_kqcard));
        } else if (!hasConfig) {
            layoutBottom.setVisibility(View.VISIBLE);
            tvTip.setText(getString(R.string.attendance_no_kqconfig));
        } else {
            layoutBottom.setVisibility(View.GONE);
        }
    }
}
