/* Stand-in for Fast Android Networking 1.0.x (not served by any registry): bytes of an upload so far. */
package com.androidnetworking.interfaces;

public interface UploadProgressListener {

    void onProgress(long bytesUploaded, long totalBytes);
}
