/* Stand-in for the EZVIZ Open SDK's EZOpenSDK (no registry serves the SDK): no camera can be reached
   here. initLib makes the instance; players play nothing (EZPlayer), a capture fails as "device not
   found" (400901), and the chosen video level is kept per camera. */
package com.videogo.openapi;

import android.app.Application;
import android.util.Log;

import com.videogo.exception.BaseException;

import java.util.HashMap;
import java.util.Map;

public class EZOpenSDK {

    private static final String TAG = "EZOpenSDK";
    private static EZOpenSDK instance;
    private static boolean showLog;
    private static boolean p2pEnabled;
    private final String appKey;
    private final Map<String, Integer> videoLevels = new HashMap<>();

    private EZOpenSDK(String appKey) {
        this.appKey = appKey;
    }

    public static void showSDKLog(boolean show) {
        showLog = show;
    }

    public static void enableP2P(boolean enable) {
        p2pEnabled = enable;
    }

    public static synchronized boolean initLib(Application application, String appKey, String loadLibraryAbsPath) {
        if (instance == null) {
            instance = new EZOpenSDK(appKey);
        }
        return true;
    }

    /** Null until initLib has run. */
    public static synchronized EZOpenSDK getInstance() {
        return instance;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial + "/" + cameraNo);
    }

    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer(url);
    }

    public synchronized boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        videoLevels.put(deviceSerial + "/" + cameraNo, videoLevel);
        return true;
    }

    public String captureCamera(String deviceSerial, int cameraNo) throws BaseException {
        throw new BaseException("device not found: " + deviceSerial, 400901);
    }

    public void openLoginPage() {
        if (showLog) {
            Log.i(TAG, "openLoginPage: no EZVIZ account service here");
        }
    }
}
