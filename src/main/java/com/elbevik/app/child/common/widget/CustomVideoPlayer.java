/*
 * Wraps the library's standard player with its own start, share, collect and lock buttons, and
 * reports playback and button events to one OnItemViewClickListener. playVideo resets the state
 * and clicks the start button. That button's handler chooses start, pause, resume or replay from
 * currentState (0 not started, 1 preparing, 3 playing, 5 paused, 6 complete, as the code's own
 * comments give them). The isShare flag is set by a share click and cleared on activity resume;
 * while it is set, completion does not move on to the next video. fromType TYPE_ATTENDANCE hides
 * the header, footer and loading bar.
 */
package com.elbevik.app.child.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdMgr;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.common.model.Video;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.Timer;

/**
 * 自定义视频播放器
 *
 */
public class CustomVideoPlayer extends JzvdStd {

    /**
     * Assigned in init from the custom layout and used without null checks, so init must have run
     * before playVideo or any visibility setter is called.
     */
    private ImageView ivPlayerShare, ivPlayerCollect, ivPlayerLock, ivPlayerStart;

    private OnItemViewClickListener onItemViewClickListener;

    /**
     * Toggled by the lock button. While it is true, setAllControlsVisiblity keeps the bottom bar
     * hidden and leaves the top bar and title shown.
     */
    private boolean isLock = false;

    /**
     * True from a share click until the next onActivityResume. While it is set, onAutoCompletion
     * returns at once and onCompletion falls through to the base completion handling.
     */
    private boolean isShare = false;

    private Video video;

    public static final int TYPE_ATTENDANCE = 1;    //此来源类型下隐藏控制栏

    /**
     * Only ever compared against TYPE_ATTENDANCE. Call setFromType before playVideo so the header
     * and footer get the right visibility.
     */
    private int fromType = 0;

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 播放视频
     *
     * @param video
     */
    public void playVideo(Video video) {
        if (video == null) return;
        this.video = video;
        // Forcing state 0 sends the performClick below into the start branch of the start button's
        // handler. That branch may show the non-wifi dialog instead of starting playback.
        currentState = 0;
        isShare = false;
        setUp(new JZDataSource(video.getUrl().trim()), 2);
        ivPlayerStart.performClick();
        updateHeaderAndFooterUI();
        resetProgressAndTime();
    }

    private void updateHeaderAndFooterUI() {
        batteryTimeLayout.setVisibility(View.GONE);
        titleTextView.setText(video.getTitle());
        if (fromType == TYPE_ATTENDANCE) {
            bottomContainer.setVisibility(GONE);
            topContainer.setVisibility(GONE);
            loadingProgressBar.setVisibility(GONE);
        } else {
            ImageLoader.displayImage(getContext(), video.getUrl(),
                    thumbImageView, ImageGlideOptionsUtil.optImageBigNoLoading());
            titleTextView.setVisibility(VISIBLE);
            bottomContainer.setVisibility(VISIBLE);
            topContainer.setVisibility(VISIBLE);
            loadingProgressBar.setVisibility(VISIBLE);
        }
    }


    /**
     * 是否显示分享按钮
     *
     * @param show
     */
    public void isShowShareView(boolean show) {
        ivPlayerShare.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 是否显示收藏按钮
     *
     * @param show
     */
    public void isShowCollectView(boolean show) {
        ivPlayerCollect.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 是否显示锁定按钮
     *
     * @param show
     */
    public void isShowLockView(boolean show) {
        ivPlayerLock.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 设置来源类型
     *
     * @param type
     */
    public void setFromType(int type) {
        fromType = type;
    }

    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
        if (null != onItemViewClickListener) {
            onItemViewClickListener.onReadyPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        ivPlayerStart.setImageResource(R.mipmap.video_playpage_playbtn);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        ivPlayerStart.setImageResource(R.mipmap.video_playpage_pausebtn);
        if (clarityPopWindow != null) {
            clarityPopWindow.dismiss();
        }
    }

    /**
     * 视频自动播放完成
     */
    @Override
    public void onAutoCompletion() {
        // Does not call the base handler. When not sharing, it closes the gesture dialogs, clears
        // both floor references and asks the listener for the next video, so the listener decides
        // what plays next.
        if (isShare) return;
        dismissVolumeDialog();
        dismissProgressDialog();
        dismissBrightnessDialog();
        JzvdMgr.setSecondFloor(null);
        JzvdMgr.setFirstFloor(null);
        if (null != onItemViewClickListener) {
            onItemViewClickListener.onNextVideo();
        }
    }

    /**
     * 视频完成
     */
    @Override
    public void onCompletion() {
        // Outside a share, completion is ignored entirely; only while sharing does the base
        // completion handling run.
        if (isShare) {
            super.onCompletion();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (onItemViewClickListener != null) {
            onItemViewClickListener.onPlayError();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn,
                                        int loadingPro, int thumbImg, int coverImg, int bottomProg) {
        // Runs after the base sets its visibilities so these overrides win. Start, battery/time,
        // retry and tiny-back are always hidden, back is always shown, and then the attendance or
        // lock case trims the bars further.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, coverImg, bottomProg);
        startButton.setVisibility(View.GONE);
        batteryTimeLayout.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        mRetryLayout.setVisibility(View.GONE);
        tinyBackImageView.setVisibility(View.GONE);
        if (fromType == TYPE_ATTENDANCE) {
            bottomContainer.setVisibility(GONE);
            topContainer.setVisibility(GONE);
            loadingProgressBar.setVisibility(GONE);
        } else if (isLock) {
            bottomContainer.setVisibility(View.GONE);
            topContainer.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startDismissControlViewTimer() {
        // Cancels any pending timer first, so only one dismiss task is ever scheduled. The
        // library's dismiss task then fires 8000 ms after the latest call.
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new JzvdStd.DismissControlViewTimerTask();
        DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 8000);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        ivPlayerShare = (ImageView) findViewById(R.id.iv_player_share);
        ivPlayerCollect = (ImageView) findViewById(R.id.iv_player_collect);
        ivPlayerLock = (ImageView) findViewById(R.id.iv_player_lock);
        ivPlayerStart = (ImageView) findViewById(R.id.iv_player_start);
        ivPlayerShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1：准备中
                if (currentState != 1 && null != onItemViewClickListener) {
                    isShare = true;
                    onItemViewClickListener.onShareClick(video, ivPlayerShare);
                }
            }
        });
        ivPlayerCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState != 1 && null != onItemViewClickListener) {
                    onItemViewClickListener.onCollectClick(video);
                }
            }
        });
        ivPlayerLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locking is refused while preparing; the icon changes together with the flag.
                if (currentState != 1) {
                    isLock = !isLock;
                    ivPlayerLock.setImageResource(isLock ? R.mipmap.icon_player_lock : R.mipmap.icon_player_unlock);
                }
            }
        });
        ivPlayerStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0：未播放，3：播放中，5：暂停，6：播放完成
                if (currentState == 0) {
                    // Sources not starting with "file" or "/" show the non-wifi dialog, unless JZUtils.isWifiConnected
                    // returns true or the dialog was already accepted.
                    if (!jzDataSource.getCurrentUrl().toString().startsWith("file") &&
                            !jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                            !JZUtils.isWifiConnected(getContext()) &&
                            !WIFI_TIP_DIALOG_SHOWED) {
                        showWifiDialog();
                        return;
                    }
                    // Reached only when no dialog is needed. Otherwise startVideo runs from the
                    // dialog's confirm button instead.
                    startVideo();
                    onEvent(0);
                } else if (currentState == 3) {
                    pauseVideo();
                } else if (currentState == 5) {
                    resumeVideo();
                } else if (currentState == 6) {
                    // Replays after completion. In any state not handled here, such as preparing,
                    // the click does nothing.
                    onEvent(2);
                    startVideo();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Replaces the base click handling completely. Only the back view does anything, and only
        // when a listener is set.
        int i = v.getId();
        if (i == R.id.back && null != onItemViewClickListener) {
            onItemViewClickListener.onBackClick();
        }
    }

    @Override
    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onEvent(103);
                startVideo();
                // Once the user confirms, this flag makes later start clicks skip the dialog.
                WIFI_TIP_DIALOG_SHOWED = true;
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining leaves the video unstarted and lets the listener react.
                dialog.dismiss();
                if (null != onItemViewClickListener) {
                    onItemViewClickListener.noWifiPlay();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null != onItemViewClickListener) {
            // The listener sees every touch first; the base player's return value decides whether
            // the touch is consumed.
            onItemViewClickListener.onTouch(v, event);
        }
        return super.onTouch(v, event);
    }

    /**
     * 页面暂停时调用：播放中则暂停，准备中则释放
     */
    public void onActivityPause() {
        // Playback in progress is paused, but a video still preparing is released instead. All
        // other states are left untouched.
        if (currentState == 3) {
            pauseVideo();
        } else if (currentState == 1) {
            releaseAllVideos();
        }
    }

    /**
     * 页面恢复时调用
     */
    public void onActivityResume() {

        if (currentState == 5) {
            resumeVideo();
        } else if (currentState == 0 && isShare) {
            dismissVolumeDialog();
            dismissProgressDialog();
            dismissBrightnessDialog();
            JzvdMgr.setSecondFloor(null);
            JzvdMgr.setFirstFloor(null);
            if (null != onItemViewClickListener) {
                onItemViewClickListener.onFromQQRePlay();
            }
        }
        isShare = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_custom_video_player;
    }

    /**
     * 目前是否正在播放视频
     *
     * @return
     */
    public boolean isVideoPlaying() {
        return currentState == 3;
    }

    /**
     * 播放视频前状态
     *
     * @return
     */
    public boolean isVideoPreparing() {
        return currentState == 1;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    /**
     * 暂停视频
     */
    public void pauseVideo() {
        onEvent(3);
        JZMediaManager.pause();
        // The state callback is called directly so the start icon changes at once; resumeVideo
        // does the same with onStatePlaying.
        onStatePause();
    }

    /**
     * 继续播放视频
     */
    public void resumeVideo() {
        onEvent(4);
        JZMediaManager.start();
        onStatePlaying();
    }

    /**
     * 跳转视频
     *
     * @param time
     */
    public void seekVideo(int time) {
        onEvent(5);
        startProgressTimer();
        // Lets every ancestor view intercept touches again, undoing any earlier request to
        // disallow it.
        ViewParent vpdown = getParent();
        while (vpdown != null) {
            vpdown.requestDisallowInterceptTouchEvent(false);
            vpdown = vpdown.getParent();
        }
        // Seeks only when playing or paused. In any other state only the event and the progress
        // timer run, and time goes to seekTo unchanged.
        if (currentState == 3 ||
                currentState == 5) {
            JZMediaManager.seekTo(time);
            Log.d("JZVD", "seekTo " + time + " [" + this.hashCode() + "] ");
        }
    }

    /**
     * 视频操作接口回调
     */
    public interface OnItemViewClickListener {
        void onBackClick();

        void onCollectClick(Video video);

        void onShareClick(Video video, View shareBtn);

        /**
         * Called from onActivityResume when the player is found in state 0 after a share.
         */
        void onFromQQRePlay();

        void onNextVideo();

        void onTouch(View v, MotionEvent event);

        void onPlayError();

        /**
         * Called after the base handling of the prepared state.
         */
        void onReadyPlay();

        void noWifiPlay();
    }
}
