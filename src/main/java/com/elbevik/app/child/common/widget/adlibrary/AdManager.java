/*
 * Shows a full-window ad popup that holds a paged image carousel with an indicator, a close button
 * and a tinted backdrop, and removes it again. The builder-style setters take effect only if
 * called before showAdDialog. showAdDialog inflates the layout, binds an AdAdapter, sizes the
 * content box and, 800 ms later, attaches the popup and runs its entry animation. While the popup
 * is shown, a handler advances the carousel every delay milliseconds. The timer restarts when a
 * page scroll settles or a touch ends, and other touches pause it. dismissAdDialog or the close
 * button detaches the popup, either immediately or after a fade.
 */
package com.elbevik.app.child.common.widget.adlibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.popup.inputbox.CirclePageIndicator;
import com.elbevik.app.child.common.widget.adlibrary.anim.DefineBounceInterpolator;
import com.elbevik.app.child.modules.timeline.model.ActorInfo;
import com.elbevik.app.library.support.util.DeviceUtils;

import java.util.List;

/**
 * 广告弹窗
 */
public class AdManager {
    private Activity context;
    private View rootView;
    private RelativeLayout animBackView;
    private RelativeLayout animContainer;
    private FrameLayout adRootContent;
    private ImageView ivClose;
    private ViewPager viewPager;
    private CirclePageIndicator mIndicator;
    private AdAdapter.OnItemClickListener onImageClickListener;

    private AnimatorSet animSet;

    private DisplayMetrics displayMetrics;
    private LayoutInflater mInflater;
    /**
     * Horizontal margin in dp on each side of the content box; setRootContainerHeight subtracts it
     * twice from the screen width.
     */
    private int padding = 44;
    /**
     * Width divided by height of the content box, so 3/4 makes the box a third taller than it is
     * wide.
     */
    private float widthPerHeight = 3f / 4f;
    private ViewGroup androidContentView;

    private boolean isAnimBackViewTransparent = false;
    private boolean isDialogCloseable = true;
    private boolean isShowing = false;
    /**
     * The default close action only stops the carousel timer; replacing it through
     * setOnCloseClickListener drops that call.
     */
    private View.OnClickListener onCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            stopImageTimerTask();
        }
    };

    /**
     * Translucent black backdrop; show replaces it with transparent when
     * setAnimBackViewTransparent(true) was used.
     */
    private int backViewColor = Color.parseColor("#bf000000");
    private double bounciness = 0.6;
    private double speed = 2;
    private ViewPager.PageTransformer pageTransformer = null;
    private boolean isOverScreen = true;
    /**
     * Index of the page the timer moves on from; onPageSelected keeps it in step with manual
     * swipes.
     */
    private int mImageIndex = 0;
    private int delay = 3000;
    private Handler mHandler = new Handler();
    /**
     * Moves to the next page and wraps from the last page to index 0; with three images the order
     * is 0, 1, 2, 0. The runnable does not repost itself. The next tick is scheduled by
     * startImageTimerTask when the resulting page scroll reaches the idle state.
     */
    private Runnable mImageTimerTask = new Runnable() {
        public void run() {
            if (advInfoListList != null) {
                //每隔默认间隔切换到下一张图片
                mImageIndex++;
                if (mImageIndex == advInfoListList.size()) {
                    mImageIndex = 0;
                }
                viewPager.setCurrentItem(mImageIndex);
            }
        }
    };
    private List<ActorInfo> advInfoListList;

    public AdManager(Activity context, List<ActorInfo> advInfoListList) {
        this.context = context;
        displayMetrics = new DisplayMetrics();
        mInflater = LayoutInflater.from(context);

        this.advInfoListList = advInfoListList;
    }

    public void showAdDialog(final int animStyle) {
        // The decor view covers the whole window, while android.R.id.content holds only the
        // activity's content area.
        if (isOverScreen) {
            androidContentView = (ViewGroup) context.getWindow().getDecorView();
        } else {
            androidContentView = (ViewGroup) context.getWindow()
                    .findViewById(android.R.id.content);
        }

        rootView = mInflater.inflate(R.layout.layout_ad_dialog, null);

        animBackView = (RelativeLayout) rootView.findViewById(R.id.anim_back_view);
        animContainer = (RelativeLayout) rootView.findViewById(R.id.anim_container);
        adRootContent = (FrameLayout) rootView.findViewById(R.id.fl_content_container);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewPager);
        mIndicator = (CirclePageIndicator)rootView.findViewById(R.id.indicator);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);

        AdAdapter mAdapter = new AdAdapter(context,advInfoListList);
        // The click listener is copied into the adapter only here, so it must be set before
        // showAdDialog to take effect.
        if(onImageClickListener != null)
            mAdapter.setOnItemClickListener(onImageClickListener);
        viewPager.setAdapter(mAdapter);
        if(pageTransformer != null)
            viewPager.setPageTransformer(true, pageTransformer);
        mIndicator.setCentered(true);
        mIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mImageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //0 表示滑动结束
                if(state == 0){
                    startImageTimerTask();
                }
            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch other than UP pauses the timer and UP resumes it. Returning false lets
                // the ViewPager still handle the swipe.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    stopImageTimerTask();
                }else{
                    startImageTimerTask();
                }
                return false;
            }
        });
        isShowIndicator();
        setRootContainerHeight();
        // Attaching and animating wait 800 ms; dismissAdDialog removes this pending runnable if it
        // is called first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(animStyle, bounciness, speed);
                startImageTimerTask();
            }
        }, 800);

    }

    public void dismissAdDialog() {
        // Removes every pending callback on the handler, including the delayed show and the
        // carousel tick, then detaches the popup without the fade.
        mHandler.removeCallbacksAndMessages(null);
        dismiss(1);
        stopImageTimerTask();
    }


    private void setRootContainerHeight() {
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        // The box width is the screen width minus both paddings, and its height follows from
        // widthPerHeight. For example, on a 1080 px wide screen where the two paddings come to 264
        // px, showWidth is 816 and the height is 816 / 0.75 = 1088.
        float showWidth = displayMetrics.widthPixels
                - DeviceUtils.dip2px(context, padding * 2);
        int showHeight = (int) (showWidth / widthPerHeight);

        ViewGroup.LayoutParams layoutParams = adRootContent.getLayoutParams();
        // Only the height is changed. The new value is in place before the popup is attached, so
        // the first layout already uses it.
        layoutParams.height = showHeight;
    }

    private void isShowIndicator() {
        // A single image needs neither the indicator nor the timer. INVISIBLE keeps the
        // indicator's space in the layout.
        if(advInfoListList.size()>1){
            mIndicator.setVisibility(View.VISIBLE);
        }else{
            mIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public AdManager setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public AdManager setWidthPerHeight(float widthPerHeight) {
        this.widthPerHeight = widthPerHeight;
        return this;
    }

    public AdManager setOnImageClickListener(AdAdapter.OnItemClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        return this;
    }

    public AdManager setAnimBackViewTransparent(boolean animBackViewTransparent) {
        isAnimBackViewTransparent = animBackViewTransparent;
        return this;
    }

    public AdManager setDialogCloseable(boolean dialogCloseable) {
        isDialogCloseable = dialogCloseable;
        return this;
    }

    public AdManager setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    public AdManager setBackViewColor(int backViewColor) {
        this.backViewColor = backViewColor;
        return this;
    }

    public AdManager setBounciness(double bounciness) {
        this.bounciness = bounciness;
        return this;
    }

    public AdManager setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public AdManager setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    public AdManager setOverScreen(boolean overScreen) {
        isOverScreen = overScreen;
        return this;
    }

    public AdManager setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    private void startImageTimerTask() {
        // With one image or fewer, the timer is never scheduled. Removing any pending tick first
        // ensures at most one tick is queued.
        if (advInfoListList.size() > 1) {
            stopImageTimerTask();
            mHandler.postDelayed(mImageTimerTask, delay);
        }

    }
    private void stopImageTimerTask() {
        if (advInfoListList.size() > 1) {
            mHandler.removeCallbacks(mImageTimerTask);
        }
    }



    public void show(final int animStyle, final double bounciness, final double speed) {
        // This overwrites backViewColor itself, so the transparent choice persists for later
        // shows.
        if (isAnimBackViewTransparent) {
            backViewColor = Color.TRANSPARENT;
        }

        animBackView.setBackgroundColor(backViewColor);

        if (isDialogCloseable) {
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs the close listener first, then fades the popup out with dismiss style
                    // 2.
                    if (onCloseClickListener != null)
                        onCloseClickListener.onClick(view);

                    dismiss(2);
                }
            });
        } else {
            ivClose.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(-1, -1);
        // The popup is added as a match-parent child on top of the container chosen in
        // showAdDialog.
        androidContentView.addView(rootView, rootParams);

        startAnim(animStyle, bounciness, speed);

        // isShowing becomes true as soon as the view is attached, before the entry animation ends.
        isShowing = true;
    }

    public void dismiss(final int DismissAnim) {
        stopAnim(DismissAnim);
    }

    public void startAnim(final int animStyle, double bounciness, double speed) {
        // Styles that AdConstant treats as constant go through the fixed angle table, circle
        // styles are used directly as an angle, and any other value shows the container without
        // motion.
        if (AdConstant.isConstantAnim(animStyle)) {
            startConstantAnim(animStyle);
        } else if (AdConstant.isCircleAnim(animStyle)) {
            startCircleAnim(animStyle);
        } else {
            animContainer.setVisibility(View.VISIBLE);
        }
    }

    public void startCircleAnim(int angle) {
        int screenTotalWidth = ChildApplication.screenWidth;
        int screenTotalHeight = ChildApplication.screenHeight;
        // The starting distance is the screen diagonal, so the box begins fully off screen in any
        // direction. The angle is measured counterclockwise from the right, with y negated because
        // screen y grows downward. Angle 90 gives translationX of about 0 and translationY of
        // minus the diagonal, so the box drops in from above; angle 0 slides it in from the right.
        double radius = Math.sqrt(screenTotalHeight * screenTotalHeight + screenTotalWidth * screenTotalWidth);
        double translationY = -(radius * Math.sin(Math.toRadians(angle)));
        double translationX = (radius * Math.cos(Math.toRadians(angle)));

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(animContainer,
                "translationY", (float) translationY, 0);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(animContainer,
                "translationX", (float) translationX, 0);

        animatorY.setInterpolator(new DefineBounceInterpolator(0.6f));
        animatorX.setInterpolator(new DefineBounceInterpolator(0.6f));

        animSet = new AnimatorSet();

        animSet.play(animatorY).with(animatorX);
        animSet.setDuration(1000);
        animSet.start();
    }

    /**
     * Maps the fixed codes to angles: -11 top, -12 bottom, -13 left, -14 right, -15 top-left, -16
     * top-right, -17 bottom-left and -18 bottom-right. Any other code starts no animation.
     */
    public void startConstantAnim(final int animStyle) {
        if(animStyle == -12){
            startCircleAnim(270);
        }else if(animStyle == -11){
            startCircleAnim(90);
        }else if(animStyle == -13){
            startCircleAnim(180);
        }else if(animStyle == -14){
            startCircleAnim(0);
        }else if(animStyle == -15){
            startCircleAnim(135);
        }else if(animStyle == -16){
            startCircleAnim(45);
        }else if(animStyle == -17){
            startCircleAnim(225);
        }else if(animStyle == -18){
            startCircleAnim(315);
        }
    }

    public void stopAnim(final int dismissAnim) {

        // Cancels an entry animation that is still running, so it does not keep moving the
        // container during the exit.
        if (animSet != null)
            animSet.cancel();

        // Style 2 fades the container to transparent over 500 ms and detaches it in
        // onAnimationEnd; any other value detaches it at once.
        if (dismissAnim == 2) {
            animContainer.animate()
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            androidContentView.removeView(rootView);
                            setShowing(false);
                        }
                    })
                    .setDuration(500)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
        } else {
            androidContentView.removeView(rootView);
            setShowing(false);
        }

    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public interface OnImageClickListener {
        void onImageClick(View view, ActorInfo advInfo);
    }
}
