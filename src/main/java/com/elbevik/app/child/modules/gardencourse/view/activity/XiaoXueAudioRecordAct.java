/*
 * Records a voice clip up to a time limit, lets the user play it back or delete it, and returns
 * its file path and length to the caller. recordState holds 1 when idle, 2 while recording and 3
 * once playback has started. A record tap in the idle or playing state requests microphone
 * permission, and the grant calls onRecordStarted, which starts the presenter's recording and
 * picks a temp file path. Stopping has the presenter save to that path, and the path is cleared if
 * no file exists afterward. onTimerTick adds 200 ms per call and stops recording at the limit.
 * Leaving with a clip asks for confirmation first.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.gardencourse.presenter.XiaoXueAudioRecordContract;
import com.elbevik.app.child.modules.gardencourse.presenter.XiaoXueAudioRecordPresenter;
import com.elbevik.app.library.audio.AudioPlayer;
import com.elbevik.app.library.audio.listener.PlaybackListener;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.io.File;
import java.util.List;

/**
 * 录音
 */

public class XiaoXueAudioRecordAct extends BaseAppMVPActivity<XiaoXueAudioRecordPresenter> implements XiaoXueAudioRecordContract.AudioRecordView {

    public static int DEFAULT_MAX_SECONDS = 60;
    private static final String EXTRA_LIMIT_TIME = "limittime";
    /**
     * The default limit, in seconds, is ten minutes (600 s).
     */
    public static int DEFAULT_LIMIT_TIME = 10 * 60;

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.iv_mission_record)
    ImageView ivRecord;
    @BindView(R.id.tv_mission_audio_time)
    TextView tvAudioTime;
    @BindView(R.id.iv_mission_play)
    ImageView ivPlay;
    @BindView(R.id.tv_mission_delete)
    TextView tvDelete;

    private AudioPlayer audioPlayer;
    /**
     * The other states are written as bare numbers: 2 is recording and 3 is playing.
     */
    private final int idleState = 1;
    private int recordState = idleState;
    /**
     * Clip length in milliseconds, advanced in 200 ms steps by onTimerTick and returned as
     * "audioTime".
     */
    private int elapsedMillis = 0;
    /**
     * Read from the intent in initPresenter and compared in milliseconds after multiplying by
     * 1000.
     */
    private int limitSeconds;
    /**
     * Null or empty means there is no clip, which makes the complete, play and delete actions show
     * an error toast.
     */
    private String audioPath;

    @Override
    public XiaoXueAudioRecordPresenter createPresenter() {
        return initPresenter();
    }

    /** Request code of the recording result ("audioPath", "audioTime"). */
    public static final int REQUEST_CODE = 8;

    /**
     * Always uses the default limit; the caller chooses only the request code.
     */
    public static void startForResult(android.support.v4.app.Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), XiaoXueAudioRecordAct.class);
        intent.putExtra(EXTRA_LIMIT_TIME, DEFAULT_LIMIT_TIME);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int limitTime) {
        Intent intent = new Intent(activity, XiaoXueAudioRecordAct.class);
        intent.putExtra(EXTRA_LIMIT_TIME, limitTime);
        // The hard-coded 8 equals REQUEST_CODE, so callers that start this way should match on
        // that constant.
        activity.startActivityForResult(intent, 8);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText(getString(R.string.complete_text));
        headRight.setVisibility(View.VISIBLE);
        // At the end of playback the icon and state return to idle, so the next record tap starts
        // a new recording.
        audioPlayer = new AudioPlayer(new PlaybackListener(this) {
            @Override
            public void onCompletion(MediaPlayer mMediaPlayer) {
                if (ivPlay != null) {
                    ivPlay.setImageResource(R.drawable.icon_audio_play_bg);
                }
                recordState = idleState;
            }
        });
        resetTimer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_audio_record;
    }

    @Override
    protected void bindListeners() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                confirmExit();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // The empty-path check comes first, so a tap with no clip never reaches
                // canProceed.
                if (StringUtil.isEmpty(audioPath)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.homework_audio_first));
                    return;
                }
                // canProceed blocks while recording and stops any playback before the result is
                // set.
                if (canProceed()) {
                    Intent intent = new Intent();
                    intent.putExtra("audioPath", audioPath);
                    intent.putExtra("audioTime", elapsedMillis);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // From idle or playing, the timer is reset and permission is asked; recording
                // itself starts only in onPermissionsGranted. In state 2 the tap stops the
                // recording instead.
                if (recordState == idleState) {
                    resetTimer();
                    requestMicPermission();
                } else if (recordState == 3) {
                    audioPlayer.stop();
                    ivPlay.setImageResource(R.drawable.icon_audio_play_bg);
                    resetTimer();
                    requestMicPermission();
                } else {
                    onRecordStopped();
                }
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (StringUtil.isEmpty(audioPath)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.homework_audio_first));
                    return;
                }
                // A pause does not change recordState, so after a pause it stays at 3.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    ivPlay.setImageResource(R.drawable.icon_audio_play_bg);
                } else {
                    if (recordState == 2) {
                        showToast(CommonToast.ToastType.ERROR, getString(R.string.homework_stop_audio_first));
                        return;
                    }
                    // Both branches play the file; the else branch also marks the state as
                    // playing.
                    if (recordState == 3) {
                        audioPlayer.play(audioPath);
                    } else {
                        audioPlayer.play(audioPath);
                        recordState = 3;
                    }
                    ivPlay.setImageResource(R.drawable.icon_audio_pause_bg);
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // Runs before the path check, so a delete tap while recording shows the stop-first
                // toast.
                if (!canProceed()) {
                    return;
                }
                if (StringUtil.isEmpty(audioPath)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.homework_audio_first));
                    return;
                }
                if (isFinishing()) {
                    return;
                }

                // Three separate DialogView instances build the content, header and footer views
                // for one bottom-anchored dialog.
                View contentView = new DialogView(XiaoXueAudioRecordAct.this).getContentView(getString(
                        R.string.homework_delete_file), false);
                View headerView = new DialogView(XiaoXueAudioRecordAct.this).getHeaderView(false,
                        getString(R.string.common_tip_text), false, -1);
                View footerView = new DialogView(XiaoXueAudioRecordAct.this).getFooterView(false,
                        false, getString(R.string.common_cancel_text), getString(
                                R.string.common_sure_text), "");
                CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headerView)
                        .setFooterView(footerView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                baseFragmentDialog.dismiss();
                                break;
                            case R.id.neutral_btn:
                                baseFragmentDialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                File file = new File(audioPath);
                                // A missing file is handled like a delete: the path and timer are
                                // cleared so the screen returns to having no clip.
                                if (!file.exists()) {
                                    showToast(CommonToast.ToastType.ERROR, getString(R.string.file_not_exit));
                                    resetTimer();
                                    audioPath = "";
                                    return;
                                }
                                if (file.delete()) {
                                    showToast(CommonToast.ToastType.SUCCESS, getString(R.string.file_delete_success));
                                    audioPath = "";
                                    resetTimer();
                                } else {
                                    showToast(CommonToast.ToastType.ERROR, getString(R.string.file_delete_failure));
                                }
                                baseFragmentDialog.dismiss();
                                break;
                            default:
                                baseFragmentDialog.dismiss();
                                break;
                        }
                    }
                }).setGravity(Gravity.BOTTOM).setOutCancel(true).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).show(getSupportFragmentManager());
            }
        });
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Back arrives here as well as through onBackPressed. Returning false after confirmExit stops
     * the superclass from running its own back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRecordStarted() {
        getPresenter().startRecord();
        recordState = 2;
        ivRecord.setImageResource(R.drawable.btn_audio_record_pause_bg);
        // The path is chosen after the presenter starts recording and is the one later passed to
        // saveAudio.
        audioPath = FileUtil.getTempFilePath(mAppContext, "medias/audio/temp/");
    }

    @Override
    public void onRecordStopped() {
        getPresenter().stopRecord();
        // The state is set back to idle before saving, so the play button works again right after
        // stopping.
        recordState = idleState;
        ivRecord.setImageResource(R.drawable.btn_audio_record_begin_bg);
        getPresenter().saveAudio(audioPath);
        // A recording too short to stop cleanly leaves no file, so nothing can be returned.
        if (!new File(audioPath).exists()) {
            audioPath = "";
        }
    }

    @Override
    public void resetTimer() {
        elapsedMillis = 0;
        tvAudioTime.setText(getString(R.string.homework_audio_start_time));
    }

    @Override
    public void confirmExit() {
        // With no clip there is nothing to lose, so the screen closes without asking.
        if (StringUtil.isEmpty(audioPath)) {
            finish();
            return;
        }
        // An activity already finishing cannot show a dialog, so it just finishes.
        if (isFinishing()) {
            finish();
            return;
        }

        View contentView = new DialogView(this).getContentView(getString(
                R.string.homework_cancel_audio), false);
        View headerView = new DialogView(this).getHeaderView(false, getString(R.string
                .common_tip_text), false, -1);
        View footerView = new DialogView(this).getFooterView(false, false, getString(R.string.common_cancel_text), getString
                (R.string.common_sure_text), "");
        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headerView)
                .setFooterView(footerView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        baseFragmentDialog.dismiss();
                        break;
                    case R.id.neutral_btn:
                        baseFragmentDialog.dismiss();
                        break;
                    case R.id.confirm_btn:
                        baseFragmentDialog.dismiss();
                        finish();
                        break;
                    default:
                        baseFragmentDialog.dismiss();
                        break;
                }
            }
        }).setGravity(Gravity.BOTTOM).setOutCancel(true).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).show(getSupportFragmentManager());
    }

    @Override
    public boolean canProceed() {
        // Returns false only while recording. Otherwise it stops any playback and returns true, so
        // callers can act on the file.
        if (recordState == 2) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.homework_stop_audio_first));
            return false;
        } else {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
                ivPlay.setImageResource(R.drawable.icon_audio_play_bg);
            }
        }
        return true;
    }

    @Override
    public void onTimerTick() {
        // For example, with the 600 s default the limit is 600000 ms; once elapsedMillis passes
        // it, calls stop counting.
        if (elapsedMillis > limitSeconds * 1000) {
            return;
        }
        // The label is updated on the UI thread, which suggests the ticks can arrive from another
        // thread.
        if (recordState == 2) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tvAudioTime != null) {
                        tvAudioTime.setText(DateUtil.formatTime(elapsedMillis));
                    }
                    // The check needs exact equality, so it relies on the limit in milliseconds
                    // being a multiple of the 200 ms step, as 600000 is.
                    if (elapsedMillis == limitSeconds * 1000) {
                        onRecordStopped();
                        return;
                    }
                }
            });
        }
        // The count advances on every tick below the limit, even when the state is not recording.
        elapsedMillis += 200;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released each time the screen stops, not only when it is destroyed.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    public XiaoXueAudioRecordPresenter initPresenter() {
        // A missing extra falls back to DEFAULT_LIMIT_TIME, which is 600 s.
        limitSeconds = getIntent().getIntExtra(EXTRA_LIMIT_TIME, DEFAULT_LIMIT_TIME);
        return new XiaoXueAudioRecordPresenter(this, this);
    }

    private void requestMicPermission() {
        // 16 is the request code for this permission request. CommonConst.PERMISSION_AUDIO_STORAGE
        // is the full set of permissions requested.
        checkAndRequestPermissions(getString(
                R.string.permission_app_microphone), 16, CommonConst.PERMISSION_AUDIO_STORAGE);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial only shows a notice. The next record tap asks again.
        showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_microphone));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Recording starts only when the number of granted permissions equals the number
        // requested, that is, when all of them are granted.
        if (perms.size() == CommonConst.PERMISSION_AUDIO_STORAGE.length) {
            onRecordStarted();
        }
    }
}
