/*
 * Plays a playlist in the TY video player. Each time the media player reports that it is prepared,
 * the screen broadcasts the playlist and the current video to HTML5 receivers. launch passes the
 * playlist and a showLocked flag as extras, and the playList and currentVideo fields from the
 * parent class supply what is broadcast.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.model.PlayList;

/**
 *  TY H5 播放器
 */
public class TYh5VideoPlayerAct extends TYvideoPlayerAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // Called after super.onPrepared, so the parent's handling of the prepared player runs
        // first.
        sendPlayBroadcast();
    }

    /**
     * 发送播放广播
     */
    private void sendPlayBroadcast() {
        // A null playlist sends nothing, and only playlists whose getFrom() is 1 or 2 are
        // broadcast.
        if(playList!=null) {
            if (playList.getFrom() == 1 || playList.getFrom() == 2) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("playObj", playList);
                bundle.putSerializable("currentVideo", currentVideo);
                AppUtil.sendBroadcast(TYh5VideoPlayerAct.this,
                        ReceiverActionEnum.ACTION_HTML5,
                        ReceiverModuleEnum.RECV_MUDULE_PLAYER,
                        bundle);
            }
        }
    }



    public static void launch(Context mContext, PlayList playList, boolean showLocked) {
        Intent intent = new Intent(mContext, TYh5VideoPlayerAct.class);
        intent.putExtra("playlist", playList);
        intent.putExtra("showLocked",showLocked);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

}
