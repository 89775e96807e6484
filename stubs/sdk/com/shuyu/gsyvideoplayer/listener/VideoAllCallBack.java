/* Stand-in for GSYVideoPlayer (java flavour; no registry serves it): told when a player's video is prepared and when
 * it has played to its end. */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
