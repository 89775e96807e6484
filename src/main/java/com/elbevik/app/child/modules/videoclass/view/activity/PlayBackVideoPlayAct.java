/*
 * Runs a playback screen for an open classroom that lets the user choose among the classroom's
 * cameras in a horizontal strip. initData reads the classroom and class code and name from the
 * intent, falling back to the saved account for code and name. It sets the playback range from the
 * classroom's dates, or from today 00:00:00 to 23:59:59 when there is no start date, then fills
 * the camera list and shows the first camera. Every camera switch goes through showLoadingPercent.
 * That method starts the player directly, or, when the camera id or device id is missing, first
 * looks up the camera by serial in the background and saves the result to the server. Network
 * requests carry TAG so onDestroy can cancel them.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.videoclass.data.CameraRepository;
import com.elbevik.app.child.modules.videoclass.model.LiveCameraInfo;
import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;
import com.elbevik.app.child.modules.videoclass.view.adapter.CameraListAdapter;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ProgressApiCallback;
import com.elbevik.app.library.network.manager.RequestManager;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.HorizontalListView;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Uses cameraInfo, startCalendar, endCalendar, playState and the header views without declaring
 * them. This class fills them in during initViews, initData and camera switching.
 */
public class PlayBackVideoPlayAct extends BasePlayBackAct {


    /**
     * Comes from the "openDate" intent extra. showLoadingPercent dereferences it without a null
     * check, but it only reaches that code with a non-empty cameraList, and initCameraList fills
     * the list only when this is non-null.
     */
    private OpenClassroom openClassroom;
    private String selectedClassName;
    private String selectedClassCode;
    private String userId;
    private String schoolId;
    private HorizontalListView videoListView;
    private List<LiveCameraInfo> cameraList = new ArrayList<>();
    private CameraListAdapter cameraAdapter;
    /**
     * Position in cameraList of the camera currently shown. initData resets it to 0.
     */
    private int selectedIndex = 0;
    private CameraRepository cameraRepository;
    private LinearLayout cameraSelectLayout;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        cameraSelectLayout = (LinearLayout) findViewById(R.id.ly_live_select_camera);
        videoListView = (HorizontalListView) findViewById(R.id.hl_item_videos);
        // Hides the header's right button and arrow and makes the title unclickable. The
        // right-button listener in initListeners can only fire if something makes the button
        // visible again.
        headRightBtn.setVisibility(View.GONE);
        actionArrowIv.setVisibility(View.GONE);
        titleCenterLayout.setClickable(false);
    }

    private void setDefaultCameraInfo() {
        cameraInfo = new LiveCameraInfo();
        cameraInfo.setDeviceId("689399ff84b247eda86b20d7b4a630c4504939452");
        cameraInfo.setCameraName("C2S(504939452)");
        cameraInfo.setCameraId("b06b4b283d394271bc5a9d6571e2747a");
        cameraInfo.setDeviceSerial("504939452");
        cameraInfo.setVideoPicURL("https://i.ys7.com/assets/imgs/public/companyDevice.jpeg");

        cameraInfo.setStatus(1);


    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // 返回
        headBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback before finishing unless playState equals 2. The meaning of that
                // state value is set outside this class.
                if (playState != 2) {
                    stopPlayback();
                }
                finish();
            }
        });
        headRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenDateAct.start(PlayBackVideoPlayAct.this, selectedClassCode, selectedClassName);
            }
        });

        /**
         * 切换摄像头
         */
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedIndex and cameraInfo change before the already-checked test. Tapping the
                // current camera leaves them pointing at that camera and does nothing else.
                selectedIndex = position;
                cameraInfo = cameraList.get(position);
                if (cameraInfo.isCheck()) {
                    return;
                }
                // showLoadingPercent marks the tapped camera as checked. The loop then unchecks
                // every camera whose id differs. For example, tapping position 2 of three cameras
                // leaves only item 2 highlighted.
                showLoadingPercent(selectedIndex);
                for (LiveCameraInfo cameraInfo : cameraList) {
                    // The loop variable shadows the field, which is why the tapped camera is
                    // reached through PlayBackVideoPlayAct.this.cameraInfo.
                    cameraInfo.setCheck(cameraInfo.getId().equals(PlayBackVideoPlayAct.this.cameraInfo.getId()));
                }
                cameraAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        cameraRepository = new CameraRepository();
        openClassroom = (OpenClassroom) getIntent().getSerializableExtra("openDate");
        selectedClassCode = getIntent().getStringExtra("selectClassCode");
        selectedClassName = getIntent().getStringExtra("selectClassName");

        // An empty or missing class code or name falls back to the logged-in account's stored
        // value.
        if (StringUtil.isEmpty(selectedClassCode)) {
            selectedClassCode = AccountPreferences.getClassCode(context);
        }
        if (StringUtil.isEmpty(selectedClassName)) {
            selectedClassName = AccountPreferences.getClassName(context);
        }
        userId = AccountPreferences.getUserCode(context);
        schoolId = AccountPreferences.getSchoolCode(context);

        if (!StringUtil.isEmpty(selectedClassName)) {
            headTitleTv.setText(selectedClassName);
        } else {
            headTitleTv.setText(getString(R.string.videoclass_open_class));
        }
        cameraAdapter = new CameraListAdapter(context, cameraList);
        videoListView.setAdapter(cameraAdapter);

        // The classroom's start and end dates give the playback range when a classroom was passed.
        if (openClassroom != null) {
            startCalendar = Utils.parseTimeToCalendar(openClassroom.getStartDate());
            endCalendar = Utils.parseTimeToCalendar(openClassroom.getEndDate());
        }

        // When no start is available, playback covers today from 00:00:00 to 23:59:59. endCalendar
        // is overwritten here even if the classroom supplied an end date.
        if (startCalendar == null) {
            startCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.AM_PM, Calendar.AM);
            startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                    startCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            endCalendar = Calendar.getInstance();
            endCalendar.set(Calendar.AM_PM, Calendar.AM);
            endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                    endCalendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        }

        // initCameraList must run first, because showLoadingPercent does nothing on an empty list.
        // Index 0 makes the classroom's first camera the initial one.
        initCameraList();
        selectedIndex = 0;
        showLoadingPercent(selectedIndex);
    }

    /**
     * 提交摄像头信息修改
     */
    private void updateCameraInfo(String mcId, String cid,
                                  String cameraId, String deviceId, String deviceSerial, String videoPicURL) {
        // mcId and cid identify the camera record on the server. If either is empty, the request
        // is skipped and an error toast is shown instead.
        if (StringUtil.isEmpty(mcId) || StringUtil.isEmpty(cid)) {
            CommonToast.showToast(context, CommonToast.ToastType.ERROR, "无法修改摄像头信息，参数[cid,ccid]错误");
            return;
        }
        // Tagged with TAG so the cancel call in onDestroy covers this request.
        cameraRepository.updateCamera(TAG
                , mcId, cid, cameraId, deviceId, deviceSerial, videoPicURL, userId, schoolId, new RequestCodeCallback(148));
    }

    /**
     * 通过摄像头ID获取摄像头地址
     */
    private void loadCameraCover(String cameraId) {
        // The lookup runs on an AsyncTask. Its result comes back on the main thread in
        // onCameraUrlLoaded.
        new CameraRequestTask().execute(cameraId);
    }

    /***
     * 切换到指定位置的摄像头
     * @param selectedIndex
     */
    private void showLoadingPercent(int selectedIndex) {
        // Does nothing when no cameras are loaded. The classroom's voice setting, video name and
        // checked flag are set before validation, so a camera rejected below still appears
        // selected.
        if (cameraList.size() > 0) {
            cameraInfo = cameraList.get(selectedIndex);
            if (cameraInfo == null) {
                CommonToast.showToast(context, CommonToast.ToastType.ERROR, getString(R.string.realplay_camera_error));
                return;
            }
            cameraInfo.setVoiceEnable(openClassroom.isVoiceEnable());
            cameraInfo.setCameraTitle(openClassroom.getVideoName());
            cameraInfo.setCheck(true);

            String deviceSerial = cameraInfo.getDeviceSerial();

            // The serial is what showErrorTip looks up by, so an empty serial ends the switch here
            // with an error toast.
            if (StringUtil.isEmpty(deviceSerial)) {
                CommonToast.showToast(context, CommonToast.ToastType.ERROR, "摄像头配置错误[序列号DeviceSerial为空]，请联系管理员！");
                return;
            }

            // 判断cameraId/deviceId 是否为空
            boolean pid = StringUtil.isEmpty(cameraInfo.getCameraId())
                    || StringUtil.isEmpty(cameraInfo.getDeviceId());

            // If the camera id or device id is missing, the camera's info is fetched by serial
            // first. onCameraInfoLoaded then refreshes state, saves the ids and calls initPlayer.
            // Otherwise the player starts straight away.
            if (pid) {
                showErrorTip(deviceSerial);
            } else {
                refreshDeviceState();
                initPlayer();
            }
        }
    }

    protected void initPlayer() {
        try {
            // A cover is requested only when the camera has no preview picture URL. Any exception
            // in this check is caught, so the switch still completes.
            boolean isOpen = openClassroom.hasInOpenPeroid();
            boolean noVideoPicURL = StringUtil.isEmpty(cameraInfo.getVideoPicURL());
            if (isOpen && noVideoPicURL || noVideoPicURL) {
                loadCameraCover(cameraInfo.getCameraId());
            }
        } catch (Exception e) {

        }


    }


    /**
     * 刷新摄像头列表
     */
    protected void initCameraList() {
        // The time labels are refreshed even when the camera list is left unchanged.
        updateTimeText();

        // The list is replaced only when the classroom has at least one camera; otherwise the old
        // contents stay. The picker shows only for two or more cameras, so with one camera it is
        // hidden.
        if (openClassroom != null && openClassroom.getCameraList() != null && openClassroom.getCameraList().size() > 0) {
            cameraList.clear();
            cameraList.addAll(openClassroom.getCameraList());
            cameraAdapter.notifyDataSetChanged();
            cameraSelectLayout.setVisibility((cameraList.size() > 1) ? View.VISIBLE : View.GONE);
        } else {
            cameraSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 请求查询摄像信息
     */
    private void showErrorTip(String deviceSerial) {
        // Starts the background lookup of camera info by serial. The result is handled in
        // CameraInfoTask.onCameraInfoLoaded.
        new CameraInfoTask().execute(deviceSerial);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraList.clear();
        // Cancels the pending repository requests tagged with TAG, which includes those from
        // updateCameraInfo and onCameraUrlLoaded.
        RequestManager.getInstance().cancel(TAG);
    }


    /**
     * Takes a camera id in the background. Back on the main thread it redraws the camera strip
     * and, given a non-empty address, asks the repository for the camera URLs.
     */
    private class CameraRequestTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return fetchInBackground(params);
        }

        @Override
        protected void onPostExecute(String cameraUrl) {
            onCameraUrlLoaded(cameraUrl);
        }

        protected String fetchInBackground(String... params) {
            String id = params[0];
            // An empty id yields null, which onCameraUrlLoaded treats as nothing to request.
            if (StringUtil.isEmpty(id)) {
                return null;
            }


            return null;
        }

        protected void onCameraUrlLoaded(String cameraUrl) {
            cameraAdapter.notifyDataSetChanged();
            // The strip is redrawn whatever the result, so list changes made before the task show
            // up either way.
            if (!StringUtil.isEmpty(cameraUrl)) {
                cameraRepository.requestCameraUrls(TAG, cameraUrl, schoolId, userId, context, new StringListCallback());
            }
        }

    }

    /**
     * 查询摄影信息
     */
    private class CameraInfoTask extends AsyncTask<String, String, LiveCameraInfo> {
        /**
         * Stored in the background step so the main-thread step can pass the serial on to
         * updateCameraInfo.
         */
        private String deviceSerial;
        /**
         * Passed to onQueryError, which logs it, when no camera info comes back.
         */
        private int errorCode = 0;

        @Override
        protected LiveCameraInfo doInBackground(String... params) {
            return queryCameraInBackground(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(LiveCameraInfo liveCameraInfo) {
            onCameraInfoLoaded(liveCameraInfo);
        }

        protected LiveCameraInfo queryCameraInBackground(String... params) {
            deviceSerial = params[0];
            // Returns null for an empty serial, a finishing activity or no network. Each of these
            // ends in onQueryError.
            if (StringUtil.isEmpty(deviceSerial)) return null;
            if (isFinishing()) return null;
            if (!ConnectionDetector.isNetworkAvailable(PlayBackVideoPlayAct.this)) return null;

            return null;
        }

        protected void onCameraInfoLoaded(LiveCameraInfo cameraInfoResult) {
            super.onPostExecute(cameraInfoResult);
            // Runs on the main thread through onPostExecute. The finishing check keeps a closing
            // activity's views and requests untouched.
            if (PlayBackVideoPlayAct.this.isFinishing()) return;
            if (cameraInfoResult != null) {
                cameraInfo = cameraInfoResult;
                refreshDeviceState();
                // The looked-up ids are saved to the server, keyed by the camera's id and CK id,
                // before the player starts.
                updateCameraInfo(
                        cameraInfo.getId(), cameraInfo.getCKId(), cameraInfo.getCameraId(), cameraInfo.getDeviceId(), deviceSerial, cameraInfo.getVideoPicURL());
                initPlayer();
            } else {
                onQueryError(errorCode);
            }
        }

        protected void onQueryError(int errorCode) {
            LogUtil.debugLog(TAG, "GetCamersInfoTask onError:" + errorCode);
        }

    }

    /**
     * Static nested class, so a pending request holding this callback does not hold the activity.
     * onResponse hands the raw result to onStringResult.
     */
    static class RequestCodeCallback extends ApiCallback {

        private int requestCode;

        public RequestCodeCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object result) {
            // Unchecked cast: a result that is not an ApiResponse throws ClassCastException here.
            onStringResult((ApiResponse) result);
        }

        public void onStringResult(ApiResponse<String> result) {
        }

        @Override
        public void onError(int code, String message, String detail) {

        }
    }

    /**
     * Follows the same pattern for responses whose payload is a list of strings, and also receives
     * progress updates.
     */
    static class StringListCallback extends ProgressApiCallback {

        @Override
        public void onStart() {

        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object result) {
            onStringListResult((ApiResponse) result);
        }

        public void onStringListResult(ApiResponse<List<String>> result) {
        }

        @Override
        public void onError(int code, String message, String detail) {

        }

        @Override
        public void onProgress(long current, long total) {

        }
    }
}
