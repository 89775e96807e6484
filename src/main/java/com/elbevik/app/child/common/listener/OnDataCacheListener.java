package com.elbevik.app.child.common.listener;

/**
 * cache reports success per call. onComplete later receives a boolean result.
 */
public interface OnDataCacheListener<T> {


    /**
     * 缓存数据
     *
     * @param data    数据内容
     * @param message 存储提示信息
     * @return true: 缓存数据成功, false: 缓存数据失败
     */
    boolean cache(T data, String message);

    /**
     * 缓存数据完成
     */
    void onComplete(boolean result);
}
