/* Stand-in for GSYVideoPlayer (java flavour; no registry serves it): a player view that keeps the video it is given
 * (url, title, cache, headers) and its controls (top bar with back and title, thumbnail, start button, loading
 * indicator, bottom bar with full-screen button, progress bar, lock). The controls come from getLayoutId() when a
 * subclass names a layout (views found by the ids start, title, back, fullscreen, loading, thumb, layout_top,
 * layout_bottom, bottom_progressbar, lock_screen) or are built in code. It does not decode video: playing moves it to
 * the preparing state, and onPrepared / onAutoCompletion / onCompletion carry it on from there. Full screen puts a copy
 * of the player over the activity's content. */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import moe.codeest.enviews.ENDownloadView;

/**
 * Unlike the real player, it keeps no progress, duration or seek position and shows no dialogs, so
 * the state moves only through the calls below.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout {
    /**
     * The real library also has a buffering state (3) and an error state (7), which this stub
     * never enters, so code that checks for them never sees a match.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected long mSaveChangeViewTIme;
    protected boolean mHadPlay;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mIsTouchWiget = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;
    protected boolean mRotateViewAuto = true;
    protected VideoAllCallBack mVideoAllCallBack;

    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mLockScreen;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** A subclass may name its own control layout; 0 builds the controls in code. */
    public int getLayoutId() {
        // StandardGSYVideoPlayer here keeps 0 and so gets the controls built in code, while the
        // real one inflates a layout of its own.
        return 0;
    }

    private View find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    protected void init(Context context) {
        mContext = context;
        setBackgroundColor(Color.BLACK);
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
            mStartButton = find("start");
            mTitleTextView = (TextView) find("title");
            mBackButton = (ImageView) find("back");
            mFullscreenButton = (ImageView) find("fullscreen");
            mLoadingProgressBar = find("loading");
            mThumbImageViewLayout = (RelativeLayout) find("thumb");
            mTopContainer = (ViewGroup) find("layout_top");
            mBottomContainer = (ViewGroup) find("layout_bottom");
            mBottomProgressBar = (ProgressBar) find("bottom_progressbar");
            mLockScreen = (ImageView) find("lock_screen");
        } else {
            buildControls(context);
        }
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartIcon();
                }
            });
        }
        changeUiToNormal();
    }

    private void buildControls(Context context) {
        mThumbImageViewLayout = new RelativeLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        top.addView(mBackButton);
        top.addView(mTitleTextView);
        mTopContainer = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(mFullscreenButton);
        mBottomContainer = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        ImageView start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        mStartButton = start;
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        mLoadingProgressBar = new ENDownloadView(context);
        addView(mLoadingProgressBar, new LayoutParams(size, size, Gravity.CENTER));
        mLockScreen = new ImageView(context);
        mLockScreen.setImageResource(android.R.drawable.ic_lock_lock);
        addView(mLockScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        if (mTitleTextView != null && title != null) {
            mTitleTextView.setText(title);
        }
        if (changeState) {
            mCurrentState = CURRENT_STATE_NORMAL;
            changeUiToNormal();
        }
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoManager.setCurrentPlayer(this);
        mCurrentState = CURRENT_STATE_PREPAREING;
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
    }

    private void clickStartIcon() {
        // The real player checks the network first and may ask before playing on mobile data, but
        // here a click in the normal or completed state plays at once.
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    public void onPrepared() {
        mCurrentState = CURRENT_STATE_PLAYING;
        mHadPlay = true;
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void onAutoCompletion() {
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    public void onCompletion() {
        mCurrentState = CURRENT_STATE_NORMAL;
        changeUiToNormal();
    }

    /** Stops listening to network changes; this stand-in does not listen. */
    protected void releaseNetWorkState() {
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentState = CURRENT_STATE_PAUSE;
            setViewShowState(mStartButton, VISIBLE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    public void release() {
        releaseNetWorkState();
        onCompletion();
    }

    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mThumbImageView = view;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getBackButton() {
        return mBackButton;
    }

    /**
     * This flag is only stored here, while the real player uses it to let touches seek and change
     * volume or brightness.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        mIfCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /**
     * This flag is also only stored here, where the real player uses it for automatic rotation,
     * just as setShowFullAnimation's flag animates the move to full screen in the real player and
     * does nothing here.
     */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /** Puts a copy of this player (built with its (Context, Boolean) constructor) over the activity's content. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored here, while the real player hides the action bar and
        // status bar as they ask.
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            return null;
        }
        try {
            GSYBaseVideoPlayer full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
            ViewGroup vp = ((Activity) c).findViewById(android.R.id.content);
            vp.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            cloneParams(this, full);
            full.mIfCurrentIsFullscreen = true;
            if (mCurrentState != CURRENT_STATE_NORMAL) {
                GSYVideoManager.setCurrentPlayer(full);
            }
            return full;
        } catch (Exception e) {
            throw new IllegalStateException("cannot copy " + getClass().getName(), e);
        }
    }

    /** Leaving full screen: the full-screen copy (oldF) leaves vp and this player takes over its state. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this);
        }
    }

    /**
     * Only these fields are copied, while the real player also carries over settings such as
     * looping and playback speed.
     */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mMapHeadData = from.mMapHeadData;
        to.mCurrentState = from.mCurrentState;
        to.mHadPlay = from.mHadPlay;
        to.mSaveChangeViewTIme = from.mSaveChangeViewTIme;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitle);
        }
    }
}
