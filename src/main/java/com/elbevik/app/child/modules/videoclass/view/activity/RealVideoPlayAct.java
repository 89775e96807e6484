/*
 * Shows the live video of one class's open classroom and lets the user switch between its cameras.
 * initData reads the class code and name from the intent and sends the device flags request at
 * once; one second later it sends the classroom request. Every request takes an ApiCallback whose
 * request code picks the branch in handleResult: 55 is the classroom list, 153 the device flags
 * and 260 a DH play URL. The first classroom's cameras are copied into cameraList, which backs
 * cameraAdapter, and the camera at selectedIndex is played: DH cameras through a play URL request,
 * others through startPlayer. When the server time is before the classroom's end time, a timer
 * resets the screen at that end time and asks for the classrooms again.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.VideoCompany;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.videoclass.data.CameraRepository;
import com.elbevik.app.child.modules.videoclass.model.LiveCameraInfo;
import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;
import com.elbevik.app.child.modules.videoclass.view.adapter.CameraListAdapter;
import com.elbevik.app.library.network.manager.RequestManager;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.ClassroomResponse;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播播放页面
 */
public class RealVideoPlayAct extends BaseRealPlayAct {

    /**
     * Intent extra keys; start writes them and initData reads them back.
     */
    private static final String EXTRA_CLASS_CODE = "extra.data.class.code";
    private static final String EXTRA_CLASS_NAME = "extra.data.class.name";

    private HorizontalListView videoListView;//视频列表
    private Button historyButton;//查看回放按钮
    private TextView timeText;//下次直播时间
    private LinearLayout liveTimeLayout;//下次直播时间
    private View tipLayout;
    private LinearLayout cameraSelectLayout;//摄像头选择

    private CameraListAdapter cameraAdapter;//视频选择适配器

    /**
     * Position in cameraList of the camera being played. onClassroomsLoaded resets it to 0 and a
     * list click sets it.
     */
    private int selectedIndex = 0;

    /**
     * Filled in place with clear and addAll, so it stays the same list object that was handed to
     * cameraAdapter.
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<>();
    /**
     * First classroom of the latest classroom response, or null until one arrives. The list click
     * handler and onResume call methods on it without a null check.
     */
    private OpenClassroom openClassroom;

    private CameraRepository videoApi;

    /**
     * Used only to request DH play URLs.
     */
    private AttendanceRequest deviceApi;

    /**
     * Sent as the width of the DH play URL request, with 200 as the height.
     */
    private int screenWidth;

    private CommonApi sharedManager;
    private String userId;
    private String campusId;

    private String classCode;
    private String className;


    //启动活动
    public static void start(Context context, String code, String name) {
        Intent intent = new Intent(context, RealVideoPlayAct.class);
        intent.putExtra(EXTRA_CLASS_CODE, code);
        intent.putExtra(EXTRA_CLASS_NAME, name);
        context.startActivity(intent);
    }
    /**
     * 初始化测试摄像头演示直播
     */
    private void initDemoCamera() {
        LiveCameraInfo cameraInfo = new LiveCameraInfo();
        cameraInfo.setDeviceId("689399ff84b247eda86b20d7b4a630c4504938085");
        cameraInfo.setCameraName("C2S(504938085)");
        cameraInfo.setCameraId("4cdc225ebcb0464ab93b4f904a989d89");
        cameraInfo.setDeviceSerial("504938085");
        cameraInfo.setVideoPicURL("https://i.ys7.com/assets/imgs/public/companyDevice.jpeg");
        cameraInfo.setStatus(1);
        cameraInfo.setCameraPass("CAMERA_PASS");
        cameraInfo = cameraInfo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The permission request with code 153 comes before the base setup; when all of its
        // permissions are granted, onPermissionsGranted calls startRealPlay.
        requestStartPermission();

        super.initViews(savedInstanceState);

        AppUtil.syncModuleUnreadMessage(context, CategoryEnum.OPEN_CLASS);

        timeText = (TextView) findViewById(R.id.tv_item_time);
        cameraSelectLayout = (LinearLayout) findViewById(R.id.ly_live_select_camera);
        liveTimeLayout = (LinearLayout) findViewById(R.id.ly_item_live_time);
        videoListView = (HorizontalListView) findViewById(R.id.hl_item_videos);
        historyButton = (Button) findViewById(R.id.btn_item_history);
        historyButton.setVisibility(View.GONE);
        tipLayout = findViewById(R.id.ly_item_tip);
        tipLayout.setVisibility(View.GONE);
        // Only the main role sees the right button, labelled as manage; it opens OpenDateAct for
        // this class.
        if (com.elbevik.app.child.modules.common.cache.AccountPreferences.isMainRole(context)){
            rightButton.setText(getString(R.string.videoclass_manage));
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come too close together are dropped, so finish runs at most once per
                // quick burst.
                if (ClickUtil.isFastClick()) {
                    return;
                }

                // Unless playState is 2, playback is stopped and the player released before
                // exiting is set and the activity finishes.
                if (playState != 2) {
                    stopPlay();
                    releasePlayer();
                }
                exiting = true;
                finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                OpenDateAct.start(RealVideoPlayAct.this, classCode, className);
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                // With no classroom loaded, null is passed, and start then leaves out the
                // hasPreviousRecord extra.
                VisualRecordAct.start(context, openClassroom == null ? null : openClassroom.hasPreviousRecord(), classCode, className);
            }
        });

        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Once the open period has passed, a tap plays nothing: the player is hidden and
                // refreshClassroomView swaps in the tip layout.
                if (!openClassroom.hasInOpenPeroid()) {
                    hidePlayer();
                    refreshClassroomView();
                    return;
                }

                // The index, cameraInfo and manualSelect are updated before the check below, so
                // tapping the camera that is already checked still resets them to that camera but
                // does not restart playback.
                selectedIndex = position;

                cameraInfo = cameraList.get(position);
                manualSelect = true;

                if(cameraInfo.isCheck()) {
                    return;
                }

                // DH cameras show the loading view and wait for a play URL; any other company
                // hides the player and starts it through playEzvizCamera.
                if (cameraInfo.getCompany() == VideoCompany.DH.getValue()) {
                    showPlayerLoading();
                    playDhCamera(selectedIndex);
                } else {
                    hidePlayer();
                    playEzvizCamera(selectedIndex);
                }

                // Only the tapped camera ends up checked, matched by id. For example, with ids a,
                // b and c, tapping b checks b and unchecks a and c.
                for (LiveCameraInfo camera : cameraList) {
                    camera.setCheck(camera.getId().equals(cameraInfo.getId()));
                }
                cameraAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        sharedManager = CommonApi.getInstance();
        videoApi = new CameraRepository();
        deviceApi = new AttendanceRequest();

        // Screen width in pixels, later sent as the width of each DH play URL request.
        screenWidth = DeviceUtils.getScreenWidth(this, DeviceUtils.getDisplayInfo(this));

        campusId = com.elbevik.app.child.modules.common.cache.AccountPreferences.getSchoolCode(context);
        userId = com.elbevik.app.child.modules.common.cache.AccountPreferences.getUserCode(context);

        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        className = getIntent().getStringExtra(EXTRA_CLASS_NAME);

        if (!TextUtils.isEmpty(className)) {
            titleTextView.setText(className);
        } else {
            titleTextView.setText(getString(R.string.videoclass_open_class));
        }

        // Without a class code the empty state is shown and the method returns before the adapter
        // is created or any request is sent.
        if (TextUtils.isEmpty(classCode)) {
            hidePlayer();
            showEmptyState();
            return;
        }

        cameraAdapter = new CameraListAdapter(context, cameraList);
        videoListView.setAdapter(cameraAdapter);

        requestStoragePermission();

        // The classroom request goes out 1000 ms later on the main looper. The device flags
        // request below is sent at once, so its response may come first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadClassrooms();
            }
        }, 1000);
        //查询是否有新增和审核权限
        loadDeviceFlags();
    }

    private void loadClassrooms() {
        if (TextUtils.isEmpty(classCode)) {
            hidePlayer();
            showEmptyState();
            return;
        }
        // Request code 55 sends the response through handleResult, which sets serverMillis and
        // then calls onClassroomsLoaded.
        videoApi.getClassrooms(requestTag, userId, campusId, 1, classCode, 1, 15, new ApiCallback(55));
    }

    public void loadDeviceFlags() {
        // Accounts of the other role never ask for the flags, so their stored live add and audit
        // values are not changed here.
        if(com.elbevik.app.child.modules.common.cache.AccountPreferences.isOtherRole(context)){
            return;
        }
        // Request code 153 makes handleResult store the live add and audit preferences.
        videoApi.getDeviceFlags(requestTag,  campusId, userId, new ApiCallback(153));
    }

    /**
     * Called with the list from a classroom response. Any exception thrown here, such as an index
     * past the end of a camera list, ends in the empty state.
     */
    protected void onClassroomsLoaded(List<OpenClassroom> classrooms) {
        try {
            if (classrooms != null && classrooms.size() > 0) {
                // Only the first classroom is used. refreshClassroomView runs before the period
                // check, so the tip or the camera list is shown in either case.
                openClassroom = classrooms.get(0);
                refreshClassroomView();

                //默认播放第一个
                selectedIndex = 0;
                if (!openClassroom.hasInOpenPeroid()) {
                    return;
                }

                // The delay is the classroom end time minus the server time from the same
                // response. For example, an end of 10:00:00 with a server time of 09:58:00 gives
                // 120000 ms. If the end has already passed, no timer is set.
                endMillis = DateUtil.toMillis(openClassroom.getEndDate());
                if (endMillis - serverMillis > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast(CommonToast.ToastType.ERROR, getString(R.string.videoclass_time_end));
                            refreshClassroomView();
                            hidePlayer();
                            showEmptyState();
                            // A landscape player is returned to portrait and the header is shown
                            // again, so the empty state is visible.
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                headLayout.setVisibility(View.VISIBLE);
                                titleCenterLayout.setVisibility(View.VISIBLE);
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }

                            loadClassrooms();//时间到后需再拉取
                        }
                    }, endMillis - serverMillis);
                }

                // The first camera's company picks the path. A missing or empty camera list falls
                // into the Ezviz branch.
                if (openClassroom.getCameraList() != null && openClassroom.getCameraList().size() > 0
                        && openClassroom.getCameraList().get(selectedIndex).getCompany() == VideoCompany.DH.getValue()) {
                    showPlayerLoading();
                    playDhCamera(selectedIndex);
                } else {
                    hidePlayer();
                    playEzvizCamera(selectedIndex);
                }

            } else {
                hidePlayer();
                showEmptyState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hidePlayer();
            showEmptyState();
        }

    }

    /**
     * Starts with the player container visible and the tip hidden, then sets visibility from the
     * open period. Camera and next-live data are taken from openClassroom.
     */
    protected void refreshClassroomView() {
        playContainer.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
        if (openClassroom != null) {

            if (!openClassroom.hasInOpenPeroid()) {
                tipLayout.setVisibility(View.VISIBLE);
                playContainer.setVisibility(View.GONE);
                cameraSelectLayout.setVisibility(View.GONE);
            } else {
                tipLayout.setVisibility(View.GONE);
                playContainer.setVisibility(View.VISIBLE);

                // The cameras are copied only when there is at least one; the selector row is
                // shown only when there are two or more.
                if (openClassroom.getCameraList() != null && openClassroom.getCameraList().size() > 0) {
                    cameraList.clear();
                    cameraList.addAll(openClassroom.getCameraList());
                    cameraAdapter.notifyDataSetChanged();

                    //摄像头数量
                    cameraSelectLayout.setVisibility(cameraList.size() > 1 ? View.VISIBLE : View.GONE);
                } else {
                    cameraSelectLayout.setVisibility(View.GONE);
                }
            }

            // The next live row shows the classroom's next play string, or the no-next-live text
            // while the row is hidden.
            if (openClassroom.hasNextLive()) {
                liveTimeLayout.setVisibility(View.VISIBLE);
                timeText.setText(openClassroom.getNextPlayString());
            } else {
                liveTimeLayout.setVisibility(View.GONE);
                timeText.setText(getString(R.string.no_next_live));
            }


        } else {
            // With no classroom only an error toast is shown; the view keeps the visibility set at
            // the start of this method.
            showToast(CommonToast.ToastType.ERROR, getString(R.string.realplay_openclass_error));
        }
    }

    /**
     * index must lie inside cameraList. The voice setting and title come from openClassroom, so a
     * classroom must already be loaded. A camera without a device serial shows an error and is not
     * played.
     */
    private void playEzvizCamera(int index) {
        if (cameraList.size() > 0) {
            cameraInfo = cameraList.get(index);
            if (cameraInfo == null) {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.realplay_camera_error));
                return;
            }

            cameraInfo.setVoiceEnable(openClassroom.isVoiceEnable());
            cameraInfo.setCameraTitle(openClassroom.getVideoName());

            if (StringUtil.isEmpty(cameraInfo.getDeviceSerial())) {
                showToast(CommonToast.ToastType.ERROR, "摄像头配置错误[序列号DeviceSerial为空]，请联系管理员！");
                return;
            }

            startPlayer();
        }
    }

    /**
     * Does not play directly: the device serial and camera number go into a play URL request, and
     * its code 260 response is passed to playByUrl.
     */
    private void playDhCamera(int index) {
        if (cameraList.size() > 0) {
            cameraInfo = cameraList.get(index);
            if (cameraInfo == null) {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.realplay_camera_error));
                return;
            }

            deviceApi.getHongsPayUrl(requestTag, context, screenWidth, 200, cameraInfo.getDeviceSerial(),
                    cameraInfo.getCameraNo(), "", new ApiCallback(260));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the web view is showing on return, the open period is checked again. If it has
        // ended, the screen switches to the tip; otherwise the page is resumed and reloaded.
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            if (!openClassroom.hasInOpenPeroid()) {
                hidePlayer();
                refreshClassroomView();
                return;
            }
            webView.onResume();
            webView.reload();
        }
    }

    /**
     * The tip layout serves as the empty state, and dhLayout stays hidden.
     */
    protected void showEmptyState() {
        // The next live time and the camera selector are hidden as well.
        liveTimeLayout.setVisibility(View.GONE);
        cameraSelectLayout.setVisibility(View.GONE);
        playContainer.setVisibility(View.GONE);
        dhLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraList.clear();
        // Every request here is tagged with requestTag, so this cancels any classroom, flags or
        // play URL request still pending.
        RequestManager.getInstance().cancel(requestTag);
    }

    /**
     * Routes each response by the request code it was built with: 55 for classrooms, 153 for
     * device flags and 260 for DH play URLs. Permission codes are a separate set of numbers, even
     * though 153 appears in both.
     */
    class ApiCallback<T> extends com.elbevik.app.library.network.callback.ApiCallback {
        private int requestCode;

        public ApiCallback(int resquestCode) {
            this.requestCode = resquestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResponse(Object result) {
            // The result is cast without a check; handleResult then casts its value according to
            // the request code.
            handleResult((ApiResponse<T>) result);
        }

        @Override
        public void onError(int statusCode, String responseString, String reason) {
            // A classroom list failure shows the empty state; a DH play URL failure only ends the
            // loading, so another camera can still be picked. Failures of the device flags request
            // are ignored.
            if (requestCode == 55 || requestCode == 260) {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.load_data_failure));
                hidePlayer();
                if (requestCode == 55) {
                    showEmptyState();
                }
            }
        }

        /**
         * For code 55 the response is read before the server time. If parsing the sync date
         * throws, the list is still handled and serverMillis keeps its old value. If the cast
         * fails, response stays null and nothing is loaded.
         */
        public void handleResult(ApiResponse<T> result) {
            if (requestCode == 55) {
                ClassroomResponse response = null;
                try {
                    response = (ClassroomResponse) result.getValue();
                    serverMillis = DateUtil.toMillis(result.getSynDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    List<OpenClassroom> classrooms = response.getList();
                    onClassroomsLoaded(classrooms);
                }
            }  else if (requestCode == 260) {
                // A null or empty play URL is ignored.
                if (result.getValue() != null && !StringUtil.isEmpty(result.getValue().toString())) {
                    playByUrl(result.getValue().toString());
                }
            } else if (requestCode == 153) {
                // Each flag is found by substring, so a value containing both codes sets both
                // preferences true, and a code that is missing sets its preference false. An empty
                // value leaves both preferences unchanged.
                String flag = (String) result.getValue();
                if (!StringUtil.isEmpty(flag)) {
                    try {
                        boolean live_add = flag.contains("522");
                        boolean live_audit_model = flag.contains("526");
                        AccountPreferences.setLiveAdd(context,live_add);
                        AccountPreferences.setLiveAudit(context,live_audit_model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

//    --------------------------------权限开始----------------------------------------------

    private void requestStoragePermission() {
        // Uses permission request code 8. This class handles a grant only for code 153, so a
        // storage grant causes nothing beyond the base handling.
        checkAndRequestPermissions(getString(R.string.permission_app_storage),
                8,
                CommonConst.PERMISSION_STORAGE);
    }

    private void requestStartPermission() {
        checkAndRequestPermissions(getString(R.string.permission_app_start),
                153,
                CommonConst.PERMISSION_STORAGE_LOACTION_PHONE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 153) {
            // Playback starts only when the granted list is at least as long as the requested
            // group; a partial grant does nothing.
            if (perms.size() >= CommonConst.PERMISSION_STORAGE_LOACTION_PHONE.length) {
                startRealPlay();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 153) {
            // A denial of the start permissions is reported and not asked again. Any other code
            // reports storage, also without asking again.
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_start));
        } else {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
        }
    }

//    --------------------------------权限结束----------------------------------------------

}
