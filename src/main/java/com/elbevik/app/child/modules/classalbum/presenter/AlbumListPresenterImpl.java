/*
 * Runs the album list screen. loadAlbums and deleteAlbum send their requests through
 * ClassPhotoApi, and both replies arrive at AlbumListCallback, which tells them apart by a numeric
 * type: 41 for a list load and 36 for a delete. A list reply syncs the class-photo unread count,
 * hands the page and the albums list to onDataResponse, and redraws the view. createView registers
 * a local receiver for upload-queue broadcasts; destroyView unregisters it and empties the list.
 */
package com.elbevik.app.child.modules.classalbum.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.classalbum.api.ClassPhotoApi;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册-相册列表 Presenter 实现
 */
public class AlbumListPresenterImpl extends BasePresenter<AlbumListContract.AlbumListView> implements AlbumListContract.AlbumListPresenter {

    private Context context;
    private ClassPhotoApi api;
    /**
     * getAlbums hands out this same list object, which onDataResponse fills and destroyView
     * empties.
     */
    private List<ClassPhotoList> albums = new ArrayList<>();
    /**
     * Used only to look up the stored upload-queue state; loadAlbums takes its own class code
     * argument instead.
     */
    private String classCode;
    private AlbumListReceiver receiver;

    public AlbumListPresenterImpl(AlbumListContract.AlbumListView view, Context context, String classCode) {
        super(view);

        this.context = context;
        this.classCode = classCode;
        api = new ClassPhotoApi();
    }

    public List<ClassPhotoList> getAlbums() {
        return albums;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void createView() {
        registerReceiver();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        unregisterReceiver();
        albums.clear();
    }

    @Override
    public void loadAlbums(boolean showProgress, String schoolCode, String userId, String classCode) {
        // A true flag restarts from page 1. A false flag requests whatever page currentPage
        // already holds, which is the load-more path.
        if (showProgress) {
            currentPage = 1;
        }
        api.loadClassAlbumList(TAG, schoolCode, userId, classCode, currentPage,
            new AlbumListCallback<PageResult<ClassPhotoList>>(41));
    }

    @Override
    public void deleteAlbum(String schoolCode, String userId, String albumId) {
        // A delete only acts in the start and error paths. onResponse handles type 41 alone, so a
        // successful delete just dismisses the loading message.
        api.removeAlbum(TAG, schoolCode, userId, albumId, new AlbumListCallback<String>(36));
    }

    /**
     * Non-static so it can reach the presenter's albums, context and view. The type parameter has
     * to match the TypeToken the request used.
     */
    class AlbumListCallback<T> extends ApiCallback<ApiResponse<T>> {

        private int requestType;

        public AlbumListCallback(int type) {
            this.requestType = type;
        }

        @Override
        public void onStart() {
            if (requestType == 41) {
                // The blocking loading message appears only while nothing is loaded yet, so
                // refreshes and load-more on a filled list stay silent.
                if (albums.size() <= 0) {
                    getView().showLoadingMessage(context.getString(R.string.load_data_start));
                }
            } else if (requestType == 36) {
                getView().showLoadingMessage(context.getString(R.string.del_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String msg, String tag) {
            // An error of either type ends the same way: loading is dismissed, the list is redrawn
            // and the refresh indicator is stopped.
            getView().dismissLoading();
            getView().refreshAlbumList();
            getView().hideRefresh();
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestType == 41) {
                try {
                    AppUtil.syncModuleUnreadMessage(context, CategoryEnum.CLASS_PHOTO);
                    // This unchecked cast holds because only type 41 requests were typed as
                    // PageResult<ClassPhotoList>. Any exception here, including one thrown by
                    // onDataResponse, is logged, and the view is still redrawn below.
                    PageResult<ClassPhotoList> data = (PageResult<ClassPhotoList>) response.getValue();
                    onDataResponse(albums, data, null);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                getView().refreshAlbumList();
                getView().hideRefresh();
            }
        }
    }

    private void registerReceiver() {
        if (receiver == null) {
            receiver = new AlbumListReceiver(this);
        }
        // Both actions are registered, but AlbumListReceiver forwards only the upload-queue
        // action.
        IntentFilter intentFilter = new IntentFilter(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction());
        intentFilter.addAction(ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    private void handleBroadcast(String module, Bundle extras) {
        if (module.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_REFRESH.getModule())) {
            String groupId = extras.getString("extra.upload.queue.groupId", "");
            if (!TextUtils.isEmpty(groupId)) {
                getView().onUploadQueueRefresh();
            }
        }  else if (module.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_ENTER_STATE.getModule())) {
            // The queue flag is looked up by the class code given at construction.
            boolean hasData = AppSpUtil.getUploadQueueListHasData(context, classCode);
            getView().setUploadQueueVisible(hasData);
        }
    }

    /**
     * Static and holding only a weak reference, so the registered receiver does not keep the
     * presenter reachable. Once the presenter is collected, broadcasts are dropped.
     */
    private static class AlbumListReceiver extends BaseBroadcastReceiver {

        WeakReference<AlbumListPresenterImpl> presenterRef;

        public AlbumListReceiver(AlbumListPresenterImpl presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onBroadcastReceived(String action, String module, Bundle extras) {
            if (action.equals(ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST.getAction())) {
                AlbumListPresenterImpl presenter = presenterRef.get();
                if (presenter != null) presenter.handleBroadcast(module, extras);
            }
        }
    }
}
