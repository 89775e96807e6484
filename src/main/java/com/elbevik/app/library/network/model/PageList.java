package com.elbevik.app.library.network.model;

/**
 * 分页结果，与 PageResult 相同。
 */
public class PageList<T> extends DataResponse<T> {
}
