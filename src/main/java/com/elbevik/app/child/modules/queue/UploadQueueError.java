/*
 * Describes upload queue outcomes as a Throwable carrying an integer code and a message built from
 * a static table of code texts. Codes below zero are failures. Positive codes, such as the paused
 * states, the network restriction and ALL_OPERATION_IS_SUCCESS, travel the same way, and isError
 * and toString tell the two kinds apart. make joins the table text with an optional detail string,
 * and both constructors use it for the Throwable message.
 */
package com.elbevik.app.child.modules.queue;

import android.util.SparseArray;

public class UploadQueueError extends Throwable {
    /**
     * Filled once in the static block below. A code with no entry, such as
     * ALL_OPERATION_IS_SUCCESS, falls back to the detail message.
     */
    public static final SparseArray<String> messages = new SparseArray<>();

    public static final int SAVE_QUEUE_ERROR = -1000;
    public static final int VIDEO_UPLOAD_FAILURE = -2001;
    /**
     * Positive, so isError reports false for a paused upload.
     */
    public static final int VIDEO_UPLOAD_PUASED = 2001;
    public static final int VIDEO_COMPRESS_FAILURE = -2002;
    public static final int VIDEO_SUBMIT_FAILURE = -2003;
    public static final int IMAGE_UPLOAD_FAILURE = -1001;
    public static final int IMAGE_UPLOAD_PUASED = 1001;
    public static final int IMAGE_SUBMIT_FAILURE = -1002;
    public static final int UPLOAD_NETWORK_NOT_ALLOW = 3001;
    public static final int UPDATE_STATE_WAITING_FAILURE = -2004;
    public static final int UPDATE_STATE_COMPRESSING_FAILURE = -2005;
    public static final int UPDATE_STATE_UPLOADING_FAILURE = -2006;
    public static final int UPDATE_STATE_VIDEO_PATH_FAILURE = -2007;
    public static final int UPDATE_STATE_COVER_FAILURE = -2008;
    public static final int UPDATE_STATE_SUCCESS_FAILURE = -2009;
    public static final int UPDATE_STATE_FAILURE = -2010;
    public static final int DELETE_TASK_FAILURE = -2011;
    public static final int DELETE_COMPELE_TASK_FAILURE = -2012;

    public static final int IS_GROUP_INFO_EXIST_ERROR = -1003;
    public static final int GET_GROUP_ATTACHMENTLIST_ERROR = -1004;
    public static final int QUERY_UNCOMPELTE_GROUP_LIST_ERROR = -1005;

    /**
     * Has no table entry, so its message is only the detail text, or null when no detail is given.
     */
    public static final int ALL_OPERATION_IS_SUCCESS = 1;

    public static final int UPLOAD_TRENDS_VIDEO_ERROR = -1006;
    public static final int UPLOAD_TRENDS_VIDEO_COVER_ERROR = -1007;
    public static final int UPLOAD_TRENDS_VIDEO_DATA_ERROR = -1008;

    public static final int GET_RUNING_JOB_COUNT_ERROR = -1009;

    public static final int UPLOAD_ALUBM_IMAGE_ERROR = -1010;
    public static final int UPLOAD_ALUBM_DATA_ERROR = -1011;

    static {
        // Keys are appended out of ascending order. SparseArray.append falls back to put when a
        // key is not above the last one, so lookups by get still work.
        messages.append(SAVE_QUEUE_ERROR, "队列保存出错");
        messages.append(VIDEO_UPLOAD_FAILURE, "视频上传失败");
        messages.append(VIDEO_COMPRESS_FAILURE, "视频上传失败");
        messages.append(VIDEO_UPLOAD_PUASED, "视频上传暂停");
        messages.append(VIDEO_SUBMIT_FAILURE, "视频地址提交失败");
        messages.append(IMAGE_UPLOAD_FAILURE, "图片上传失败");
        messages.append(IMAGE_UPLOAD_PUASED, "图片上传暂停");
        messages.append(IMAGE_SUBMIT_FAILURE, "图片地址提交失败");
        messages.append(UPLOAD_NETWORK_NOT_ALLOW, "上传过程中受到了网络条件限制[1：网络异常；2.用户设置里关闭了流量上传的开关]");

        messages.append(UPDATE_STATE_WAITING_FAILURE, "修改上传状态失败");
        messages.append(UPDATE_STATE_COMPRESSING_FAILURE, "修改压缩视频中状态失败");
        messages.append(UPDATE_STATE_UPLOADING_FAILURE, "修改上传中状态失败");
        messages.append(UPDATE_STATE_VIDEO_PATH_FAILURE, "修改视频地址失败");
        messages.append(UPDATE_STATE_COVER_FAILURE, "修改视频封面失败");
        messages.append(UPDATE_STATE_SUCCESS_FAILURE, "修改成功状态失败");
        messages.append(UPDATE_STATE_FAILURE, "修改失败状态失败");
        messages.append(DELETE_TASK_FAILURE, "删除任务失败");
        messages.append(DELETE_COMPELE_TASK_FAILURE, "删除完成任务失败");

        messages.append(IS_GROUP_INFO_EXIST_ERROR, "查询队列是否存在失败");
        messages.append(GET_GROUP_ATTACHMENTLIST_ERROR, "查询队列下的附件列表失败");
        messages.append(QUERY_UNCOMPELTE_GROUP_LIST_ERROR, "查询某个用户的所有未完成队列失败");

        messages.append(UPLOAD_TRENDS_VIDEO_ERROR, "上传动态视频失败");
        messages.append(UPLOAD_TRENDS_VIDEO_COVER_ERROR, "上传动态视频封面失败");
        messages.append(UPLOAD_TRENDS_VIDEO_DATA_ERROR, "发布动态视频数据失败");

        messages.append(GET_RUNING_JOB_COUNT_ERROR, "查询未完成的任务个数失败");

        messages.append(UPLOAD_ALUBM_IMAGE_ERROR, "上传相册图片失败");
        messages.append(UPLOAD_ALUBM_DATA_ERROR, "上传相册数据失败");
    }

    /**
     * Set once at construction; its sign alone decides isError.
     */
    public final int code;

    public boolean isError() {
        // For example, -2001 gives true and 2001 gives false.
        return code < 0;
    }

    public UploadQueueError(int code) {
        // The message is the table text alone, or null when the code has no entry.
        this(code, null);
    }

    public UploadQueueError(int code, String detailMessage) {
        // super must run first, so the message is built from the arguments before the code field
        // is assigned.
        super(make(code, detailMessage));
        this.code = code;
    }

    /**
     * Worked cases: (-1001, null) gives the table text; (-1001, "timeout") gives the text followed
     * by "(timeout)"; (1, "x") gives "x"; (1, null) gives null.
     */
    public static String make(int code, String detailMessage) {
        String message = messages.get(code);
        if (message == null) {
            message = detailMessage;
        } else if (detailMessage != null) {
            message += "(" + detailMessage + ")";
        }
        return message;
    }

    @Override
    public String toString() {
        // For errors the code is put in brackets before the message, as in "[-2001]" plus its
        // text. Other codes show only the message, which may be null.
        if (isError()) {
            return "[" + code + "]" + getMessage();
        } else {
            return getMessage();
        }
    }
}
