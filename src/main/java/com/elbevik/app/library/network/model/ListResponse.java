/*
 * Common view of one page of a list: its items and whether another page follows.
 */
package com.elbevik.app.library.network.model;

import java.util.List;

/**
 * 分页数据：当前页的列表，以及是否还有下一页。
 */
public interface ListResponse<T> {

    List<T> getList();

    boolean hasNextPage();
}
