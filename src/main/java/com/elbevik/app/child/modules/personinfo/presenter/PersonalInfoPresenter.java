/*
 * Drives the personal-info screen: it fetches the account detail, uploads a new avatar, saves
 * profile flags and removes temporary image files. loadAccountDetail and saveAccountInfo share
 * LoadCallback, told apart by request codes 81 and 21; a loaded detail refills families,
 * featureItems and featureNames before onInfoLoaded is called. submitImageInfo compresses the
 * picked image, records its original and compressed paths in uploadPaths, then uploads it with
 * UploadCallback. Both outcomes of that upload end in cancelUploads, which queues the recorded
 * files for deletion. The view reads the prepared lists through the getters.
 */
package com.elbevik.app.child.modules.personinfo.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.account.model.AccountDetail;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.personinfo.manager.PersonInfoManager;
import com.elbevik.app.child.modules.personinfo.model.Family;
import com.elbevik.app.child.modules.personinfo.model.FeatureItem;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ApiProgressCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoContract.View2> implements PersonalInfoContract.Presenter {

    /**
     * Fixed labels copied into bloodTypeNames by createView; getBloodTypes returns an empty list
     * until then.
     */
    private static final String[] BLOOD_TYPES = {"A型", "B型", "AB型", "O型", "其他"};

    private Context context;
    private PersonInfoManager manager;
    private CommonApi commonManager;

    private AccountDetail accountDetail;

    private List<Family> families = new ArrayList<Family>();
    private ArrayList<String> bloodTypeNames = new ArrayList<String>();
    private ArrayList<FeatureItem> featureItems = new ArrayList<FeatureItem>();
    private ArrayList<String> featureNames = new ArrayList<String>();

    /**
     * uploadImages holds only the image of the current submitImageInfo call, while uploadPaths is
     * a set, so a path recorded twice is queued for deletion once.
     */
    private List<ImageItem> uploadImages = new ArrayList<ImageItem>();
    private HashSet<String> uploadPaths = new HashSet<String>();

    public PersonalInfoPresenter(PersonalInfoContract.View2 view, Context context) {
        super(view);
        this.context = context;
        manager = new PersonInfoManager();
        commonManager = CommonApi.getInstance();
    }

    @Override
    public void createView() {
        fillBloodTypes();
    }

    /**
     * Clears the cached lists but not accountDetail, so getAccountDetail can still return the last
     * loaded value.
     */
    @Override
    public void destroyView() {
        super.destroyView();
        families.clear();
        bloodTypeNames.clear();
        featureItems.clear();
        featureNames.clear();
        uploadImages.clear();
    }

    @Override
    public void loadAccountDetail(String familyStudentUserId, String userId, int accountType, String schoolcode) {
        // Request code 81 marks this as the detail load; LoadCallback shows a loading message only
        // for this code.
        commonManager.getUserInfo(TAG, familyStudentUserId, userId, accountType, schoolcode, new LoadCallback<AccountDetail>(81));
    }

    @Override
    public void submitImageInfo(ImageItem item, final String familyStudentUserId, final String userId, final int accountType, final String schoolcode) {
    	//清空上次List<ImageItem>
    	uploadImages.clear();
        // The list is cleared first, so each call uploads exactly one image and
        // uploadImages.get(0) below is that image.
        uploadImages.add(item);
        
        ArrayList<String> uncompressPaths = new ArrayList<String>();
        for (ImageItem image : uploadImages) {
            // The compressor is fed each item's current compress path, not its original path.
            uncompressPaths.add(image.getCompressPath());
        }

        getView().showLoadingMessage(context.getString(R.string.common_image_compressing));
        // Compressed output is written under the app storage folder medias/image/temp/ at quality
        // 95.
        ImageCompressor.with(context, AppConstants.getStoragePath(context, "medias/image/temp/"))
                .load(uncompressPaths)
                .setQuality(95)
                .launch(new ImageCompressor.OnCompressListener() {

                    @Override
                    public void onSuccess(List<File> files) {
                        getView().dismissLoading();
                        for (ImageItem item : uploadImages) {
                            try {
                                // Each item takes the output file at its own index; if fewer files
                                // come back, get throws, the exception is logged, and that item
                                // keeps its previous compress path.
                                item.setCompressPath(files.get(uploadImages.indexOf(item)).getPath());
                            } catch (Exception e) {
                                Log.d(TAG, Log.getStackTraceString(e));
                            }
                        }
                        // Paths are recorded before the upload starts, so UploadCallback's cleanup
                        // can delete both the original and the compressed file.
                        collectUploadPaths(uploadImages);
                        manager.updateUserAvatar(TAG, uploadImages.get(0).getCompressPath(), userId, familyStudentUserId, accountType, schoolcode, new UploadCallback());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, Log.getStackTraceString(throwable));
                        getView().dismissLoading();
                        collectUploadPaths(uploadImages);
                        // A compression failure does not stop the upload: the image is sent with
                        // whatever compress path it already had.
                        manager.updateUserAvatar(TAG, uploadImages.get(0).getCompressPath(), userId, familyStudentUserId, accountType, schoolcode, new UploadCallback());
                    }

                });
    }

    @Override
    public void saveAccountInfo(String userId, boolean isModifyDream, int modifyFeatureStatus, boolean isShowFeature, String familyStudentUserId, boolean isBind, String schoolCode) {
        // Request code 21 marks this as the save; its success only calls onSaveSuccess, and
        // failure maps to showError(-98).
        manager.updateUserExtension(TAG, userId, isModifyDream, modifyFeatureStatus, isShowFeature, familyStudentUserId, isBind, schoolCode, new LoadCallback<String>(21));
    }

    @Override
    public void collectUploadPaths(List<ImageItem> images) {
        for (ImageItem item : images) {
            uploadPaths.add(item.getPath());
            // An empty compress path is skipped, so only real file paths reach the deletion queue.
            if (!TextUtils.isEmpty(item.getCompressPath())) {
                uploadPaths.add(item.getCompressPath());
            }
        }
    }

    @Override
    public void cancelUploads() {
        // Called after every upload outcome in UploadCallback; emptying the set afterwards keeps
        // the next upload from queuing the same files again.
        TempFileCleaner.enqueueDelete(context, uploadPaths);
        uploadPaths.clear();
    }

    private void fillBloodTypes() {
        Collections.addAll(bloodTypeNames, BLOOD_TYPES);
    }

    public ArrayList<String> getBloodTypes() {
        return bloodTypeNames;
    }

    public List<Family> getFamilies() {
        return families;
    }

    public ArrayList<FeatureItem> getFeatureItems() {
        return featureItems;
    }

    public ArrayList<String> getFeatureNames() {
        return featureNames;
    }

    public AccountDetail getAccountDetail() {
        return accountDetail;
    }

    public void setAccountDetail(AccountDetail accountDetail) {
        this.accountDetail = accountDetail;
    }

    private class LoadCallback<T> extends ApiCallback<ApiResponse<T>> {

        private int requestCode;

        private LoadCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Only the detail load (81) shows a loading message; the save (21) starts without one.
            if (requestCode == 81) {
                getView().showLoadingMessage(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errCode, String errMsg, String errDetail) {
            getView().dismissLoading();
            // Errors map to view codes by request: 21 gives -98 and 81 gives -100; any other code
            // only dismisses loading.
            if (requestCode == 21) {
                getView().showError(-98);
            } else if (requestCode == 81) {
                getView().showError(-100);
            }
        }

        @Override
        public void onResponse(ApiResponse<T> apiResult) {
            handleResult(apiResult);
        }

        public void handleResult(ApiResponse<T> apiResult) {
            getView().dismissLoading();
            if (requestCode == 21) {
                getView().onSaveSuccess();
            } else if (requestCode == 81) {
                try {
                    // If the value is not an AccountDetail the cast throws and accountDetail keeps
                    // its previous value, so the null check below catches only a missing detail
                    // with no earlier one.
                    accountDetail = (AccountDetail) apiResult.getValue();
                } catch (Exception e) {
                }
                if (accountDetail == null) {
                    getView().showError(-100);
                    return;
                }
                // Families are replaced only when the new list has entries; a null or empty list
                // leaves the families already held in place.
                if (accountDetail.getFamilyList() != null && accountDetail.getFamilyList().size() > 0) {
                    families.clear();
                    families.addAll(accountDetail.getFamilyList());
                }
                List<String> tags = accountDetail.getTeDianList();
                // Feature lists, unlike families, are always cleared, so a detail without tags
                // leaves both empty.
                featureItems.clear();
                featureNames.clear();
                if (tags != null && tags.size() > 0) {
                    for (String item : tags) {
                        // Each tag yields one FeatureItem and one name at the same position in
                        // featureItems and featureNames.
                        FeatureItem featureItem = new FeatureItem(item, true);
                        featureItems.add(featureItem);
                        featureNames.add(featureItem.getName());
                    }
                }
                getView().onInfoLoaded();
            }
        }
    }

    private class UploadCallback extends ApiProgressCallback<ApiResponse<List<String>>> {

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long count, long total) {
            // Percentage is count over total scaled to 100 and truncated: 300 of 1200 bytes gives
            // 0.25 × 100 = "25%".
            getView().showLoadingMessage("发布中 " + (int) (((float) count / total) * 100) + "%");
        }

        @Override
        public void onError(int errCode, String errMsg, String errDetail) {
            getView().dismissLoading();
            getView().showError(-99);
            // A failed upload still removes the recorded temporary files.
            cancelUploads();
        }

        @Override
        public void onResponse(ApiResponse<List<String>> apiResult) {
            handleUploadResult(apiResult);
        }

        public void handleUploadResult(ApiResponse<List<String>> apiResult) {
            getView().dismissLoading();
            try {
                List<String> values = apiResult.getValue();
                // Only the first returned value is passed to onImageUploaded; a null or empty list
                // is reported as -99.
                if (!StringUtil.isEmpty((Collection) values)) {
                    getView().onImageUploaded(values.get(0));
                } else {
                    getView().showError(-99);
                }
            } catch (Exception e) {
            } finally {
                // The finally block runs cleanup even when reading the value throws.
                cancelUploads();
            }
        }
    }
}
