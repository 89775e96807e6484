/*
 * Video player that plays a list of Video items in order, keeping the list and the current index
 * in two public fields. setUp stores both, sets up the item at that index through the base URL
 * setUp, and shows its title and thumbnail. When playback completes, onAutoCompletion calls
 * playNext, which advances the index and starts the next item. Only after the last item does it
 * fall back to the base completion. cloneParams copies the list and index between player
 * instances, and the title is refreshed on full-screen and normal switches. prepareVideo and
 * changeUiToNormal keep the loading indicator visible between items once mHadPlay is set.
 */
package com.elbevik.app.child.common.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.elbevik.app.child.modules.common.model.Video;
import com.elbevik.app.library.video.widget.StandardVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moe.codeest.enviews.ENDownloadView;

public class ListVideoPlayer extends StandardVideoPlayer {

    //数据源
    public List<Video> mUriList = new ArrayList<>();

    //播放的position
    public int mPlayPosition;

    public ListVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }


    public ListVideoPlayer(Context context) {
        super(context);
    }


    public ListVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param url      数据资源
     * @param position 默认播放第几个
     */
    public boolean setUp(List<Video> url, boolean cacheWithPlay, int position) {
        // Delegates with no cache path and an empty header map.
        return setUp(url, cacheWithPlay, position, null, new HashMap<String, String>());
    }


    /**
     * @param url       数据资源
     * @param position  默认播放第几个
     * @param cachePath 缓存路径
     */
    public boolean setUp(List<Video> url, boolean cacheWithPlay, int position, File cachePath) {
        return setUp(url, cacheWithPlay, position, cachePath, new HashMap<String, String>());
    }


    /**
     * @param url       数据资源
     * @param position  默认播放第几个
     * @param cachePath 缓存路径
     * @param mapHeadData http header
     */
    public boolean setUp(List<Video> url, boolean cacheWithPlay, int position, File cachePath, Map<String, String> mapHeadData) {
        // Delegates with changeState true. playNext passes false instead.
        return setUp(url, cacheWithPlay, position, cachePath, mapHeadData, true);
    }

    /**
     * @param url         数据资源
     * @param position    默认播放第几个
     * @param cachePath   缓存路径
     * @param mapHeadData http header
     */
    public boolean setUp(List<Video> url, boolean cacheWithPlay, int position, File cachePath, Map<String, String> mapHeadData, boolean changeState) {
        mUriList = url;
        mPlayPosition = position;
        mMapHeadData = mapHeadData;
        // position must be a valid index into url, or get throws. By then the list, index and
        // headers have already been stored.
        Video videoModel = url.get(position);
        // The item's title is also passed to the base setUp as the player title.
        boolean isSetUp = setUp(videoModel.getUrl(), cacheWithPlay, cachePath, videoModel.getTitle(), changeState);
        if (!TextUtils.isEmpty(videoModel.getTitle()) && mTitleTextView != null) {
            mTitleTextView.setText(videoModel.getTitle());
        }
        showThumbnail(videoModel);
        return isSetUp;
    }


    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast requires the player created by the base to be a ListVideoPlayer. The title
        // comes from this instance's list and index and is written to the new player's title view.
        ListVideoPlayer listVideoPlayer = (ListVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        if (listVideoPlayer != null) {
            Video videoModel = mUriList.get(mPlayPosition);
            if (!TextUtils.isEmpty(videoModel.getTitle()) && mTitleTextView != null) {
                listVideoPlayer.mTitleTextView.setText(videoModel.getTitle());
            }
        }
        return listVideoPlayer;
    }

    //自动播放下一集
    public boolean playNext() {
        // Example: with 3 items at index 1, 1 < 2 holds, so the index becomes 2 and that item
        // plays. At index 2, 2 < 2 fails and false is returned with nothing changed.
        if (mPlayPosition < mUriList.size() - 1) {
            mPlayPosition++;
            Video videoModel = mUriList.get(mPlayPosition);
            mSaveChangeViewTIme = 0;


            // Reuses the stored cache flag and headers, drops the cache path and passes
            // changeState false.
            setUp(mUriList, mCache, mPlayPosition, null, mMapHeadData, false);
            if (!TextUtils.isEmpty(videoModel.getTitle()) && mTitleTextView != null) {
                mTitleTextView.setText(videoModel.getTitle());
            }
            showThumbnail(videoModel);

            // setUp only prepares the item, so it is started explicitly here.
            startPlayLogic();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAutoCompletion() {
        // If another item exists it is already playing, and the base completion handling is
        // skipped.
        if (playNext())
            return;
        super.onAutoCompletion();
    }

    @Override
    public void onCompletion() {
        releaseNetWorkState();
        // Any valid index passes this check, so the base onCompletion runs only when the index is
        // at or past the end of the list. releaseNetWorkState runs in both cases.
        if (mPlayPosition < mUriList.size()) {
            return;
        }
        super.onCompletion();
    }


    @Override
    public void onPrepared() {
        super.onPrepared();
    }


    @Override
    public void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (gsyVideoPlayer != null) {
            // The cast requires the passed player to be a ListVideoPlayer. The title is read from
            // this instance's list and index.
            ListVideoPlayer listVideoPlayer = (ListVideoPlayer) gsyVideoPlayer;
            Video videoModel = mUriList.get(mPlayPosition);
            if (!TextUtils.isEmpty(videoModel.getTitle()) && mTitleTextView != null) {
                mTitleTextView.setText(videoModel.getTitle());
            }
        }
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }


    /**
     * 对切换的页面的情况做对应在全屏、小窗口上的处理
     */
    @Override
    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        ListVideoPlayer sf = (ListVideoPlayer) from;
        ListVideoPlayer st = (ListVideoPlayer) to;
        // The list reference is assigned, not copied, so both players share one list object.
        st.mPlayPosition = sf.mPlayPosition;
        st.mUriList = sf.mUriList;
    }

    /**
     * 准备播放
     */
    @Override
    public void prepareVideo() {
        super.prepareVideo();
        // After the first play, each new item shows the loading indicator while it prepares, and
        // its animation starts when it is an ENDownloadView.
        if (mHadPlay && mPlayPosition < mUriList.size()) {
            setViewShowState(mLoadingProgressBar, VISIBLE);
            if (mLoadingProgressBar instanceof ENDownloadView) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        // Once mHadPlay is set, the normal state shows only the loading indicator. The thumbnail,
        // top and bottom bars, start button, bottom progress bar and lock are all hidden, so
        // nothing flashes between items.
        if (mHadPlay && mPlayPosition < mUriList.size()) {
            setViewShowState(mThumbImageViewLayout, GONE);
            setViewShowState(mTopContainer, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, GONE);
            setViewShowState(mLoadingProgressBar, VISIBLE);
            setViewShowState(mBottomProgressBar, INVISIBLE);
            setViewShowState(mLockScreen, GONE);
            if (mLoadingProgressBar instanceof ENDownloadView) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
    }

    /**
     * The item's image URL is used when it is non-empty; otherwise the video URL is used. A value
     * that StringUtil does not count as an HTTP URL is treated as a local file path and passed
     * through Uri.fromFile. When the image URL is empty and the video URL is an HTTP URL, the
     * image value goes to ImageLoader unchanged.
     */
    private void showThumbnail(Video videoModel) {
        if (getThumbImageView() != null) {
            String videoPath = videoModel.getImgUrl();
            if (!TextUtils.isEmpty(videoPath)) {
                if (!StringUtil.isHttpUrl(videoPath)) {
                    videoPath = Uri.fromFile(new File(videoPath)).getPath();
                }
            } else {
                if (!StringUtil.isHttpUrl(videoModel.getUrl())) {
                    videoPath = Uri.fromFile(new File(videoModel.getUrl())).getPath();
                }
            }
            ImageLoader.displayImage(mContext, videoPath, (ImageView) getThumbImageView(), null);
        }
    }
}
