/*
 * Runs the photo screen of one album; its album, school, class and user codes are fixed at
 * construction and sent with every request. loadPhotos fetches pages through ClassPhotoApi, and
 * the reply groups photos into photosByDate by the date part of their creation time, with dates
 * keeping those keys in first-seen order. uploadPhotos compresses the picked images, builds a
 * GroupInfo with one attachment per image and hands it to UploadQueueHelper. A local receiver,
 * registered in createView and removed in destroyView, drops photos deleted elsewhere and relays
 * upload-queue events. selectedImagePaths gathers picked and compressed files so that
 * clearSelectedImages can queue them for deletion.
 */
package com.elbevik.app.child.modules.classalbum.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.PublishCategory;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.classalbum.api.ClassPhotoApi;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.child.modules.queue.job.UploadQueueHelper;
import com.elbevik.app.child.modules.queue.model.AttachmentInfo;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 班级相册-相册照片 Presenter
 */
public class ClassAlbumPhotoPresenter extends BasePresenter<ClassPhotoContract.AlbumView>
        implements ClassPhotoContract.AlbumPresenter {

    private Context context;
    private ClassPhotoApi api;
    /**
     * Keyed by the text before the first space of each photo's createDate. Each value list keeps
     * photos in arrival order and is mutated in place as later pages arrive.
     */
    private Map<String, List<ClassPhotoDetail>> photosByDate = new HashMap<>();
    /**
     * Each date key is appended once, when first seen, so this list records the order in which
     * dates came from the server across pages.
     */
    private List<String> dates = new ArrayList<>();
    /**
     * Set only from the reply to page 1, and used to stop currentPage from advancing past the last
     * page.
     */
    private int totalPages;
    private String albumId;
    private String schoolCode;
    private String classCode;
    private String userCode;
    private UploadQueueReceiver uploadReceiver;
    /**
     * The logged-in user's code, read once here. It marks the upload group, its attachments and
     * the userid in the upload extra, while userCode is what the album requests send.
     */
    private String loginUserCode;
    /**
     * A set, so adding the same path twice keeps only one entry.
     */
    private HashSet<String> selectedImagePaths = new HashSet<>();

    public ClassAlbumPhotoPresenter(ClassPhotoContract.AlbumView view, Context context,
            String albumId, String schoolCode, String userCode, String classCode) {
        super(view);
        this.context = context;
        this.albumId = albumId;
        this.schoolCode = schoolCode;
        this.userCode = userCode;
        this.classCode = classCode;
        this.api = new ClassPhotoApi();
        this.loginUserCode = AccountPreferences.getUserCode(context);
    }

    public Map<String, List<ClassPhotoDetail>> getPhotosByDate() {
        return photosByDate;
    }

    public List<String> getDates() {
        return dates;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void createView() {
        // The view is redrawn from the current, possibly empty, data before the receiver is
        // registered.
        getView().refreshPhotoList();
        registerReceiver();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        unregisterReceiver();
        photosByDate.clear();
        dates.clear();
        // Besides emptying the set, this queues the picked and compressed files for deletion.
        clearSelectedImages();
    }

    @Override
    public void loadPhotos(boolean showProgress) {
        if (showProgress) {
            // The reply handler then sees page 1 and clears the grouped data, so a refresh
            // replaces the list rather than appending to it.
            currentPage = 1;
        }
        api.loadAlbumPhotos(TAG, albumId, schoolCode, userCode, classCode, currentPage, "2",
                new AlbumPhotoCallback<PageResult<ClassPhotoDetail>>(41));
    }

    @Override
    public void deletePhoto(String photoId) {
        api.removeAlbumPhoto(TAG, albumId, photoId, schoolCode, userCode,
                new AlbumPhotoCallback<String>(36));
    }

    @Override
    public void addSelectedImages(List<ImageItem> images) {
        for (ImageItem item : images) {
            selectedImagePaths.add(item.getPath());
            if(!TextUtils.isEmpty(item.getCompressPath())){
                selectedImagePaths.add(item.getCompressPath());
            }
        }
    }

    @Override
    public void clearSelectedImages() {
        // The paths are handed to TempFileCleaner before the set is emptied for the next
        // selection.
        TempFileCleaner.enqueueDelete(context, selectedImagePaths);
        selectedImagePaths.clear();
    }

    @Override
    public void uploadPhotos(ArrayList<ImageItem> imageItems, String classCode, String schoolName,
            String className, String userId, int userType, String childrenUserId, String name,
            String relation) {
        // An empty or null selection shows an error toast and queues nothing.
        if (imageItems != null && imageItems.size() > 0) {
            getView().showLoadingMessage(context.getString(R.string.common_image_compressing));

            final GroupInfo info = new GroupInfo();
            info.setDbId(info.generateDbId());
            // The group id is derived from albumId. The upload-queue refresh handler later matches
            // broadcasts to this album by checking that the group id contains albumId.
            info.setGroupId(info.getTypeAlbumGroupId(albumId));
            info.setCreateDate(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
            info.setUpdateDate(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
            info.setCoverType(1);
            info.setState(2);
            info.setTarget(4);
            info.setUserCode(loginUserCode);
            // Each new group takes the next lower value of the shared sequence counter.
            info.setPriority(AppConstants.getSequenceCounter().decrementAndGet());
            info.setCompressed(1);
            info.setCategory(PublishCategory.CLASSPHOTO.getValue());

            // The extra JSON is stored on the group as a string, with keys and values sent as
            // written. uploadCount counts every picked image.
            JSONObject extra = new JSONObject();
            extra.put("ismy", "0");
            extra.put("school", schoolCode);
            extra.put("userid", loginUserCode);
            extra.put("category", PublishCategory.CLASSPHOTO.getValue());
            extra.put("xvbaseCategory", CategoryEnum.CLASS_PHOTO.getValue());
            extra.put("classcodelist", classCode);
            extra.put("title", "");
            extra.put("content", "");
            extra.put("trueName", schoolName);
            extra.put("soundurl", "");
            extra.put("videourl", "");
            extra.put("classnamelist", className);
            extra.put("publishUserId", userId);
            extra.put("rewardsStartCount", 0);
            extra.put("userAccountType", userType);
            extra.put("studentUserId", childrenUserId);
            extra.put("relationship", name);
            extra.put("schoolType", relation);
            extra.put("issms", 0);
            extra.put("isBatchUpload", 0);
            extra.put("uploadCount", imageItems.size());
            extra.put("targetId", albumId);
            info.setExtra(extra.toString());

            // 压缩图片
            ArrayList<String> paths = new ArrayList<>();
            for (ImageItem item : imageItems) {
                paths.add(item.getPath());
            }
            // Compressed copies go into a folder named for this group under the app storage path.
            // The trailing separator lets a file name be appended directly, as the error path
            // does.
            final String compressDir =
                    AppConstants.getStoragePath(context, "upload/image/"
                            + info.getQueueFolderName()) + File.separator;
            ImageCompressor.with(context, compressDir).load(paths).setQuality(95).launch(new ImageCompressor.OnCompressListener() {
                @Override
                public void onSuccess(List<File> files) {
                    getView().dismissLoading();
                    for (ImageItem item : imageItems) {
                        try {
                            // Files are matched to items by position. If fewer files come back,
                            // get throws, the exception is logged and that item keeps its previous
                            // compress path, so enqueueUpload falls back to the original when that
                            // path is empty.
                            int index = imageItems.indexOf(item);
                            item.setCompressPath(files.get(index).getPath());
                        } catch (Exception e) {
                            Log.d(TAG, Log.getStackTraceString(e));
                        }
                    }

                    enqueueUpload(imageItems, info);
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.e(TAG, Log.getStackTraceString(throwable));
                    getView().dismissLoading();

                    // 压缩失败则使用原图
                    executor.execute(new TaskRunner.TaskCallback() {

                        @Override
                        protected Object doInBackground() {
                            for (ImageItem item : imageItems) {
                                try {
                                    String compressPath =
                                            compressDir + FileUtil.getFileName(item.getPath());
                                    FileUtil.copyFile(item.getPath(), compressPath);
                                    item.setCompressPath(compressPath);
                                } catch (Exception expt) {
                                    Log.d(TAG, Log.getStackTraceString(expt));
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            // doInBackground always returns null, so this cast cannot fail. The
                            // upload is enqueued only after every copy has been attempted.
                            onCompressResult((Void) result);
                        }

                        protected void onCompressResult(Void result) {
                            enqueueUpload(imageItems, info);
                        }
                    });
                }
            });
        } else {
            getView().showToast(CommonToast.ToastType.ERROR,
                    context.getString(R.string.common_select_images));
        }
    }

    class AlbumPhotoCallback<T> extends ApiCallback<ApiResponse<T>> {

        private int requestType;

        public AlbumPhotoCallback(int type) {
            this.requestType = type;
        }

        @Override
        public void onStart() {
            // The blocking loading message shows only for a list load while nothing is grouped
            // yet.
            if (requestType == 41 && photosByDate.size() <= 0) {
                getView().showLoadingMessage(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String msg, String tag) {
            getView().dismissLoading();
            // A failed delete only dismisses the loading message, and the view gets no other
            // callback.
            if (requestType == 41) {
                getView().hideRefresh();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestType == 41) {
                PageResult<ClassPhotoDetail> data = null;
                try {
                    // If the cast fails, data stays null and nothing is grouped; only hideRefresh
                    // below still runs.
                    data = (PageResult<ClassPhotoDetail>) response.getValue();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                if (data != null) {
                    List<ClassPhotoDetail> list = data.getList();
                    // Page 1 resets totalPages and the grouping, so its reply replaces what was
                    // shown.
                    if (currentPage == 1) {
                        totalPages = data.getTotalPage();
                        photosByDate.clear();
                        dates.clear();
                    }
                    if (!StringUtil.isEmptyCollection(list) && list.size() > 0) {
                        for (ClassPhotoDetail model : list) {
                            String date = "";
                            try {
                                // The date is the text before the first space. A createDate
                                // without a space makes indexOf return -1 and substring throw, so
                                // date stays empty and the photo is skipped; a null createDate is
                                // skipped the same way.
                                date =
                                        model.getCreateDate()
                                                .substring(0,
                                                        model.getCreateDate().indexOf(" ")).trim();
                            } catch (Exception e) {
                                Log.d(TAG, Log.getStackTraceString(e));
                            }

                            if (!TextUtils.isEmpty(date)) {
                                if (photosByDate.containsKey(date)) {
                                    List<ClassPhotoDetail> tempList = getPhotosByDate().get(date);
                                    tempList.add(model);
                                    photosByDate.put(date, tempList);
                                } else {
                                    List<ClassPhotoDetail> tempList = new ArrayList<ClassPhotoDetail>();
                                    tempList.add(model);
                                    photosByDate.put(date, tempList);
                                    dates.add(date);
                                }
                            }
                        }
                        // With totalPages 3, replies to pages 1, 2 and 3 move currentPage to 2, 3
                        // and 4. At 4 the check fails, so later loads keep requesting page 4 until
                        // an empty reply shows no more data.
                        if (currentPage <= totalPages) {
                            currentPage++;
                        }
                        getView().refreshPhotoList();
                    } else {
                        // An empty first page still redraws, showing the cleared list. An empty
                        // later page means the end was reached.
                        if (currentPage == 1 || currentPage == 0) {
                            getView().refreshPhotoList();
                        } else {
                            getView().showNoMoreData();
                        }
                    }
                }
                // Runs for every list reply, including one whose value could not be read.
                getView().hideRefresh();
            } else if (requestType == 36) {
                getView().showToast(CommonToast.ToastType.SUCCESS,
                        context.getString(R.string.del_data_success));
                getView().onPhotoDeleted();
            }
        }
    }

    /**
     * Builds one attachment per image under the group's id, using the compressed path when it is
     * set and the original path otherwise. images is never empty here, because uploadPhotos
     * returns early on an empty selection.
     */
    private void enqueueUpload(ArrayList<ImageItem> images, GroupInfo info) {
        ArrayList<AttachmentInfo> attachments = new ArrayList<>();
        for (ImageItem item : images) {
            AttachmentInfo aInfo = new AttachmentInfo();
            aInfo.setGroupId(info.getGroupId());
            aInfo.setType(1);
            aInfo.setPath(TextUtils.isEmpty(item.getCompressPath()) ? item.getPath() : item
                    .getCompressPath());
            aInfo.setState(0);
            aInfo.setCreateDate(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
            aInfo.setUpdateDate(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
            aInfo.setUserCode(loginUserCode);
            aInfo.setDbId(aInfo.generateDbId());
            attachments.add(aInfo);
        }
        info.setAttachments(attachments);
        info.setCover(attachments.get(0).getPath());
        info.setCompressed(1);
        String content = "我发布了" + images.size() + "张照片";
        // For three images the name reads "[ 相册 ] 我发布了3张照片".
        info.setName("[ 相册 ] " + content);

        UploadQueueHelper.enqueueUploadJob(context, info);

        // After the job is queued, the recorded selection paths are handed off for deletion and
        // the set is emptied.
        clearSelectedImages();
    }

    private void registerReceiver() {
        if (uploadReceiver == null) {
            uploadReceiver = new UploadQueueReceiver(this);
        }
        // Both actions are registered, and UploadQueueReceiver forwards both to handleBroadcast,
        // which then chooses by module.
        IntentFilter intentFilter = new IntentFilter(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction());
        intentFilter.addAction(ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(uploadReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadReceiver);
    }

    private void handleBroadcast(String module, Bundle extras) {
        if (module.equals(ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE.getModule())) {
            String flag = extras.getString("flag");
            if (StringUtil.isEmpty(flag)) {
                return;
            }
            // Only the "delete" flag with a non-empty image URL removes anything; other flags and
            // missing values are ignored.
            if (flag.equals("delete")) {
                String deleteImageUrl = extras.getString("deleteImageUrl");
                if (StringUtil.isEmpty(deleteImageUrl)) {
                    return;
                }
                removeDeletedPhoto(deleteImageUrl);
            }
        } else if (module.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_REFRESH.getModule())) {
            String groupId = extras.getString("extra.upload.queue.groupId", "");
            // Only groups whose id contains this album's id refresh this screen, which matches the
            // id built in uploadPhotos.
            if(!TextUtils.isEmpty(groupId) && groupId.contains(albumId)) {
                getView().onUploadQueueRefresh();
            }
        } else if (module.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_ENTER_STATE.getModule())) {
            // Here the queue flag is looked up by userCode.
            boolean hasData = AppSpUtil.getUploadQueueListHasData(context, userCode);
            getView().setUploadQueueVisible(hasData);
        }
    }

    /**
     * For each date list, removes the photo whose URL matches, redraws, and sends a server delete
     * by its id. break only ends the scan of one list, so a match in another date list is removed
     * too, and a date left with an empty list stays in dates.
     */
    private void removeDeletedPhoto(String deleteImageUrl) {
        for (List<ClassPhotoDetail> photoList : getPhotosByDate().values()) {
            for (int i = 0; i < photoList.size(); i++) {
                if (deleteImageUrl.equals(photoList.get(i).getPhotoUrl())) {
                    String removeId = photoList.get(i).getPhotoId();
                    photoList.remove(i);
                    getView().refreshPhotoList();
                    deletePhoto(removeId);
                    break;
                }
            }
        }
    }

    /**
     * Static and holding a weak reference, so the registration does not keep the presenter
     * reachable. Broadcasts that arrive after the presenter is collected are dropped.
     */
    private static class UploadQueueReceiver extends BaseBroadcastReceiver {

        WeakReference<ClassAlbumPhotoPresenter> presenterRef;

        public UploadQueueReceiver(ClassAlbumPhotoPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onBroadcastReceived(String action, String module, Bundle extras) {
            if (action.equals(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction())) {
                ClassAlbumPhotoPresenter presenter = presenterRef.get();
                if (presenter != null)
                    presenter.handleBroadcast(module, extras);
            } else if (action.equals(ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST.getAction())) {
                ClassAlbumPhotoPresenter presenter = presenterRef.get();
                if (presenter != null) presenter.handleBroadcast(module, extras);
            }
        }
    }
}
