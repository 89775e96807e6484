/* Stand-in for Fast Android Networking 1.0.x (not served by any registry): bytes of a download so far. */
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {

    void onProgress(long bytesDownloaded, long totalBytes);
}
