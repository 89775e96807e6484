/*
 * Runs a persisted upload queue in which groups of image or video attachments are stored through
 * two DAOs from AppDatabase, reloaded per user, and sent to the server one attachment at a time.
 * startUpload picks uploadImage or uploadVideo by the group's cover type. Both run on the caller's
 * thread with synchronous client calls, check the network rule before each attachment, write each
 * state change to the database, and broadcast the GroupInfo so receivers can refresh. Videos are
 * compressed first, then go to Baidu BOS or to the file endpoint, followed by a JSON notice;
 * images use batch endpoints. A finished group is deleted with its files on a TaskRunner worker,
 * and failures are logged and reported to Bugly.
 */
package com.elbevik.app.child.modules.queue.model;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.api.BaiduBosApi;
import com.elbevik.app.child.common.api.BatchUploadResult;
import com.elbevik.app.child.common.constant.enums.PublishCategory;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnGetDataListener;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.queue.UploadQueueException;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.child.modules.queue.dao.AttachmentInfoDao;
import com.elbevik.app.child.modules.queue.dao.GroupInfoDao;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.video.compress.VideoCompressManager;
import com.elbevik.app.library.video.compress.VideoCompressParams;
import com.elbevik.app.library.video.compress.VideoCompressTask;
import com.elbevik.app.library.video.model.SelectedVideo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton whose fields are set once in the constructor and then shared by every
 * caller, including the TaskRunner workers started by the query and delete methods.
 */
public class UploadQueueModel {

    /**
     * Client for every HTTP call made here; requests carry the group's queue folder name as their
     * first argument, the same value cancelHttpRequest passes to setRequestRetry.
     */
    private WebApiClient apiCenter;
    private static UploadQueueModel instance;
    /**
     * Runs the database reads and deletes of queryUnCompelteGroupList, deleteTask and
     * deleteCompeleTask; when it is null those methods return at once and never call back.
     */
    private TaskRunner executor;
    private Context context;
    private GroupInfoDao groupInfoDao;
    private AttachmentInfoDao attachmentInfoDao;
    /**
     * Version name and app source are read once here and sent with every batch image upload
     * request.
     */
    private String versionName;
    private String appSource;
    /**
     * Holds "1" when getSstStatTwo returned 0 at construction, otherwise an empty string; it is
     * sent with album notices and is never recomputed for the life of the singleton.
     */
    private String share;

    /**
     * Takes its context from ChildApplication.application, so that field must be set before the
     * first getInstance call.
     */
    private UploadQueueModel() {
        apiCenter = new WebApiClient();
        executor = new TaskRunner();
        context = ChildApplication.application.getApplicationContext();
        versionName = DeviceUtils.getVersionName(context);
        appSource = AppConstants.getAppSource(context);
        share = AccountPreferences.getSstStatTwo(context) == 0 ? "1" : "";

        groupInfoDao = AppDatabase.getDatabase(context).groupInfoDao();
        attachmentInfoDao = AppDatabase.getDatabase(context).attachmentInfoDao();
    }

    public static UploadQueueModel getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each building an
        // instance.
        if (instance == null) {
            synchronized (UploadQueueModel.class) {
                if (instance == null) {
                    instance = new UploadQueueModel();
                }
            }
        }
        return instance;
    }

    //保存队列
    public boolean saveQueue(GroupInfo groupInfo) {
        // Returns true only when the group insert gives a positive row id and the attachment
        // insert gives one id per attachment; three attachments must yield a list of three ids.
        // The inserts are two separate calls, so if the second throws, the group row is already
        // written. Any Throwable is logged and turned into false.
        boolean groupState;
        boolean attachmentState;
        try {
            long row = groupInfoDao.insert(groupInfo);
            groupState = row > 0;
            List<Long> rows = attachmentInfoDao.insertAll(groupInfo.getAttachments());
            attachmentState = rows.size() == groupInfo.getAttachments().size();
        } catch (Throwable e) {
            recordErrorLog(new UploadQueueException(-1000).toString());
            uploadBuglyErrorLog(e, new UploadQueueException(-1000).toString());
            return false;
        }
        return groupState && attachmentState;
    }

    public boolean isGroupInfoExist(GroupInfo groupInfo) {
        boolean isExist = false;
        try {
            // Matches on both the local row id and the user code, so the same id stored under
            // another user counts as absent; a failing query is logged and also reported as
            // absent.
            isExist = groupInfoDao.countByIdAndUserCode(groupInfo.getDbId(), groupInfo.getUserCode()) > 0;
        } catch (Throwable e) {
            recordErrorLog(new UploadQueueException(-1003).toString());
            uploadBuglyErrorLog(e, new UploadQueueException(-1003).toString());
        }
        return isExist;
    }

    public List<AttachmentInfo> getGroupAttachmentList(String groupId) {
        try {
            // Returns null rather than an empty list when the query throws, so callers must test
            // for null.
            return attachmentInfoDao.queryByGroupId(groupId);
        } catch (Throwable e) {
            recordErrorLog(new UploadQueueException(-1004).toString());
            uploadBuglyErrorLog(e, new UploadQueueException(-1004).toString());
            return null;
        }
    }

    public void queryUnCompelteGroupList(final String userCode, final OnGetDataListener<List<GroupInfo>> onGetDataListener) {
        if (executor == null) return;
        executor.execute(new TaskRunner.TaskCallback<List<GroupInfo>>() {
            @Override
            protected List<GroupInfo> doInBackground() {
                List<GroupInfo> groupInfoList = null;
                try {
                    groupInfoList = groupInfoDao.queryActiveByUserCode(userCode);
                    if (groupInfoList != null && groupInfoList.size() > 0) {
                        for (GroupInfo groupInfo : groupInfoList) {
                            // Each active group gets its attachment rows loaded by group id. The
                            // cast requires the DAO to return an ArrayList, and a group whose
                            // query comes back null or empty keeps whatever attachment list it
                            // already had.
                            ArrayList<AttachmentInfo> attachmentInfoList = (ArrayList<AttachmentInfo>) attachmentInfoDao.queryByGroupId(groupInfo.getGroupId());
                            if (attachmentInfoList != null && attachmentInfoList.size() > 0) {
                                groupInfo.setAttachments(attachmentInfoList);
                            }
                        }
                    }
                } catch (Throwable e) {
                    recordErrorLog(new UploadQueueException(-1005).toString());
                    uploadBuglyErrorLog(e, new UploadQueueException(-1005).toString());
                    // Any failure discards the whole result, even groups already loaded, and the
                    // listener then receives null, always with code 0.
                    groupInfoList = null;
                }
                return groupInfoList;
            }

            @Override
            protected void onPostExecute(List<GroupInfo> data) {
                super.onPostExecute(data);
                onGetDataListener.onGetData(data, 0);
            }
        });
    }

    //上传队列中的数据
    public UploadQueueException startUpload(GroupInfo groupInfo) {
        // Cover type 1 takes the image path and 2 the video path; any other value returns code 1
        // at once, the same code a finished group returns, without touching the database or
        // broadcasting.
        switch (groupInfo.getCoverType()) {
            case 1: {//图片
                return uploadImage(groupInfo);
            }
            case 2: {//视频
                return uploadVideo(groupInfo);
            }
            default: {
                return new UploadQueueException(1);
            }
        }
    }

    //----------上传视频------------
    private UploadQueueException uploadVideo(GroupInfo groupInfo) {
        // The queue folder name serves both as the tag on every request for this group and as the
        // subfolder name under upload/video.
        String tag = groupInfo.getQueueFolderName();
        //取消
        if (groupInfo.getState() == 4) {
            return new UploadQueueException(2001);
        }

        // Each attachment passes through the network check, optional compression, a second network
        // check, the upload itself and the recording of its result, in that order.
        for (AttachmentInfo attachmentInfo : groupInfo.getAttachments()) {
            //取消
            if (groupInfo.getState() == 4) {
                break;
            }

            //非wifi不允许上传
            if (!isAllowNetworkPermission()) {
                groupInfo.setState(2);
                publishState(groupInfo);
                try {
                    groupInfoDao.updateState(groupInfo.getDbId(), 2);
                } catch (Throwable e) {
                    recordErrorLog(new UploadQueueException(-2004).toString());
                    uploadBuglyErrorLog(e, new UploadQueueException(-2004).toString());
                }
                return new UploadQueueException(3001);
            }

            //压缩视频+视频缩略图
            if (!groupInfo.isCompressed()) {
                groupInfo.setState(1);
                publishState(groupInfo);
                try {
                    groupInfoDao.updateState(groupInfo.getDbId(), 1);
                } catch (Throwable e) {
                    recordErrorLog(new UploadQueueException(-2005).toString());
                    uploadBuglyErrorLog(e, new UploadQueueException(-2005).toString());
                }
                try {
                    // Locking on the class object lets only one compression run at a time across
                    // every thread that uses this class.
                    synchronized (UploadQueueModel.class) {
                        SelectedVideo videoInfo = new SelectedVideo();
                        videoInfo.setPath(attachmentInfo.getPath());
                        videoInfo.setThumbPath(groupInfo.getCover());
                        VideoCompressParams videoCompressParams = new VideoCompressParams();
                        videoCompressParams.setInputVideoInfo(videoInfo);
                        videoCompressParams.setDestVideoDir(AppConstants.getStoragePath(context, "medias/video/temp/"));
                        VideoCompressTask videoCompressTask = new VideoCompressTask();
                        // The compression percent is stored on the attachment and sent through the
                        // progress broadcast, not the state broadcast.
                        videoCompressTask.setOnProgessListener(new onVideoEditorProgressListener() {
                            @Override
                            public void onProgress(VideoEditor videoEditor, int percent) {
                                attachmentInfo.setProgress(percent);
                                publishProgress(groupInfo);
                            }
                        });
                        SelectedVideo destVideoInfo = VideoCompressManager.getInstance().compress(videoCompressTask, videoCompressParams);

                        //压缩后，将视频及其缩略图移动至 upload/../
                        String tempFolder = new File(destVideoInfo.getPath()).getParentFile().getPath();
                        String distFolder = AppConstants.getStoragePath(context, "upload/video/" + groupInfo.getQueueFolderName());
                        String distVideoPath = distFolder + File.separator + FileUtil.getFileName(destVideoInfo.getPath());
                        String distThumbPath = distFolder + File.separator + FileUtil.getFileName(destVideoInfo.getThumbPath());
                        boolean videoCopyState = FileUtil.copyFile(destVideoInfo.getPath(), distVideoPath);
                        boolean thumbCopyState = FileUtil.copyFile(destVideoInfo.getThumbPath(), distThumbPath);
                        // The temp folder is deleted, and destVideoInfo repointed at the copies,
                        // only when both copies succeed; if either copy fails, the temp files stay
                        // and destVideoInfo still names them.
                        if (videoCopyState && thumbCopyState) {
                            //删除temp目录
                            AppUtil.deleteVideoDir(context, tempFolder);
                            destVideoInfo.setPath(distVideoPath);
                            destVideoInfo.setThumbPath(distThumbPath);
                        }
                        attachmentInfo.setPath(distVideoPath);
                        groupInfo.setCover(distThumbPath);

                        //记录视频路径至数据库
                        attachmentInfoDao.updatePath(attachmentInfo.getDbId(), destVideoInfo.getPath());
                        //记录压缩标记位，更新视频缩略图位置，记录完成
                        groupInfo.setCompressed(1);
                        groupInfoDao.updateCoverCompressed(groupInfo.getDbId(), destVideoInfo.getThumbPath(), 1);

                        // A cancel seen after compression breaks out of the attachment loop;
                        // leaving the synchronized block this way also releases the lock.
                        if (groupInfo.getState() == 4) {
                            break;
                        }
                    }
                } catch (Throwable e) {
                    // A failed compression is logged and the flag is reset to 0 in memory and in
                    // the database. Unless the group is cancelled, the flow then goes on to upload
                    // the attachment at whatever path it holds at that point.
                    recordErrorLog(new UploadQueueException(-2002).toString());
                    uploadBuglyErrorLog(e, new UploadQueueException(-2002).toString());
                    groupInfo.setCompressed(0);
                    groupInfoDao.updateCompressed(groupInfo.getDbId(), 0);

                    if (groupInfo.getState() == 4) {
                        break;
                    }
                }
            }

            //再次判断非wifi不允许上传
            if (!isAllowNetworkPermission()) {
                groupInfo.setState(2);
                publishState(groupInfo);
                try {
                    groupInfoDao.updateState(groupInfo.getDbId(), 2);
                } catch (Throwable e) {
                    recordErrorLog(new UploadQueueException(-2004).toString());
                    uploadBuglyErrorLog(e, new UploadQueueException(-2004).toString());
                }
                return new UploadQueueException(3001);
            }

            //压缩完成，开始上传
            groupInfo.setState(3);
            publishState(groupInfo);
            try {
                groupInfoDao.updateState(groupInfo.getDbId(), 3);
            } catch (Throwable e) {
                recordErrorLog(new UploadQueueException(-2006).toString());
                uploadBuglyErrorLog(e, new UploadQueueException(-2006).toString());
            }

            if (groupInfo.getState() == 4) {
                break;
            }

            String videoUrl = "";
            String coverUrl = "";

            // With a Baidu destination the video goes to BOS first. Only when that gives a URL is
            // the cover uploaded separately; an empty BOS result falls back to the file endpoint,
            // and that path sends no cover URL. A non-Baidu destination other than 0 skips the
            // attachment while the group stays in state 3, and destination 0 uses the file
            // endpoint.
            if (groupInfo.isDestBaidu()) {
                videoUrl = uploadBaiduVideo(groupInfo, attachmentInfo);
                if (!TextUtils.isEmpty(videoUrl)) {
                    coverUrl = uploadTrendsVideoCover(tag, groupInfo.getExtra(), groupInfo.getCover());
                } else {
                    videoUrl = uploadTrendsVideo(tag, groupInfo, attachmentInfo);
                }
            } else if (groupInfo.getDest() != 0) {
                continue;
            } else {
                videoUrl = uploadTrendsVideo(tag, groupInfo, attachmentInfo);
            }

            if (groupInfo.getState() == 4) {
                break;
            }

            // A non-empty URL marks the attachment as state 1 and persists it with an empty remote
            // id; an empty URL marks it -1 and broadcasts the state.
            if (!TextUtils.isEmpty(videoUrl)) {
                attachmentInfo.setUrl(videoUrl);
                attachmentInfo.setState(1);
                try {
                    attachmentInfoDao.updateStateUrlRemoteId(attachmentInfo.getDbId(), 1, videoUrl, "");
                } catch (Throwable e) {
                    recordErrorLog(new UploadQueueException(-2009).toString());
                    uploadBuglyErrorLog(e, new UploadQueueException(-2009).toString());
                }

                //更新封面图路径
                if (!TextUtils.isEmpty(coverUrl)) {
                    groupInfo.setCover(coverUrl);
                    try {
                        groupInfoDao.updateCover(groupInfo.getDbId(), coverUrl);
                    } catch (Throwable e) {
                        recordErrorLog(new UploadQueueException(-2008).toString());
                        uploadBuglyErrorLog(e, new UploadQueueException(-2008).toString());
                    }
                }

                // The notice failing is only logged, and the attachment stays in state 1, so it
                // still counts toward completion below.
                boolean isSuccess = uploadTrendsVideoData(tag, groupInfo.getExtra(), videoUrl, coverUrl);
                if (isSuccess) {
                    publishProgress(groupInfo);
                } else {
                    recordErrorLog(new UploadQueueException(-2003).toString());
                }
            } else {
                attachmentInfo.setState(-1);
                publishState(groupInfo);
                try {
                    attachmentInfoDao.updateState(attachmentInfo.getDbId(), -1);
                } catch (Throwable e) {
                    recordErrorLog(new UploadQueueException(-2010).toString());
                    uploadBuglyErrorLog(e, new UploadQueueException(-2010).toString());
                }
            }
        }

        // Completion is judged by the group's complete and total counts. Equal counts move the
        // group to state 5 and hand it to deleteTask, which removes its rows and its upload folder
        // on a worker thread after this method returns code 1.
        if (groupInfo.getCompleteCount() == groupInfo.getTotalCount()) {
            groupInfo.setState(5);
            publishState(groupInfo);
            try {
                groupInfoDao.updateState(groupInfo.getDbId(), 5);
            } catch (Throwable e) {
                recordErrorLog(new UploadQueueException(-2009).toString());
                uploadBuglyErrorLog(e, new UploadQueueException(-2009).toString());
            }
            deleteTask(groupInfo, null);
            return new UploadQueueException(1);
        } else {
            // Short of completion, a cancelled group returns 2001 and keeps state 4; any other
            // shortfall sets state -1, persists and broadcasts it, and returns -2001.
            if (groupInfo.getState() == 4) {
                return new UploadQueueException(2001);
            }
            groupInfo.setState(-1);
            publishState(groupInfo);
            try {
                groupInfoDao.updateState(groupInfo.getDbId(), -1);
            } catch (Throwable e) {
                recordErrorLog(new UploadQueueException(-2010).toString());
                uploadBuglyErrorLog(e, new UploadQueueException(-2010).toString());
            }
            return new UploadQueueException(-2001);
        }
    }

    //----------上传图片------------
    private UploadQueueException uploadImage(GroupInfo groupInfo) {
        // Image groups use 1001 as their cancel code and skip compression, moving straight to
        // state 3 before the loop.
        String tag = groupInfo.getQueueFolderName();
        //取消
        if (groupInfo.getState() == 4) {
            return new UploadQueueException(1001);
        }
        groupInfo.setState(3);
        publishState(groupInfo);
        try {
            groupInfoDao.updateState(groupInfo.getDbId(), 3);
        } catch (Throwable e) {
            recordErrorLog(new UploadQueueException(-2006).toString());
            uploadBuglyErrorLog(e, new UploadQueueException(-2010).toString());
        }

        List<AttachmentInfo> attachmentInfoList = groupInfo.getAttachments();
        int index = 0;
        StringBuilder imageUrlsBuilder = new StringBuilder();

        for (AttachmentInfo attachmentInfo : attachmentInfoList) {
            //取消
            if (groupInfo.getState() == 4) {
                break;
            }

            //非wifi不允许上传
            if (!isAllowNetworkPermission()) {
                groupInfo.setState(2);
                publishState(groupInfo);
                try {
                    groupInfoDao.updateState(groupInfo.getDbId(), 2);
                } catch (Throwable e) {
                    recordErrorLog(new UploadQueueException(-2004).toString());
                    uploadBuglyErrorLog(e, new UploadQueueException(-2004).toString());
                }
                return new UploadQueueException(3001);
            }

            // index counts every attachment, including ones skipped below because they are already
            // in state 1, so it stays the 1-based position in the list. With three attachments and
            // the second one done in an earlier run, the third still sends index 3 and isLastOne
            // "1".
            index = index + 1;
            // Attachments already in state 1 are not sent again, so a rerun of a partly uploaded
            // group only sends the ones not yet done.
            if (attachmentInfo.getState() != 1) {
                // Target 4 uses the album endpoint, which returns both a remote id and a URL; any
                // other target uses the growth endpoint, which returns only a URL, so the remote
                // id is stored as empty.
                if (groupInfo.getTarget() == 4) {//相册
                    BatchUploadResult result =
                            batchUploadAlbumImage(tag, groupInfo, attachmentInfo.getPath(), index == groupInfo.getAttachments().size() ? "1" : "0", String.valueOf(index));
                    if (result != null) {
                        attachmentInfo.setState(1);
                        attachmentInfo.setRemoteId(result.getId());
                        attachmentInfo.setUrl(result.getUrl());
                        publishProgress(groupInfo);
                        publishState(groupInfo);
                        imageUrlsBuilder.append(result.getUrl());
                        imageUrlsBuilder.append("|");
                        try {
                            attachmentInfoDao.updateStateUrlRemoteId(attachmentInfo.getDbId(), 1, result.getUrl(), result.getId());
                        } catch (Throwable e) {
                            recordErrorLog(new UploadQueueException(-2009).toString());
                            uploadBuglyErrorLog(e, new UploadQueueException(-2009).toString());
                        }
                    } else {
                        attachmentInfo.setState(-1);
                        publishState(groupInfo);
                        try {
                            attachmentInfoDao.updateState(attachmentInfo.getDbId(), -1);
                        } catch (Throwable e) {
                            recordErrorLog(new UploadQueueException(-2010).toString());
                            uploadBuglyErrorLog(e, new UploadQueueException(-2010).toString());
                        }
                    }
                } else {//成长纪录
                    String imageUrl = batchUploadTrendsImage(tag, groupInfo.getExtra(), attachmentInfo.getPath(), groupInfo.getGroupId());
                    if (!TextUtils.isEmpty(imageUrl)) {
                        attachmentInfo.setState(1);
                        attachmentInfo.setUrl(imageUrl);
                        publishProgress(groupInfo);
                        publishState(groupInfo);
                        imageUrlsBuilder.append(imageUrl);
                        imageUrlsBuilder.append("|");
                        try {
                            attachmentInfoDao.updateStateUrlRemoteId(attachmentInfo.getDbId(), 1, imageUrl, "");
                        } catch (Throwable e) {
                            recordErrorLog(new UploadQueueException(-2009).toString());
                            uploadBuglyErrorLog(e, new UploadQueueException(-2009).toString());
                        }
                    } else {
                        attachmentInfo.setState(-1);
                        publishState(groupInfo);
                        try {
                            attachmentInfoDao.updateState(attachmentInfo.getDbId(), -1);
                        } catch (Throwable e) {
                            recordErrorLog(new UploadQueueException(-2010).toString());
                            uploadBuglyErrorLog(e, new UploadQueueException(-2010).toString());
                        }
                    }
                }
            }
        }

        //所有图片上传完成后
        if (groupInfo.getCompleteCount() == groupInfo.getTotalCount()) {
            if (groupInfo.getTarget() == 4) {
                //通知服务器上传
                imageUrlsBuilder.setLength(0);
                // The album URL list is rebuilt from every attachment that has a URL, including
                // those uploaded in earlier runs, and joined by "|" with the trailing separator
                // cut: URLs a and b give "a|b", and no URLs give an empty string.
                for (AttachmentInfo info : attachmentInfoList) {
                    if (!TextUtils.isEmpty(info.getUrl())) {
                        imageUrlsBuilder.append(info.getUrl());
                        imageUrlsBuilder.append("|");
                    }
                }
                boolean isSuccess = uploadAlbumData(tag, groupInfo.getExtra(), imageUrlsBuilder.length() > 0 ? imageUrlsBuilder.substring(0, imageUrlsBuilder.length() - 1) : "");
                // A failed album notice is only logged; the group is still marked 5 and deleted
                // below.
                if (!isSuccess) {
                    recordErrorLog(new UploadQueueException(-1002).toString());
                }
            }

            groupInfo.setState(5);
            publishState(groupInfo);
            try {
                groupInfoDao.updateState(groupInfo.getDbId(), 5);
            } catch (Throwable e) {
                recordErrorLog(new UploadQueueException(-2009).toString());
                uploadBuglyErrorLog(e, new UploadQueueException(-2009).toString());
            }
            deleteTask(groupInfo, null);
            return new UploadQueueException(1);
        } else {
            // Short of completion, a cancelled group returns 1001; any other shortfall sets state
            // -1 and returns -1001.
            if (groupInfo.getState() == 4) {
                return new UploadQueueException(1001);
            }
            groupInfo.setState(-1);
            publishState(groupInfo);
            try {
                groupInfoDao.updateState(groupInfo.getDbId(), -1);
            } catch (Throwable e) {
                recordErrorLog(new UploadQueueException(-2010).toString());
                uploadBuglyErrorLog(e, new UploadQueueException(-2010).toString());
            }
            return new UploadQueueException(-1001);
        }
    }

    //----------公用方法------------
    //相册上传多张图片
    private BatchUploadResult batchUploadAlbumImage(String userCode, GroupInfo groupInfo, String path, String isLastOne, String index) {
        // Account fields come from the group's extra JSON. It must parse and hold userAccountType,
        // because the Integer is unboxed to int here and a missing key would throw outside any
        // catch in this method.
        JSONObject json = JSONObject.parseObject(groupInfo.getExtra());
        int userAccountType = json.getInteger("userAccountType");
        String studentUserId = json.getString("studentUserId");
        String accountUserCode = json.getString("userid");
        String school = json.getString("school");
        HashMap<String, File> imagesMap = new HashMap<String, File>();
        File file = new File(path);
        imagesMap.put("image", file);
        HashMap<String, String> mapParams = new HashMap<>();
        //上传类型(固定)
        mapParams.put("Cmd", UploadType.FILE.getValue());
        //图片分类
        mapParams.put("category", "" + PublishCategory.CLASSPHOTO.getValue());
        //相册ID
        mapParams.put("albumnId", groupInfo.getTypeAlbumId());
        mapParams.put("appsource", appSource);
        mapParams.put("ver", versionName);
        mapParams.put("usercode", accountUserCode);
        mapParams.put("userAccountType", String.valueOf(userAccountType));
        mapParams.put("studentUserId", studentUserId);
        mapParams.put("school", school);
        mapParams.put("uploadType", UploadType.CLASSPHOTO_BATCH.getValue());
        mapParams.put("isLastOne", isLastOne);
        // total is the size of the whole attachment list, not the count still pending, which keeps
        // it consistent with index and isLastOne across reruns.
        mapParams.put("total", "" + groupInfo.getAttachments().size());
        mapParams.put("index", index);

        ApiResponse<JSONObject> photoResponse = apiCenter.uploadMultipartSync(userCode, mapParams, imagesMap,
                new TypeToken<ApiResponse<JSONObject>>() {
                }, null);
        // A result needs an ok response with a body. The first element of its "List" array becomes
        // the result, and a missing or empty list ends in an exception here that is logged and
        // turns into null.
        boolean ok = photoResponse != null && photoResponse.isOk() && photoResponse.getValue() != null;
        if (ok) {
            Map<String, Object> photoObjects = photoResponse.getValue().getInnerMap();
            try {
                String photoListStr = JSON.toJSONString(photoObjects.get("List"));
                List<BatchUploadResult> photoItems = JSON.parseArray(photoListStr, BatchUploadResult.class);
                return photoItems.get(0);
            } catch (Throwable e) {
                recordErrorLog(new UploadQueueException(-1010).toString());
                uploadBuglyErrorLog(e, new UploadQueueException(-1010).toString());
                return null;
            }
        } else {
            // A failed response logs its code and message, a null response logs an empty string,
            // and either way null is returned.
            String errorDetail = "";
            if (photoResponse != null) {
                errorDetail = "[" + photoResponse.getResultCode() + "]" + photoResponse.getResultMessage();
            }
            recordErrorLog(errorDetail);
        }

        return null;
    }

    //成长纪录上传多张图片
    private String batchUploadTrendsImage(String userCode, String extra, String path, String groupId) {
        // Returns an empty string, never null, on any failure; the group id is sent as growId, and
        // only the first URL in the response is used.
        String imgUrl = "";
        JSONObject json = JSONObject.parseObject(extra);
        int userAccountType = json.getInteger("userAccountType");
        String studentUserId = json.getString("studentUserId");
        String accountUserCode = json.getString("userid");
        String school = json.getString("school");
        HashMap<String, File> imagesMap = new HashMap<String, File>();
        File file = new File(path);
        imagesMap.put("image", file);
        HashMap<String, String> mapParams = new HashMap<>();
        //上传类型(固定)
        mapParams.put("Cmd", UploadType.FILE.getValue());
        //图片分类
        mapParams.put("category", "" + PublishCategory.GROWING.getValue());
        mapParams.put("growId", groupId);
        mapParams.put("appsource", appSource);
        mapParams.put("ver", versionName);
        mapParams.put("usercode", accountUserCode);
        mapParams.put("userAccountType", String.valueOf(userAccountType));
        mapParams.put("studentUserId", studentUserId);
        mapParams.put("school", school);
        mapParams.put("uploadType", UploadType.GROW_BATCH.getValue());

        ApiResponse<List<String>> response = apiCenter.uploadMultipartSync(userCode, mapParams, imagesMap,
                new TypeToken<ApiResponse<List<String>>>() {
                }, null);
        try {
            // The empty check on the value means an ok response with no URLs is treated as a
            // failure and logged with its code and message.
            boolean ok = response != null && response.isOk() && !StringUtil.isCollectionEmpty(response.getValue());
            if (ok) {
                List<String> result = response.getValue();
                if (!StringUtil.isCollectionEmpty(result) && result.size() > 0) {
                    imgUrl = result.get(0);
                }
            } else {
                String errorDetail = "";
                if (response != null) {
                    errorDetail = "[" + response.getResultCode() + "]" + response.getResultMessage();
                }
                recordErrorLog(errorDetail);
            }
        } catch (Throwable e) {
            recordErrorLog(new UploadQueueException(-1001).toString());
            uploadBuglyErrorLog(e, new UploadQueueException(-1001).toString());
        }

        return imgUrl;
    }

    //成长纪录上传视频封面
    private String uploadTrendsVideoCover(String tag, String extra, String path) {
        // The cover file is wrapped in an ImageItem whose compress path is set to the same path,
        // so both fields name one file. It is sent with the default upload type, and the first
        // returned URL is the result, or an empty string on failure.
        String result = "";
        JSONObject json = JSONObject.parseObject(extra);
        int userAccountType = json.getInteger("userAccountType");
        String studentUserId = json.getString("studentUserId");
        String school = json.getString("school");
        String accountUserCode = json.getString("userid");
        List<ImageItem> images = new ArrayList<>();
        ImageItem imageItem = new ImageItem(path, path, FileUtil.getFileName(path), System.currentTimeMillis());
        imageItem.setCompressPath(imageItem.getPath());
        images.add(imageItem);
        ApiResponse<List<String>> response = apiCenter.uploadFileV2Sync(tag, UploadType.DEFUALT, images, null, null, school, accountUserCode, null, null, userAccountType, studentUserId, null, null);
        boolean ok = response != null && response.isOk() && !StringUtil.isCollectionEmpty(response.getValue());
        if (ok) {
            List<String> list = response.getValue();
            try {
                result = list.get(0);
            } catch (Throwable e) {
                recordErrorLog(new UploadQueueException(-1007).toString());
                uploadBuglyErrorLog(e, new UploadQueueException(-1007).toString());
            }
        } else {
            String errorDetail = "";
            if (response != null) {
                errorDetail = "[" + response.getResultCode() + "]" + response.getResultMessage();
            }
            recordErrorLog(errorDetail);
        }

        return result;
    }

    //成长纪录上传一段视频
    private String uploadTrendsVideo(String tag, GroupInfo groupInfo, final AttachmentInfo attachmentInfo) {
        // Sends the attachment's current path. Of the callback methods, only onProgress does work,
        // storing bytes sent and the total on the attachment and broadcasting the group through
        // the progress channel.
        String url = "";
        JSONObject json = JSONObject.parseObject(groupInfo.getExtra());
        int userAccountType = json.getInteger("userAccountType");
        String studentUserId = json.getString("studentUserId");
        String school = json.getString("school");
        String accountUserCode = json.getString("userid");
        ApiResponse<List<String>> response = apiCenter.uploadFileV2Sync(tag, UploadType.DEFUALT, null, attachmentInfo.getPath(), null, school, accountUserCode, null, null, userAccountType, studentUserId, null,
                new UploadCallback<ApiResponse<List<String>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(int errCode, String errMessage, String strJson) {

                    }

                    @Override
                    public void onResponse(ApiResponse<List<String>> res) {

                    }

                    @Override
                    public void onProgress(long current, long count) {
                        attachmentInfo.setCurrent(current);
                        attachmentInfo.setTotal(count);
                        publishProgress(groupInfo);
                    }
                });

        boolean ok = response != null && response.isOk() && !StringUtil.isCollectionEmpty(response.getValue());
        if (ok) {
            List<String> list = response.getValue();
            try {
                url = list.get(0);
            } catch (Throwable e) {
                recordErrorLog(new UploadQueueException(-1006).toString());
                uploadBuglyErrorLog(e, new UploadQueueException(-1006).toString());
            }
        } else {
            String errorDetail = "";
            if (response != null) {
                errorDetail = "[" + response.getResultCode() + "]" + response.getResultMessage();
            }
            recordErrorLog(errorDetail);
        }
        return url;
    }

    //上传一段百度视频
    private String uploadBaiduVideo(final GroupInfo groupInfo, final AttachmentInfo attachmentInfo) {
        // Only when the returned code equals "1001" is the message taken as the result. Any other
        // code logs the error info and returns an empty string, which makes uploadVideo fall back
        // to the file endpoint.
        String result = "";
        BaiduBosApi.ErrorInfo errorInfo = BaiduBosApi.getInstance().uploadVideoFile(attachmentInfo.getPath());
        if (errorInfo.getCode().equals("1001")) {
            result = errorInfo.getMsg();
        } else {
            recordErrorLog(errorInfo.toString());
        }
        return result;
    }

    //成长纪录文件上传完成后通知接口
    private boolean uploadTrendsVideoData(String tag, String extra, String url, String coverUrl) {
        // Adds videourl, plus videocoverurl only when it is non-empty, to the parsed extra JSON
        // and posts it as event "AddGrowingV2". It returns true only for a non-null ok response;
        // an exception from the request is logged and gives false.
        boolean isSuccess = false;
        JSONObject json = JSONObject.parseObject(extra);
        json.put("videourl", url);
        if (!TextUtils.isEmpty(coverUrl)) {
            json.put("videocoverurl", coverUrl);
        }
        try {
            ApiResponse<List<String>> response = apiCenter.postEventJsonSync(tag, "AddGrowingV2", json, new TypeToken<ApiResponse<List<String>>>() {
            });
            isSuccess = response != null && response.isOk();
            if (!isSuccess) {
                String errorDetail = "";
                if (response != null) {
                    errorDetail = "[" + response.getResultCode() + "]" + response.getResultMessage();
                }
                recordErrorLog(errorDetail);
            }
        } catch (Throwable e) {
            recordErrorLog(new UploadQueueException(-1008).toString());
            uploadBuglyErrorLog(e, new UploadQueueException(-1008).toString());
        }

        return isSuccess;
    }

    //相册上传完成后通知接口
    private boolean uploadAlbumData(String tag, String extra, String photoUrl) {
        // Posts the same "AddGrowingV2" event as the video notice, with share and the joined
        // photoUrl added to the extra JSON. The request is made outside the try block, so an
        // exception from it reaches uploadImage.
        boolean isSuccess = false;
        JSONObject json = JSONObject.parseObject(extra);
        json.put("share", share);
        json.put("photoUrl", photoUrl);
        ApiResponse<List<String>> response = apiCenter.postEventJsonSync(tag, "AddGrowingV2", json, new TypeToken<ApiResponse<List<String>>>() {
        });
        isSuccess = response != null && response.isOk();
        if (!isSuccess) {
            try {
                String errorDetail = "";
                if (response != null) {
                    errorDetail = "[" + response.getResultCode() + "]" + response.getResultMessage();
                }
                recordErrorLog(errorDetail);
            } catch (Throwable e) {
                recordErrorLog(new UploadQueueException(-1011).toString());
                uploadBuglyErrorLog(e, new UploadQueueException(-1011).toString());
            }
        }

        return isSuccess;
    }

    //删除同步组
    public void deleteTask(final GroupInfo groupInfo, final Callback<Boolean> asyncResult) {
        // Deletes the group row, then its attachment rows, then queues its folder for removal, all
        // on a worker thread. The callback, when given, always receives true, even if one of those
        // steps threw.
        if (executor == null) return;

        executor.execute(new TaskRunner.TaskCallback<Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    groupInfoDao.deleteById(groupInfo.getDbId());
                    attachmentInfoDao.deleteByGroupId(groupInfo.getGroupId());
                    deleteFiles(groupInfo);
                } catch (Throwable e) {
                    recordErrorLog(new UploadQueueException(-2011).toString());
                    uploadBuglyErrorLog(e, new UploadQueueException(-2011).toString());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void data) {
                if (asyncResult != null) {
                    asyncResult.onResult(true);
                }
            }
        });
    }

    /**
     * Cover type 2 maps to upload/video/<queue folder> and 1 to upload/image/<queue folder>; other
     * types delete nothing. The folder is handed to TempFileCleaner instead of being removed on
     * this thread.
     */
    private void deleteFiles(GroupInfo groupInfo) {
        String folder = "";
        if (groupInfo.getCoverType() == 2) {//视频
            folder = "upload/video/" + groupInfo.getQueueFolderName();
        } else if (groupInfo.getCoverType() == 1) {//图片
            folder = "upload/image/" + groupInfo.getQueueFolderName();
        }
        if (!TextUtils.isEmpty(folder)) {
            TempFileCleaner.enqueueDeleteFolder(context, AppConstants.getStoragePath(context, folder));
        }
    }

    //删除已完成的任务
    public void deleteCompeleTask(final String userCode) {
        // Finds the user's groups in state 5, queues each folder for removal, and deletes all
        // their attachment rows in one call. The group rows themselves are not deleted here, and
        // no result is reported back.
        if (executor == null) return;

        executor.execute(new TaskRunner.TaskCallback<Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    List<GroupInfo> list = groupInfoDao.queryByUserCodeAndState(userCode, 5);
                    if (list != null && list.size() > 0) {
                        List<String> groupIds = new ArrayList<String>();
                        for (GroupInfo groupInfo : list) {
                            groupIds.add(groupInfo.getGroupId());
                            deleteFiles(groupInfo);
                        }
                        attachmentInfoDao.deleteByGroupIds(groupIds);
                    }
                } catch (Throwable e) {
                    recordErrorLog(new UploadQueueException(-2012).toString());
                    uploadBuglyErrorLog(e, new UploadQueueException(-2012).toString());
                }
                return null;
            }
        });
    }

    //取消Http请求
    public void cancelHttpRequest(GroupInfo groupInfo) {
        // Passes the group's queue folder name, the tag on all of this group's upload requests, to
        // setRequestRetry with true.
        apiCenter.setRequestRetry(groupInfo.getQueueFolderName(), true);
        groupInfo.getDest();
    }

    public boolean isAllowNetworkPermission() {
        // Network type 1 always allows upload. Types 2 and 3 allow it only when the network-upload
        // setting for the current user code is on, read fresh on each call. Any other value allows
        // upload as well.
        int networkType = DeviceUtils.getNetworkType(context);
        if (networkType == 1) {
            return true;
        } else {
            if ((networkType == 2 || networkType == 3) && !AppSpUtil.getUseNetWorkUpload(context, AccountPreferences.getUserCode(context))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the whole GroupInfo, attachments included, under the progress module of the
     * upload-queue action; putSerializable requires GroupInfo to be Serializable.
     */
    private void publishProgress(GroupInfo groupInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra.upload.queue.groupInfo", groupInfo);
        AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST, ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_LIST_PROGRESS, bundle);
    }

    /**
     * Same payload key as publishProgress, but under the state module, so receivers can tell a
     * state change from a progress tick.
     */
    public void publishState(GroupInfo groupInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra.upload.queue.groupInfo", groupInfo);
        AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST, ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_LIST_STATE, bundle);
    }

    /**
     * Returns -1 when the count query throws, so callers can tell a failure from a user with no
     * active groups.
     */
    public long getRuningJobCount(String userCode) {
        long rows = 0;
        try {
            rows = groupInfoDao.countActiveByUserCode(userCode);
        } catch (Throwable e) {
            recordErrorLog(new UploadQueueException(-1009).toString());
            uploadBuglyErrorLog(e, new UploadQueueException(-1009).toString());
            rows = -1;
        }
        return rows;
    }

    //记录错误日志
    private void recordErrorLog(String errorMsg) {
        // Writes to logcat at debug level only; nothing is stored or sent.
        Log.d("UploadQueueJob------->", errorMsg);
    }

    /**
     * The user code, message, network type, device model, OS release and current time are attached
     * as user data before the caught exception is posted, so the report carries them.
     */
    private void uploadBuglyErrorLog(Throwable e, String errorMsg) {
        //设置用户信息
        CrashReport.putUserData(context, "userCode", AccountPreferences.getUserCode(context));
        CrashReport.putUserData(context, "errorMsg", errorMsg);
        CrashReport.putUserData(context, "networkType", String.valueOf(DeviceUtils.getNetworkType(context)));
        CrashReport.putUserData(context, "mobileModel", Build.MODEL);
        CrashReport.putUserData(context, "mobileVersion", Build.VERSION.RELEASE);
        CrashReport.putUserData(context, "createTime", DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));
        //用户错误日志
        CrashReport.postCatchedException(e);
    }
}
