/*
 * Shows one student's attendance for a single day: a header with the name and date, then a list of
 * clock-in records with their media. The static start passes the day and user code as extras, and
 * createPresenter fills the request fields from them and from AccountPreferences. initView builds
 * the list and header, shows the empty state and asks the presenter for the day's data. The
 * presenter answers through showAttendanceHome or showEmpty, and showAttendanceHome fills the
 * header and adapter from the first entry returned. Tapping a record either asks the presenter for
 * a playback page, which returns through showAttendanceMessage, or opens the video player or photo
 * viewer directly.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.attendance.listener.AttendanceCallback;
import com.elbevik.app.child.modules.attendance.model.AttendanceHome;
import com.elbevik.app.child.modules.attendance.model.LogList;
import com.elbevik.app.child.modules.attendance.presenter.AttendanceHomeContract;
import com.elbevik.app.child.modules.attendance.presenter.AttendanceHomePresenter;
import com.elbevik.app.child.modules.attendance.view.adapter.AttendanceLogAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.common.view.activity.SingVideoH5Act;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤单日信息
 */
public class AttendanceDayDetailAct extends BaseAppMVPActivity<AttendanceHomePresenter> implements AttendanceHomeContract.AttendanceHomeView {

    /**
     * These six views are bound from the shared toolbar, refresh and list layout returned by
     * getLayoutId.
     */
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private AttendanceLogAdapter adapter;
    private List<LogList> logList = new ArrayList<>();
    /**
     * date and userCode come from the launching Intent, kqState from the latest presenter answer,
     * and the rest from AccountPreferences in createPresenter.
     */
    private String date, userCode, kqState, userId, schoolId, accessToken;
    /**
     * classId, gradeId and isSelf are request parameters; headerWidth and listHeight are screen
     * sizes in dp sent when asking for record videos.
     */
    private int classId, gradeId, isSelf, headerWidth, listHeight;
    private ImageView roleImage;
    private TextView tvUsername;
    private TextView tvTime;
    private RelativeLayout layoutAttendance;
    /**
     * First entry of the latest answer; it stays null until data arrives, which the right toolbar
     * button checks before use.
     */
    private AttendanceHome attendanceHome;

    /**
     * The date must be in yyyy-MM-dd form, because initView and bindData parse it with that
     * pattern.
     */
    public static void start(Activity activity, String date, String userCode) {
        Intent intent = new Intent(activity, AttendanceDayDetailAct.class);
        intent.putExtra("time", date);
        intent.putExtra("userCode", userCode);
        activity.startActivity(intent);
    }

    @Override
    public AttendanceHomePresenter createPresenter() {
        // Fills the request fields from the Intent and AccountPreferences; initView later passes
        // them unchanged to loadDailyAttendance.
        date = getIntent().getStringExtra("time");
        userCode = getIntent().getStringExtra("userCode");
        userId = AccountPreferences.getSchoolCode(mAppContext);
        schoolId = AccountPreferences.getSchoolType(mAppContext);
        classId = AccountPreferences.getUserAccountType(mAppContext);
        accessToken = AccountPreferences.getFamilyStudentUserId(mAppContext);
        gradeId = AccountPreferences.getKqState(mAppContext);
        // 1 when the stored account matches the viewed user code and 0 otherwise, sent as the
        // isSelf flag.
        isSelf = AccountPreferences.isUserCodeMatch(mAppContext, userCode) ? 1 : 0;
        headerWidth = DeviceUtils.px2dip(this, DeviceUtils.getScreenWidth(this));
        // Screen height in dp plus 7; together with the width it goes to loadAttendanceRecords for
        // a record video.
        listHeight = DeviceUtils.px2dip(this, DeviceUtils.getScreenHeight(this)) + 7;

        AttendanceHomePresenter presenter = new AttendanceHomePresenter(this, this);
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The title keeps only the month and day of the launch date, in the MM月dd日 pattern.
        String time = DateUtil.formatDate(DateUtil.parseDate(date, "yyyy-MM-dd"), "MM月dd日");
        headTitle.setText(time);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AttendanceLogAdapter(this, itemListener);
        recyclerView.setAdapter(adapter);

        // The header is inflated without a parent and handed to the adapter; its child views are
        // looked up once here and reused by bindData.
        View headerView = LayoutInflater.from(this).inflate(R.layout.act_attendance_date_detail_header, null, false);
        adapter.setHeaderView(headerView);
        tvUsername = headerView.findViewById(R.id.tv_attendance_username);
        roleImage = headerView.findViewById(R.id.iv_attendance_role);
        tvTime = headerView.findViewById(R.id.tv_attendance_time);
        layoutAttendance = headerView.findViewById(R.id.layout_attendance);

        // Which profile image is shown depends only on whether
        // AccountPreferences.isPhoneNumberValid accepts the user code.
        roleImage.setImageResource(!AccountPreferences.isPhoneNumberValid(userCode) ? R.mipmap.porfile_user2 : R.mipmap.porfile_user1);
        // The attendance block stays hidden until showAttendanceHome receives a reply.
        layoutAttendance.setVisibility(View.GONE);

        // The empty state is shown before the request is sent, and showAttendanceHome later
        // replaces it with content.
        mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        getPresenter().loadDailyAttendance(userCode, userId, date, schoolId, classId, accessToken, gradeId, isSelf);
    }

    /**
     * Needs attendanceHome to be set; showAttendanceHome calls it only after assigning the first
     * entry. The logs go into logList, which the adapter receives, and the kqState stored by
     * showAttendanceHome is passed on as the base date.
     */
    private void bindData() {
        tvUsername.setText(attendanceHome.getTrueName());
        String content = DateUtil.formatDate(DateUtil.parseDate(date, "yyyy-MM-dd"), "yyyy年MM月dd日");
        SpannableString ss = AppUtil.getSpannableTextView(content, 0, 0, false, false);
        tvTime.setText(ss);
        logList.addAll(attendanceHome.getLogList());
        adapter.setLogs(logList);
        adapter.setRoleType(attendanceHome.getKqState());
        adapter.setBaseDate(kqState);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that ClickUtil reports as coming too soon after the previous one.
                if (ClickUtil.isFastClick()) return;
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                // Opens the student's attendance home only once data with a user code has arrived;
                // otherwise it shows a parameter error toast.
                if (attendanceHome != null && !TextUtils.isEmpty(attendanceHome.getUserCode())) {
                    StudentAttendanceHomeAct.start(AttendanceDayDetailAct.this, attendanceHome.getUserCode());
                } else {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.parameter_error));
                }
            }
        });

        // Pull-to-refresh and load-more are both off, so the day is loaded only by the single
        // request in initView.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void showAttendanceHome(String kqState, List<AttendanceHome> datas) {
        // Stored for bindData, which hands it to the adapter as the base date.
        this.kqState = kqState;

        mProgressLayout.showContent();
        // Content and the header block are shown even when datas is null or empty; in that case
        // nothing is bound.
        layoutAttendance.setVisibility(View.VISIBLE);
        if (datas != null && datas.size() > 0) {
            attendanceHome = datas.get(0);
            List<LogList> infoList = attendanceHome.getLogList();
            attendanceHome.setLogList(infoList);
            bindData();
        }
    }

    @Override
    public void showAttendanceMessage(String result) {
        // The presenter's result for a record-video request opens as a web page in SingVideoH5Act.
        SingVideoH5Act.start(this, result);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        layoutAttendance.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list that was handed to the adapter.
        logList.clear();
    }

    /**
     * Callback given to the adapter; paramCode is the media type of the tapped record.
     */
    AttendanceCallback itemListener = new AttendanceCallback() {
        @Override
        public void onLogClick(View view, LogList obj, int paramCode) {
            // This video type is fetched through the presenter using the device fields and clock
            // time, and the reply arrives in showAttendanceMessage.
            if (paramCode == AttendanceMediaType.VIDEO_DENGHONG.getValue()) {
                getPresenter().loadAttendanceRecords(listHeight, headerWidth, obj.getDengHoneMac(), obj.getDenghongCNo(), obj.getCardDayTime());
            } else {
                String mathId = obj.getMathId();
                // A Sign of exactly "0" becomes true for the player, and any other value becomes
                // false.
                boolean sign = obj.getSign().equals("0");
                String startTime = obj.getUnixTime();
                // Both the video id and the start time are required; if either is empty the player
                // is not opened and an error toast is shown.
                if (StringUtil.isEmpty(mathId) || StringUtil.isEmpty(startTime)) {
                    CommonToast.showToast(mAppContext, CommonToast.ToastType.ERROR, "参数错误，无法播放，请联系管理员");
                } else {
                    AttendanceVideoPlayerAct.start(AttendanceDayDetailAct.this, mathId, sign, startTime);
                }
            }
        }

        @Override
        public void onPhotosClick(View view, ArrayList<String> datas) {
            // Opens the photo viewer on the given images, starting at index 0.
            BXHPhotoViewAct.start(mAppContext, datas, 0, true, false);
        }
    };

}
