package com.elbevik.app.library.network.model;

/**
 * 心跳等接口的返回信封，与 ApiResponse 相同。
 */
public class ApiResultDesc<T> extends ApiResponse<T> {
}
