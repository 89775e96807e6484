/*
 * Holds one page of results parsed by Gson from the List, PageIndex, TotalPage and TotalItemCount
 * keys, and answers hasNextPage from the page index and total page count alone.
 */
package com.elbevik.app.library.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果：当前页的列表、页码、总页数和总条数。JSON 键名只在这里定义一次。
 */
public class PageResult<T> implements ListResponse<T>, Serializable {

    public static final String KEY_LIST = "List";
    public static final String KEY_PAGE_INDEX = "PageIndex";
    public static final String KEY_TOTAL_PAGE = "TotalPage";
    public static final String KEY_TOTAL_ITEM_COUNT = "TotalItemCount";

    /**
     * Stays null when the List key is missing.
     */
    @SerializedName(KEY_LIST)
    private List<T> list;

    @SerializedName(KEY_PAGE_INDEX)
    private int pageIndex;

    @SerializedName(KEY_TOTAL_PAGE)
    private int totalPage;

    @SerializedName(KEY_TOTAL_ITEM_COUNT)
    private int totalItemCount;

    @Override
    public List<T> getList() {
        return list;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    /**
     * 当前页小于总页数时还有下一页
     */
    @Override
    public boolean hasNextPage() {
        // Example: pageIndex 2 with totalPage 3 gives true; 3 with 3 gives false; missing keys
        // leave both at 0, giving false.
        return pageIndex < totalPage;
    }
}
