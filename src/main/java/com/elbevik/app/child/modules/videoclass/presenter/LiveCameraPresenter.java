/*
 * Holds the cameras a user can pick from and tracks which of them are checked. createView seeds
 * allCameras from the caller's sourceCameras. If that list is empty, it requests the first page of
 * 15 cameras from the server instead. toggleCamera flips one camera's check flag and adds it to or
 * removes it from selectedCameras. getSelectedCameras rebuilds that list from the flags. The
 * source and selected lists are the caller's own objects and are cleared in destroyView.
 */
package com.elbevik.app.child.modules.videoclass.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.videoclass.data.CameraRepository;
import com.elbevik.app.child.modules.videoclass.model.LiveCameraInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResult;
import com.elbevik.app.library.network.model.PageResult;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiveCameraPresenter extends BasePresenter<LiveCameraContract.View2> implements LiveCameraContract.Presenter {
    private Context context;
    private String schoolCode;
    private String userCode;
    /**
     * sourceCameras and selectedCameras are kept by reference. Clearing them in destroyView also
     * empties the lists the caller passed in.
     */
    private List<LiveCameraInfo> sourceCameras;
    private List<LiveCameraInfo> allCameras = new ArrayList<>();
    private List<LiveCameraInfo> selectedCameras;
    private CameraRepository videoClassApi;

    public LiveCameraPresenter(LiveCameraContract.View2 view, Context context, String schoolCode, String userCode,
                               List<LiveCameraInfo> sourceCameras, List<LiveCameraInfo> selectedCameras) {
        super(view);
        this.context = context;
        this.schoolCode = schoolCode;
        this.userCode = userCode;
        this.sourceCameras = sourceCameras;
        this.selectedCameras = selectedCameras;
        videoClassApi = new CameraRepository();
    }

    @Override
    public void createView() {
        // When the caller supplies cameras, they are copied into allCameras and no server request
        // is made. Only the other branch triggers loadCameras.
        if (!StringUtil.isEmpty((Collection) sourceCameras)) {
            allCameras.clear();
            allCameras.addAll(sourceCameras);
        } else {
            loadCameras();
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        if (sourceCameras != null) sourceCameras.clear();
        if (allCameras != null) allCameras.clear();
        if (selectedCameras != null) selectedCameras.clear();
    }

    public List<LiveCameraInfo> getAllCameras() {
        return allCameras;
    }

    /**
     * 返回当前状态为 check 的摄像机集合
     */
    public List<LiveCameraInfo> getSelectedCameras() {
        // The list is rebuilt from scratch on each call, so it always matches the current check
        // flags, in the order of allCameras. For example, flags true, false, true select cameras 0
        // and 2.
        selectedCameras.clear();
        for (int i = 0; i < allCameras.size(); i++) {
            if (allCameras.get(i).isCheck()) {
                selectedCameras.add(allCameras.get(i));
            }
        }
        return selectedCameras;
    }

    @Override
    public void loadCameras() {
        // This always requests page 1 with 15 rows under request code 149, which handleResponse
        // checks.
        videoClassApi.getLiveCameraList(TAG, schoolCode, userCode, 1, 15, new CameraListCallback(149));
    }

    @Override
    public void toggleCamera(int position) {
        // position must be a valid index into allCameras, otherwise get throws
        // IndexOutOfBoundsException.
        LiveCameraInfo camera = allCameras.get(position);
        camera.setCheck(!camera.isCheck());
        // The new flag value decides the branch. A camera that becomes checked is appended, and
        // one that becomes unchecked is removed through List.remove, which drops the first element
        // equal to it.
        if (camera.isCheck()) {
            selectedCameras.add(camera);
        } else {
            selectedCameras.remove(camera);
        }
    }

    class CameraListCallback<T> extends ApiCallback {
        private int requestCode;

        public CameraListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // The loading message shown here is dismissed in both onError and handleResponse.
            getView().showLoadingMessage(context.getString(R.string.load_data_start));
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResult<T>) response);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String requestCode) {
            getView().dismissLoading();
            getView().finishRefresh();
        }

        public void handleResponse(ApiResult<T> response) {
            getView().dismissLoading();
            // Only code 149 is ever created here, so every response is parsed as a page of
            // cameras.
            if (requestCode == 149) {
                PageResult cameraList = null;
                try {
                    // A failed cast is caught and printed, which leaves cameraList null. In that
                    // case the list is not updated, but finishRefresh and onDataLoaded still run.
                    cameraList = (PageResult) response.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cameraList != null) {
                    // A null cache listener is passed, so camera pages are never written to local
                    // storage.
                    onDataResponse(allCameras, cameraList, null);
                }
                getView().finishRefresh();
                getView().onDataLoaded();
            }
        }
    }
}
