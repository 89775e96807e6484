/* Stand-in for iFlytek MSC's InitListener (vendor jar, no registry serves it). */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
