/* Stand-in for small-video-record2 2.0.x (no registry serves it): the native (FFmpeg) recorder; here it is the plain
 * MediaRecorderBase, and activityStop has no native session to end. */
package com.mabeijianxi.smallvideorecord2;

public class MediaRecorderNative extends MediaRecorderBase {
    public void activityStop() {
        stopRecord();
    }
}
