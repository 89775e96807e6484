/*
 * Drives the resource publish form. loadBasicInfo fetches category, stage and subject data, which
 * buildSelectionLists turns into picker name lists. submitUpload sends the picked media,
 * compressing images or video first, and buildPublishInfo then builds the PublishInfo that publish
 * sends. State is shared through fields: the view writes the picker indexes, visibleRange and
 * visibleUsers, and getCategoryPath turns the indexes into the three category ids that
 * buildPublishInfo reads, so it must run after the final selection. uploadPaths gathers local
 * files for clearUploadPaths.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.GCFileType;
import com.elbevik.app.child.common.constant.enums.GCUploadFileType;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.gardencourse.api.GardenCourseApi;
import com.elbevik.app.child.modules.gardencourse.model.CategoryInfo;
import com.elbevik.app.child.modules.gardencourse.model.GardenGradeInfo;
import com.elbevik.app.child.modules.gardencourse.model.PubBaseInfo;
import com.elbevik.app.child.modules.gardencourse.model.PublishClassList;
import com.elbevik.app.child.modules.gardencourse.model.PublishInfo;
import com.elbevik.app.child.modules.gardencourse.model.SubjectInfo;
import com.elbevik.app.child.modules.gardencourse.model.VisibleUserInfo;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ProgressCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.video.compress.VideoCompressListener;
import com.elbevik.app.library.video.compress.VideoCompressParams;
import com.elbevik.app.library.video.compress.VideoCompressor;
import com.elbevik.app.library.video.model.SelectedVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PublishPresenterImpl extends BasePresenter<PublishContract.PublishView> implements PublishContract.PublishPresenter {
    private GardenCourseApi apiClient;
    private String userId;
    private String schoolCode;
    /**
     * Raw lists from the basic-info reply. buildSelectionLists edits categoryInfos in place when
     * it inserts the 全部 entries.
     */
    private List<CategoryInfo> categoryInfos = new ArrayList<>();
    private List<GardenGradeInfo> gradeInfos = new ArrayList<>();
    private List<SubjectInfo> subjectInfos = new ArrayList<>();
    /**
     * Picker name lists derived from categoryInfos. categoryNames holds one top-level name per
     * entry, categoryNameGroups holds the second-level names per top-level entry, and categoryTree
     * holds the third-level names per second-level entry. Index [i][j][k] matches
     * categoryInfos.get(i).getCategoryList().get(j).getCategoryList().get(k), and a level without
     * children holds a single empty string.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> categoryNameGroups = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> categoryTree = new ArrayList<>();
    /**
     * One name per stage and per subject, in reply order.
     */
    private ArrayList<String> stageNames = new ArrayList<>();
    private ArrayList<String> subjectNames = new ArrayList<>();
    /**
     * Picker positions set by the view. gradeIndex, categoryIndex and subCategoryIndex select the
     * three category levels in getCategoryPath, while subjectIndex and stageIndex are only stored
     * and returned.
     */
    private int subjectIndex, stageIndex, gradeIndex, categoryIndex, subCategoryIndex;
    /**
     * The three category ids are written by getCategoryPath and read by buildPublishInfo;
     * categoryId2 and categoryId3 are 0 when their level is missing or its 全部 entry is chosen.
     * visibleRange is set by the view and copied unchanged.
     */
    private int categoryId, categoryId2, categoryId3, visibleRange;
    /**
     * Teacher groups whose select flags decide the visible user list; filled through
     * setVisibleUsers.
     */
    private ArrayList<VisibleUserInfo> visibleUsers = new ArrayList<>();
    private int userType;
    private String schoolType;
    private Context context;
    /**
     * Every local path passed to recordUploadPaths; because it is a set, a file recorded twice is
     * kept once.
     */
    private HashSet<String> uploadPaths = new HashSet<>();

    public PublishPresenterImpl(PublishContract.PublishView view, Context context) {
        super(view);
        this.context = context;
        this.apiClient = new GardenCourseApi();
        // Account values are read once here, so later changes to the stored account are not seen
        // by this presenter; userId comes from the stored user code.
        this.userId = AccountPreferences.getUserCode(context);
        this.schoolCode = AccountPreferences.getSchoolCode(context);
        this.userType = AccountPreferences.getUserType(context);
        this.schoolType = AccountPreferences.getSchoolType(context);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Empties every choice list, because the basic-info reply is appended rather than
        // replacing, so a later load starts from nothing; uploadPaths is not touched here.
        categoryInfos.clear();
        gradeInfos.clear();
        subjectInfos.clear();
        categoryNames.clear();
        categoryNameGroups.clear();
        categoryTree.clear();
        stageNames.clear();
        subjectNames.clear();
        visibleUsers.clear();
    }

    @Override
    public void loadBasicInfo() {
        // 40: request code of the basic info load
        apiClient.getBasicInfo(TAG, userId, schoolCode, new PubRequestCallback(40));
    }

    @Override
    public void publish(PublishInfo data) {
        // 80: request code of the publish request
        apiClient.addResourceInfo(TAG, data, new PubRequestCallback(80));
    }

    @Override
    public String getCategoryPath() {
        // Builds the display path for the chosen category and, as a side effect, stores the ids
        // that buildPublishInfo sends. Example: a top-level entry A with no children has
        // categoryNameGroups entry [""] and categoryTree entry [[""]], so with all indexes at 0
        // the result is "A", with categoryId set to A's id and the other two ids left at 0.
        StringBuilder path = new StringBuilder(categoryNames.get(gradeIndex));
        categoryId = categoryInfos.get(gradeIndex).getId();
        // The two lower ids are reset first so that a deeper choice from an earlier call does not
        // carry over.
        categoryId2 = 0;
        categoryId3 = 0;
        // An empty name marks a level with no children. That level is left out of the path and its
        // id stays 0. Example: top A, second B, third index 0 gives "A>B>" plus the
        // placeholder name, with categoryId3 = 0.
        if (!StringUtil.isEmpty(categoryNameGroups.get(gradeIndex).get(categoryIndex))) {
            path.append(">").append(categoryNameGroups.get(gradeIndex).get(categoryIndex));
            // This lookup relies on categoryInfos and the name lists sharing indexes, which
            // buildSelectionLists sets up by inserting the 全部 entries into categoryInfos itself.
            categoryId2 = categoryInfos.get(gradeIndex).getCategoryList().get(categoryIndex).getId();
        }
        if (!StringUtil.isEmpty(categoryTree.get(gradeIndex).get(categoryIndex).get(subCategoryIndex))) {
            path.append(">").append(categoryTree.get(gradeIndex).get(categoryIndex).get(subCategoryIndex));
            categoryId3 = categoryInfos.get(gradeIndex).getCategoryList().get(categoryIndex).getCategoryList().get(subCategoryIndex).getId();
        }
        return path.toString();
    }

    @Override
    public void submitUpload(final ArrayList<ImageItem> imageList, final String category, final String contentVal, final SelectedVideo media) {
        // Three paths: images are compressed first, otherwise a selected video is compressed,
        // otherwise the upload starts at once. Every path records its files with recordUploadPaths
        // and uploads with a new UploadCallback, and category is both sent and recorded as a path
        // to delete later.
        if (imageList != null && imageList.size() > 0) {
            getView().showLoadingMessage(context.getString(R.string.common_image_compressing));
            ArrayList<String> pics = new ArrayList<>();
            for (ImageItem item : imageList) {
                pics.add(item.getPath());
            }
            ImageCompressor.with(context, AppConstants.getStoragePath(context, "medias/image/temp/"))
                    .load(pics)
                    .launch(new ImageCompressor.OnCompressListener() {
                        @Override
                        public void onSuccess(List<File> fileList) {
                            // Compressed files are matched to items by position, using the file at
                            // the item's indexOf. An index with no file throws, which is logged,
                            // and that item's compressPath stays as it was while the rest still
                            // get theirs.
                            for (ImageItem item : imageList) {
                                try {
                                    item.setCompressPath(fileList.get(imageList.indexOf(item)).getPath());
                                } catch (Exception e) {
                                    Log.d(TAG, Log.getStackTraceString(e));
                                }
                            }
                            recordUploadPaths(imageList, media, category);
                            // Only the image path sends the garden course category value; the
                            // video and plain paths pass null in that slot.
                            apiClient.uploadFileV2(TAG, UploadType.DEFUALT, imageList, contentVal, category,
                                    schoolCode, userId, String.valueOf(CategoryEnum.GARDE_NCOURSE.getValue()),
                                    null, userType, schoolType, null, new UploadCallback());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A failed compression does not stop the upload: the items are sent
                            // with whatever compressPath they already had.
                            Log.e(TAG, Log.getStackTraceString(throwable));
                            recordUploadPaths(imageList, media, category);
                            apiClient.uploadFileV2(TAG, UploadType.DEFUALT, imageList, contentVal, category,
                                    schoolCode, userId, String.valueOf(CategoryEnum.GARDE_NCOURSE.getValue()),
                                    null, userType, schoolType, null, new UploadCallback());
                        }
                    });
        } else if (media != null && media.isSelect()) {
            VideoCompressParams param = new VideoCompressParams();
            param.setInputVideoInfo(media);
            param.setDestVideoDir(AppConstants.getStoragePath(context, "medias/video/temp/"));
            VideoCompressor.getInstance().compress(param, new VideoCompressListener() {
                @Override
                public void onStart() {
                    getView().showLoadingMessage(context.getString(R.string.common_video_compressing));
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFailure(String errorMsg) {
                    // On failure the original media is recorded and contentVal is sent as given.
                    recordUploadPaths(imageList, media, category);
                    apiClient.uploadFileV2(TAG, UploadType.DEFUALT, imageList, contentVal, category,
                            schoolCode, userId, null,
                            null, userType, schoolType, null, new UploadCallback());
                }

                @Override
                public void onSuccess(SelectedVideo m) {
                    // On success the compressed video m is recorded, and its path takes the place
                    // of contentVal in the upload.
                    recordUploadPaths(imageList, m, category);
                    apiClient.uploadFileV2(TAG, UploadType.DEFUALT, imageList, m.getPath(), category,
                            schoolCode, userId, null,
                            null, userType, schoolType, null, new UploadCallback());
                }
            });
        } else {
            // With no images and no selected video, no loading message is shown before the upload;
            // UploadCallback.onProgress shows one as bytes go out.
            recordUploadPaths(imageList, media, category);
            apiClient.uploadFileV2(TAG, UploadType.DEFUALT, imageList, contentVal, category,
                    schoolCode, userId, null,
                    null, userType, schoolType, null, new UploadCallback());
        }
    }

    @Override
    public void recordUploadPaths(ArrayList<ImageItem> imageList, SelectedVideo media, String coverPath) {
        // Collects the original and compressed image paths, the video and its thumbnail, and
        // coverPath. An empty image list or null media adds nothing for that part, and an empty
        // compressPath is skipped.
        if (imageList != null && imageList.size() > 0) {
            for (ImageItem item : imageList) {
                uploadPaths.add(item.getPath());
                if (!TextUtils.isEmpty(item.getCompressPath())) {
                    uploadPaths.add(item.getCompressPath());
                }
            }
        }
        if (media != null) {
            uploadPaths.add(media.getPath());
            uploadPaths.add(media.getThumbPath());
        }
        if (!StringUtil.isEmpty(coverPath)) {
            uploadPaths.add(coverPath);
        }
    }

    @Override
    public void clearUploadPaths() {
        // The paths are handed to TempFileCleaner.enqueueDelete first, then the set is emptied so
        // later uploads start a new record.
        TempFileCleaner.enqueueDelete(this.context, this.uploadPaths);
        this.uploadPaths.clear();
    }

    /**
     * Turns the raw lists into picker name lists. It first edits categoryInfos in place: a 全部
     * entry with id 0 goes to the front of every second-level list that has third-level children
     * and of every non-empty top-level list. It then fills categoryNames, categoryNameGroups and
     * categoryTree so their indexes line up with categoryInfos. Running it twice on the same data
     * would insert a second 全部 and repeat every name.
     */
    private void buildSelectionLists() {
        for (GardenGradeInfo info : gradeInfos) {
            stageNames.add(info.getName());
        }
        for (SubjectInfo info : subjectInfos) {
            subjectNames.add(info.getName());
        }
        for (CategoryInfo info : categoryInfos) {
            // Second levels are handled before the top-level 全部 is inserted, so this loop never
            // visits the new entry.
            if (info.getCategoryList() != null) {
                for (CategoryInfo.CategoryListBeanX second : info.getCategoryList()) {
                    if (second.getCategoryList() != null && second.getCategoryList().size() > 0) {
                        CategoryInfo.CategoryListBeanX.CategoryListBean third = new CategoryInfo.CategoryListBeanX.CategoryListBean();
                        third.setName("全部");
                        third.setId(0);
                        second.getCategoryList().add(0, third);
                    }
                }
            }
            if (info.getCategoryList() != null && info.getCategoryList().size() > 0) {
                CategoryInfo.CategoryListBeanX second = new CategoryInfo.CategoryListBeanX();
                second.setName("全部");
                second.setId(0);
                info.getCategoryList().add(0, second);
            }
        }
        for (int i = 0; i < categoryInfos.size(); i++) {
            // These locals shadow the fields: for top-level entry i they hold its second-level
            // names and, for each second-level entry, its third-level names.
            ArrayList<String> categoryNames = new ArrayList<>();
            ArrayList<ArrayList<String>> categoryNameGroups = new ArrayList<>();
            if (categoryInfos.get(i).getCategoryList() != null && categoryInfos.get(i).getCategoryList().size() != 0) {
                for (int j = 0; j < categoryInfos.get(i).getCategoryList().size(); j++) {
                    categoryNames.add(categoryInfos.get(i).getCategoryList().get(j).getName());
                    ArrayList<String> categoryNameGroup = new ArrayList<>();
                    if (categoryInfos.get(i).getCategoryList().get(j).getCategoryList() != null
                            && categoryInfos.get(i).getCategoryList().get(j).getCategoryList().size() > 0) {
                        for (int k = 0; k < categoryInfos.get(i).getCategoryList().get(j).getCategoryList().size(); k++) {
                            categoryNameGroup.add(categoryInfos.get(i).getCategoryList().get(j).getCategoryList().get(k).getName());
                        }
                    } else {
                        // A second-level entry with no children gets a single empty name, which
                        // getCategoryPath reads as no third level.
                        categoryNameGroup.clear();
                        categoryNameGroup.add("");
                    }
                    categoryNameGroups.add(categoryNameGroup);
                }
            } else {
                // A top-level entry with no children gets one empty second-level name, and the
                // same list also serves as its only third-level group.
                categoryNames.clear();
                categoryNames.add("");
                categoryNameGroups.add(categoryNames);
            }
            this.categoryNames.add(categoryInfos.get(i).getName());
            this.categoryNameGroups.add(categoryNames);
            this.categoryTree.add(categoryNameGroups);
        }
    }

    /**
     * Assembles the request body from the upload result and the stored choices. A type of 1, 2 or
     * 3 selects the photo, audio or video values of GCFileType and GCUploadFileType, and any other
     * number selects the word-only pair. Each URL in contentList becomes one FileInfo carrying the
     * GCFileType value, so type 3 with two URLs gives two video entries. The category ids come
     * from the last getCategoryPath call.
     */
    public PublishInfo buildPublishInfo(List<String> contentList, String name, String contentText, int type, List<PublishClassList> classInfos) {
        int applyType = 0, fileType = 0;
        if (type == 1) {
            applyType = GCFileType.PHOTO.getValue();
            fileType = GCUploadFileType.PHOTO.getValue();
        } else if (type == 2) {
            applyType = GCFileType.AUDIO.getValue();
            fileType = GCUploadFileType.AUDIO.getValue();
        } else if (type == 3) {
            applyType = GCFileType.VIDEO.getValue();
            fileType = GCUploadFileType.VIDEO.getValue();
        } else {
            applyType = GCFileType.WORDONLY.getValue();
            fileType = GCUploadFileType.WORDONLY.getValue();
        }
        List<PublishInfo.FileInfo> files = new ArrayList<>();
        // A null or empty contentList gives an empty file list, not null.
        if (contentList != null && contentList.size() > 0) {
            for (String content : contentList) {
                PublishInfo.FileInfo info = new PublishInfo.FileInfo();
                info.setUrl(content);
                info.setType(applyType);
                files.add(info);
            }
        }
        PublishInfo temp = new PublishInfo();
        temp.setName(name);
        temp.setType(applyType);
        temp.setUploadType(fileType);
        temp.setUserId(userId);
        temp.setSchoolCode(schoolCode);
        temp.setContent(contentText);
        temp.setImageUrl("");
        temp.setCoverUrl("");
        temp.setCategoryId(categoryId);
        temp.setCategoryId2(categoryId2);
        temp.setCategoryId3(categoryId3);
        temp.setVisibleRange(visibleRange);
        temp.setVisibleUserList(collectSelectedTeachers());
        temp.setFileList(files);
        temp.setClassList(classInfos);
        return temp;
    }

    /**
     * Flattens the groups into one list of teachers whose select flag is set, in group order and
     * then teacher order; the beans themselves are added, not copies.
     */
    private ArrayList<VisibleUserInfo.TeacherListBean> collectSelectedTeachers() {
        ArrayList<VisibleUserInfo.TeacherListBean> selectedTeacherList = new ArrayList<>();
        for (VisibleUserInfo group : visibleUsers) {
            for (VisibleUserInfo.TeacherListBean bean : group.getTeacherList()) {
                if (bean.isSelect()) {
                    selectedTeacherList.add(bean);
                }
            }
        }
        return selectedTeacherList;
    }

    public List<GardenGradeInfo> getGradeInfos() {
        return gradeInfos;
    }

    public List<SubjectInfo> getSubjectInfos() {
        return subjectInfos;
    }

    public List<CategoryInfo> getCategoryInfos() {
        return categoryInfos;
    }

    public ArrayList<String> getCategoryNames() {
        return categoryNames;
    }

    public ArrayList<ArrayList<String>> getCategoryNameGroups() {
        return categoryNameGroups;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getCategoryTree() {
        return categoryTree;
    }

    public ArrayList<String> getStageNames() {
        return stageNames;
    }

    public ArrayList<String> getSubjectNames() {
        return subjectNames;
    }

    public int getSubjectIndex() {
        return subjectIndex;
    }

    public void setSubjectIndex(int subjectIndex) {
        this.subjectIndex = subjectIndex;
    }

    public int getStageIndex() {
        return stageIndex;
    }

    public void setStageIndex(int stageIndex) {
        this.stageIndex = stageIndex;
    }

    public int getGradeIndex() {
        return gradeIndex;
    }

    public void setGradeIndex(int gradeIndex) {
        this.gradeIndex = gradeIndex;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    public int getSubCategoryIndex() {
        return subCategoryIndex;
    }

    public void setSubCategoryIndex(int subCategoryIndex) {
        this.subCategoryIndex = subCategoryIndex;
    }

    public void setVisibleRange(int visibleRange) {
        this.visibleRange = visibleRange;
    }

    public int getVisibleRange() {
        return visibleRange;
    }

    public ArrayList<VisibleUserInfo> getVisibleUsers() {
        return visibleUsers;
    }

    /**
     * The field list is kept and refilled, so a list obtained earlier from getVisibleUsers sees
     * the new groups; null leaves it empty.
     */
    public void setVisibleUsers(List<VisibleUserInfo> visibleUsers) {
        this.visibleUsers.clear();
        if (visibleUsers != null) {
            this.visibleUsers.addAll(visibleUsers);
        }
    }

    // requestType 40 loads the basic info, 80 publishes a resource
    class PubRequestCallback<T> extends ApiCallback<T> {
        private int requestType;

        public PubRequestCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String errorMessage, String sourceData) {
            // Only 40 and 80 reach the view; any other code is ignored on error.
            if (requestType == 40) {
                getView().onBasicInfoError();
            } else if (requestType == 80) {
                getView().onPublishError();
            }
        }

        @Override
        public void onResponse(T response) {
            handleResult((ApiResponse<T>) response);
        }

        public void handleResult(ApiResponse<T> response) {
            // For 40 the value is cast to PubBaseInfo; if that fails or the value is null, the
            // view gets no callback at all. Any code other than 40 counts as a successful publish.
            if (requestType == 40) {
                PubBaseInfo info = null;
                try {
                    info = (PubBaseInfo) response.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info != null) {
                    // The lists are appended to, not replaced, and buildSelectionLists then runs
                    // over the whole of categoryInfos.
                    categoryInfos.addAll(info.getCategoryList());
                    gradeInfos.addAll(info.getStageList());
                    subjectInfos.addAll(info.getSubjectList());
                    buildSelectionLists();

                    getView().onBasicInfoLoaded();
                }
            } else {
                getView().onPublishSuccess();
            }
        }
    }

    class UploadCallback extends ProgressCallback<ApiResponse<List<String>>> {

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String serverDetailInfo, String errorMessage) {
            getView().dismissLoading();
            // The server message is shown when present, otherwise the generic submit failure text.
            if (!StringUtil.isEmpty(errorMessage)) {
                getView().showToast(CommonToast.ToastType.ERROR, errorMessage);
            } else {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.submit_data_failure));
            }
        }

        @Override
        public void onResponse(ApiResponse<List<String>> response) {
            handleUploadResult(response);
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onProgress(long byteWritten, long totalSize) {
            // The percent is byteWritten over totalSize times 100, truncated to an int, so 512 of
            // 2048 bytes gives 25. A totalSize of 0 makes the float quotient infinite or NaN,
            // which the cast turns into Integer.MAX_VALUE or 0.
            getView().showLoading(context.getString(R.string.common_progress_text, (int) ((float) byteWritten / (float) totalSize * 100f)), false);
        }

        public void handleUploadResult(ApiResponse<List<String>> response) {
            try {
                // Loading is dismissed before the value is read; if reading throws, the error is
                // only printed and onUploadComplete is not called.
                getView().dismissLoading();
                List<String> contentList = response.getValue();
                getView().onUploadComplete(contentList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
