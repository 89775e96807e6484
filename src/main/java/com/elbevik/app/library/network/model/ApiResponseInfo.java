package com.elbevik.app.library.network.model;

/**
 * 学趣接口的返回信封，与 ApiResponse 相同。
 */
public class ApiResponseInfo<T> extends ApiResponse<T> {
}
