/*
 * Shows the face photos of one face-attendance record and lets the user capture a new one. The
 * constructor seeds the photo list from the record it is given, and loadFaceList either clears
 * that list when there is no record or fetches the record again by id. uploadFace posts the image
 * file and hands the first returned URL to saveFace. saveFace stores the URL against the record,
 * sending id 0 when there is none, and passes the returned record to showRecord. After
 * construction, showRecord is where server results replace the held record and rebuild the list
 * that refreshData displays.
 */
package com.elbevik.app.child.modules.faceattendance.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.faceattendance.api.FaceAttendanceRequest;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceDetail;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷脸记录的人脸照片：查看、录入、更换
 */
public class FaceAttendancePresenter extends BasePresenter<FaceAttendanceContract.View> {

    private final Context context;
    private final FaceAttendanceRequest api = new FaceAttendanceRequest();
    /**
     * Not final because showRecord replaces it whenever the server returns a record. After a first
     * save in add mode, later saves therefore carry the new record's id instead of 0.
     */
    private FaceAttendanceList faceAttendance;
    private final boolean isAddMode;
    /**
     * getDetails hands out this same instance, so the list is cleared and refilled in place rather
     * than reassigned.
     */
    private final List<FaceAttendanceDetail> details = new ArrayList<>();

    public FaceAttendancePresenter(FaceAttendanceContract.View view, Context context, FaceAttendanceList faceAttendance, boolean isAddMode) {
        super(view);
        this.context = context;
        this.faceAttendance = faceAttendance;
        this.isAddMode = isAddMode;
        // A null record, or one whose faces list is null, leaves the list empty.
        if (faceAttendance != null && faceAttendance.getFaces() != null) {
            details.addAll(faceAttendance.getFaces());
        }
    }

    @Override
    public void createView() {
    }

    public FaceAttendanceList getFaceAttendance() {
        return faceAttendance;
    }

    public List<FaceAttendanceDetail> getDetails() {
        return details;
    }

    /**
     * URLs come out in the same order as details, so index i matches the photo at position i. A
     * detail with a null URL adds a null entry.
     */
    public ArrayList<String> getImageUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (FaceAttendanceDetail detail : details) {
            urls.add(detail.getFaceUrl());
        }
        return urls;
    }

    /**
     * 新增模式：尚无记录，照片列表为空（录入后按返回的记录显示）
     */
    public void loadFaceList() {
        // With no record there is nothing to fetch, and the view refreshes over an empty list.
        if (faceAttendance == null) {
            details.clear();
            getView().refreshData();
        } else {
            loadFaceDetail(faceAttendance.getId());
        }
    }

    /**
     * On success showRecord replaces the held record and its photos. Both callbacks return early
     * once the page is finishing, so no view method runs on a closing page.
     */
    public void loadFaceDetail(int id) {
        api.getFaceAttendanceDetail(TAG, id, new ApiCallback<ApiResponse<FaceAttendanceList>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int errorCode, String errorDetail, String errorBody) {
                if (getView().isFinishingPage()) {
                    return;
                }
                // On failure the refresh is finished and the server's error body is shown, while
                // the photo list stays as it was.
                getView().finishRefresh();
                getView().showToast(CommonToast.ToastType.ERROR, errorBody);
            }

            @Override
            public void onResponse(ApiResponse<FaceAttendanceList> response) {
                if (getView().isFinishingPage()) {
                    return;
                }
                showRecord(response.getValue());
            }
        });
    }

    /**
     * 上传采集到的人脸照片，再保存到本记录（新增模式下为本人建记录）
     */
    public void uploadFace(String imagePath) {
        // The loading message stays up across both the upload and the save. It is dismissed only
        // in an error path or once saveFace answers.
        getView().showLoadingMessage(context.getString(R.string.load_data_start));
        // Along with the file path, the upload sends school code, user code, account type and
        // student user id read from AccountPreferences.
        api.uploadFace(TAG, imagePath, AccountPreferences.getSchoolCode(context), AccountPreferences.getUserCode(context),
                AccountPreferences.getUserAccountType(context), AccountPreferences.getFamilyStudentUserId(context),
                new UploadCallback<ApiResponse<List<String>>>() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(int errorCode, String errorDetail, String errorBody) {
                        getView().dismissLoading();
                        getView().showToast(CommonToast.ToastType.ERROR, errorBody);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<String>> response) {
                        List<String> urls = response.getValue();
                        // A missing or empty URL list goes through onError, which dismisses the
                        // loading message and toasts the third argument passed to it.
                        if (urls == null || urls.isEmpty()) {
                            onError(0, context.getString(R.string.load_fail), "");
                            return;
                        }
                        // Only the first URL is saved: a response of ["a", "b"] saves "a".
                        saveFace(urls.get(0));
                    }
                });
    }

    /**
     * Sends id 0 while there is no record yet, otherwise the held record's id, together with
     * school code, student id and the user's real name.
     */
    private void saveFace(String faceUrl) {
        api.saveFace(TAG, faceAttendance == null ? 0 : faceAttendance.getId(), AccountPreferences.getSchoolCode(context),
                AccountPreferences.getFamilyStudentUserId(context), AccountPreferences.getTrueName(context), faceUrl,
                new ApiCallback<ApiResponse<FaceAttendanceList>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(int errorCode, String errorDetail, String errorBody) {
                        getView().dismissLoading();
                        getView().showToast(CommonToast.ToastType.ERROR, errorBody);
                    }

                    @Override
                    public void onResponse(ApiResponse<FaceAttendanceList> response) {
                        // Dismissed before the finishing check, so the loading message is closed
                        // even when the page is leaving.
                        getView().dismissLoading();
                        if (getView().isFinishingPage()) {
                            return;
                        }
                        showRecord(response.getValue());
                        // Called after showRecord, so the view already holds the rebuilt list when
                        // it is notified.
                        getView().notifyFaceUpdated();
                    }
                });
    }

    /**
     * A null record keeps the held record and list unchanged but still refreshes the view. A
     * non-null record replaces both, rebuilds the list from its faces (empty if faces is null) and
     * shows its name.
     */
    private void showRecord(FaceAttendanceList record) {
        if (record != null) {
            faceAttendance = record;
            details.clear();
            if (record.getFaces() != null) {
                details.addAll(record.getFaces());
            }
            getView().showName(record.getName());
        }
        getView().refreshData();
    }
}
