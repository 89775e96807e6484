package com.elbevik.app.library.network.model;

/**
 * 支付接口的返回信封，与 ApiResponse 相同。
 */
public class AppResultData<T> extends ApiResponse<T> {
}
