/*
 * Carries an upload-queue result code together with a readable message, and is used both for
 * failures and for outcomes that are not failures. The sign of the code decides which it is:
 * negative codes are errors, while positive ones such as success or pause are not. isError and
 * toString both key off that sign. The message is built once at construction from a static
 * code-to-text table, optionally extended with detail from the caller.
 */
package com.elbevik.app.child.modules.queue;

import android.util.SparseArray;

public class UploadQueueException extends Throwable {
    /**
     * Every failure constant here is negative; isError depends on that sign, so any new error code
     * must also be negative.
     */
    public static final int SAVE_QUEUE_ERROR = -1000;
    public static final int VIDEO_UPLOAD_FAILURE = -2001;
    public static final int VIDEO_COMPRESS_FAILURE = -2002;
    public static final int VIDEO_SUBMIT_FAILURE = -2003;
    public static final int IMAGE_UPLOAD_FAILURE = -1001;
    public static final int IMAGE_SUBMIT_FAILURE = -1002;
    /**
     * This code is positive, so isError reports false for a network restriction and toString omits
     * the bracketed code.
     */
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
    public static final int UPLOAD_TRENDS_VIDEO_ERROR = -1006;
    public static final int UPLOAD_TRENDS_VIDEO_COVER_ERROR = -1007;
    public static final int UPLOAD_TRENDS_VIDEO_DATA_ERROR = -1008;
    public static final int GET_RUNING_JOB_COUNT_ERROR = -1009;
    public static final int UPLOAD_ALUBM_IMAGE_ERROR = -1010;
    public static final int UPLOAD_ALUBM_DATA_ERROR = -1011;

    /**
     * Non-error outcomes; ALL_OPERATION_IS_SUCCESS has no table entry, so its message is whatever
     * msg was passed, possibly null.
     */
    public static final int ALL_OPERATION_IS_SUCCESS = 1;
    public static final int VIDEO_UPLOAD_PUASED = 2001;
    public static final int IMAGE_UPLOAD_PUASED = 1001;


    public final int code;

    public UploadQueueException(int code) {
        this(code, null);
    }

    public UploadQueueException(int code, String msg) {
        super(make(code, msg));
        this.code = code;
    }

    /**
     * Zero and all positive codes count as non-errors.
     */
    public boolean isError() {
        return code < 0;
    }

    @Override
    public String toString() {
        if (isError()) {
            // For example, code -1001 with no msg yields "[-1001]" followed by the table text for
            // IMAGE_UPLOAD_FAILURE.
            return "[" + code + "]" + getMessage();
        } else {
            return getMessage();
        }
    }

    /**
     * Three cases: with no table entry the result is msg alone, which is null when msg is null as
     * well; with an entry and no msg it is the entry; with both it is entry + "(" + msg + ")".
     */
    public static String make(int code, String msg) {
        String message = messages.get(code);

        if (message == null) {
            return msg;
        } else if (msg == null) {
            return message;
        } else {
            return message + "(" + msg + ")";
        }
    }


    /**
     * Shared, static lookup from code to text, filled once when the class loads and read by make.
     */
    public final static SparseArray<String> messages = new SparseArray<>();

    static {
        // SparseArray.append is fast for ascending keys but falls back to put for out-of-order
        // keys like these, so insertion order does not affect lookups.
        messages.append(SAVE_QUEUE_ERROR, "队列保存出错");

        messages.append(VIDEO_UPLOAD_FAILURE, "视频上传失败");
        messages.append(VIDEO_COMPRESS_FAILURE, "视频上传失败");
        // 3001 is the value of UPLOAD_NETWORK_NOT_ALLOW, written here as a literal.
        messages.append(3001, "上传过程中受到了网络条件限制[1：网络异常；2.用户设置里关闭了流量上传的开关]");
        messages.append(VIDEO_UPLOAD_PUASED, "视频上传暂停");
        messages.append(VIDEO_SUBMIT_FAILURE, "视频地址提交失败");
        messages.append(IMAGE_UPLOAD_FAILURE, "图片上传失败");
        messages.append(IMAGE_UPLOAD_PUASED, "图片上传暂停");
        messages.append(IMAGE_SUBMIT_FAILURE, "图片地址提交失败");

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
}
