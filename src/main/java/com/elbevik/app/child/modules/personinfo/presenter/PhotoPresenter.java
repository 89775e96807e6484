/*
 * Manages a paged gallery of family photos and the upload, replacement, addition and deletion of
 * photos in it. Page loads, deletions, replacements and additions all go through LoadCallback,
 * told apart by request codes 41, 36, 130 and 82; photos and photoUrls hold the loaded pages, and
 * currentPage advances after each non-empty page. showImages compresses picked images, records
 * their paths and uploads them. UploadCallback then either shows the result for request 130 or
 * joins the returned values with "|" and passes them to showPhotoError, which sends the add
 * request, before clearing recorded temporary files. A local broadcast receiver, registered in
 * createView and unregistered in destroyView, removes a deleted image from photos and asks the
 * server to delete it.
 */
package com.elbevik.app.child.modules.personinfo.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.personinfo.manager.PersonInfoManager;
import com.elbevik.app.child.modules.personinfo.model.UserPhoto;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ApiProgressCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.network.model.PageResult;
import com.elbevik.app.library.support.util.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PhotoPresenter extends BasePresenter<PhotoContract.PhotoView2> implements PhotoContract.PhotoPresenter {

    private Context context;
    private Account account;
    private PersonInfoManager manager;
    private List<UserPhoto> photos = new ArrayList<UserPhoto>();
    /**
     * Rebuilt from the whole photos list after each non-empty page, so it stays in step with
     * photos after a load.
     */
    private ArrayList<String> photoUrls = new ArrayList<String>();
    /**
     * A set of original and compressed file paths from the current upload, handed to
     * TempFileCleaner by clearSelection.
     */
    private HashSet<String> uploadPaths = new HashSet<String>();
    private DeleteImageReceiver receiver;
    private String userType;
    private int classId;


    public PhotoPresenter(PhotoContract.PhotoView2 view, Context context, Account account) {
        super(view);
        this.context = context;
        this.account = account;
        manager = new PersonInfoManager();
        // Both values are read once from AccountPreferences at construction and later passed to
        // uploadPhotos, classId from the account type and userType from the family student user
        // id.
        classId = AccountPreferences.getUserAccountType(context);
        userType = AccountPreferences.getFamilyStudentUserId(context);
    }

    @Override
    public void createView() {
        // An existing receiver is reused; destroyView nulls it, so the next createView builds a
        // fresh one.
        if (receiver == null) {
            receiver = new DeleteImageReceiver(this);
        }
        IntentFilter filter = new IntentFilter(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    @Override
    public void destroyView() {
        super.destroyView();
        if (receiver != null) {
            // Unregistering here is the counterpart of createView's registration; without it the
            // receiver would stay registered after the view is gone.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
        photos.clear();
        photoUrls.clear();
    }

    @Override
    public void setUploading(boolean refresh) {
        // currentPage is inherited from BasePresenter: a refresh restarts at page 1, otherwise the
        // next page is requested, 16 photos per page, under request code 41.
        currentPage = refresh ? 1 : currentPage;
        manager.getFamilyPhotos(TAG, account.getUserId(), "2", currentPage, 16, account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new LoadCallback<PageInfo<UserPhoto>>(41));
    }

    @Override
    public void showPhotoPath(String id) {
        // Sends a server delete for the photo id under request code 36; onDeleteImage calls this
        // after removing the photo from the local list.
        manager.removeFamilyPhoto(TAG, id, new LoadCallback<String>(36));
    }

    @Override
    public void showPhotoPair(String oldImg, String newImg) {
        // Request code 130 replaces oldImg with newImg for the current user.
        manager.updateFamilyPhoto(TAG, oldImg, account.getUserId(), newImg, new LoadCallback<String>(130));
    }

    @Override
    public void showPhotoError(String exterFileIds) {
        // Adds photos by the pipe-joined ids produced in UploadCallback, under request code 82,
        // whose result is passed to showUserPhotos.
        manager.addFamilyPhoto(TAG, exterFileIds, account.getUserId(), new LoadCallback<List<UserPhoto>>(82));
    }

    @Override
    public void showImages(final int requestCodeAction, final List<ImageItem> images) {
        // A null or empty list does nothing: no loading message, compression or upload.
        if (images != null && images.size() > 0) {
            getView().showLoadingMessage(context.getString(R.string.common_image_compressing));
            ArrayList<String> uncompressPaths = new ArrayList<String>();
            for (ImageItem item : images) {
                // Action 131 compresses from each item's original path; every other action starts
                // from its existing compress path.
                if (requestCodeAction == 131) {
                    uncompressPaths.add(item.getPath());
                } else {
                    uncompressPaths.add(item.getCompressPath());
                }
            }
            // Compressed output goes under the app storage folder medias/image/temp/.
            ImageCompressor.with(context, AppConstants.getStoragePath(context, "medias/image/temp/"))
                    .load(uncompressPaths)
                    .launch(new ImageCompressor.OnCompressListener() {

                        @Override
                        public void onSuccess(List<File> files) {
                            getView().dismissLoading();
                            for (ImageItem item : images) {
                                try {
                                    // Output files are matched to items by index; a shorter result
                                    // list throws, is logged, and leaves that item's compress path
                                    // unchanged.
                                    item.setCompressPath(files.get(images.indexOf(item)).getPath());
                                } catch (Exception e) {
                                    Log.d(TAG, Log.getStackTraceString(e));
                                }
                            }
                            // Paths are recorded before the upload so UploadCallback's
                            // clearSelection can delete them.
                            showPhotoList(images);
                            uploadPhotos(images, requestCodeAction);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Log.e(TAG, Log.getStackTraceString(throwable));
                            getView().dismissLoading();
                            showPhotoList(images);
                            // Compression failure still uploads the images with the compress paths
                            // they already had.
                            uploadPhotos(images, requestCodeAction);
                        }
                    });
        }
    }

    @Override
    public void showPhotoList(List<ImageItem> images) {
        for (ImageItem item : images) {
            uploadPaths.add(item.getPath());
            if (!TextUtils.isEmpty(item.getCompressPath())) {
                uploadPaths.add(item.getCompressPath());
            }
        }
    }

    @Override
    public void clearSelection() {
        TempFileCleaner.enqueueDelete(context, uploadPaths);
        uploadPaths.clear();
    }

    /**
     * The action code becomes UploadCallback's requestCode, which decides whether the result is
     * shown (130) or turned into an add request.
     */
    private void uploadPhotos(List<ImageItem> images, int requestCodeAction) {
        manager.uploadPhotos(TAG, images, account.getSchoolCode(), account.getUserId(), classId, userType, new UploadCallback(requestCodeAction));
    }

    class LoadCallback<T> extends ApiCallback<ApiResponse<T>> {

        private int requestCode;

        public LoadCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // A loading message is shown only for a page load when no photos are held yet, so
            // later pages and refreshes over an existing gallery load silently.
            if (requestCode == 41) {
                if (photos.size() <= 0) {
                    getView().showLoadingMessage(context.getResources().getString(R.string.load_data_start));
                }
            } else if (requestCode == 36) {
            } else if (requestCode == 130) {
            }
        }

        @Override
        public void onError(int errCode, String errMsg, String errDetail) {
            // Each request maps to its own view reaction: 41 ends refresh and offers retry, while
            // 36, 130 and 82 pass -100, -99 and -98 to setPhotoIndex; 36 does not dismiss loading.
            if (requestCode == 41) {
                getView().dismissLoading();
                getView().finishRefresh();
                getView().showRetry();
            } else if (requestCode == 36) {
                getView().setPhotoIndex(-100);
            } else if (requestCode == 130) {
                getView().dismissLoading();
                getView().setPhotoIndex(-99);
            } else if (requestCode == 82) {
                getView().dismissLoading();
                getView().setPhotoIndex(-98);
            }
        }

        @Override
        public void onResponse(ApiResponse<T> apiResult) {
            if (requestCode == 41) {
                getView().dismissLoading();
                try {
                    // The value is expected to be a PageResult. A failed cast or a null list is
                    // swallowed, and finishRefresh still runs below.
                    PageResult result = (PageResult) apiResult.getValue();
                    List<UserPhoto> items = result.getList();
                    if (items != null && items.size() > 0) {
                        // Page 1 replaces the held photos; later pages are appended after them.
                        if (currentPage == 1) {
                            photos.clear();
                            photoUrls.clear();
                        }
                        photos.addAll(items);
                        photoUrls = UserPhoto.imageUrlItems(photos);
                        if (currentPage == 1) {
                            // Only the first page shows a toast with the path from
                            // UserPhoto.getCoverPhotoPath.
                            getView().showToast(UserPhoto.getCoverPhotoPath());
                        }
                        getView().showUploadSuccess();
                    } else {
                        // An empty first page clears everything and shows the empty state with
                        // retry; an empty later page only reports that no more data exists.
                        if (currentPage == 1) {
                            photos.clear();
                            photoUrls.clear();
                            getView().showEmpty();
                            getView().showRetry();
                        } else {
                            getView().showNoMoreData();
                        }
                    }
                    // The page counter advances after every non-empty page, so loading past the
                    // last page returns no items.
                    if (items != null && items.size() > 0) {
                        currentPage++;
                    }
                } catch (Exception e) {
                }
                getView().finishRefresh();
            } else if (requestCode == 36) {
                // The photo was already removed from the local list in onDeleteImage, so success
                // here only calls showLoading.
                getView().showLoading();
            } else if (requestCode == 130) {
                getView().dismissLoading();
                getView().hideLoading();
            } else if (requestCode == 82) {
                getView().dismissLoading();
                try {
                    // The added photos from request 82 go straight to the view; a cast failure is
                    // printed and the view is not updated.
                    List<UserPhoto> values = (List<UserPhoto>) apiResult.getValue();
                    getView().showUserPhotos(values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * requestCode is the action passed to showImages, so 130 means a replacement and any other
     * value means new photos to add.
     */
    class UploadCallback extends ApiProgressCallback<ApiResponse<List<String>>> {

        private int requestCode;

        public UploadCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errCode, String errMsg, String errDetail) {
            // Only request 130 reports an error code (-97) to the view; the recorded temporary
            // files are then cleared.
            getView().dismissLoading();
            if (requestCode == 130) {
                getView().setPhotoIndex(-97);
            } 
        	clearSelection();
        }

        @Override
        public void onResponse(ApiResponse<List<String>> apiResult) {
            handleUploadResult(apiResult);
        }

        @Override
        public void onProgress(long count, long current) {
            // Percentage is count divided by the second argument, scaled to 100 and truncated: 512
            // of 2048 gives "25%".
            getView().showLoadingMessage("发布中 " + ((int) (((float) count / current) * 100)) + "%");
        }

        public void handleUploadResult(ApiResponse<List<String>> apiResult) {
            getView().dismissLoading();
            // For 130 the first returned value is passed to showMessage; a null or empty list
            // shows nothing.
            if (requestCode == 130){
            	 List<String> values = apiResult.getValue();
                 if (values != null && values.size() > 0) {
                     try {
                         String extend = values.get(0);
                         getView().showMessage(extend);
                     } catch (Exception e) {
                         Log.d(TAG, Log.getStackTraceString(e));
                         getView().setPhotoIndex(-97);
                     }
                 }
            } else {
                String e_file_url = "";
                try {
                    // Returned values are joined with "|", so ["a1","b2"] becomes "a1|b2" and is
                    // sent as an add request with code 82.
                    e_file_url = StringUtil.join(apiResult.getValue(), "|");
                    showPhotoError(e_file_url);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
            // Runs after both branches, so recorded temporary files are queued for deletion once
            // the upload result is handled.
            clearSelection();
        }
    }

    public List<UserPhoto> getPhotos() {
        return photos;
    }

    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }


    /**
     * A static class holding only a WeakReference, so the registered receiver keeps no strong
     * reference to the presenter; once the presenter is collected, broadcasts are ignored.
     */
    private static class DeleteImageReceiver extends BaseBroadcastReceiver {

        WeakReference<PhotoPresenter> presenterRef;

        public DeleteImageReceiver(PhotoPresenter presenter) {
            presenterRef = new WeakReference<PhotoPresenter>(presenter);
        }

        @Override
        public void onBroadcastReceived(String action, String module, Bundle extra) {
            // Both the action and the module must match before the presenter is called.
            if (action.equals(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction()) &&
                    module.equals(ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE.getModule())) {
                PhotoPresenter presenter = presenterRef.get();
                if (presenter != null) {
                    presenter.onDeleteImage(extra);
                }
            }
        }
    }

    /**
     * Acts only when the bundle's flag is "delete"; it removes the first photo whose URL matches
     * and whose cover value is not 1, so cover photos are never removed here.
     */
    private void onDeleteImage(Bundle bundle) {
        String flag = bundle.getString("flag");
        if (StringUtil.isEmpty(flag)) {
            return;
        }
        if (flag.equals("delete")) {
            String deleteImageUrl = bundle.getString("deleteImageUrl");
            UserPhoto find = null;
            int index = 0;
            for (UserPhoto photo : photos) {
                if (photo.getPhotoUrl().equals(deleteImageUrl) && photo.getCover() != 1) {
                    find = photo;
                    index = photos.indexOf(photo);
                    break;
                }
            }

            // A match without an id is left in place, and no delete request is sent for it.
            if (find != null && !StringUtil.isEmpty(find.getId())) {
                // The photo is removed locally before the server request, so the list changes even
                // if the delete later fails.
                photos.remove(index);
                showPhotoPath(find.getId());
            }
        }
    }
}
