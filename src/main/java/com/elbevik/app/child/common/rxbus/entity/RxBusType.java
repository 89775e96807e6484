package com.elbevik.app.child.common.rxbus.entity;

/**
 * One event on the bus: its code and its payload.
 */
public class RxBusType<T> {

    private final int code;
    private final T obj;

    public RxBusType(int code, T obj) {
        this.code = code;
        this.obj = obj;
    }

    public int getCode() {
        return code;
    }

    public T getObj() {
        return obj;
    }
}
