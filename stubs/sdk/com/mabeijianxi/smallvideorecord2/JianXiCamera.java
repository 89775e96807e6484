/* Stand-in for small-video-record2 2.0.x (no registry serves it): where recordings are kept (a folder under the app's temp
 * directory unless set). */
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public class JianXiCamera {
    private static String videoCachePath;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static String getVideoCachePath() {
        if (videoCachePath == null) {
            videoCachePath = System.getProperty("java.io.tmpdir") + File.separator + "JianXiCamera" + File.separator;
        }
        return videoCachePath;
    }
}
