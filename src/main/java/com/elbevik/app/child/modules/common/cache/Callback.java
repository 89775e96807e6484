/*
 * Receives one result from the cache managers' asynchronous or cached lookups.
 */
package com.elbevik.app.child.modules.common.cache;

public interface Callback<T> {
    void onResult(T t);
}
