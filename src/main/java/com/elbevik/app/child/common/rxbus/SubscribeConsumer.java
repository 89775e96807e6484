/*
 * Callback that RxBus invokes with each matching event or error; it may throw.
 */
package com.elbevik.app.child.common.rxbus;

public interface SubscribeConsumer<T> {
    void acceptData(T data) throws Exception;
}
