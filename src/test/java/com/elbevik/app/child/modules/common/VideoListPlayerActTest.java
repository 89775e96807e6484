/*
 * Two player screens are fed the same three-video PlayList. VideoListPlayerAct must start at the
 * video flagged as the start, show the download button when asked, and move to the next video on
 * auto-completion. TYh5VideoPlayerAct must take its title from the playing video and send one
 * local broadcast on the HTML5 action when a video is prepared. It must advance on completion and
 * finish after the last one.
 */
package com.elbevik.app.child.modules.common;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.widget.ListVideoPlayer;
import com.elbevik.app.child.modules.common.model.PlayList;
import com.elbevik.app.child.modules.common.model.Video;
import com.elbevik.app.child.modules.common.view.activity.TYh5VideoPlayerAct;
import com.elbevik.app.child.modules.common.view.activity.VideoListPlayerAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video list players: the list player starts at the flagged video and moves on to the next; the TY H5 player plays its list and tells H5 pages what plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoListPlayerActTest {

    /**
     * Builds videos titled 第1课 to 第3课 with local URLs; the list starts playback from 1.
     */
    private static PlayList playList() {
        ArrayList<Video> videos = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Video video = new Video();
            video.setTitle("第" + i + "课");
            video.setUrl("http://127.0.0.1/files/lesson" + i + ".mp4");
            // Only i == 2 is flagged, which is index 1 in the zero-based list.
            video.setIsstart(i == 2);
            videos.add(video);
        }
        PlayList playList = new PlayList();
        playList.setPlaylist(videos);
        playList.setFrom(1);
        return playList;
    }

    @Test
    public void listPlayerPlaysFlaggedThenNext() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListPlayerAct.class);
        intent.putExtra(VideoListPlayerAct.PLAY_LIST_KEY, playList());
        // With DOWNLOAD_KEY true the player's download view must be visible.
        intent.putExtra(VideoListPlayerAct.DOWNLOAD_KEY, true);
        VideoListPlayerAct act = Robolectric.buildActivity(VideoListPlayerAct.class, intent).setup().get();
        ListVideoPlayer player = act.findViewById(R.id.videoplayer);
        TextView title = player.findViewById(R.id.title);
        // Position 1 is the second video, the flagged one, not the first in the list.
        assertEquals(1, player.mPlayPosition);
        assertEquals("第2课", title.getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.download).getVisibility());

        // Ending playback moves from position 1 to 2, so the title becomes 第3课.
        player.onAutoCompletion();
        assertEquals(2, player.mPlayPosition);
        assertEquals("第3课", title.getText().toString());
    }

    @Test
    public void tyPlayerPlaysFlaggedVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYh5VideoPlayerAct.class);
        // The TY player reads its list from the "playlist" extra rather than PLAY_LIST_KEY.
        intent.putExtra("playlist", playList());
        TYh5VideoPlayerAct act = Robolectric.buildActivity(TYh5VideoPlayerAct.class, intent).setup().get();
        assertEquals("第2课", act.getTitle().toString());
        final ArrayList<Intent> sent = new ArrayList<>();
        // The receiver is registered before onPrepared, or the broadcast it sends would be missed.
        LocalBroadcastManager.getInstance(act).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent received) {
                sent.add(received);
            }
        }, new IntentFilter(ReceiverActionEnum.ACTION_HTML5.getAction()));
        act.onPrepared(null);
        // LocalBroadcastManager delivers asynchronous broadcasts on the main looper, so the count
        // is read only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertEquals(ReceiverModuleEnum.RECV_MUDULE_PLAYER.getModule(), sent.get(0).getStringExtra("action.module"));
        act.onCompletion(null);
        assertEquals("第3课", act.getTitle().toString());
        // The second completion comes at the last video; with nothing left, the screen finishes.
        act.onCompletion(null);
        assertTrue(act.isFinishing());
    }
}
