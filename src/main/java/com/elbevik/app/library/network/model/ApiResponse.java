/*
 * Models the envelope every API response is parsed into: Gson fills the four fields from the JSON
 * keys defined as constants here, and isOk decides whether RequestClient delivers the envelope to
 * onResponse or to onError.
 */
package com.elbevik.app.library.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 接口返回的统一信封：结果码（1 为成功）、结果信息、数据，以及部分接口附带的服务器同步时间。
 * JSON 键名只在这里定义一次，后端替身也使用这些常量。
 */
public class ApiResponse<T> implements Serializable {

    public static final String KEY_RESULT_CODE = "ResultCode";
    public static final String KEY_RESULT_MESSAGE = "ResultMessage";
    public static final String KEY_VALUE = "Value";
    public static final String KEY_SYN_DATE = "SynDate";
    /** 结果码：成功 */
    public static final int CODE_OK = 1;
    /** 结果码不为 1 时交给 onError 的错误说明 */
    public static final String ERROR_DETAIL = "resultError";

    /**
     * A missing ResultCode key leaves this at 0, which isOk treats as failure.
     */
    @SerializedName(KEY_RESULT_CODE)
    private int resultCode;

    @SerializedName(KEY_RESULT_MESSAGE)
    private String resultMessage;

    @SerializedName(KEY_VALUE)
    private T value;

    @SerializedName(KEY_SYN_DATE)
    private String synDate;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public T getValue() {
        return value;
    }

    public String getSynDate() {
        return synDate;
    }

    /**
     * Only exactly 1 counts as success; 0 and 2 both fail.
     */
    public boolean isOk() {
        return resultCode == CODE_OK;
    }
}
