/*
 * Keeps a liked flag and mirrors it into the selected state and a platform star image through
 * updateImage. Any OnThumbUpListener can be passed to setOnThumbUp, as it extends OnThumbUp.
 */
package com.elbevik.app.library.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 点赞按钮：setLike/setUnlike 直接设置状态，Like/UnLike 带缩放动画；
 * 点击时切换状态并回调 onThumbUp(是否点赞)。
 */
public class ThumbUpView extends ImageView {

    public interface OnThumbUp {
        void onThumbUp(boolean like);
    }

    /** 同 OnThumbUp */
    public interface OnThumbUpListener extends OnThumbUp {
    }

    private boolean liked;
    private OnThumbUp onThumbUp;

    public ThumbUpView(Context context) {
        this(context, null);
    }

    public ThumbUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shows the off star from the start, since liked begins false.
        updateImage();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liked) {
                    UnLike();
                } else {
                    Like();
                }
            }
        });
    }

    public void setOnThumbUp(OnThumbUp listener) {
        onThumbUp = listener;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLike() {
        liked = true;
        updateImage();
    }

    public void setUnlike() {
        liked = false;
        updateImage();
    }

    public void Like() {
        setLike();
        animateTap();
    }

    public void UnLike() {
        setUnlike();
        animateTap();
    }

    private void updateImage() {
        setSelected(liked);
        setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    private void animateTap() {
        // Starts at 80% size and grows back to full over 200 ms.
        setScaleX(0.8f);
        setScaleY(0.8f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        // Like/UnLike (a tap or the caller's) report the new state
        if (onThumbUp != null) {
            onThumbUp.onThumbUp(liked);
        }
    }
}
