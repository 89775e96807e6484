/* Stand-in for small-video-record2 2.0.x (no registry serves it): file checks. */
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public class FileUtils {
    public static boolean checkFile(File f) {
        return f != null && f.exists();
    }
}
