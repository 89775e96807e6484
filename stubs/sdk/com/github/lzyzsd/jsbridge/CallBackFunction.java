/* Stand-in for JsBridge 1.0.x (no registry serves it): carries a reply across the bridge. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
