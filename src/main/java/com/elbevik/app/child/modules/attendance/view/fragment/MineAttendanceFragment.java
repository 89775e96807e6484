/*
 * Shows one person's attendance as a swipeable month calendar above a list of the chosen day's
 * clock records, both filled through AttendanceListPresenter. On start the current month is drawn
 * as blank cells and, when online, requested. showAttendanceList then puts the result in the grid
 * and picks a day, and picking a day asks the presenter for that day's records, which come back
 * through showDateList. Changing month (arrow or horizontal fling) shifts selectedDate, builds a
 * new GridView card in the ViewFlipper, and either reuses a list from attendanceCache or requests
 * the month again. selectedDate, displayYear/displayMonth and attendances are shared by all these
 * paths and must stay in step.
 */
package com.elbevik.app.child.modules.attendance.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.SpecialCalendarUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.attendance.model.Attendance;
import com.elbevik.app.child.modules.attendance.model.DateKaoqingList;
import com.elbevik.app.child.modules.attendance.model.LogList;
import com.elbevik.app.child.modules.attendance.presenter.AttendanceListContract;
import com.elbevik.app.child.modules.attendance.presenter.AttendanceListPresenter;
import com.elbevik.app.child.modules.attendance.view.activity.AttendanceVacateDetailAct;
import com.elbevik.app.child.modules.attendance.view.adapter.AttendanceGridAdapter;
import com.elbevik.app.child.modules.attendance.view.adapter.MineAttendanceAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.common.view.activity.SingVideoH5Act;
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

/***
 * 个人考勤视图
 * 
 */

public class MineAttendanceFragment extends MvpFragment<AttendanceListPresenter> implements
        AttendanceListContract.View2,
        OnRefreshListener {

    // 日历显示
    /** 切换器 包含一个gridView */
    @BindView(R.id.view_flipper)
    ViewFlipper flipper;
    /** 用于切换日历 */
    private GestureDetector gestureDetector;
    /** 每个月日历卡片 */
    private GridView gridView;
    /** 显示年份月份 */
    @BindView(R.id.show_date)
    TextView showDate;
    /** 下一月 */
    @BindView(R.id.next_month)
    ImageView nextMonth;
    /**
     * Formats as yyyy-MM-dd, the same shape as the zero-padded dateStr built for each cell, so
     * selectedDate can be compared directly with cell dates and used as a cache key.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Cells of the month now shown; grid click positions index into this list, so it must be
     * replaced whenever the adapter gets new items.
     */
    private ArrayList<Attendance> attendances = new ArrayList<>();
    private AttendanceGridAdapter calendarAdapter;
    private Attendance currentAttendance;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_kq_tip)
    TextView tvKQTip;
    private MineAttendanceAdapter mineAdapter;
    // 日历主要方法
    private SpecialCalendarUtil calendarUtil = null;
    private String selectedDate; // 当前选择的日期
    private int selectedState; // 选择状态
    private int todayYear, todayMonth, todayDay;
    private int displayYear, displayMonth; // 当前所显示的日历年月
    private boolean leapYear; // 是否为闰年
    private int daysOfMonth; // 某月的总天数
    private int weekdayOfMonth; // 某月第一天为星期几
    /**
     * Holds the screen width in dp and is passed to playVideo as its second size argument.
     */
    private int firstWeekOffset;
    /**
     * Holds the screen height in dp plus 7 and is passed to playVideo as its first size argument.
     */
    private int lastWeekOffset;
    private String userCode;
    private String ownUserCode;
    private String schoolCode;
    private String classCode;
    private int cardType;
    /**
     * Set to 0 or 1 in buildPresenter from the account role and whose record is shown; sent with
     * every day-list request.
     */
    private int queryType;
    private String gradeCode;
    /**
     * Set once the user changes month; it makes a later month result select its first dated cell
     * instead of the cell matching selectedDate.
     */
    private boolean navigating;
    /**
     * Timestamp and state of the chosen day, kept so a pull-to-refresh can reload the same day's
     * records.
     */
    private long selectedTimestamp;
    /**
     * Passed to the flip methods and left at its default of 0 here, so a new card is added at
     * index 1.
     */
    private int flipIndex;
    private boolean hasKqCard;
    private boolean hasKqConfig;
    /**
     * Month lists keyed by the full selectedDate string at the time the list arrived; a later
     * visit with the same selectedDate reuses the list without a request.
     */
    private Map<String,ArrayList<Attendance>> attendanceCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_attendance_calendar_detail;
    }

    @Override
    public AttendanceListPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Reads the account from preferences and decides whose record to show before the presenter
     * exists. A missing or empty extra.userCode falls back to the signed-in user. A main role
     * queries with type 0; another role uses 1 for its own record and 0 for someone else's; any
     * other role leaves the field at 0.
     */
    public AttendanceListPresenter buildPresenter() {
        ownUserCode = AccountPreferences.getUserCode(context);
        schoolCode = AccountPreferences.getSchoolCode(context);
        classCode = AccountPreferences.getSchoolType(context);
        cardType = AccountPreferences.getUserAccountType(context);
        gradeCode = AccountPreferences.getFamilyStudentUserId(context);
        userCode = getArguments().getString("extra.userCode");
        if (TextUtils.isEmpty(userCode))
            userCode = ownUserCode;
        if (AccountPreferences.isMainRole(context)) {
            queryType = 0;
        } else if (AccountPreferences.isOtherRole(context)) {
            if (ownUserCode.equals(userCode))
                queryType = 1;
            else
                queryType = 0;
        }
        return new AttendanceListPresenter(this, activity);
    }

    /**
     * The user code travels in the arguments bundle; a null or empty code means the signed-in
     * user.
     */
    public static MineAttendanceFragment newInstance(String code) {
        MineAttendanceFragment fragment = new MineAttendanceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra.userCode", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        attendances.clear();
    }


    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Screen size in dp is measured once here and later reused as the size arguments of
        // playVideo.
        firstWeekOffset = DeviceUtils.px2dip(activity, DeviceUtils.getScreenWidth(activity));
        lastWeekOffset = DeviceUtils.px2dip(activity, DeviceUtils.getScreenHeight(activity)) + 7;
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        initDates();
        tvTip.setText(getString(R.string.attendance_mine_tip));
        gestureDetector = new GestureDetector(context, new FlingListener());
        // Starting from an empty flipper makes the first grid its only child at index 0, which the
        // flip methods rely on when they add at index 1 and remove index 0.
        flipper.removeAllViews(); // 将所有的子View删掉
        calendarAdapter = new AttendanceGridAdapter(context, true);
        initGridView();
        // Blank day cells for the current month are shown first, so the calendar is visible before
        // any data arrives.
        calendarAdapter.setItems(buildMonthAttendances(displayYear, displayMonth));
        gridView.setAdapter(calendarAdapter);
        flipper.addView(gridView, 0);
        updateDateTitle(displayYear, displayMonth);
        // When offline, the calendar is set up but no month data is requested until a refresh.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
            return;
        }
        // The cache is still empty here, so this rebuilds the month cells and calls
        // requestAttendance.
        refreshMonthView();

    }

    private void initDates() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today in yyyy-MM-dd is the starting selection and the first cache lookup key.
        selectedDate = dateFormat.format(new Date());
        todayYear = DateUtil.getCurrentYear(); // 获取当前日期的年
        todayMonth = DateUtil.getCurrentMonth(); // 获取当前日期的月份
        todayDay = DateUtil.getCurrentDay(); // 获取当前日期的天
        calendarUtil = new SpecialCalendarUtil();
        displayYear = todayYear;
        displayMonth = todayMonth;
        attendanceCache=new HashMap<>();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(new Date());
        endCalendar.set(Calendar.MONTH, 3);
    }

    @Override
    public void showAttendanceList(final ArrayList<Attendance> list) {
        // The presenter's list replaces the grid items and becomes the list that click positions
        // index into.
        calendarAdapter.setItems(list);
        attendances = list;
        if (attendances.size() > 0) {
            // Only non-empty lists for a month other than today's, and not in a later year, are
            // cached; today's month is never cached, so each visit to it requests again. Any older
            // entry under the same key is replaced.
            if ((displayYear != todayYear || displayMonth != todayMonth) && displayYear<=todayYear) {
                if (attendanceCache.containsKey(selectedDate)){
                    attendanceCache.remove(selectedDate);
                }
                attendanceCache.put(selectedDate, attendances);
            }
        }
        // The card and configuration flags come from the presenter and drive the tip above the
        // calendar.
        hasKqCard = getPresenter().isHasKqCard();
        hasKqConfig = getPresenter().isHasKqConfig();
        updateKqTip(hasKqCard, hasKqConfig);
        // After a month change the first cell with a non-empty date string is picked; otherwise
        // the cell whose date equals selectedDate. Only one cell is picked because of the break,
        // and with no match no day request is made.
        for (Attendance attendance : attendances) {
            if (navigating) {
                if (!TextUtils.isEmpty(attendance.getDateStr())) {
                    selectAttendance(attendance);
                    break;
                }
            } else {
                if (selectedDate.equals(attendance.getDateStr())) {
                    selectAttendance(attendance);
                    break;
                }
            }
        }
    }

    /**
     * Marks the cell, converts its yyyy-MM-dd date to a timestamp and stores it with the cell's
     * state, then asks the presenter for that day's records, which arrive in showDateList.
     */
    private void selectAttendance(Attendance attendance) {
        attendance.setSelect(true);
        selectedTimestamp = DateUtil.toTimestamp(attendance.getDateStr(), "yyyy-MM-dd");
        selectedState = attendance.getState();
        getPresenter().loadDateList(userCode, schoolCode, selectedTimestamp, selectedState, queryType);
    }

    @OnClick({R.id.pre_month, R.id.next_month})
    public void onClick(View v) {
        if (ClickUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.pre_month:
                if (ClickUtil.isFastClick())
                    return;
                showPreviousMonth(flipIndex);
                break;
            case R.id.next_month:
                if (ClickUtil.isFastClick())
                    return;
                showNextMonth(flipIndex);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Offline, the refresh spinner is stopped and an error page offers a retry that starts the
        // refresh again.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
            return;
        }
        // Reloads both the displayed month and the chosen day's records, using the stored
        // timestamp and state.
        requestAttendance();
        getPresenter().loadDateList(userCode, schoolCode, selectedTimestamp, selectedState, queryType);
    }

    @Override
    public void showDateList() {
        // The adapter and its click listener are built once, on the first result; later results
        // only swap in the presenter's data and redraw.
        if (mineAdapter == null) {
            mineAdapter = new MineAttendanceAdapter(context, getPresenter().getMineAttendance());
            mRecyclerView.setAdapter(mineAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mineAdapter.setListener(new MineAttendanceAdapter.MineAttendanceListener() {

                @Override
                public void onVideoClick(final LogList log, int mediaType) {
                    if (mediaType == AttendanceMediaType.VIDEO_DENGHONG.getValue()) {
                        // Video of this media type is handed to the presenter with the screen
                        // height and width in dp and the log's device fields and card time.
                        getPresenter().playVideo(lastWeekOffset, firstWeekOffset, log.getDengHoneMac(), log.getDenghongCNo(), log.getCardDayTime());
                    } else {
                        final String mathineId = log.getMathId();
                        // A sign of "0" reaches the player as true, any other sign as false.
                        final boolean inPosition = log.getSign().equals("0");
                        final String unixTime = log.getUnixTime();
                        // Without a mathId or unixTime there is nothing to play, so an error toast
                        // is shown instead.
                        if (StringUtil.isEmpty(mathineId)
                                || StringUtil.isEmpty(unixTime)) {
                            CommonToast.showToast(context, CommonToast.ToastType.ERROR, getString(R.string.attendance_play_video_fail));
                        } else
                            AttendanceVideoPlayerAct.start(activity, mathineId, inPosition, unixTime);
                    }
                }

                @Override
                public void onImageClick(final DateKaoqingList.MineAttendance data, ArrayList<String> urls) {
                    BXHPhotoViewAct.start(context, urls, 0, true, false);
                }

                @Override
                public void onItemClick(DateKaoqingList.MineAttendance data) {
                    AttendanceVacateDetailAct.start(activity, data.getTime(), userCode, 40);
                }
            });
        } else {
            mineAdapter.setDate(getPresenter().getSynDate());
            mineAdapter.notifyDataSetChanged();
        }
        // Both branches end by choosing between the content and the empty page from the adapter's
        // item count.
        onDataEmpty();
    }

    @Override
    public void showVideo(String url) {
        SingVideoH5Act.start(activity, url);
    }

    @Override
    public boolean isViewActive() {
        return isAdded();
    }

    @Override
    public void onDataLoaded() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onDataEmpty() {
        if (!isViewActive())
            return;
        // Any item in the day list shows the content; none shows the empty page with the
        // no-clock-record tip.
        if (mineAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.attendance_no_clock_record_tip), null);
        }
    }

    /**
     * 移动到下一个月
     *
     */
    private void showNextMonth(int flipIndex) {
        // Moving forward is allowed up to one month past today's month. Example: with today in
        // month 5, going from month 5 to 6 works, but at month 6 this returns; in December month
        // 13 never occurs, so the step to January works and then the later year stops it.
        if ((displayYear == todayYear && displayMonth >= (todayMonth + 1)) || displayYear > todayYear)
            return;
        navigating = true;
        // A fresh GridView is built for the incoming card; the shared calendarAdapter is attached
        // to it inside refreshMonthView.
        initGridView();
        // selectedDate moves first and displayYear and displayMonth are derived from it, so the
        // title and grid below see the new month.
        shiftMonth(selectedDate, 1);
        updateDateTitle(displayYear, displayMonth);
        refreshMonthView();
        // The new grid goes in after the current one, the flipper shows it, and the old grid at
        // index 0 is removed, so the flipper keeps a single child.
        flipper.addView(gridView, flipIndex + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     * 移动到上一个月
     *
     */
    private void showPreviousMonth(int flipIndex) {
        // There is no lower bound on how far back the user can go.
        navigating = true;
        initGridView();
        shiftMonth(selectedDate, -1);
        updateDateTitle(displayYear, displayMonth);
        refreshMonthView();
        flipper.addView(gridView, flipIndex + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
        // ViewFlipper wraps around, so with two children showPrevious from index 0 also lands on
        // the new grid at index 1; only the animation direction differs from showNextMonth.
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * 初始化日历单个卡片
     *
     */
    @SuppressLint({"InflateParams", "ResourceAsColor"})
    private void initGridView() {
        // Each card is a 7-column grid, one column per weekday, filling the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView = new GridView(context);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setNumColumns(7);
        gridView.setVerticalSpacing(20);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setLayoutParams(params);

        // Touches go to the gesture detector so a horizontal fling on the grid changes month; its
        // result decides whether the touch is consumed.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position indexes attendances, so that list must hold the items the adapter
                    // shows; any exception here, such as a bad position, is caught and only
                    // printed.
                    final Attendance currentDate = attendances.get(position);
                    int selectPosition = position;
                    // Holiday cells cannot be chosen and trigger no request.
                    if (currentDate.getIsHoliday())
                        return;
                    // The adapter marks the cell by position, then the day's records are requested
                    // as in selectAttendance.
                    calendarAdapter.selectItem(selectPosition);
                    selectedTimestamp = DateUtil.toTimestamp(currentDate.getDateStr(), "yyyy-MM-dd");
                    selectedState = currentDate.getState();
                    getPresenter().loadDateList(userCode, schoolCode, selectedTimestamp, selectedState, queryType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class FlingListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts only when horizontal travel exceeds 120 pixels: start x minus end x
            // of 150 goes to the next month, -150 to the previous, and 80 does nothing.
            if (e1.getX() - e2.getX() > 120) {
                // 向左滑
                showNextMonth(flipIndex);
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                // 向右滑
                showPreviousMonth(flipIndex);
                return true;
            }
            return false;
        }
    }

    /**
     * 根据改变的日期更新日历
     * 填充日历控件用
     *
     */
    private ArrayList<Attendance> buildMonthAttendances(int year, int month) {
        // Builds 42 cells, six weeks of seven days, and also stores leapYear, daysOfMonth and
        // weekdayOfMonth in fields. Cells before weekdayOfMonth and after the last day are blanks
        // with day "0". Example: with weekdayOfMonth 3 and a 30-day month, cells 0 to 2 are blank,
        // cell 3 is day "01" (3 - 3 + 1), cell 32 is day "30", and cells 33 to 41 are blank.
        ArrayList<Attendance> calendarItems = new ArrayList<>();
        calendarItems.clear();
        leapYear = calendarUtil.isLeapYear(year); // 判断是否为闰年
        daysOfMonth = calendarUtil.getDaysOfMonth(leapYear, month); // 某月的总天数
        weekdayOfMonth = calendarUtil.getWeekdayOfMonth(year, month); // 某月第一天为星期几
        for (int i = 0; i < 42; i++) {
            if (i < weekdayOfMonth) {
                currentAttendance = new Attendance();
                currentAttendance.setDay("0");
                calendarItems.add(i, currentAttendance);
            } else if (i < daysOfMonth + weekdayOfMonth) {
                currentAttendance = new Attendance();
                final int day = i - weekdayOfMonth + 1;
                // Day and month are zero-padded to two digits so dateStr has the same yyyy-MM-dd
                // shape as selectedDate.
                currentAttendance.setDay((day < 10) ? "0" + day : day + "");
                currentAttendance.setYear(year + "");
                currentAttendance.setMonth((month < 10) ? "0" + month : month + "");
                currentAttendance.setIsToday(false);
                currentAttendance.setDateStr(currentAttendance.getYear() + "-" + currentAttendance.getMonth() + "-" + currentAttendance.getDay());
                if (todayYear == year && todayMonth == month && todayDay == Integer.parseInt(currentAttendance.getDay())) {
                    currentAttendance.setIsToday(true); // 标记当前日
                }
                calendarItems.add(i, currentAttendance);
            } else {
                currentAttendance = new Attendance();
                currentAttendance.setDay("0");
                calendarItems.add(i, currentAttendance);
            }
        }
        return calendarItems;
    }

    private void updateDateTitle(int year, int month) {
        showDate.setText(year + "年" + month + "月");
        // Hides the next arrow in the same case where showNextMonth refuses to move.
        if ((year == todayYear && month >= (todayMonth + 1)) || displayYear > todayYear) {
            nextMonth.setVisibility(View.INVISIBLE);
        } else {
            nextMonth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新日历显示
     */
    private void refreshMonthView() {
        // A list cached under the new selectedDate is shown without a request; when navigating,
        // the cell flagged as first day is selected and its records loaded, and every other cell
        // is deselected.
        final ArrayList<Attendance> attendanceList = attendanceCache.get(selectedDate);
        if (!StringUtil.isEmpty(attendanceList)) {
            calendarAdapter.setItems(attendanceList);
            gridView.setAdapter(calendarAdapter);
            attendances = attendanceList;
            if (navigating) {
                for (Attendance attendance : attendanceList) {
                    if (attendance.isFirstDay()) {
                        selectAttendance(attendance);
                    } else {
                        attendance.setSelect(false);
                    }
                }
            }
        } else {
            // Without a cached list, blank cells for the displayed month are shown at once and the
            // real month is requested; offline, only the blanks remain and a toast is shown.
            attendances = buildMonthAttendances(displayYear, displayMonth);
            calendarAdapter.setItems(attendances);
            gridView.setAdapter(calendarAdapter);
            if (!DeviceUtils.isNetworkAvailable(context)) {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
                return;
            }
            requestAttendance();
        }
    }

    /*
     * 请求当前显示月份的考勤数据
     */
    public void requestAttendance() {

        // The month start is sent unpadded as year-month-1, so month 3 of year y gives "y-3-1";
        // the current attendances list is passed along too.
        getPresenter().loadAttendanceList(displayYear + "-" + displayMonth + "-1", "", userCode, schoolCode, classCode, cardType, gradeCode, attendances);
    }

    /**
     * 按月偏移当前选择的日期
     */
    private void shiftMonth(String newDate, int toMonth) {
        // Calendar.add clamps the day to the target month's length: day 31 moved back into a
        // 29-day month becomes day 29 and stays 29 on later moves. displayYear and displayMonth
        // are read back from the result, so stepping back from month 1 gives month 12 of the
        // previous year.
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(DateUtil.parseDate(newDate, "yyyy-MM-dd"));
        rightNow.add(Calendar.MONTH, toMonth);
        Date date = rightNow.getTime();
        selectedDate = dateFormat.format(date);
        displayYear = Integer.parseInt(selectedDate.split("-")[0]);
        displayMonth = Integer.parseInt(selectedDate.split("-")[1]);
    }

    /**
     * 更新上方的考勤状态 考勤卡或考勤配置提示
     *
     * @param hasKqCard   考勤卡是否开通
     * @param hasKqConfig 考勤配置是否完善
     */
    private void updateKqTip(boolean hasKqCard, boolean hasKqConfig) {
        // A missing card is reported before a missing configuration; the tip hides only when both
        // are present.
        if(!hasKqCard){
            tvKQTip.setVisibility(View.VISIBLE);
            tvKQTip.setText(getString(R.string.attendance_no_kqcard));
        }else if(!hasKqConfig){
            tvKQTip.setVisibility(View.VISIBLE);
            tvKQTip.setText(getString(R.string.attendance_no_kqconfig));
        }else{
            tvKQTip.setVisibility(View.GONE);
        }
    }

}
