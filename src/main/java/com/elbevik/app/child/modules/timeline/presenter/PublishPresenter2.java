/*
 * Drives a compose-and-publish screen: it sends posts and loads categories and class lists through
 * the network managers, and builds upload-queue groups for offline publishing. publishContent
 * builds a GroupInfo with its JSON extra and attachments on the executor thread. A video group is
 * saved and queued at once. An image group goes through publishImages, which compresses into the
 * group's queue folder, or on failure copies the originals there, and then hands the files to
 * publishFiles. publishFiles rewrites the attachment paths, saves the queue, starts the upload job
 * and decides whether to delete the recorded local files. Network replies are routed by the
 * integer request code given to PublishRequestCallback.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.child.modules.queue.job.UploadQueueHelper;
import com.elbevik.app.child.modules.queue.model.AttachmentInfo;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.child.modules.queue.model.UploadQueueModel;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.child.modules.timeline.model.GrowPathInterfaceExtra;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.video.model.SelectedVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PublishPresenter2 extends BasePresenter<ComposeContract.ComposeView> implements ComposeContract.ComposeActions {

    private Context context;
    private GrowingApi apiManager;
    private CommonApi commonRequestManager;
    private Account account;
    /**
     * Local files recorded by publishVideo; clearDraft deletes them, while the branch that keeps
     * originals only empties the set.
     */
    private HashSet<String> pendingFilePaths = new HashSet<>();


    public PublishPresenter2(ComposeContract.ComposeView view, Context context,
                              Account account) {
        super(view);
        this.context = context;
        this.account = account;
        apiManager = new GrowingApi();
        commonRequestManager = CommonApi.getInstance();
    }

    @Override
    public void createView() {

    }

    @Override
    public void publishGrowPath(String userId, String schoolType, String topic, String userCode,
                                 int isMy, int school, String content, String title, String photoUrl, String soundUrl, String videoUrl, String trueName, String studentUserId, int rewardsStartCount, int userAccountType, String classNameList, String classCodeList, String publishUserId, String relationship, int schooltype, int issms) {
        // rewardsStartCount is turned into a string and parsed back into an int before it is sent;
        // the reply is routed as request code 80.
        apiManager
                .addGrowingV2(TAG, userId, schoolType, topic, userCode, isMy, school, content, title,
                        photoUrl, soundUrl, videoUrl, trueName, studentUserId,
                        StringUtil.parseInt(rewardsStartCount + ""), userAccountType, classNameList,
                        classCodeList, publishUserId, relationship, schooltype, issms,
                        new PublishRequestCallback(80));
    }

    @Override
    public void setExtra(GrowPathInterfaceExtra extra) {
        // Posts from a ready-built extra; shares request code 80 with publishGrowPath, so the
        // reply also goes to showImages.
        apiManager
                .addGrowingV2FromExtra(TAG, extra,
                        new PublishRequestCallback(80));
    }


    @Override
    public void loadInitialData() {
        // Request code 289 routes the reply to showPublishTypes.
        apiManager.getGrowingCategoryList(TAG,
                new PublishRequestCallback(289));
    }

    @Override
    public void setMediaType(int mediaType) {
        // Passes mediaType as the class-list request's last argument together with the account's
        // user id and school code; request code 55 routes the reply to showClasses.
        commonRequestManager.getGrowPathClassList(TAG, account.getUserId(), account.getSchoolCode(),
                mediaType, new PublishRequestCallback(55));
    }

    @Override
    public void publishImages(final ArrayList<ImageItem> selectedImages, final GroupInfo group) {
        // Returns early for an empty selection, so nothing is compressed or queued and no loading
        // message appears.
        if (StringUtil.isEmpty(selectedImages) || selectedImages.size() <= 0) {
            return;
        }
        // Records the original and compress paths of the images into pendingFilePaths before
        // compression starts.
        publishVideo(selectedImages, null);
        // Compressed output is written into this group's own queue folder, so the queued
        // attachments point at files owned by the queue.
        final String folderPath = AppConstants
                .getStoragePath(context,
                        "upload/image/" + group.getQueueFolderName()) + File.separator;

        // Holds the original image paths in selection order; publishFiles later pairs the output
        // files with the attachments by this same index.
        final ArrayList<String> videoList = new ArrayList<>();
        for (ImageItem image : selectedImages) {
            videoList.add(image.getPath());
        }
        getView().showLoadingMessage(context.getString(R.string.common_image_compressing));
        ImageCompressor.with(context, folderPath).load(videoList).launch(
                new ImageCompressor.OnCompressListener() {

                    @Override
                    public void onSuccess(List<File> files) {
                        // Loading is dismissed here only when the view reports no content.
                        if (!getView().hasContent()) {
                            getView().dismissLoading();
                        }
                        publishFiles(files, group);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                        if (!getView().hasContent()) {
                            getView().dismissLoading();
                        }
                        // Fallback when compression fails: the originals are copied into the queue
                        // folder on the executor thread and then published as they are.
                        executor.execute(new TaskRunner.TaskCallback() {
                            @Override
                            protected Object doInBackground() {
                                return compressToCache();
                            }

                            @Override
                            protected void onPostExecute(Object cachedFiles) {
                                uploadCompressed((List<File>) cachedFiles);
                            }

                            protected List<File> compressToCache() {
                                List<File> finalFiles = new ArrayList<File>();
                                for (ImageItem image : selectedImages) {
                                    try {
                                        // A copy that throws is logged and skipped, so the list
                                        // can come out shorter than the attachments. publishFiles
                                        // then only updates the timestamps and keeps the original
                                        // paths.
                                        String destPath = folderPath + FileUtil
                                                .getFileName(image.getPath());
                                        FileUtil.copyFile(image.getPath(), destPath);
                                        File file = new File(destPath);
                                        finalFiles.add(file);
                                    } catch (Exception e3) {
                                        Log.d(TAG, Log.getStackTraceString(e3));
                                    }
                                }
                                return finalFiles;
                            }

                            protected void uploadCompressed(List<File> cachedFiles) {
                                publishFiles(cachedFiles, group);
                            }
                        });
                    }
                });

    }

    @Override
    public void publishFiles(final List<File> files, final GroupInfo targetGroup) {
        // Nothing to run the save on
        if (executor == null) {
            return;
        }
        // Save queue in background thread
        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Object doInBackground() {
                return saveQueueInBackground();
            }

            @Override
            protected void onPostExecute(Object o) {
                onQueueSaved((Boolean) o);
            }

            protected Boolean saveQueueInBackground() {
                // Update attachment paths to compressed file paths
                updateAttachmentPaths(targetGroup, files);
                return UploadQueueModel.getInstance().saveQueue(targetGroup);
            }

            protected void onQueueSaved(Boolean result) {
                // Calls the base onPostExecute before acting on the result.
                super.onPostExecute(result);

                // A null or false save result does nothing: no upload job, no cleanup, and the
                // submit button is not re-enabled.
                if (result != null && result) {
                    UploadQueueHelper.enqueueUploadJob(context, targetGroup);
                    // Originals are kept when the attachment paths were not rewritten, since the
                    // queue still points at them.
                    if (files != null && targetGroup.getAttachments() != null
                            && files.size() == targetGroup.getAttachments().size()) {
                        clearDraft();
                    } else {
                        pendingFilePaths.clear();
                    }
                    // Re-enabled only after a successful save, so the user can submit again.
                    getView().setSubmitEnabled(true);
                }
            }
        });
    }

    @Override
    public void publishContent(final GrowPathInterfaceExtra extra, final boolean isCloudServer,
                                final String groupId, final SelectedVideo video,
                                final ArrayList<ImageItem> images, final int coverType) {
        // Building the group copies files, so it runs on the executor thread, and onGroupBuilt
        // then acts on the result.
        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Object doInBackground() {
                return buildGroup();
            }

            @Override
            protected void onPostExecute(Object o) {
                onGroupBuilt((GroupInfo) o);
            }

            protected GroupInfo buildGroup() {
                GroupInfo group = new GroupInfo();
                // The database id is generated from the new group before any other field is set.
                group.setDbId(group.generateDbId());
                group.setGroupId(groupId);
                group.setDesc(extra.getContent());
                group.setCreateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
                group.setUpdateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
                group.setCoverType(coverType);
                group.setState(2);
                group.setTarget(Integer.valueOf(extra.getShare()));
                group.setUserCode(AccountPreferences.getUserCode(context));
                group.setCategory(extra.getCategory());
                // Each new group takes the next value of a shared decrementing counter, so a later
                // group gets a lower priority number than an earlier one.
                group.setPriority(AppConstants.getSequenceCounter().decrementAndGet());
                // The post request parameters are serialized into the group's extra and read back
                // when the queue uploads it. title, photoUrl and soundurl are sent empty.
                JSONObject json = new JSONObject();
                json.put("ismy", "1");
                json.put("share", extra.getShare());
                json.put("school", extra.getSchoolCode());
                json.put("userid", extra.getUserCode());
                json.put("category", extra.getCategory());
                json.put("xvbaseCategory", extra.getXvBaseCategory());
                json.put("classcodelist", extra.getClassCode());
                json.put("title", "");
                json.put("content", extra.getContent());
                json.put("photoUrl", "");
                json.put("trueName", extra.getTrueName());
                json.put("soundurl", "");
                // videourl is included only for a video group that actually has a video; here it
                // is still the source path, because the copy below happens after this JSON is
                // serialized.
                if (coverType == 2 && video != null) {
                    json.put("videourl", video.getPath());
                }
                json.put("classnamelist", extra.getClassName());
                json.put("publishUserId", extra.getPublishUserId());
                json.put("rewardsStartCount", StringUtil.parseInt("" + extra.getRatingCount()));
                json.put("userAccountType", extra.getUserAccountType());
                json.put("studentUserId", extra.getStudentUserId());
                json.put("relationship", extra.getRelationship());
                json.put("schoolType", extra.getSchoolType());
                json.put("issms", extra.getIsSms());
                // Image groups carry batch fields: 3 images give isBatchUpload 1 and uploadCount
                // 3, and 0 images give 0 and 0.
                if (coverType == 1) {
                    json.put("isBatchUpload", images.size() > 0 ? 1 : 0);
                    json.put("uploadCount", images.size());
                }
                group.setExtra(json.toString());
                // For video, both the video and its thumbnail are copied into the queue folder and
                // the SelectedVideo is repointed at the copies, so buildAttachments below records
                // the copied path. This branch dereferences video, so coverType 2 needs a non-null
                // video.
                if (coverType == 2) {
                    // Copy the video and its thumbnail into the queue folder
                    String folderPath = AppConstants.getStoragePath(context,
                            "upload/video/" + group.getQueueFolderName() + File.separator);
                    String videoPath = folderPath + FileUtil.getFileName(video.getPath());
                    FileUtil.copyFile(video.getPath(), videoPath);
                    video.setPath(videoPath);
                    String thumbPath = folderPath + FileUtil.getFileName(video.getThumbPath());
                    FileUtil.copyFile(video.getThumbPath(), thumbPath);
                    video.setThumbPath(thumbPath);
                    group.setCover(thumbPath);
                    // Chooses the upload destination from the stored server type, falling back to
                    // isCloudServer; see resolveUploadType.
                    group.setDest(resolveUploadType(AccountPreferences.getThirdUploadServerType(context), isCloudServer));
                    // Compressed is set to 1 when the video is not marked as selected, otherwise
                    // 0.
                    group.setCompressed(!video.isSelect() ? 1 : 0);
                }
                // Must come after the video copy, since the video attachment takes video.getPath()
                // at this point.
                group.setAttachments(buildAttachments(groupId, coverType, video, images));
                // The title is built after the attachments are set, using the group's total count
                // at that moment.
                group.setName(buildDynamicTitle(coverType, group.getDesc(), group.getTotalCount()));
                return group;
            }

            // For images, compression and saving continue in publishImages. For video, the queue
            // is saved here and the job is queued only if the save returns TRUE. Submit is
            // disabled in both save outcomes; other cover types do nothing.
            protected void onGroupBuilt(GroupInfo group) {
                switch (coverType) {
                    case 1:
                        publishImages(images, group);
                        break;
                    case 2: {
                        if (Boolean.TRUE.equals(UploadQueueModel.getInstance().saveQueue(group))) {
                            UploadQueueHelper.enqueueUploadJob(context, group);
                            clearDraft();
                        }
                        getView().setSubmitEnabled(false);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * When there is one file per attachment, each attachment takes the file at the same index.
     * Otherwise only the update times change. In both cases the cover becomes the first
     * attachment's path, so a non-empty list is needed once files and attachments are non-null.
     */
    private void updateAttachmentPaths(final GroupInfo targetGroup, final List<File> files) {
        ArrayList<AttachmentInfo> attachments = targetGroup.getAttachments();
        if (files == null || attachments == null) {
            return;
        }

        if (files.size() != attachments.size()) {
            // Just update timestamps
            for (AttachmentInfo attachment : attachments) {
                attachment.setUpdateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
            }
        } else {
            for (int i = 0; i < attachments.size(); i++) {
                AttachmentInfo attachment = attachments.get(i);
                File file = files.get(i);
                attachment.setPath(file.getPath());
                attachment.setUpdateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
            }
        }
        targetGroup.setAttachments(attachments);
        targetGroup.setCover(attachments.get(0).getPath());
    }

    /**
     * Maps the configured server type to a destination: 1 gives 0, 2 gives 1, and any other value
     * gives 1 when isCloudServer is set and 0 otherwise. For example, type 0 with isCloudServer
     * true gives 1.
     */
    private int resolveUploadType(int configuredServerType, boolean isCloudServer) {
        if (configuredServerType == 1) {
            return 0;
        } else if (configuredServerType == 2) {
            return 1;
        } else {
            return isCloudServer ? 1 : 0;
        }
    }

    /**
     * Fixed prefix plus the description, or, when the description is empty, a per-type phrase with
     * the count. mediaType 1, an empty description and count 4 give the prefix and the type-1
     * phrase containing 4. Types other than 1 and 2 give an empty string.
     */
    private String buildDynamicTitle(int mediaType, String description, int itemCount) {
        String title = "";
        if (mediaType == 2) {
            title = "[ 动态 ]" + (TextUtils.isEmpty(description) ? "我发布了" + itemCount + "个视频"
                    : description);
        } else if (mediaType == 1) {
            title = "[ 动态 ]" + (StringUtil.isEmpty(description) ? "我发布了" + itemCount + "张照片"
                    : description);
        }
        return title;
    }

    /**
     * Video gives one type-2 attachment. Images give one type-1 attachment each, in selection
     * order, and a null or empty image list gives none. That order is what updateAttachmentPaths
     * pairs by index.
     */
    private ArrayList<AttachmentInfo> buildAttachments(String groupId, int mediaType,
                                                       SelectedVideo video, ArrayList<ImageItem> images) {
        ArrayList<AttachmentInfo> attachments = new ArrayList<>();
        if (mediaType == 2) {
            AttachmentInfo attachmentFile = new AttachmentInfo();
            attachmentFile.setDbId(attachmentFile.generateDbId());
            attachmentFile.setGroupId(groupId);
            attachmentFile.setType(2);
            attachmentFile.setState(0);
            attachmentFile.setCreateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
            attachmentFile.setUpdateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
            attachmentFile.setUserCode(account.getUserId());
            attachmentFile.setPath(video.getPath());
            attachments.add(attachmentFile);
        } else if (mediaType == 1) {
            if (images != null && images.size() > 0) {
                for (ImageItem image : images) {
                    AttachmentInfo attachmentFile = new AttachmentInfo();
                    attachmentFile.setGroupId(groupId);
                    attachmentFile.setType(1);
                    attachmentFile.setPath(image.getPath());
                    attachmentFile.setState(0);
                    attachmentFile.setCreateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
                    attachmentFile.setUpdateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
                    attachmentFile.setUserCode(account.getUserId());
                    // In the image branch the database id is generated after the other fields are
                    // set, while the video branch generates it first.
                    attachmentFile.setDbId(attachmentFile.generateDbId());
                    attachments.add(attachmentFile);
                }
            }
        }
        return attachments;
    }

    @Override
    public void publishVideo(ArrayList<ImageItem> selectedImages, SelectedVideo selectedVideo) {
        if (selectedImages != null && selectedImages.size() > 0) {
            for (ImageItem image : selectedImages) {
                pendingFilePaths.add(image.getPath());
                if (!TextUtils.isEmpty(image.getCompressPath())) {
                    pendingFilePaths.add(image.getCompressPath());
                }
            }
        }
        if (selectedVideo != null) {
            pendingFilePaths.add(selectedVideo.getPath());
            pendingFilePaths.add(selectedVideo.getThumbPath());
        }
    }

    @Override
    public void clearDraft() {
        // Deletes every recorded path through TempFileCleaner, then empties the set so the next
        // draft starts fresh.
        TempFileCleaner.enqueueDelete(context, pendingFilePaths);
        pendingFilePaths.clear();
    }

    /**
     * One callback class serves several requests; requestCode picks which view method gets the
     * reply and which requests show progress or close the screen.
     */
    class PublishRequestCallback<T> extends ApiCallback {

        private int requestCode;

        public PublishRequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @SuppressWarnings("unchecked")
        public void deliverResponse(ApiResponse<T> response) {
            // Loading is dismissed for every request code before the reply is routed.
            getView().dismissLoading();
            if (requestCode == 289) {

                // If the value cannot be cast, the error is logged and the view still receives
                // null.
                List list = null;
                try {
                    list = (List) response.getValue();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }

                getView().showPublishTypes(list);

            } else if (requestCode == 80) {

                List list = null;
                try {
                    list = (List) response.getValue();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }

                getView().showImages(list);
            } else if (requestCode == 55) {
                List list = null;
                try {
                    list = (List) response.getValue();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                getView().showClasses(list);
            }
        }

        @Override
        public void onResponse(Object response) {
            deliverResponse((ApiResponse<T>) response);
        }

        @Override
        public void onStart() {
            // Only request code 80 shows progress when it starts.
            if (requestCode == 80) {
                getView().showProgress();
            }
        }

        @Override
        public void onError(int code, String message, String description) {
            getView().dismissLoading();
            // A failed code 80 request closes the compose screen through finishCompose; other
            // codes only dismiss loading.
            if (requestCode == 80) {
                getView().finishCompose();
            }
        }

    }

}
