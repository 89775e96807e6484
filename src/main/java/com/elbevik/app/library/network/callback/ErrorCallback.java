/*
 * Adapts the library's download listeners so that subclasses see a finished download as onSuccess
 * and a failure as handleError with code, detail and body.
 */
package com.elbevik.app.library.network.callback;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

public abstract class ErrorCallback implements DownloadListener, DownloadProgressListener {

    @Override
    public void onError(ANError anError) {
        // Cancellations are not filtered here and reach handleError like any other failure.
        handleError(anError.getErrorCode(), anError.getErrorDetail(), anError.getErrorBody());
    }

    @Override
    public void onDownloadComplete() {
        onSuccess();
    }

    public abstract void onSuccess();

    public abstract void handleError(int errorCode, String errorDetail, String errorBody);

}
