/*
 * Serves the family member form: contact lookup through the content resolver, duplicate checks
 * against the phone and relationship lists given to the constructor, and add or update requests.
 * Photo upload runs uploadPhotosWithInfo, then the compressor callback, uploadPhotos and
 * uploadImages in that order. AvatarUploadCallback then passes the returned strings to the view.
 * submitFamilyInfo must be called later to queue the recorded files for deletion. Add and update
 * replies share InviteCallback, whose request code chooses the follow-up.
 */
package com.elbevik.app.child.modules.account.contract;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.child.modules.account.model.InviteFamily;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ProgressApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Presenter for adding or editing one family member. It compresses the chosen photos, uploads them
 * with the member's details, and records the compressed photo paths so those files can be queued
 * for deletion later.
 */
public class InviteFamilyPresenter extends BasePresenter<FamilyInfoContract.FamilyInfoView> implements FamilyInfoContract.FamilyInfoAction {
    /**
     * Request codes that let InviteCallback tell an add from an update.
     */
    private static final int REQUEST_CODE_SETTING_INVITE_FAMILY_ADD = 128;
    private static final int REQUEST_CODE_SETTING_INVITE_FAMILY_UPDATE = 129;

    private Context context;
    private AccountApi accountManager;
    private ArrayList<String> existingPhones;
    private ArrayList<String> relationships;
    /**
     * Holds the compressed photo paths collected by uploadPhotos. Being a set, a path
     * added twice is queued only once. Only submitFamilyInfo empties it.
     */
    private HashSet<String> pendingPaths = new HashSet<>();

    public InviteFamilyPresenter(FamilyInfoContract.FamilyInfoView view, Context context, ArrayList<String> phones, ArrayList<String> relations) {
        super(view);
        this.context = context;
        this.accountManager = new AccountApi();
        this.existingPhones = phones;
        this.relationships = relations;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // The constructor stores the caller's lists, not copies, so these clear calls empty the
        // caller's lists as well.
        if (this.existingPhones != null) {
            this.existingPhones.clear();
        }
        if (this.relationships != null) {
            this.relationships.clear();
        }
    }

    @Override
    public void uploadPhotosWithInfo(final ArrayList<ImageItem> photos, final String strName, final String strPhone, final int sex, final String strAddress) {
        getView().showLoading(context.getString(R.string.invitefamily_save_family_info), false);
        // The compression input is each photo's current compress path, not its original path.
        ArrayList<String> medias = new ArrayList<String>();
        for (ImageItem item : photos) {
            medias.add(item.getCompressPath());
        }
        // Output goes to a temporary media folder under app storage, at quality 95.
        ImageCompressor.with(context, AppConstants.getStoragePath(context, "medias/image/temp/"))
                .load(medias)
                .setQuality(95)
                .launch(new ImageCompressor.OnCompressListener() {
                    @Override
                    public void onSuccess(List<File> files) {
                        for (ImageItem item : photos) {
                            try {
                                // Each file is matched to its photo by position through indexOf.
                                // Example: photos [A, B] and files [fA, fB] give A fA and B fB. If
                                // fewer files come back, get throws, the exception is logged and
                                // that photo keeps its earlier path. Since indexOf finds the first
                                // equal element, two photos that compare equal both receive the
                                // first one's file.
                                item.setCompressPath((files.get(photos.indexOf(item))).getPath());
                            } catch (Exception e) {
                                Log.d(TAG, Log.getStackTraceString(e));
                            }
                        }
                        // The paths are recorded after the compress paths are replaced, so the set
                        // holds the newly compressed files.
                        uploadPhotos(photos);
                        accountManager.uploadImages(TAG, UploadType.DEFUALT, photos, null, null,
                                strPhone, strName, null, null, sex, strAddress, null, new AvatarUploadCallback());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                        // When compression fails, the upload still runs with the uncompressed
                        // inputs. uploadPhotos then records only paths that differ from each
                        // photo's original path.
                        uploadPhotos(photos);
                        accountManager.uploadImages(TAG, UploadType.DEFUALT, photos, null, null,
                                strPhone, strName, null, null, sex, strAddress, null, new AvatarUploadCallback());
                    }
                });
    }

    @Override
    public void saveFamilyInfoWithExtras(String userCode, String relationship, String name, String mobile, String idCard, String address, String birthday, String familyId, String avatar, int sex) {
        // Adds a member; InviteCallback handles the reply as an add.
        accountManager.addFamilyUser(TAG, userCode, relationship, name, mobile, idCard, address, birthday,
                familyId, avatar, sex, new InviteCallback(REQUEST_CODE_SETTING_INVITE_FAMILY_ADD));
    }

    @Override
    public void saveFamilyInfo(String userCode, String familyId, String name, String relationship, String nickname, String birthday, int sex) {
        // Updates a member; InviteCallback handles the reply as an update.
        accountManager.updateFamilyUser(TAG, userCode, familyId, name, relationship, nickname, birthday, sex, new InviteCallback(REQUEST_CODE_SETTING_INVITE_FAMILY_UPDATE));
    }

    @Override
    public String[] getImagePaths(Uri uri) {
        // Slot 0 receives the contact's display name and slot 1 its first phone number. null is
        // returned only when the contact query yields no cursor.
        String[] arrayData = new String[2];
        try {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            // The result of moveToFirst is not checked. Any exception from here on is dropped by
            // the catch, and the array is returned with whatever slots were filled still set and
            // the rest null.
            cursor.moveToFirst();
            arrayData[0] = cursor.getString(cursor.getColumnIndex("display_name"));
            String contactsId = cursor.getString(cursor.getColumnIndex("_id"));
            // Phones are looked up by the contact's _id, and only the first matching row's data1
            // column, the number, is read.
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=?", new String[]{contactsId}, null);
            if (phones != null) {
                phones.moveToFirst();
                arrayData[1] = phones.getString(phones.getColumnIndex("data1"));
            }
            if (phones != null) {
                phones.close();
            }
            cursor.close();
        } catch (Exception e) {
        }
        return arrayData;
    }

    @Override
    public boolean isPhoneTaken(String phone) {
        // Returns true when phone exactly equals an entry in existingPhones. A null or empty list
        // gives false, and numbers formatted differently count as distinct.
        if (this.existingPhones != null && this.existingPhones.size() > 0) {
            for (String existingPhone : this.existingPhones) {
                if (existingPhone.equals(phone)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isValidFamily(String relationship, InviteFamily family) {
        // Returns true when relationship is in the list and does not equal the given family's own
        // relationship; a null family skips the second test. Example: with list [father, mother]
        // and "father", a null family gives true, a family already "father" gives false and a
        // family "mother" gives true. A null or empty list gives false.
        if (this.relationships != null && this.relationships.size() > 0) {
            for (String existing : this.relationships) {
                if (existing.equals(relationship)) {
                    if (family == null || !existing.equals(family.getRelatioship())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void uploadPhotos(ArrayList<ImageItem> photos) {
        if (photos != null && photos.size() > 0) {
            for (ImageItem item : photos) {
                // Skips empty compress paths and those equal to the original path, so an original
                // file is never recorded for deletion.
                if (!TextUtils.isEmpty(item.getCompressPath()) && !item.getCompressPath().equals(item.getPath())) {
                    pendingPaths.add(item.getCompressPath());
                }
            }
        }
    }

    @Override
    public void submitFamilyInfo() {
        // The set is emptied right after being handed over, so the next round starts with no
        // recorded paths.
        TempFileCleaner.enqueueDelete(context, pendingPaths);
        pendingPaths.clear();
    }

    class AvatarUploadCallback extends ProgressApiCallback<ApiResponse<List<String>>> {
        AvatarUploadCallback() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(ApiResponse<List<String>> response) {
            try {
                // The response value goes straight to showPhotos; loading is dismissed here only
                // if that call throws.
                getView().showPhotos(response.getValue());
            } catch (Exception e) {
                e.printStackTrace();
                getView().dismissLoading();
            }
        }

        @Override
        public void onError(int errorCode, String message, String errorMsg) {
            // On upload failure the view gets an error toast, and onSaveSuccess is still called
            // after it.
            getView().dismissLoading();
            getView().showToast(CommonToast.ToastType.ERROR, "网络异常，头像更改失败!");
            getView().onSaveSuccess();
        }

        @Override
        public void onProgress(long bytesRead, long contentLength) {
        }
    }

    class InviteCallback extends ApiCallback<ApiResponse<String>> {
        private int requestCode;

        public InviteCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(ApiResponse<String> response) {
            // Loading is dismissed for every reply before the request code picks the follow-up. An
            // add refreshes the photos; an update shows a success toast and the info form.
            getView().dismissLoading();
            if (this.requestCode == REQUEST_CODE_SETTING_INVITE_FAMILY_ADD) {
                getView().refreshPhotos();
            } else if (this.requestCode == REQUEST_CODE_SETTING_INVITE_FAMILY_UPDATE) {
                getView().showToast(CommonToast.ToastType.SUCCESS, "信息修改成功");
                getView().showFamilyInfoForm();
            }
        }

        @Override
        public void onError(int errorCode, String message, String errorMsg) {
            // Errors also dismiss loading first; the toast text depends on whether the request was
            // an add or an update.
            getView().dismissLoading();
            if (this.requestCode == REQUEST_CODE_SETTING_INVITE_FAMILY_ADD) {
                getView().showToast(CommonToast.ToastType.ERROR, "邀请失败,请稍后重试");
            } else if (this.requestCode == REQUEST_CODE_SETTING_INVITE_FAMILY_UPDATE) {
                getView().showToast(CommonToast.ToastType.ERROR, "更新失败，请稍后重试");
            }
        }
    }
}
