/*
 * Publishes a notice, compressing and uploading any attached images first. publishNotice stores
 * all of its arguments in fields and then takes one of three paths: compress and then upload,
 * upload already-compressed images, or send the notice with the uploaded image URLs.
 * UploadCallback joins the returned URLs with "|" into uploadedImageUrls and calls publishNotice
 * again with the stored fields; once uploadedImageUrls is set, that call takes the send path.
 * After a send, SendCallback clears the URLs and the compression flag, shows the notice and queues
 * cached image files for deletion. loadChoosableItems separately reports the checked departments
 * and employees of chosen receivers to the view.
 */
package com.elbevik.app.child.modules.notice.send;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.child.modules.common.model.WinChoosableItem;
import com.elbevik.app.child.modules.notice.api.NoticeRequest;
import com.elbevik.app.child.modules.notice.model.Notice;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ProgressCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NoticeSendPresenter extends BasePresenter<NoticeEditContract.EditView> implements NoticeEditContract.EditPresenter {

    private Context context;
    private Account account;
    private NoticeRequest noticeRepository;

    /**
     * Receivers chosen on the selection screen. setSelectedItems replaces its contents without
     * replacing the list object, and destroyView clears it.
     */
    private ArrayList<WinChoosableItem> selectedItems = new ArrayList<>();

    /**
     * Original and compressed image paths awaiting cleanup. The set stores each path once even if
     * an image is registered twice, and reset queues them all for deletion.
     */
    private HashSet<String> cachedImagePaths = new HashSet<>();

    /**
     * These fields copy the last publishNotice arguments so that handleUploadResult can repeat the
     * call after the upload.
     */
    private ArrayList<ImageItem> selectedImages;
    private String title;
    private String content;
    private String uploadedImageUrls;
    private String receiverIds;
    private String classIds;
    private String teacherCodes;
    private String studentCodes;
    private boolean sendSms;
    /**
     * Set after a successful compression so that re-entering publishNotice uploads without
     * compressing again. It is cleared after a successful send.
     */
    private boolean imagesCompressed;
    private boolean sendPush;

    public NoticeSendPresenter(NoticeEditContract.EditView view, Context context, Account account) {
        super(view);

        this.context = context;
        this.account = account;

        noticeRepository = new NoticeRequest();
    }

    @Override
    public void destroyView() {
        super.destroyView();

        selectedItems.clear();
    }

    public void setSelectedItems(ArrayList<WinChoosableItem> selectedItems) {
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
    }

    public ArrayList<WinChoosableItem> getSelectedItems() {
        return selectedItems;
    }

    //region Interface func

    @Override
    public void createView() {

    }

    @Override
    public void loadChoosableItems(List<WinChoosableItem> winItems) {
        // Every item's class list must be non-null here, because it is read without a check.
        for (WinChoosableItem winItem : winItems) {
            List<Department> classes = winItem.getClasses();

            for (int i = 0; i != classes.size(); i++) {
                Department theClass = classes.get(i);
                // A checked class is reported according to its contact type and is then always
                // passed to removeDepartment. A class with a type other than 1, 2 or 3 gets only
                // the removal.
                if (theClass.isChecked()) {
                    if (theClass.getContactType() == 3) {                     //已选择的部门下的人
                        getView().selectDepartment(theClass);
                    } else if (theClass.getContactType() == 2) {              //已选择的班级
                        getView().addDepartment(theClass);
                    } else if (theClass.getContactType() == 1) {              //已选择的(园)校
                        getView().unselectDepartment(theClass);
                    }
                    getView().removeDepartment(theClass);
                } else {
                    // Employees are examined only when their class is unchecked, so employees
                    // inside a checked class are not reported one by one.
                    for (Employee emp : theClass.getEmployees()) {           //已选择的个人
                        if (emp.isChecked()) {
                            getView().addEmployee(emp);
                            getView().removeEmployee(emp);
                            getView().selectEmployee(emp);
                        }
                    }
                }
            }
        }
        // Called once after all items are processed, including when winItems is empty.
        getView().showPublishing();
    }

    @Override
    public void uploadImagesForNotice(ArrayList<ImageItem> images, String schoolCode, String classCode) {
        getView().showLoadingMessage("发送中");
        // Progress and the result are handled by UploadCallback, whose success path goes back into
        // publishNotice.
        noticeRepository.sendNoteWithImages(TAG, images, schoolCode, classCode, account.getUserAccountType(), account.getFamilyStudentUserId(), new UploadCallback());
    }

    @Override
    public void publishNotice(ArrayList<ImageItem> images,
                              String schoolCode, String classCode,
                              String title, String content,
                              String receiverIds, String classIds,
                              String teacherCodes, String studentCodes,
                              boolean sendSms, boolean sendPush) {

        this.selectedImages = images;
        this.title = title;
        this.content = content;
        this.receiverIds = receiverIds;
        this.classIds = classIds;
        this.teacherCodes = teacherCodes;
        this.studentCodes = studentCodes;
        this.sendSms = sendSms;
        this.sendPush = sendPush;

        // The flags are sent as strings: SMS is "1" or "0", push is "3" or "0". For example,
        // sendSms true and sendPush false give "1" and "0".
        String sendSmsFlag = sendSms?"1":"0";
        String sendPushFlag = sendPush?"3":"0";
        // The image path runs only while images exist and no URLs have been uploaded yet. Once
        // uploadedImageUrls is set, the send path runs even though images are still present.
        if (images != null && images.size() > 0 && StringUtil.isEmpty(uploadedImageUrls)) {
            if (!imagesCompressed) {
                ArrayList<String> filePaths = new ArrayList<String>();
                for (ImageItem thumbImage : images) {
                    filePaths.add(thumbImage.getPath());
                }

                getView().showLoadingMessage(context.getString(R.string.common_image_compressing));
                ImageCompressor.with(context, AppConstants.getStoragePath(context, "medias/image/temp/"))
                        .load(filePaths)
                        .launch(new ImageCompressor.OnCompressListener() {
                            @Override
                            public void onSuccess(List<File> list) {
                                getView().dismissLoading();

                                // The flag is set before the paths are mapped, so a later retry
                                // skips compression even if one mapping fails.
                                imagesCompressed = true;
                                for (ImageItem imageItem : images) {
                                    try {
                                        // Each image gets the compressed file at its own index.
                                        // indexOf returns the first equal item, so duplicate
                                        // images map to the same file, and an index past the
                                        // result list is only logged.
                                        imageItem.setCompressPath(list.get(images.indexOf(imageItem)).getPath());
                                    } catch (Exception e) {
                                        Log.d(TAG, Log.getStackTraceString(e));
                                    }
                                }
                                // Registers the original and compressed paths for later cleanup
                                // before the upload starts.
                                uploadImages(images);

                                uploadImagesForNotice(images, schoolCode, classCode);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log.e(TAG, Log.getStackTraceString(throwable));

                                getView().dismissLoading();

                                // A compression failure still leads to an upload, and
                                // imagesCompressed stays false, so the next attempt compresses
                                // again.
                                uploadImages(images);

                                uploadImagesForNotice(images, schoolCode, classCode);
                            }
                        });

            } else {
                uploadImagesForNotice(images, schoolCode, classCode);
            }
        } else {
            // Send path. uploadedImageUrls is null if no upload has happened yet, because the
            // field starts unset, or "" after a previous send.
            noticeRepository.sendNote(TAG, account.getUserId(), account.getMailNum(), account.getSchoolCode(),
                    account.getTrueName(), title, content, uploadedImageUrls, receiverIds, classIds,
                    teacherCodes, studentCodes, sendSmsFlag, sendPushFlag, new SendCallback(80));
        }
    }

    @Override
    public void uploadImages(ArrayList<ImageItem> images) {
        // A null or empty list adds nothing, and a compressed path is added only when it is
        // non-empty.
        if (images != null && images.size() > 0) {
            for (ImageItem thumbImage : images) {
                cachedImagePaths.add(thumbImage.getPath());
                if (!TextUtils.isEmpty(thumbImage.getCompressPath())) {
                    cachedImagePaths.add(thumbImage.getCompressPath());
                }
            }
        }
    }

    @Override
    public void reset() {
        // The set is cleared after queuing so that the same paths are not queued again on the next
        // reset.
        TempFileCleaner.enqueueDelete(context, cachedImagePaths);
        cachedImagePaths.clear();
    }

    //endregion

    class UploadCallback extends ProgressCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(Object response) {
            handleUploadResult((ApiResponse) response);
        }

        @Override
        public void onError(int errNo, String strMsg, String rawMsg) {
            getView().dismissLoading();
            getView().showError(context.getString(R.string.upload_image_error));
        }

        @Override
        public void onProgress(long uploaded, long total) {
            // The percentage is uploaded divided by total, times 100, truncated to int; for
            // example, 512 of 2048 bytes gives 25. Float division means a total of 0 does not
            // throw.
            String info = context.getString(R.string.common_progress_text,
                    (int) (((float) uploaded / total) * 100));
            getView().showLoadingMessage(info);
        }

        public void handleUploadResult(ApiResponse<List<String>> response) {
            try {
                // A failure reading the value is printed, and publishNotice is still called again.
                List<String> imageUrls = response.getValue();
                if (imageUrls != null && imageUrls.size() > 0) {
                    uploadedImageUrls = StringUtil.join(imageUrls, "|");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Re-enters publishNotice with the stored fields so that the notice is sent with the
            // new URLs.
            publishNotice(selectedImages,
                    account.getUserId(), account.getSchoolCode(),
                    title, content,
                    receiverIds, classIds,
                    teacherCodes, studentCodes,
                    sendSms, sendPush);
        }
    }

    class SendCallback<T> extends ApiCallback {

        private int requestType;

        public SendCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // With images, no new message is shown here, so the upload progress text stays on
            // screen until the send finishes.
            if(requestType == 80 && StringUtil.isEmpty(uploadedImageUrls)) {
                getView().showLoadingMessage(context.getString(R.string.send_data_start));
            }
        }

        @Override
        public void onResponse(Object response) {
            handleSendResult((ApiResponse) response);
        }

        @Override
        public void onError(int errNo, String strMsg, String rawMsg) {
            // Loading is dismissed for any request, but the failure message is shown only for the
            // send request.
            getView().dismissLoading();
            if(requestType == 80) {
                getView().showError(context.getString(R.string.send_data_failure));
            }
        }

        public void handleSendResult(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestType == 80) {
                // A failed cast is swallowed, so showNotice may receive null.
                Notice notice = null;
                try {
                    notice = (Notice) response.getValue();
                } catch (Exception e) {

                }

                // Clearing the URLs and the compression flag makes the next publish compress and
                // upload its images again. reset() then queues the temp files for deletion.
                uploadedImageUrls = "";
                imagesCompressed = false;
                getView().showNotice(notice);

                reset();
            }
        }
    }


}
