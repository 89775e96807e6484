package com.elbevik.app.library.network.model;

/**
 * 旧版接口的返回信封，与 ApiResponse 相同。
 */
public class ApiResult<T> extends ApiResponse<T> {
}
