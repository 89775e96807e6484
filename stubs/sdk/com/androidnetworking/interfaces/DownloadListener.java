/* Stand-in for Fast Android Networking 1.0.x (not served by any registry): end of a download. */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {

    void onDownloadComplete();

    void onError(ANError anError);
}
