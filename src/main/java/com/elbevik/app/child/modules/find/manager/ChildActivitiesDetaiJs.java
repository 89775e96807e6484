/*
 * Bridge object for a WebView page's JavaScript: when the page calls ShowVideoUrl, it wraps the
 * URL and title in a one-item playlist and opens the video player activity.
 */
package com.elbevik.app.child.modules.find.manager;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.elbevik.app.child.base.BaseAppJs;
import com.elbevik.app.child.modules.common.model.PlayList;
import com.elbevik.app.child.modules.common.model.Video;
import com.elbevik.app.child.modules.common.view.activity.NewVideoPlayAct;

import java.util.ArrayList;

public class ChildActivitiesDetaiJs extends BaseAppJs {

    private Activity activity;

    public ChildActivitiesDetaiJs(Activity activity) {
        this.activity = activity;
    }

    /**
     * Visible to page script only because of this annotation; the playlist holds exactly one
     * video, marked as the one to start.
     */
    @JavascriptInterface
    public void ShowVideoUrl(String videoURl, String playName) {
        ArrayList<Video> list = new ArrayList<>();
        Video video = new Video();
        video.setIsstart(true);
        video.setTitle(playName);
        video.setUrl(videoURl);
        video.setVid("");
        list.add(video);

        PlayList play = new PlayList();
        play.setFrom(2);
        play.setPlaylist(list);
        // The activity passed to the constructor is used to start the player, so it must still be
        // alive when the page calls in.
        NewVideoPlayAct.start(activity, play);
    }
}
