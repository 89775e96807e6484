package com.elbevik.app.child.common.listener;

/**
 * onStart signals reading begins. onGetData delivers data with an int type.
 */
public interface OnGetDataListener<T> {

    /**
     * 开始读取数据
     */
    void onStart();

    /**
     * 获取数据内容
     *
     * @param data 数据内容
     * @param type 类型
     */
    void onGetData(T data, int type);

}
