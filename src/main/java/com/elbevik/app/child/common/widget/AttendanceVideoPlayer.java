/*
 * Video player view that adds three image buttons (action, go back and go forward) to the standard
 * player and passes their clicks to one listener set by the caller. init finds the buttons in the
 * layout from getLayoutId, then wires their clicks. The getters return the views that init found.
 */
package com.elbevik.app.child.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.child.R;
import com.elbevik.app.library.video.widget.StandardVideoPlayer;

public class AttendanceVideoPlayer extends StandardVideoPlayer {

    private ImageView ivAction;
    private ImageView ivGoBack;
    private ImageView ivGoForward;

    private OnBizListener mOnBizListener;

    public AttendanceVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AttendanceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttendanceVideoPlayer(Context context) {
        super(context);
    }

    /**
     * INVISIBLE hides the top container but keeps its space in the layout, so the rest of the
     * player does not shift when full screen is toggled.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            mTopContainer.setVisibility(View.INVISIBLE);
        } else {
            mTopContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return com.elbevik.app.child.R.layout.layout_attendance_video_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        ivAction = findViewById(com.elbevik.app.child.R.id.iv_action);
        ivGoBack = findViewById(R.id.iv_go_back);
        ivGoForward = findViewById(R.id.iv_go_foward);
        // The listener is read at click time, so setting or replacing it later takes effect
        // without wiring the clicks again. Clicks made while it is null do nothing.
        ivAction.setOnClickListener(view -> {
            if (null != mOnBizListener) {
                mOnBizListener.onAction();
            }
        });
        ivGoBack.setOnClickListener(view -> {
            if (null != mOnBizListener) {
                mOnBizListener.onBack();
            }
        });
        ivGoForward.setOnClickListener(view -> {
            if (null != mOnBizListener) {
                mOnBizListener.onForward();
            }
        });
    }

    public ImageView getIvAction() {
        return ivAction;
    }

    /**
     * Only one listener is kept. A new call replaces the old one, and null turns all three buttons
     * into no-ops.
     */
    public void setOnBizListener(OnBizListener onBizListener) {
        this.mOnBizListener = onBizListener;
    }

    public ImageView getIvGoBack() {
        return ivGoBack;
    }

    public ImageView getIvGoForward() {
        return ivGoForward;
    }

    /**
     * 操作、回退、前进按钮的回调
     */
    public interface OnBizListener {
        void onBack();

        void onForward();

        void onAction();
    }

}
