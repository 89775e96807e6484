/* Stand-in for JsBridge 1.0.x (no registry serves it): a native handler the page calls by name; it answers through
 * the given function. */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
