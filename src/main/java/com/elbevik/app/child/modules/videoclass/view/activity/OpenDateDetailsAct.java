/*
 * Displays one OpenClassroom, taken from the openDate intent extra, as read-only text and lets a
 * permitted user approve or reject it. buildPresenter captures the classroom and the account
 * codes. initView shows the audit button only when the classroom's ifAudit is 0 and the account
 * has the live-audit or identity-one flag, then fills the labels through loadDetails. The audit
 * choice goes to ClassroomStatePresenter.updateState as a state map, and showStateUpdated returns
 * that state to the caller with RESULT_OK after a 300 ms delay.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.videoclass.model.LiveCameraInfo;
import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;
import com.elbevik.app.child.modules.videoclass.presenter.ClassroomStateContract;
import com.elbevik.app.child.modules.videoclass.presenter.ClassroomStatePresenter;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpenDateDetailsAct extends BaseAppMVPActivity<ClassroomStatePresenter> implements ClassroomStateContract.View2 {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.video_layout)
    LinearLayout videoLayout;
    @BindView(R.id.live_video)
    View liveVideo;
    @BindView(R.id.tv_className)
    TextView className;
    @BindView(R.id.tv_camera)
    TextView camera;
    @BindView(R.id.tv_video)
    TextView videoName;
    @BindView(R.id.tv_startTime)
    TextView startTime;
    @BindView(R.id.tv_endTime)
    TextView endTime;
    @BindView(R.id.tv_sound)
    TextView soundState;
    @BindView(R.id.tv_record)
    TextView recordState;
    @BindView(R.id.tv_open)
    TextView openState;
    /**
     * Created on the first audit tap and reused, so a tap while it shows dismisses it rather than
     * opening it again.
     */
    private CommonFragmentDialog dialog;
    private String schoolCode;
    private String orgCode;
    /**
     * Must be present in the intent: initView and loadDetails read it without a null check.
     */
    private OpenClassroom openClassroom;
    /**
     * Created lazily in showStateUpdated and cleared in onDestroy.
     */
    private DetailsHandler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.act_opendate_details;
    }

    @Override
    public ClassroomStatePresenter createPresenter() {
        return buildPresenter();
    }

    public ClassroomStatePresenter buildPresenter() {
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        orgCode = AccountPreferences.getUserCode(mAppContext);
        openClassroom = (OpenClassroom) getIntent().getSerializableExtra("openDate");
        return new ClassroomStatePresenter(this, mAppContext, schoolCode, orgCode, openClassroom);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.videoclass_detail));
        headRight.setText(getString(R.string.videoclass_audit));
        // Either permission flag is enough, but the button stays hidden whenever ifAudit is
        // anything other than 0.
        boolean isGranted = AccountPreferences.isLiveAudit(mAppContext);
        isGranted = isGranted || AccountPreferences.isIdentityOne(mAppContext);
        if (openClassroom.getIfAudit() == 0) {
            headRight.setVisibility(isGranted ? View.VISIBLE : View.GONE);
        } else {
            headRight.setVisibility(View.GONE);
        }
        loadDetails();
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }

    @OnClick(R.id.btn_head_right)
    public void goAudit(View view) {
        if (dialog == null) {
            dialog = CommonFragmentDialog.newInstance();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            // The item list is rebuilt on each opening; both items use the same text colour and
            // differ only by label.
            List<DialogItemInfo> datas = new ArrayList<>();
            datas.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.videoclass_pass), 0, 0));
            datas.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.videoclass_audit_fail), 0, 0));
            dialog.setFooterView(R.layout.dialog_bottom_cancle).
                    setIsListHolder(true).setData(datas).setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                @Override
                public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                    if (item == null) {
                        return;
                    }
                    HashMap<String, String> maps = new HashMap<>();
                    DialogItemInfo itemInfo = (DialogItemInfo) item;
                    String dialogText = itemInfo.getText();
                    // The choice is matched by its label, not its position: pass gives state "1"
                    // and fail gives "2", so tapping the second item sends {state=2}.
                    if (getString(R.string.videoclass_pass).equals(dialogText)) {
                        maps.put("state", "1");
                    } else if (getString(R.string.videoclass_audit_fail).equals(dialogText)) {
                        maps.put("state", "2");
                    }
                    getPresenter().updateState(maps);
                    dialog.dismiss();
                }
            }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                @Override
                public void onClick(BaseFragmentDialog dialog, android.view.View v) {
                    // Only the footer's cancel button is handled; any other footer click does
                    // nothing.
                    switch (v.getId()) {
                        case R.id.btn_action_cancel:
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }

            }).show(getSupportFragmentManager());
        }
    }

    /**
     * Fills every label from openClassroom: a missing class or video name shows as empty, times
     * are parsed and shown to the minute, and each flag reads yes only when it equals 1. The
     * camera list must be non-null, since it is iterated directly.
     */
    private void loadDetails() {
        liveVideo.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.VISIBLE);

        className.setText(StringUtil.isEmpty(openClassroom.getClassName()) ? "" : openClassroom.getClassName());
        StringBuilder sb = new StringBuilder();
        for (LiveCameraInfo info : openClassroom.getCameraList()) {
            sb.append(info.getCameraName());
            sb.append(",");
        }
        // Names are joined with commas and the trailing comma is cut, so cameras A and B show as
        // "A,B", and an empty list gives an empty label.
        camera.setText(StringUtil.isEmpty(sb.toString()) ? "" : sb.toString().substring(0, sb.toString().length() - 1));
        videoName.setText(StringUtil.isEmpty(openClassroom.getVideoName()) ? "" : openClassroom.getVideoName());
        startTime.setText(DateUtil.formatDate(DateUtil.parseDate(openClassroom.getStartDate()), "yyyy-MM-dd HH:mm"));
        endTime.setText(DateUtil.formatDate(DateUtil.parseDate(openClassroom.getEndDate()), "yyyy-MM-dd HH:mm"));
        soundState.setText(openClassroom.getIfPlayvoice() == 1 ? getString(R.string.videoclass_yes) : getString(R.string.videoclass_no));
        recordState.setText(openClassroom.getIfRecord() == 1 ? getString(R.string.videoclass_yes) : getString(R.string.videoclass_no));
        openState.setText(openClassroom.getIfPublic() == 1 ? getString(R.string.videoclass_yes) : getString(R.string.videoclass_no));
    }

    /**
     * Presenter callback carrying the state map; the value under state goes into the result
     * intent, "1" for pass and "2" for fail as built in goAudit.
     */
    @Override
    public void showStateUpdated(HashMap<String, String> maps) {
        if (handler == null) {
            handler = new DetailsHandler(this);
        }
        // The finish is delayed 300 ms; onDestroy removes it if the activity is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(OpenDateDetailsAct.this, OpenDateAct.class);
                intent.putExtra("state", maps.get("state"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    //使用弱引用Handler
    private static class DetailsHandler extends Handler {

        /**
         * Holds the activity only weakly; the class adds no message handling of its own, so it
         * just runs the Runnables posted to it.
         */
        private final WeakReference<OpenDateDetailsAct> activityRef;

        public DetailsHandler(OpenDateDetailsAct activity) {
            activityRef = new WeakReference<OpenDateDetailsAct>(activity);
        }
    }

}
