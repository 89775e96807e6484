/* Stand-in for the EZVIZ Open SDK's EZPlayer (no registry serves the SDK): it plays nothing. It keeps its
   state (playing, sound, display region) and reports a started play to its handler as the SDK does
   (102, play success), with no picture size (arg1 = arg2 = 0). */
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;
import com.videogo.widget.CustomRect;

public class EZPlayer {

    private static final int MSG_REALPLAY_PLAY_SUCCESS = 102;

    private final String source;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private boolean playing;
    private boolean soundOpen;
    private CustomRect displayRegion;

    EZPlayer(String source) {
        this.source = source;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public synchronized boolean startRealPlay() {
        playing = true;
        if (handler != null) {
            handler.obtainMessage(MSG_REALPLAY_PLAY_SUCCESS, 0, 0).sendToTarget();
        }
        return true;
    }

    public synchronized boolean stopRealPlay() {
        playing = false;
        return true;
    }

    public boolean openSound() {
        soundOpen = true;
        return true;
    }

    public boolean closeSound() {
        soundOpen = false;
        return true;
    }

    /** enable false shows the whole picture again. */
    public void setDisplayRegion(boolean enable, CustomRect original, CustomRect current) throws BaseException {
        displayRegion = enable ? current : null;
    }

    public synchronized void release() {
        playing = false;
        handler = null;
        surfaceHolder = null;
    }
}
