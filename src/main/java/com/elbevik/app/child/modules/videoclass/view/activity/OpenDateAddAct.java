/*
 * Collects the settings for a new open-classroom time slot and hands them to
 * ClassroomAddPresenter.submitClassroom. The settings are a class, cameras, a start and end time,
 * and three on/off flags. buildPresenter reads the account codes and the class passed to start.
 * The listeners set in initListeners open a class picker, a camera picker and two time dialogs,
 * and onActivityResult folds the picker results back into fields. Most edits set changed, which
 * decides whether the header back button asks before leaving; the presenter answers through
 * closePage, which returns RESULT_OK, or onSubmitFailed, which re-enables the complete button.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.SelectClassAct;
import com.elbevik.app.child.modules.timeline.model.GrowPathSelectClass;
import com.elbevik.app.child.modules.videoclass.model.LiveCameraInfo;
import com.elbevik.app.child.modules.videoclass.presenter.ClassroomAddContract;
import com.elbevik.app.child.modules.videoclass.presenter.ClassroomAddPresenter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen state lives in plain fields rather than in the views: the string and int fields below are
 * what goSubmit sends, and the views only mirror them, except the class name, which is read back
 * from classNameTv.
 */
public class OpenDateAddAct extends BaseAppMVPActivity<ClassroomAddPresenter> implements ClassroomAddContract.View2 {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_className)
    TextView classNameTv;
    @BindView(R.id.tv_camera)
    TextView cameraName;
    @BindView(R.id.tv_startTime)
    TextView startTime;
    @BindView(R.id.tv_endTime)
    TextView endTime;
    @BindView(R.id.cb_sound)
    CheckBox cbSound;
    @BindView(R.id.cb_record)
    CheckBox cbRecord;
    @BindView(R.id.cb_open)
    CheckBox cbOpen;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.className_layout)
    LinearLayout nameLayout;
    @BindView(R.id.camera_layout)
    LinearLayout cameraLayout;
    @BindView(R.id.startTime_layout)
    LinearLayout startTimeLayout;
    @BindView(R.id.endTime_layout)
    LinearLayout endTimeLayout;
    /**
     * Account codes read from AccountPreferences in buildPresenter and passed to the presenter
     * constructor; nothing else here reads them.
     */
    private String schoolCode;
    private String orgCode;
    /**
     * Starts as the selectClassCode extra and is replaced by a class taken from a request-code-1
     * result; checkInput refuses to submit while it is empty.
     */
    private String classCode;
    private String className;
    /**
     * Last list returned under request code 6, each item carrying its own check flag; it is sent
     * to LiveCamerasAct on the next pick and becomes null if a result carries no list.
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<LiveCameraInfo>();
    /**
     * Checked cameras encoded as id,ifAudit pairs joined by '|'; for example cameras with id 5
     * (audit 1) and id 7 (audit 0) give "5,1|7,0". Null until a camera result arrives, and empty
     * when none was checked.
     */
    private String cameraCodes;
    /**
     * Both time texts use the yyyy-MM-dd HH:mm pattern and are only assigned after passing an
     * ordering check, so whenever both are set, compareTime(start, end) is below 0.
     */
    private String startTimeText;
    /**
     * Can only be set while startTimeText is non-empty, and startTimeText never becomes empty
     * again once assigned, so a non-empty end time proves a start time exists; checkInput relies
     * on that by testing only the end.
     */
    private String endTimeText;
    private int soundOn = 0;// 是否开启录音设备 0：关闭；1：开启
    private int recordOn = 0;//是否录制课堂 0：关闭；1：开启
    private int openOn = 0;//是否公开课 0：关闭；1：开启
    /**
     * Reset on each camera pick and set to false when any checked camera reports getIfLuBo() == 0;
     * while false the record box is forced back off and recordOn is set to 0.
     */
    private boolean recordAllowed = true;
    /**
     * Set by class, camera, time, sound and open edits and by allowed record taps; goBack reads it
     * to choose between finishing at once and asking first.
     */
    private boolean changed = false;
    /**
     * Runs the delayed finish posted by closePage; onDestroy removes its callbacks and nulls it.
     */
    private Handler handler = new Handler();

    /**
     * Opens the screen for a result with request code 101, and buildPresenter reads the two extras
     * back. The caller gets RESULT_OK only through closePage, and RESULT_CANCELED when the screen
     * finishes any other way.
     */
    public static void start(Activity activity, String classCode, String className) {
        Intent intent = new Intent(activity, OpenDateAddAct.class);
        intent.putExtra("selectClassCode", classCode);
        intent.putExtra("selectClassName", className);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_opendate_add;
    }

    @Override
    public ClassroomAddPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Besides building the presenter, fills schoolCode, orgCode, classCode and className, and
     * initView shows the className captured here; a missing extra leaves the matching field null.
     */
    public ClassroomAddPresenter buildPresenter() {
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        orgCode = AccountPreferences.getUserCode(mAppContext);
        classCode = getIntent().getStringExtra("selectClassCode");
        className = getIntent().getStringExtra("selectClassName");
        return new ClassroomAddPresenter(this, mAppContext, schoolCode, orgCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText(getString(R.string.common_btn_text_complete));
        headTitle.setText(getString(R.string.videoclass_add_open_time));
        headRight.setVisibility(View.VISIBLE);
        classNameTv.setText(className);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        // The header back button asks for confirmation only after an edit, while onBackPressed
        // always asks.
        if (changed) {
            confirmExit();
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_head_right)
    public void goSubmit(View view) {
        if (checkInput()) {
            // Disabled before the request so a second tap cannot send a duplicate; onSubmitFailed
            // turns it back on, and on success the screen finishes instead.
            headRight.setEnabled(false);
            // The class name comes from the label, which holds either the start extra or a picked
            // class name, trimmed; startTimeText needs no test here because checkInput's end-time
            // test already implies it.
            getPresenter().submitClassroom(classCode, classNameTv.getText().toString().trim(), startTimeText, endTimeText, soundOn, recordOn, openOn, cameraCodes);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap for which ClickUtil.isFastClick returns true is ignored; the same guard
                // opens each of the four layout listeners.
                if (ClickUtil.isFastClick()) {
                    return;
                }

                // Launches the class picker; onActivityResult takes a class choice from a
                // request-code-1 result carrying a GrowPathSelectClass under chooseDatas.
                SelectClassAct.start(OpenDateAddAct.this,false,"学生考勤",null,false);
            }
        });
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(OpenDateAddAct.this, LiveCamerasAct.class);
                // Sends the current list with its check flags; the answer comes back under request
                // code 6 in onActivityResult.
                intent.putExtra("cameraList", (Serializable) cameraList);
                startActivityForResult(intent, 6);
            }
        });
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                // The dialog opens on the chosen start time, or, when none is chosen, on the
                // current time rendered as yyyy-MM-dd HH:mm and parsed back.
                Date startDate = !StringUtil.isEmpty(startTimeText) ? DateUtil.parseDate(startTimeText) : DateUtil.parseDate(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
                AppUtil.showTimeSelectDialog(OpenDateAddAct.this, getString(R.string.start_time), true, false, new boolean[]{false, true, true, true, true, false},
                        startDate, DateUtil.getCurrentYear(), DateUtil.getCurrentMonth(), 1, DateUtil.getCurrentYear(), 12, 31,
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // changed is set before validation, so even a refused pick makes
                                // the header back button ask for confirmation.
                                changed = true;
                                String selectedStart = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm");
                                // Refused when compareTime(new start, end) >= 0, keeping the
                                // previous start; with no end chosen yet, any start is accepted.
                                if (!StringUtil.isEmpty(endTimeText) && DateUtil.compareTime(selectedStart, endTimeText) >= 0) {
                                    showToast(CommonToast.ToastType.ERROR, getString(R.string.videoclass_warn_later_endtime));
                                    return;
                                }
                                startTimeText = selectedStart;
                                startTime.setText(startTimeText);
                            }
                        });
            }
        });
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                Date endDate = !StringUtil.isEmpty(endTimeText) ? DateUtil.parseDate(endTimeText) : DateUtil.parseDate(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
                AppUtil.showTimeSelectDialog(OpenDateAddAct.this, getString(R.string.end_time), true, false, new boolean[]{false, true, true, true, true, false},
                        endDate, DateUtil.getCurrentYear(), DateUtil.getCurrentMonth(), 1, DateUtil.getCurrentYear(), 12, 31,
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                changed = true;
                                String selectedTime = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm");
                                // An end time cannot be chosen before a start time exists, which
                                // keeps the rule checkInput depends on.
                                if (StringUtil.isEmpty(startTimeText)) {
                                    showToast(CommonToast.ToastType.ERROR, getString(R.string.videoclass_warn_put_starttime));
                                    return;
                                }
                                // Same ordering test as the start picker, from the other side: the
                                // new end is refused when compareTime(start, new end) >= 0.
                                long diff = DateUtil.compareTime(startTimeText, selectedTime);
                                if (diff >= 0) {
                                    showToast(CommonToast.ToastType.ERROR, getString(R.string.videoclass_warn_later_endtime));
                                    return;
                                }
                                // only an accepted end time is kept for submission
                                endTimeText = selectedTime;
                                endTime.setText(endTimeText);
                            }
                        });
            }
        });
        cbSound.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changed = true;
                // Stored as 1 or 0 because submitClassroom takes the three flags as ints.
                soundOn = isChecked ? 1 : 0;
            }
        });
        cbRecord.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // changed is left alone, so a refused tap does not count as an edit; recordOn follows the forced-off box.
                if (!recordAllowed) {
                    recordOn = 0;
                    // Unchecking here fires this listener again with isChecked false, which takes
                    // this same branch while recordAllowed is false.
                    cbRecord.setChecked(false);
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.videoclass_warn_cannot_recording));
                    return;
                }
                changed = true;
                if (isChecked) {
                    recordOn = 1;
                } else {
                    recordOn = 0;
                }
            }
        });
        cbOpen.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changed = true;
                openOn = isChecked ? 1 : 0;
            }
        });
    }

    /**
     * Tests class, then camera codes, then end time, stopping at the first missing value with its
     * own toast. No start-time test is needed because an end time is only stored after a start
     * time; the three flags may stay 0.
     */
    private boolean checkInput() {
        if (StringUtil.isEmpty(classCode)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.videoclass_warn_sel_class));
            return false;
        }
        // Empty both before any camera result and after a result in which no camera was checked.
        if (StringUtil.isEmpty(cameraCodes)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.videoclass_warn_sel_camer));
            return false;
        }
        if (StringUtil.isEmpty(endTimeText)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.videoclass_warn_sel_close));
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries a chosen class and 6 a camera list; any other code is ignored.
        switch (requestCode) {
            case 1:
                if (data == null || resultCode != RESULT_OK) {
                    return;
                }
                // Marked as changed even if the extra holds no class, in which case the old class
                // and label stay.
                changed = true;
                GrowPathSelectClass selectInfo = (GrowPathSelectClass) data.getSerializableExtra("chooseDatas");
                if (selectInfo != null) {
                    classNameTv.setText(selectInfo.getName());
                    classCode = selectInfo.getCode();
                }
                break;
            case 6:
                if (data != null && resultCode == RESULT_OK) {
                    changed = true;
                    // Replaces the stored list with whatever the picker returned, which may be
                    // null.
                    cameraList = (List<LiveCameraInfo>) data
                            .getSerializableExtra("chooseDatas");

                    // A null or empty list leaves cameraCodes, the camera label and recordAllowed
                    // as they were.
                    if (cameraList != null && cameraList.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        StringBuilder sb2 = new StringBuilder();
                        recordAllowed = true;
                        for (int i = 0; i < cameraList.size(); i++) {
                            // Only checked cameras take part; an unchecked camera with getIfLuBo()
                            // == 0 does not block recording.
                            if (cameraList.get(i).isCheck()) {
                                // Each checked camera appends "id,ifAudit|" to the codes and
                                // "name," to the label.
                                sb.append(cameraList.get(i).getId());
                                sb.append(",");
                                sb.append(cameraList.get(i).getIfAudit());
                                sb.append("|");
                                sb2.append(cameraList.get(i).getCameraName());
                                sb2.append(",");
                                if(cameraList.get(i).getIfLuBo() == 0) {
                                    recordAllowed = false;
                                }
                            }
                        }
                        // Both builders end in a separator when non-empty, so dropping the last
                        // character removes it: checked cameras named A and B give the label
                        // "A,B".
                        if (sb.toString().length() > 0 && sb2.toString().length() > 0) {
                            cameraCodes = sb.toString().substring(0,
                                    sb.toString().length() - 1);
                            cameraName.setText(sb2.toString().substring(0,
                                    sb2.toString().length() - 1));
                        } else {
                            // A list with no checked camera clears the codes, which makes
                            // checkInput refuse to submit.
                            cameraCodes = "";
                            cameraName.setText("");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by goBack and onBackPressed; it only forwards to showExitDialog.
     */
    private void confirmExit() {
        showExitDialog();
    }

    /**
     * Cancel only closes the dialog; confirm closes it and finishes without setting a result, so
     * the caller sees RESULT_CANCELED and nothing is submitted.
     */
    private void showExitDialog() {
        View contentView = new DialogView(this).getContentView(getString(R.string.videoclass_if_quit), false);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View footerView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView).
                setFooterView(footerView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View v) {
                switch (v.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;

                    case R.id.confirm_btn:
                        dialog.dismiss();
                        finish();
                        break;

                    default:
                        break;
                }
            }

        }).show(getSupportFragmentManager());
    }

    /**
     * Always asks before leaving, even with nothing changed, and never calls the superclass, so
     * the back key alone cannot close the screen.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Presenter callback after a submit; it finishes 300 ms later with RESULT_OK and an intent
     * naming OpenDateAct that carries no extras, which the caller of start receives under request
     * code 101.
     */
    @Override
    public void closePage() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(OpenDateAddAct.this,OpenDateAct.class);
                setResult(RESULT_OK,intent);
                finish();
            }
        },300);
    }

    /**
     * Re-enables the complete button that goSubmit disabled, so the user can submit again.
     */
    @Override
    public void onSubmitFailed() {
        headRight.setEnabled(true);
    }

    /**
     * Removing all callbacks keeps a finish still pending from closePage from running after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // cameraList can be null here after a camera result that carried no list.
        if (cameraList != null) {
            cameraList.clear();
        }
    }
}
