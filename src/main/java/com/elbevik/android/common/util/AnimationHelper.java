/*
 * Loads an animation resource for an Activity and starts it on views. prepare (and its alias
 * build) always reloads the Animation. start (and its alias animate) loads one only if none is
 * held yet, then reuses the same Animation object on every later start.
 */
package com.elbevik.android.common.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 加载动画资源并作用于视图
 */
public class AnimationHelper {

    private final Activity activity;
    private final int animRes;
    private Animation animation;

    public AnimationHelper(Activity activity, int animRes) {
        this.activity = activity;
        this.animRes = animRes;
    }

    public AnimationHelper prepare() {
        // Each call creates a fresh Animation and replaces the one held before.
        animation = AnimationUtils.loadAnimation(activity, animRes);
        return this;
    }

    public AnimationHelper build() {
        return prepare();
    }

    public void start(View view) {
        // Lazy load, so start works without an earlier prepare or build.
        if (animation == null) {
            prepare();
        }
        view.startAnimation(animation);
    }

    public void animate(View view) {
        start(view);
    }
}
